// Stand-in for WheelView's adapter.BaseWheelAdapter (obfuscated as a.b_2): the wheel's rows over the data
// list a. Subclasses build a row for a data index in a(int, View, ViewGroup). Half a wheel of blank rows
// sits above and below the data, so the first and last items can reach the middle row; in a looping
// wheel the data repeats instead.
package com.wx.wheelview.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class b_2<T> extends BaseAdapter {

    /** the data */
    protected List<T> a;
    private boolean loop;
    private int wheelSize = 3;

    /** bindView: the row showing a.get(position); contentView may be reused. */
    public abstract View a(int position, View contentView, ViewGroup viewGroup);

    public void setData(List<T> data) {
        a = data;
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /** The data index a list row shows, or -1 for a blank row. */
    public int dataIndex(int listPosition) {
        if (a == null || a.isEmpty()) {
            return -1;
        }
        if (loop) {
            return listPosition % a.size();
        }
        int index = listPosition - wheelSize / 2;
        return index >= 0 && index < a.size() ? index : -1;
    }

    @Override
    public int getCount() {
        if (a == null || a.isEmpty()) {
            return 0;
        }
        return loop ? Integer.MAX_VALUE : a.size() + wheelSize / 2 * 2;
    }

    @Override
    public T getItem(int position) {
        int index = dataIndex(position);
        return index < 0 ? null : a.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = dataIndex(position);
        View view = a(Math.max(index, 0), convertView, parent);
        view.setVisibility(index < 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
