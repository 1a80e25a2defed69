/*
 * Carries a single public callbackName string, null unless assigned directly.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class ImeiObject implements IModel {
    public String callbackName;
}
