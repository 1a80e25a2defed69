/*
 * Bottom-anchored dialog with one wheel for choosing a rest length in minutes. The constructor
 * builds the entries "1" to "999", inflates the layout and styles the wheel. onCreate then pins
 * the window to the bottom at full screen width. The continue button reports the selected entry to
 * the listener as a string and closes the dialog, while the close button only closes it.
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
 * 休息时长选择对话框
 */

public class RestTimeDialog extends BaseDialog {

    /**
     * Holds the wheel's entries as decimal strings, "1" to "999" in order, filled once in the
     * constructor.
     */
    private final List<String> minuteItems = new ArrayList<>(12);

    private WheelView<String> minuteWheel;

    private OnRestTimeSelectedListener selectedListener;

    private Activity activity;

    public RestTimeDialog(Activity context) {
        super(context, R.style.custom_dialog);

        // The list is filled and activity is stored before initView and initWheel run, because
        // inflation goes through activity and the wheel takes this list as its data.
        fillRange(minuteItems, 1, 999);

        this.activity = context;
        initView();
        initWheel(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full screen width and is only as tall as its content.
        params.width = SystemUtils.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //不设置的话左右两边会有留白
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    private void initView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_rest_time, null);
        minuteWheel = (WheelView) ViewUtils.findView(rootView, R.id.wv_minute);
        rootView.findViewById(R.id.tv_continue).setOnClickListener(this::onContinueClick);
        rootView.findViewById(R.id.menu_close).setOnClickListener(this::onCloseClick);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }

    private void onContinueClick(View v) {
        String minutes = minuteWheel.getSelectionItem();
        // A "-" entry is reported as "0"; any other entry passes through unchanged, e.g. "45"
        // reaches the listener as "45".
        if (minutes.equals("-")) {
            minutes = "0";
        }
        if (selectedListener != null) {
            selectedListener.onTimeSelected(minutes);
        }
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initWheel(Activity context) {
        int selectedTextSize = 20; //选中时的字体大小
        @ColorInt int selectedTextColor = ContextCompat.getColor(context, R.color.c_6387FF); //选中字体颜色
        int padding = SystemUtils.dpToPx(context, selectedTextSize);
        WheelView.WheelViewStyle wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.backgroundColor = ContextCompat.getColor(activity, R.color.c_202020);
        // With a base of 20, the selected text size is (int)(20 * 2.05f) = 41 and the unselected
        // size below is (int)(20 * 1.8f) = 36.
        wheelStyle.selectedTextSize = (int) (selectedTextSize * 2.05f) ;
        wheelStyle.selectedTextColor = ContextCompat.getColor(activity, R.color.c_ffffff);
        wheelStyle.textColor = ContextCompat.getColor(activity, R.color.c_ffdbdbdb);
        wheelStyle.textSize = (int) (selectedTextSize * 1.8f) ;

        minuteWheel.setStyle(wheelStyle);

        minuteWheel.setWheelData(minuteItems);
        minuteWheel.setWheelAdapter(new TextWheelAdapter(context, 90, 50));
        // Index 3 of a list starting at "1" is "4", so the wheel opens on four minutes.
        minuteWheel.setSelection(3);
    }

    public void setSelectedListener(OnRestTimeSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Appends min through max inclusive as decimal strings. The loop has no bound and stops only
     * when i equals max, e.g. min 1 and max 3 give "1", "2", "3".
     */
    private void fillRange(List<String> result, int min, int max) {
        for (int i = min;; i++) {
            result.add(String.valueOf(i));
            if (i == max) {
                return;
            }
        }
    }

    public interface OnRestTimeSelectedListener {

        void onTimeSelected(String time);
    }
}
