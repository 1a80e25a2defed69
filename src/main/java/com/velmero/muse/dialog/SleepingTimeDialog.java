/*
 * Bottom-anchored dialog with an hour wheel and a minute wheel for picking a sleeping time. The
 * constructor builds zero-padded lists: 24 hours from "00" to "23" and 60 minutes from "00" to
 * "59". It then inflates the layout and gives both wheels one shared style. The continue button
 * passes the two selected strings to the listener and closes the dialog, and onCreate pins the
 * window to the bottom at full screen width.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.view.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠时间对话框
 */

public class SleepingTimeDialog extends BaseDialog {

    private final List<String> hourItems = new ArrayList<>();

    private final List<String> minuteItems = new ArrayList<>(12);

    private WheelView<String> hoursWheel;

    private WheelView<String> minutesWheel;

    private OnSleepingTimeSelectedListener selectedListener;

    private Activity activity;

    public SleepingTimeDialog(Activity context) {
        super(context, R.style.custom_dialog);

        // The first ten entries of each list get a leading zero ("00" to "09"). fillRange then
        // appends the two-digit values, so every entry in both lists is two characters wide.
        for (int i = 0; i < 10; i++) {
            hourItems.add("0" + i);
            minuteItems.add("0" + i);
        }

        fillRange(hourItems, 10, 23);
        fillRange(minuteItems, 10, 59);

        // activity is set before initView, which inflates through it, and both lists are complete
        // before initWheels hands them to the wheels.
        this.activity = context;
        initView();
        initWheels(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SystemUtils.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //不设置的话左右两边会有留白
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    private void initView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_sleeping_time, null);
        hoursWheel = (WheelView) ViewUtils.findView(rootView, R.id.wv_hours);
        minutesWheel = (WheelView) ViewUtils.findView(rootView, R.id.wv_minute);
        rootView.findViewById(R.id.tv_continue).setOnClickListener(this::onContinueClick);
        rootView.findViewById(R.id.menu_close).setOnClickListener(this::onCloseClick);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }

    private void onContinueClick(View v) {
        String hours = hoursWheel.getSelectionItem();
        String minutes = minutesWheel.getSelectionItem();
        // Each wheel is checked on its own: a "-" entry becomes "0", and any other entry, such as
        // "07", is passed on unchanged with its leading zero.
        if (hours.equals("-")) {
            hours = "0";
        }
        if (minutes.equals("-")) {
            minutes = "0";
        }
        if (selectedListener != null) {
            selectedListener.onTimeSelected(hours, minutes);
        }
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initWheels(Activity context) {
        int selectedTextSize = 20; //选中时的字体大小
        @ColorInt int selectedTextColor = ContextCompat.getColor(context, R.color.c_6387FF); //选中字体颜色
        int padding = SystemUtils.dpToPx(context, selectedTextSize);
        // One style object is built and set on both wheels, so a change here affects hours and
        // minutes alike.
        WheelView.WheelViewStyle wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.backgroundColor = ContextCompat.getColor(activity, R.color.c_202020);
        wheelStyle.selectedTextSize = (int) (selectedTextSize * 2.05f) ;
        wheelStyle.selectedTextColor = ContextCompat.getColor(activity, R.color.c_ffffff);
        wheelStyle.textColor = ContextCompat.getColor(activity, R.color.c_ffdbdbdb);
        // Unlike the rest-time wheel, this style also sets holoBorderColor; the sizes still work
        // out to 41 for the selected text and 36 for the rest, from a base of 20.
        wheelStyle.holoBorderColor = ContextCompat.getColor(activity, R.color.c_80bbc7ce);
        wheelStyle.textSize = (int) (selectedTextSize * 1.8f) ;

        hoursWheel.setStyle(wheelStyle);
        minutesWheel.setStyle(wheelStyle);

        hoursWheel.setWheelData(hourItems);
        minutesWheel.setWheelData(minuteItems);
        hoursWheel.setWheelAdapter(new TextWheelAdapter(context, 90, 50));
        minutesWheel.setWheelAdapter(new TextWheelAdapter(context, 90, 50));
        minutesWheel.setSelection(0);
        // The wheels open at "00" minutes and, since index 8 of the hour list is "08", at 08
        // hours.
        hoursWheel.setSelection(8);
    }

    public void setSelectedListener(OnSleepingTimeSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Appends min through max inclusive as unpadded decimal strings and returns only once i equals
     * max, e.g. 10 to 23 adds 14 entries.
     */
    private void fillRange(List<String> result, int min, int max) {
        for (int i = min;; i++) {
            result.add(String.valueOf(i));
            if (i == max) {
                return;
            }
        }
    }

    public interface OnSleepingTimeSelectedListener {

        void onTimeSelected(String hour, String minute);
    }
}
