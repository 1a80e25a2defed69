/*
 * Supplies String rows to a wheel picker, each drawn in a WheelTextView that is created once and
 * then reused whenever the wheel hands back an existing view.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.velmero.muse.view.widget.WheelTextView;

public class TextWheelAdapter extends BaseWheelAdapter<String> {

    private Context context;

    private int itemWidth;
    private int itemHeight;

    public TextWheelAdapter(Context context) {
        this.context = context;
    }

    public TextWheelAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public View bindView(int position, View contentView, ViewGroup viewGroup) {
        // A reused view keeps the size it was given when it was created, so only its text is
        // replaced here.
        if (contentView == null) {
            // The sized constructor is used only when both sizes are nonzero; the one-argument
            // constructor leaves both at 0, so rows fall back to WheelTextView's own default size.
            if (itemWidth != 0 && itemHeight != 0) {
                contentView = new WheelTextView(context, itemWidth, itemHeight);
            } else {
                contentView = new WheelTextView(context);
            }
        }
        ((WheelTextView) contentView).setText(mList.get(position));
        return contentView;
    }

}
