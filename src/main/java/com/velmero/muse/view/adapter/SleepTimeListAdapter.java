/*
 * Binds draggable sleep-record rows with a day label and a duration. The label depends on mode: 3
 * compares the item's date with the current month, 2 compares it with today, and any other mode
 * shows a weekday name parsed from the item's yyyy-MM-dd date, unless that date is today. Labels
 * that match show fixed text instead of the date.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.SleepTimeDataModel;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepTimeListAdapter extends BaseItemDraggableAdapter<SleepTimeDataModel.MediSleepRecordBean, BaseViewHolder> {
    private int modeDefault = 1;
    private int modeToday = 2;

    private int modeMonth = 3;

    private Context context;
    private int mode;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String today;
    private Calendar calendar;

    public SleepTimeListAdapter(Context context, List<SleepTimeDataModel.MediSleepRecordBean> data, int mode) {
        super(R.layout.item_list_sleep_time, data);
        this.context = context;
        this.mode = mode;

        // today is built once, here. Calendar.MONTH is 0-based, hence the + 1. The month is
        // zero-padded to two digits, while the day is appended as Calendar returns it.
        calendar = Calendar.getInstance();
        if ((calendar.get(Calendar.MONTH) + 1) <= 9) {
            today = calendar.get(Calendar.YEAR) + "-0" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }

    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SleepTimeDataModel.MediSleepRecordBean item) {
        try {


            if (mode == modeMonth) {
                // Keeps the year and month: with a 4-digit year indexOf returns 4, so substring(0,
                // 7) yields "yyyy-MM".
                String todayMonth = today.substring(0, today.indexOf("-") + 3);
                if (item.getJudgeStartTime().equals(todayMonth)) {
                    helper.setText(R.id.tvDay, "本月");
                } else {
                    helper.setText(R.id.tvDay, item.getJudgeStartTime());
                }
            } else if (mode == modeToday) {

                if (item.getJudgeStartTime().equals(today)) {
                    helper.setText(R.id.tvDay, "今天");
                } else {
                    helper.setText(R.id.tvDay, item.getJudgeStartTime());
                }
            } else {

                // A date that doesn't match yyyy-MM-dd throws here, and the catch then skips the
                // duration line as well.
                Date date = dateFormat.parse(item.getJudgeStartTime());

                if (item.getJudgeStartTime().equals(today)) {
                    helper.setText(R.id.tvDay, "今天");
                } else {
                    helper.setText(R.id.tvDay, TimeUtils.getWeekdayName(date));
                }
            }


            helper.setText(R.id.tvDuration, TimeUtils.formatMinutesHoursCn(item.getRecordSecond()));
        } catch (Exception e) {
        }
        helper.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });
    }
}
