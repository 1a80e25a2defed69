/*
 * Shows three wheels for year, month and day, and reports the chosen numbers through
 * OnDateSelectListener when OK is tapped. The constructor fills the fixed month and day lists,
 * styles the wheels found in createContentView, then applies a default range covering the last
 * hundred years and preselects a date. The years, months and days lists back the wheels directly,
 * so each change to them is followed by setWheelData. Picking a month works out the day count for
 * the selected year and month and rebuilds the day list, which is the only place where days
 * changes size.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;
import com.velmero.muse.utils.DateUtils;
import com.velmero.muse.utils.NumberFormatUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择对话框
 * <p>
 * 用于选择日期，支持设置年份范围、初始日期和选择回调
 * 年份范围默认为最近100年，切换月份时按所选年份和月份更新日期数量
 * </p>
 *
 * <p>组件：</p>
 * <ul>
 *   <li>yearWheel - 年份选择器</li>
 *   <li>monthWheel - 月份选择器</li>
 *   <li>dayWheel - 日期选择器</li>
 * </ul>
 */
public class DateSelectDialog extends BaseTitleDialog {

    /**
     * 日期选择回调接口
     */
    public interface OnDateSelectListener {
        /**
         * 日期选择回调
         *
         * @param year  选中的年份
         * @param month 选中的月份
         * @param day   选中的日期
         */
        void onSelectDate(int year, int month, int day);
    }

    // 日期选择回调监听器
    private OnDateSelectListener dateListener;

    // 日期范围配置
    private final List<String> years = new ArrayList<>();
    /**
     * Holds "1" to "12". It is filled once in the constructor and never changed, so
     * setSelectedDate can find a month by its decimal text.
     */
    private final List<String> months = new ArrayList<>(12);
    /**
     * Starts as "1" to "31" and is rebuilt by the month listener to the length of the chosen
     * month. dayWheel uses this same list as its data.
     */
    private final List<String> days = new ArrayList<>();

    /**
     * Assigned only in createContentView. initViews and every setter dereference these fields, so
     * they must be set before the constructor body reaches initViews.
     */
    private WheelView<String> yearWheel;
    private WheelView<String> monthWheel;
    private WheelView<String> dayWheel;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public DateSelectDialog(Activity context) {
        super(context);
        // 初始化月份和日期数据
        fillRange(months, 1, 12);
        // These lists are filled before initViews and setupDefaults because setYearRange hands
        // them to the wheels and setSelectedDate looks values up in them.
        fillRange(days, 1, 31);

        initViews(context);
        // Runs after initViews, so the wheels already have adapters and the month listener when
        // the default range and date are applied.
        setupDefaults();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.dialog_date_select, viewGroup);
        yearWheel = (WheelView<String>) ViewUtils.findView(view, R.id.wv_year);
        monthWheel = (WheelView<String>) ViewUtils.findView(view, R.id.wv_month);
        dayWheel = (WheelView<String>) ViewUtils.findView(view, R.id.wv_day);
        return view;
    }

    /**
     * 初始化视图组件
     * <p>
     * 配置各选择器的样式和滚动行为
     * </p>
     *
     * @param context 上下文环境
     */
    private void initViews(Activity context) {
        int primaryColor = ContextCompat.getColor(context, R.color.c_2b343a);
        int primaryTextSize = SystemUtils.dpToPx(context, 17);
        // 初始化选择器样式
        styleWheel(context, yearWheel);
        styleWheel(context, monthWheel);
        styleWheel(context, dayWheel);

        // The last argument is an extra-text offset of 35dp for the four-digit year column,
        // against 20dp for the month and day columns.
        yearWheel.setExtraText("", primaryColor, primaryTextSize, SystemUtils.dpToPx(context, 35));
        yearWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        monthWheel.setExtraText("", primaryColor, primaryTextSize, SystemUtils.dpToPx(context, 20));
        monthWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));
        // monthChangeListener is a field initializer, so it is already assigned when the
        // constructor body calls this. Only the month wheel gets a listener, so the day list is
        // recomputed on month selection.
        monthWheel.setOnWheelItemSelectedListener(monthChangeListener);
        dayWheel.setExtraText("", primaryColor, primaryTextSize, SystemUtils.dpToPx(context, 20));
        dayWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));
    }

    /**
     * 月份变化监听器
     * <p>
     * 月份变化时根据年份和月份联动更新日期数据范围
     * </p>
     */
    private WheelView.OnWheelItemSelectedListener monthChangeListener =
            new WheelView.OnWheelItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int position, String data) {
                    // Reads the year currently shown. An unparsable year falls back to 2016 and an
                    // unparsable month to 1 before DateUtils is asked for the month length.
                    String year = yearWheel.getSelectionItem();
                    DateUtils dateUtils = new DateUtils();
                    int daysInMonth = dateUtils.getDaysInMonth(NumberFormatUtils.parseInt(year, 2016), NumberFormatUtils.parseInt(data, 1));
                    // 当天数变化时更新日期列表
                    if (days.size() != daysInMonth) {
                        days.clear();
                        fillRange(days, 1, daysInMonth);
                    }
                    // Called even when the list was not rebuilt, so the day wheel is refreshed on
                    // every month selection.
                    dayWheel.setWheelData(days);
                }
            };

    /**
     * Applies a Holo skin with 14 text in the secondary font colour and 17 selected text in the
     * primary colour. It is public and static, so it needs no dialog instance, and it does nothing
     * when either argument is null.
     */
    public static void styleWheel(Context context, WheelView wv) {
        if (context == null || wv == null) {
            return;
        }
        int primary = ContextCompat.getColor(context, R.color.kColorOfPrimaryFont);
        int secondary = ContextCompat.getColor(context, R.color.kColorOfSecondaryFont);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = secondary;
        style.backgroundColor = ContextCompat.getColor(context, R.color.kColorOfPrimaryBackground);
        style.textSize = 14;
        style.selectedTextSize = 17;
        style.selectedTextColor = primary;
        style.holoBorderColor = ContextCompat.getColor(context, R.color.kColorOfSplitLine);
        wv.setSkin(WheelView.Skin.Holo);
        wv.setStyle(style);
    }

    /**
     * 设置默认值
     */
    private void setupDefaults() {
        // 配置默认选项
        // 启用外部取消
        // 设置默认年份范围
        // 设置默认选中日期
        setCanceledOnTouchOutside(true);
        // With current year Y, the range Y-100..Y gives 101 entries, and the default year Y-25
        // sits at index 75.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        setYearRange(currentYear - 100, currentYear);
        // Month 1 and day 1 are at index 0 of their lists, so this selects nothing only when Y-25
        // falls outside the year range.
        setSelectedDate(currentYear - 25, 1, 1);

        this.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. Each wheel value is parsed on
                // its own and becomes -1 if it is not a number.
                dismiss();
                if (dateListener != null) {
                    int year = NumberFormatUtils.parseInt(yearWheel.getSelectionItem(), -1);
                    int month = NumberFormatUtils.parseInt(monthWheel.getSelectionItem(), -1);
                    int day = NumberFormatUtils.parseInt(dayWheel.getSelectionItem(), -1);
                    dateListener.onSelectDate(year, month, day);
                }
            }
        });
    }

    /**
     * 设置年份（出生年）范围
     * <p>
     * 用于限制可选择的年份范围
     * </p>
     *
     * @param minYear 最小年份，不能小于0
     * @param maxYear 最大年份，必须大于等于 minYear
     */
    public void setYearRange(int minYear, int maxYear) {
        // An invalid range is ignored silently, which leaves the previous years list and wheel
        // data in place.
        if (minYear < 0 || minYear > maxYear) {
            return;
        }
        years.clear();
        // The check above ensures minYear <= maxYear, so fillRange counts up from minYear and
        // stops after adding maxYear.
        fillRange(years, minYear, maxYear);
        yearWheel.setWheelData(years);
        // The month and day wheels are also rebound here, so the first call from setupDefaults is
        // what gives them their data. At that point days may be a shortened list left by the month
        // listener.
        monthWheel.setWheelData(months);
        dayWheel.setWheelData(days);
    }

    /**
     * 设置选中日期（出生日期）
     *
     * @param year  初始年份，必须在设置的范围内
     * @param month 初始月份，1-12，必须有效
     * @param day   初始日期，1-31，必须有效
     */
    public void setSelectedDate(int year, int month, int day) {
        // Lookups use decimal text, so year 1999 matches "1999". The selection is applied only
        // when all three values are found; otherwise the call does nothing.
        int targetYear = years.indexOf(String.valueOf(year));
        int targetMonth = months.indexOf(String.valueOf(month));
        // days reflects the last month selected, so a day such as 31 may be missing after a
        // shorter month was chosen.
        int targetDay = days.indexOf(String.valueOf(day));
        if (targetYear != -1 && targetMonth != -1 && targetDay != -1) {
            yearWheel.setSelection(targetYear);
            monthWheel.setSelection(targetMonth);
            dayWheel.setSelection(targetDay);
        }
    }

    /**
     * 设置日期选择监听器
     *
     * @param listener 日期选择回调监听器
     */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        dateListener = listener;
    }

    /**
     * 填充整数范围到列表
     *
     * @param list       目标列表
     * @param start      起始数字
     * @param end        结束数字
     */
    private void fillRange(List<String> list, int start, int end) {
        // Appends start, start+1 and so on up to end as decimal strings, including both ends. For
        // example, (1, 12) adds the twelve strings "1" to "12". The do-while always adds start at
        // least once.
        do {
            list.add(String.valueOf(start++));
        } while (start != end + 1);
    }
}
