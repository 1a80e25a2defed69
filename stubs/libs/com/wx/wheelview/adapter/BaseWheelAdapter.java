// Stand-in for WheelView's adapter.BaseWheelAdapter: the wheel's rows over the data list mList.
// Subclasses build a row for a data index in bindView. Half a wheel of blank rows
// sits above and below the data, so the first and last items can reach the middle row; in a looping
// wheel the data repeats instead.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    /** the data */
    protected List<T> mList;
    private boolean loop;
    private int wheelSize = 3;

    /** The row showing mList.get(position); contentView may be reused. */
    public abstract View bindView(int position, View contentView, ViewGroup viewGroup);

    public void setData(List<T> data) {
        mList = data;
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
        if (mList == null || mList.isEmpty()) {
            return -1;
        }
        if (loop) {
            return listPosition % mList.size();
        }
        int index = listPosition - wheelSize / 2;
        return index >= 0 && index < mList.size() ? index : -1;
    }

    @Override
    public int getCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return loop ? Integer.MAX_VALUE : mList.size() + wheelSize / 2 * 2;
    }

    @Override
    public T getItem(int position) {
        int index = dataIndex(position);
        return index < 0 ? null : mList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = dataIndex(position);
        View view = bindView(Math.max(index, 0), convertView, parent);
        view.setVisibility(index < 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
