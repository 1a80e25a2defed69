/*
 * Contract for showing normal, error, warning, info or success messages from resource ids or text,
 * plus a general show taking context, type, text and subtext.
 */
package com.velmero.muse.kotlincode.view.ivew

import android.content.Context

interface IShow {

    fun showNormal(resId: Int)

    fun showError(resId: Int)

    fun showWarning(resId: Int)

    fun showInfo(resId: Int)

    fun showSuccess(resId: Int)

    fun show(context: Context?, type: Int, str: String?, subText: String?)

    fun showNormal(text: String?)

    fun showError(text: String?)

    fun showWarning(text: String?)

    fun showInfo(text: String?)

    fun showSuccess(text: String?)

}
