/*
 * Wraps a list of ButtonItem entries; the setter stores the given list reference, and the field
 * stays null until it is called.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

import java.util.List;

public class ButtonObject implements IModel {
    private List<ButtonItem> btnList;

    public List<ButtonItem> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<ButtonItem> btnList) {
        this.btnList = btnList;
    }
}
