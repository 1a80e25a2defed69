/*
 * Plain bean holding one button's name, visible value and display label, all kept as strings and
 * null until set; instances sit in the list carried by ButtonObject.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class ButtonItem implements IModel {
    private String name;
    private String visible;
    private String showName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
