/*
 * Groups a Dialog with its title, content, two side views, a checkbox, an image and a tips label,
 * so callers can reach them directly.
 */
package com.velmero.muse.model.entitiy;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class MyDialog {
    public Dialog dialog;

    public View title;
    public View content;
    public View left;
    public View right;
    public CheckBox cb;
    public ImageView pic;
    public TextView tipsView;
}
