package com.velmero.muse.kotlincode.model.entity

import java.io.Serializable

/**
 * 所有model的基类
 */
 interface IModel : Serializable
