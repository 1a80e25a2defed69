/*
 * Shows sleep durations for a week, a 30-day month or a 12-month year as a bar chart and a list,
 * and lets the user switch range type and page backwards or forwards. Each range change sets
 * dateRange and selectedDate, rebuilds zero-second slot beans in getLoadingView2, rebinds both
 * adapters and asks the presenter for records. The view callback showAlarmClockRecord then copies
 * each record's seconds into the slot whose date string matches, and refreshes the chart scale,
 * averages, period label and next arrow. allRecords holds every slot and feeds the chart;
 * visibleRecords holds the same bean objects up to today and feeds the list.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.velmero.muse.R;
import com.velmero.muse.presenter.AlarmClockRecordPresenter;
import com.velmero.muse.model.entitiy.SleepTimeDataModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.ScreenUtils2;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.view.adapter.SleepTimeListAdapter;
import com.velmero.muse.view.widget.pieview.PColumn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SleepTimeDataActivity extends BaseActivity implements AlarmClockRecordPresenter.AlarmClockRecordView {
    @BindView(R.id.tabSleepTimeWeek)
    TextView                    tabSleepTimeWeek;
    @BindView(R.id.tabSleepTimeMonth)
    TextView                    tabSleepTimeMonth;
    @BindView(R.id.tabSleepTimeYear)
    TextView                    tabSleepTimeYear;
    @BindView(R.id.tvAverageHour)
    TextView                    tvAverageHour;
    @BindView(R.id.tvAverageMinute)
    TextView                    tvAverageMinute;
    @BindView(R.id.tvPeriod)
    TextView                    tvPeriod;
    @BindView(R.id.rvSleepTimeColumn)
    RecyclerView                rvSleepTimeColumn;
    @BindView(R.id.recyclerview)
    RecyclerView                recyclerview;
    @BindView(R.id.ivNextColumn)
    ImageView                   ivNextColumn;
    private ColumnListAdapter   columnAdapter;
    private SleepTimeListAdapter listAdapter;
    /**
     * Slots from the end of the range back, keeping only those on or before today, newest first;
     * each bean is the same object as in allRecords, so filling one fills both.
     */
    private List<SleepTimeDataModel.MediSleepRecordBean> visibleRecords = new ArrayList<>();
    /**
     * One slot per day or month of the whole range, newest first and future slots included; the
     * chart draws all of them.
     */
    private List<SleepTimeDataModel.MediSleepRecordBean> allRecords = new ArrayList<>();
    /**
     * Mode constants are instance fields, also read by the inner ColumnListAdapter.
     */
    private int                 MODE_WEEK  = 1;
    private int                 MODE_MONTH = 2;
    private int                 MODE_YEAR  = 3;
    private int                 currentMode  = MODE_WEEK;
    /**
     * End date of the shown range as "yyyy-MM-dd", taken from dateRange[1]; paging starts from it
     * and the next arrow compares it with today.
     */
    private String selectedDate;
    private Calendar calendar;
    /**
     * Today's year, 1-based month and day, captured once in onCreate and used to tell which slots
     * lie in the future.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    /**
     * Number of records in the last non-empty response, not the number of slots; the month chart
     * uses it to spread its bars.
     */
    private int recordCount;
    /**
     * Start date at index 0 and end date at index 1 of the shown range.
     */
    private String[]            dateRange;
    @Inject
    AlarmClockRecordPresenter   presenter;

    /**
     * Parses selectedDate when month or year mode pages from it.
     */
    SimpleDateFormat            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Highest whole-hour value in the last non-empty response; it starts at 24 so the chart has a
     * scale before any data arrives.
     */
    private int                 maxHours   = 24;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_time_data);
        getActivityComponent().inject(this);
        presenter.attachView(this);
        ButterKnife.bind(this);
        dateRange                        = TimeUtils.getWeekRange(new Date(), 1);
        presenter.loadAlarmClockRecord(dateRange[0], dateRange[1], 0);
        selectedDate = dateRange[1];
        calendar = Calendar.getInstance();
        // Both branches store the same values: today's year, 1-based month and day.
        if( calendar.get(Calendar.MONTH) + 1 <= 9){
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);}

        else{
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // getLoadingView2 reads selectedDate, dateRange and today's fields, so it must run after
        // all three are set; the two setup calls then bind adapters to the empty slots.
        getLoadingView2();
        setupColumnView();
        setupListView();
    }

    /**
     * Values are only copied into slots that already exist, so the slots for the current range
     * must have been built before this runs.
     */
    @Override
    public void showAlarmClockRecord (SleepTimeDataModel model) {

        // On an empty record list the slots keep zero seconds and maxHours keeps its old value,
        // but the adapters, averages and arrow are still refreshed.
        if (!ListUtils.isEmpty(model.getMediSleepRecord())) {
            this.recordCount = model.getMediSleepRecord().size();
            /**
             * 坐标系
             */
            maxHours = 0;
            // Each slot is matched to a record by exact judgeStartTime string, and a record with
            // no matching slot is ignored. maxHours is taken in whole hours, so 27000 s gives 7;
            // it stays 0 if allRecords is empty.
            for(int i = 0; i < allRecords.size(); i++){
                for(int j = 0;j<model.getMediSleepRecord().size();j++){
                    if(model.getMediSleepRecord().get(j).getRecordSecond()/3600 > maxHours){
                        maxHours = model.getMediSleepRecord().get(j).getRecordSecond()/3600;
                    }
                    // Both branches do the same string match; in year mode the slot keys are
                    // "yyyy-MM".
                    if(currentMode == MODE_YEAR){
                        String judgeStartTime = model.getMediSleepRecord().get(j).getJudgeStartTime();

                        if(allRecords.get(i).getJudgeStartTime().equals(judgeStartTime)){
                            allRecords.get(i).setRecordSecond(model.getMediSleepRecord().get(j).getRecordSecond());
                        }
                    }else{
                        if(allRecords.get(i).getJudgeStartTime().equals(model.getMediSleepRecord().get(j).getJudgeStartTime())){
                            allRecords.get(i).setRecordSecond(model.getMediSleepRecord().get(j).getRecordSecond());
                        }
                    }


                }
            }

            // visibleRecords holds the same bean objects, so this pass writes values already set
            // above.
            for(int i = 0; i < visibleRecords.size(); i++){
                for(int j = 0;j<model.getMediSleepRecord().size();j++){
                    if(currentMode == MODE_YEAR){
                        String judgeStartTime = model.getMediSleepRecord().get(j).getJudgeStartTime();
                        if(visibleRecords.get(i).getJudgeStartTime().equals(judgeStartTime)){
                            visibleRecords.get(i).setRecordSecond(model.getMediSleepRecord().get(j).getRecordSecond());
                        }
                    }else{
                        if(visibleRecords.get(i).getJudgeStartTime().equals(model.getMediSleepRecord().get(j).getJudgeStartTime())){
                            visibleRecords.get(i).setRecordSecond(model.getMediSleepRecord().get(j).getRecordSecond());
                        }
                    }

                }
            }
        }

        // New adapters are made instead of notifying the old ones, and setupColumnView picks up
        // the new maxHours as the chart scale.
        setupListView();
        setupColumnView();
        int        hour   = 0;
        int minute = 0;
        // The value from getRecordSecondCount is split into hours and leftover minutes: 27000 s
        // gives 7 h and (27000 - 25200) / 60 = 30 min.
        int averageSize = model.getRecordSecondCount();

        /*
        求得时间
         */
        if (currentMode == MODE_YEAR) {
            hour   =  averageSize / 3600;
            minute = (averageSize - hour * 3600) / 60;
            // Year mode shows the full start and end dates; week and month drop the first five
            // characters, so "yyyy-MM-dd" becomes "MM-dd".
            tvPeriod.setText(String.format("%s / %s", dateRange[0], dateRange[1]));
            tvAverageMinute.setText(String.valueOf(minute));
        } else if (currentMode == MODE_MONTH){
            hour   = averageSize / 3600;
            minute = (averageSize - hour * 3600) / 60;

            tvPeriod.setText(String.format("%s / %s", dateRange[0].substring(5), dateRange[1].substring(5)));

            tvAverageMinute.setText(String.valueOf(minute));
        } else if (currentMode == MODE_WEEK){
            hour = averageSize / 3600;
            minute = (averageSize - hour * 3600) / 60;

            tvPeriod.setText(String.format("%s / %s", dateRange[0].substring(5), dateRange[1].substring(5)));
            tvAverageMinute.setText(String.valueOf(minute));
        }
        tvAverageHour.setText(String.valueOf(hour));

        // Parsing relies on "yyyy-MM-dd" with the first dash at index 4: substring(4) gives
        // "-MM-dd" and substring(4) of that gives "dd"; substring(4, 7) gives "-MM" and then "MM".
        int endDay  = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-")).substring(selectedDate.indexOf("-")));
        int endYear = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-"))) ;
        int endMonth= Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-"), selectedDate.indexOf("-") + 3).substring(1));
        // The next arrow shows only when today is later than selectedDate by year, then month,
        // then day, so it hides once the range reaches today.
        if(currentYear > endYear || currentYear >= endYear && currentMonth > endMonth){
            ivNextColumn.setVisibility(View.VISIBLE);
        } else if(currentYear >= endYear && currentMonth >= endMonth && currentDay > endDay){
            ivNextColumn.setVisibility(View.VISIBLE);
        } else {
            ivNextColumn.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds both lists as zero-second slots for the range ending at selectedDate, newest first.
     * dayFlag is never reset inside a loop, so walking back from the end date the first slot on or
     * before today and every older slot go to visibleRecords, while later slots go only to
     * allRecords. An index or null failure while parsing is swallowed and leaves whatever slots
     * were added before it.
     */
    public void getLoadingView2(){
        allRecords.clear();
        visibleRecords.clear();
        try{
        int endDay  = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-")).substring(selectedDate.indexOf("-")));
        int endYear = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-"))) ;
        int endMonth= Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-"), selectedDate.indexOf("-") + 3).substring(1));

        // startDay is the first day of dateRange, read the same way as endDay.
        int startDay = Integer.parseInt(dateRange[0].substring(dateRange[0].indexOf("-")).substring(dateRange[0].indexOf("-")));
        if(currentMode == MODE_WEEK){
            int dayFlag = 0;
            // Slot strings pad the month to two digits but not the day, the same shape as
            // todayString in the column adapter.
            for (int i = 0; i < 7; i++) {
                SleepTimeDataModel.MediSleepRecordBean bean = new SleepTimeDataModel.MediSleepRecordBean();
                bean.setRecordSecond(0);

                // When the week crosses a month border, days before the 1st are counted from
                // startDay: with startDay 28 and endDay 3, i from 0 to 2 gives days 3, 2, 1 and i
                // from 3 to 6 gives 7 + 28 - i - 1 = 31, 30, 29, 28 of the previous month, with
                // the year stepped back when endMonth is 1.
                if((endDay - i) <= 0){
                    // 跨月时落到上个月
                    int prevMonth = endMonth == 1 ? 12 : endMonth - 1;
                    int prevYear = endMonth == 1 ? endYear - 1 : endYear;
                    bean.setJudgeStartTime(prevYear + (prevMonth <= 9 ? "-0" : "-") + prevMonth + "-" + (7 + startDay - i - 1));
                    if(currentYear > prevYear || (currentYear >= prevYear) && (currentMonth > prevMonth) || (currentYear >= prevYear) && (currentMonth >= prevMonth) && (currentDay >= (7 + startDay - i - 1))){dayFlag = 1;}
                }else if(endMonth <= 9){
                bean.setJudgeStartTime(endYear + "-0" + endMonth + "-" + (endDay - i));
                if(currentYear > endYear || (currentYear >= endYear) && (currentMonth > endMonth) || (currentYear >= endYear) && (currentMonth >= endMonth) && (currentDay >= (endDay - i))){dayFlag = 1;}}
                else{
                    bean.setJudgeStartTime(endYear + "-" + endMonth + "-" + (endDay - i));
                    if(currentYear > endYear || (currentYear >= endYear) && (currentMonth > endMonth) || (currentYear >= endYear) && (currentMonth >= endMonth) && (currentDay >= (endDay - i))){dayFlag = 1;}}
                if(dayFlag>0){
                    visibleRecords.add(bean);}
                allRecords.add(bean);
                }
        }
        else if(currentMode == MODE_MONTH){
            int dayFlag = 0;
            // Calendar steps back one day at a time from the end date, so month and year borders
            // come out right; Calendar months are 0-based, hence endMonth - 1 and the + 1 when
            // reading back.
            for (int i = 0; i < 30; i++) {
                SleepTimeDataModel.MediSleepRecordBean bean = new SleepTimeDataModel.MediSleepRecordBean();
                Calendar slot = Calendar.getInstance();
                slot.clear();
                slot.set(endYear, endMonth - 1, endDay);
                slot.add(Calendar.DAY_OF_MONTH, -i);
                int slotYear = slot.get(Calendar.YEAR);
                int slotMonth = slot.get(Calendar.MONTH) + 1;
                int slotDay = slot.get(Calendar.DAY_OF_MONTH);
                if(slotMonth <= 9){
                bean.setJudgeStartTime(slotYear + "-0" + slotMonth + "-" + slotDay);}
                else{
                    bean.setJudgeStartTime(slotYear + "-" + slotMonth + "-" + slotDay);
                }
                bean.setRecordSecond(0);

                if(currentYear > slotYear || (currentYear >= slotYear) && (currentMonth > (slotMonth)) || (currentYear >= slotYear) && (currentMonth >= (slotMonth)) && (currentDay >= slotDay)){dayFlag = 1;}
                if(dayFlag > 0){visibleRecords.add(bean);}
                allRecords.add(bean);
            }
        }else if(currentMode == MODE_YEAR){
            int dayFlag = 0;
            // Year slots are keyed "yyyy-MM" and count t down from the month of selectedDate, all
            // within endYear.
            for (int i = 0; i < 12; i++) {
                SleepTimeDataModel.MediSleepRecordBean bean = new SleepTimeDataModel.MediSleepRecordBean();
                int t = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-"),selectedDate.indexOf("-") + 3).substring(1)) - i;
                if(t <= 9){
                bean.setJudgeStartTime(endYear + "-0" + t);}
                else{bean.setJudgeStartTime(endYear + "-" + t);}
                bean.setRecordSecond(0);
                // A month is visible when the current year is later or its number is not after the
                // current month.
                if(currentYear > endYear || (currentYear >= endYear) && (currentMonth >= t)){dayFlag = 1;}
                if(dayFlag > 0){visibleRecords.add(bean);}
                allRecords.add(bean);
            }
        }
        }catch (IndexOutOfBoundsException|NullPointerException e){

        }

    }
    /**
     * The list shows visibleRecords only, so future slots never appear in it; a new adapter is
     * made on every call.
     */
    private void setupListView () {
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listAdapter = new SleepTimeListAdapter(getActivityContext(), visibleRecords,currentMode);
        recyclerview.setHasFixedSize(true);

        recyclerview.setAdapter(listAdapter);
    }

    /**
     * The chart uses allRecords in a horizontal reversed layout, so position 0, the newest slot,
     * sits at the end side and older slots run back from it.
     */
    private void setupColumnView () {
        rvSleepTimeColumn.removeAllViews();
        columnAdapter = new ColumnListAdapter(getActivityContext(), allRecords,currentMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        rvSleepTimeColumn.setLayoutManager(layoutManager);
        // Two hours of headroom above the longest bar: a 7-hour maximum gives a scale of 9, and
        // the initial 24 gives 26.
        columnAdapter.setColumnHeight(maxHours + 2);
        rvSleepTimeColumn.setAdapter(columnAdapter);
    }


    @OnClick(value = {R.id.ivTitleBack, R.id.tabSleepTimeWeek, R.id.tabSleepTimeMonth,
            R.id.tabSleepTimeYear, R.id.tvHistory, R.id.ivPrevColumn, R.id.ivNextColumn})
    public void onViewClick (View view) {
        // Fast repeated clicks on the same view are dropped before any handling.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            // Tabs pass 1, the previous arrow 2 and the next arrow 3 to the show methods, which
            // hand the value on to the TimeUtils range call.
            case R.id.tabSleepTimeWeek:
                showWeek(1);
                break;
            case R.id.tabSleepTimeMonth:
                showMonth(1);
                break;
            case R.id.tabSleepTimeYear:
                showYear(1);
                break;
            case R.id.tvHistory:
                AppNavigator.getInstance().openSleepHistory(getActivityContext());
                break;
            case R.id.ivPrevColumn:
                if (currentMode == MODE_WEEK) {
                    showWeek(2);
                } else if (currentMode == MODE_MONTH) {
                    showMonth(2);
                } else if (currentMode == MODE_YEAR) {
                    showYear(2);
                }
                break;
            case R.id.ivNextColumn:
                if (currentMode == MODE_WEEK) {
                    showWeek(3);
                } else if (currentMode == MODE_MONTH) {
                    showMonth(3);
                } else if (currentMode == MODE_YEAR) {
                    showYear(3);
                }
                break;
        }
    }

    /**
     * Pages from selectedDate only when month mode is already on; coming from another tab computes
     * from today. Mode and selectedDate are set before getLoadingView2 reads them, and the empty
     * slots are bound before the load is requested.
     */
    private void showMonth (int pagerDate) {
        try {
            if (selectedDate != null && currentMode == MODE_MONTH) {
                dateRange = TimeUtils.getMonthRange(dateFormat.parse(selectedDate), pagerDate);
            } else {
                dateRange = TimeUtils.getMonthRange(new Date(), pagerDate);
            }
            selectedDate = dateRange[1];
            currentMode  = MODE_MONTH;
            getLoadingView2();
            setupColumnView();
            setupListView();
            presenter.loadAlarmClockRecord(dateRange[0], dateRange[1], 0);
            highlightTab(tabSleepTimeMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showMonth, but the load call gets the year parsed from the new selectedDate
     * instead of 0; a ParseException is dropped silently and, since it comes before any
     * assignment, leaves the old range shown.
     */
    private void showYear (int pagerDate) {
        try {
            if (selectedDate != null && currentMode == MODE_YEAR) {
                dateRange = TimeUtils.getYearRange(dateFormat.parse(selectedDate), pagerDate);
            } else {
                dateRange = TimeUtils.getYearRange(new Date(), pagerDate);
            }
            currentMode = MODE_YEAR;
            selectedDate = dateRange[1];

            getLoadingView2();
            setupColumnView();
            setupListView();
            presenter.loadAlarmClockRecord(dateRange[0], dateRange[1], Integer.parseInt(selectedDate.substring(0,selectedDate.indexOf("-"))));
            highlightTab(tabSleepTimeYear);
        } catch (ParseException e) {
        }
    }

    /**
     * Same steps as showMonth, using the week range.
     */
    private void showWeek (int pagerDate) {
        try {
            if (selectedDate != null && currentMode == MODE_WEEK) {
                dateRange = TimeUtils.getWeekRange(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate), pagerDate);
            } else {
                dateRange = TimeUtils.getWeekRange(new Date(), pagerDate);
            }
            selectedDate = dateRange[1];
            currentMode  = MODE_WEEK;
            getLoadingView2();
            // The columns and the list are rebuilt at once with the empty slots, as in month and
            // year.
            setupColumnView();
            setupListView();
            highlightTab(tabSleepTimeWeek);
            presenter.loadAlarmClockRecord(dateRange[0], dateRange[1], 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换选中标签的背景
     *
     */

    void highlightTab (TextView textView) {
        // All three tabs are cleared first so only the passed one keeps the selected background.
        tabSleepTimeWeek.setBackground(null);
        tabSleepTimeMonth.setBackground(null);
        tabSleepTimeYear.setBackground(null);
        textView.setBackground(getResources().getDrawable(R.drawable.bg_shape_6387ff_r15));
    }


    /**
     * Chart adapter, an inner class because it reads the activity's mode constants, recordCount
     * and getActivityContext. It keeps the passed list itself, so later changes to allRecords show
     * on the next bind.
     */
    public class ColumnListAdapter extends RecyclerView.Adapter {
        private Context           context;
        private SimpleDateFormat  dateFormat   = new SimpleDateFormat("yyyy-MM-dd");
        private int               columnHeight = 24;
        private List<SleepTimeDataModel.MediSleepRecordBean> records;
        private int               mode;
        private Calendar calendar;
        /**
         * Today as "yyyy-MM-d" with a padded month and unpadded day, the same shape as the slot
         * strings, so an equal string marks today's bar.
         */
        private String   todayString;

        public ColumnListAdapter (Context context, List<SleepTimeDataModel.MediSleepRecordBean> records, int mode) {
            this.context = context;
            this.mode    = mode;
            this.records = records;
            calendar = Calendar.getInstance();
            if(calendar.get(Calendar.MONTH) + 1 <= 9){
                todayString = calendar.get(Calendar.YEAR) + "-" + "0" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            }else{
                todayString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        public void setColumnHeight (int columnHeight) {
            this.columnHeight = columnHeight;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            return createColumnViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            bindColumnViewHolder((ColumnViewHolder) holder, position);
        }

        @Override
        public int getItemCount () {
            return records == null ? 0 : records.size();
        }

        public ColumnViewHolder createColumnViewHolder (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sleep_time_column, parent, false);
            return new ColumnViewHolder(view);
        }

        public void bindColumnViewHolder (ColumnViewHolder holder, int position) {
            try {
                // The today mark is set here for every mode; year mode overrides it below with a
                // month comparison.
                if(records.get(position).getJudgeStartTime().equals(todayString)){
                    holder.todayMark.setVisibility(View.VISIBLE);
                }else{
                    holder.todayMark.setVisibility(View.INVISIBLE);
                }
                if (mode == MODE_WEEK) {
                    // Bar height is in whole hours, so 5400 s draws as 1 against columnHeight.
                    holder.column.setData(records.get(position).getRecordSecond() / (60 * 60), columnHeight);
                    Date date = dateFormat.parse(records.get(position).getJudgeStartTime());
                    holder.dateText.setText(TimeUtils.getWeekdayShortName(date));
                    // Week bars are 18dp wide with 14dp on each side.
                    holder.barContainer.setPadding(DisplayUtil.dip2px(context, 14), 0, DisplayUtil.dip2px(context, 14), 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.column.getLayoutParams();
                    params.width = DisplayUtil.dip2px(context, 18);
                    holder.column.setLayoutParams(params);
                    calendar.setTime(date);
                } else if (mode == MODE_MONTH) {
                        holder.column.setData(records.get(position).getRecordSecond() / (60 * 60), columnHeight);
                        String date = records.get(position).getJudgeStartTime();
                        // "yyyy-MM-d" is cut to "-MM-d" and then "MM-d"; the label is the day
                        // after the remaining dash, shown only at positions 0, 5, 10 and so on,
                        // with a dot elsewhere.
                        date = date.substring(date.indexOf("-"));
                        date = date.substring(date.indexOf("-") + 1);
                        if(position % 5 == 0){
                        holder.dateText.setText(date.substring(date.indexOf("-") + 1));} else{holder.dateText.setText(".");}
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.column.getLayoutParams();
                        params.width = DisplayUtil.dip2px(context, 4);
                        holder.column.setLayoutParams(params);
                        // Spare width after 38dp and one bar per record is split over the slots
                        // and halved: on a 1080 px screen where 38dp is 114 px and a bar is 12 px,
                        // 30 records give 1080 - 114 - 360 = 606, then 606 / 30 / 2 = 10 px of
                        // left padding.
                        int padding = ScreenUtils2.getScreenWidth(getActivityContext()) - DisplayUtil.dip2px(context, 38) - params.width * recordCount;
                        holder.barContainer.setPadding(padding / records.size() / 2, 0, 0, 0);
                        holder.barContainer.setGravity(Gravity.CENTER);

                } else if (mode == MODE_YEAR) {

                    // The label is what follows the first dash, the "MM" of a "yyyy-MM" key.
                    String date =  records.get(position).getJudgeStartTime();
                    if(date.contains("-")){
                        date = date.substring(date.indexOf("-") + 1);
                    }
                    holder.dateText.setText(date);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.column.getLayoutParams();
                    // The usable width is cut into 28 parts; each bar takes one part plus one part
                    // of left padding, so (1080 - 114) / 28 gives 34 px.
                    params.width = (ScreenUtils2.getScreenWidth(getActivityContext()) - DisplayUtil.dip2px(context, 38)) / 28;
                    holder.column.setLayoutParams(params);
                    holder.column.setData(records.get(position).getRecordSecond() / (60 * 60), columnHeight);
                    holder.barContainer.setPadding(params.width, 0, 0, 0);

                    // A month bar is marked when its key equals the first seven characters of
                    // todayString, its "yyyy-MM".
                    if(records.get(position).getJudgeStartTime().equals(todayString.substring(0, todayString.indexOf("-") + 3))){
                        holder.todayMark.setVisibility(View.VISIBLE);
                    }else{holder.todayMark.setVisibility(View.INVISIBLE);}
                }
            } catch (Exception e) {

                // A parse or cast failure is logged and leaves the row with whatever was set
                // before it, which may come from a recycled row.
                e.printStackTrace();
            }
        }

        /**
         * Looks up the day label, bar, bar container and today mark once per inflated row.
         */
        class ColumnViewHolder extends RecyclerView.ViewHolder {
            private TextView dateText;
            private PColumn  column;
            private LinearLayout barContainer;
            private RoundedImageView todayMark;
            public ColumnViewHolder (View itemView) {
                super(itemView);
                dateText     = (TextView) itemView.findViewById(R.id.tvDay);
                column       = (PColumn) itemView.findViewById(R.id.column);
                barContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout);
                todayMark = (RoundedImageView) itemView.findViewById(R.id.isToDay);
            }
        }
    }
}
