/*
 * Carries one public int named enable, which stays 0 until assigned.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class JSRefreshEnable implements IModel{
    public int enable;
}
