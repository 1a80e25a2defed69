/*
 * Lists search history strings, one row per string, with each string shown as that row's record
 * text.
 */
package com.velmero.muse.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;

import java.util.List;

public class SearchRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchRecordAdapter(List<String> list) {
        super(R.layout.item_search_record, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String data) {
        holder.setText(R.id.record_content, data);
    }

}
