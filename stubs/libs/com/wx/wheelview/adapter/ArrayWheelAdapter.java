// Stand-in for WheelView's adapter.ArrayWheelAdapter: each row is a centred text
// of the item.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Makes each row a single-line, centred TextView 45 dp high, reusing a recycled view, and shows
 * the item's String.valueOf text.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View bindView(int position, View contentView, ViewGroup viewGroup) {
        TextView text = (TextView) contentView;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        text.setText(String.valueOf(mList.get(position)));
        return text;
    }
}
