package com.velmero.muse.view.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One centred row of a text wheel, optionally of a fixed size in pixels.
 */
public class WheelTextView extends AppCompatTextView {

    public WheelTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public WheelTextView(Context context, int width, int height) {
        this(context);
        setWidth(width);
        setHeight(height);
    }
}
