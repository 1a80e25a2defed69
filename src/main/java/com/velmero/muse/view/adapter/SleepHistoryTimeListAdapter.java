/*
 * Binds one sleep-history row: a sleep or nap icon and label, an optional date header, the start
 * time and a duration. Times arrive in parseFormat's English-locale pattern and are reformatted as
 * "yyyy.MM.dd" for headers and "yyyy-MM-dd HH:mm:ss" for the start time. The first row always has
 * a header; later rows show one only when the item's visibleTitle flag is set.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.SleepHistoryTimeListModel;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SleepHistoryTimeListAdapter extends BaseQuickAdapter<SleepHistoryTimeListModel.SleepHistoryTimeData, BaseViewHolder> {
    private int timeTypeOne = 1;
    private int timeTypeTwo = 2;
    private int timeTypeThree = 3;

    private Context context;
    private int mode;
    String lastTitleDate;

    /**
     * The locale is fixed to English so month names and AM/PM parse whatever the device language.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", Locale.ENGLISH);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public SleepHistoryTimeListAdapter(Context context, List<SleepHistoryTimeListModel.SleepHistoryTimeData> data, int mode) {
        super(R.layout.item_history_sleep_time, data);
        this.context = context;
        this.mode = mode;

    }

    @Override
    protected void convert(BaseViewHolder helper, SleepHistoryTimeListModel.SleepHistoryTimeData item) {
        // Any exception, such as a parse failure, is swallowed; the views not yet set keep what an
        // earlier bind left.
        try {

            // Type 0 is sleep; any other value gets the nap label.
            if (item.getType() == 0) {
                helper.setImageResource(R.id.ivSleepType, R.mipmap.ic_sleep_record_ype_sleep);
                helper.setText(R.id.tvSleepType, "睡眠");
            } else {
                helper.setImageResource(R.id.ivSleepType, R.mipmap.ic_sleep_record_ype_rest);
                helper.setText(R.id.tvSleepType, "小憩/午休");
            }

            if (helper.getAdapterPosition() == 0) {
                lastTitleDate = dateFormat.format(parseFormat.parse(item.getJudgeStartTime()));
                helper.setText(R.id.tvTitleDate, lastTitleDate);
                // setGone(id, true) makes the header visible.
                helper.setGone(R.id.tvTitleDate, true);
            } else {
                if (!item.getVisibleTitle()) {
                    helper.getView(R.id.tvTitleDate).setVisibility(View.GONE);
                } else {
                    lastTitleDate = dateFormat.format(parseFormat.parse(item.getJudgeStartTime()));
                    helper.setText(R.id.tvTitleDate, lastTitleDate);
                    helper.getView(R.id.tvTitleDate).setVisibility(View.VISIBLE);

                }

            }

            helper.setText(R.id.tvDay, dateTimeFormat.format(parseFormat.parse(item.getStartTime())));
            // Under 60 seconds shows a fixed text and under an hour shows whole minutes (150
            // seconds gives 150 / 60 = 2, so "2分钟"); longer durations go to TimeUtils.
            if (item.getRecordSecond() < 60) {
                helper.setText(R.id.tvDuration, "小于一分钟");
            } else if (item.getRecordSecond() < 3600) {
                helper.setText(R.id.tvDuration, (item.getRecordSecond() / 60) + "分钟");
            } else {
                helper.setText(R.id.tvDuration, TimeUtils.formatMinutesHoursCn(item.getRecordSecond()));
            }

        } catch (Exception e) {
        }
        helper.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });
    }
}
