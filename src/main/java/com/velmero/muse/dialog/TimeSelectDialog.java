/*
 * Bottom-anchored dialog for choosing a duration as hours and minutes, plus a label from a scroll
 * picker, with an infinite checkbox that disables the wheels. The constructor builds the wheel
 * lists, inflates and wires the layout, then styles the wheels and sets their default positions.
 * onCreate then anchors the window to the bottom at full screen width. scrollToTime preloads an
 * earlier choice by scheduling wheel scrolls and a checkbox update on the UI thread 800 ms later.
 * The continue button checks the choice and reports it through OnTimeSelectListener.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.view.widget.StringScrollPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeSelectDialog extends BaseDialog {
    // 时间范围（小时）
    private final List<String> hourOptions = new ArrayList<>();

    // 时间范围（分钟）
    private final List<String> minuteOptions = new ArrayList<>(12);

    // 标签文本列表
    private final List<CharSequence> timeOptions = new ArrayList<>(
            Arrays.asList("", "", "", "", "", "", "", "", "", "", "")
    );

    private WheelView<String> hoursWheel;
    private WheelView<String> minutesWheel;
    private CheckBox infiniteCheckBox;
    private OnTimeSelectListener listener;
    /**
     * Background timer used by scrollToTime. Its tasks run off the UI thread, which is why they
     * hop through runOnUiThread.
     */
    private Timer scrollTimer;
    private Activity activity;
    /**
     * Label derived from the millisecond value in scrollToTime, then matched against the picker
     * labels to restore a selection.
     */
    private String selectedTimeText;
    private StringScrollPicker timePicker;

    public interface OnTimeSelectListener {
        void onTimeSelected(String hours, String minutes, String selectedTime, boolean switchChecked);
    }

    public TimeSelectDialog(Activity context) {
        super(context, R.style.custom_dialog);
        // The placeholder is added first so it lands at index 0 and each number sits at the index
        // equal to its value.
        hourOptions.add("-");
        minuteOptions.add("-");
        fillRange(hourOptions, 1, 24);
        fillRange(minuteOptions, 1, 59);
        scrollTimer = new Timer();
        activity = context;
        // initViews must run before initWheelStyles, because it assigns the wheels.
        initViews();
        initWheelStyles(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom_anim);

        // 设置布局位置和软键盘行为
        window.setGravity(Gravity.BOTTOM);
        // Keeps the soft keyboard hidden when the dialog opens and lets the window resize if the
        // keyboard appears.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        // 设置窗口尺寸
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the screen width, and its height wraps the layout.
        params.width = SystemUtils.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 清除内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
    }


    private void initViews() {
        // 获取布局实例
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_exercise_time, null);

        // 初始化视图组件
        hoursWheel = (WheelView<String>) ViewUtils.findView(rootView, R.id.wv_hours);
        minutesWheel = (WheelView<String>) ViewUtils.findView(rootView, R.id.wv_minute);
        timePicker = (StringScrollPicker) ViewUtils.findView(rootView, R.id.select_time_list);
        infiniteCheckBox = (CheckBox) ViewUtils.findView(rootView, R.id.infinite_switch);

        // 初始化时间选择器
        timePicker.setData(timeOptions);
        // Posted so the default pick at index 2 is applied after the picker is laid out, not
        // during construction.
        timePicker.post(() -> selectDefaultTime());

        if (timePicker != null && !TextUtils.isEmpty(selectedTimeText)) {
            for (int i = 0; i < timeOptions.size(); i++) {
                if (selectedTimeText.equals(timeOptions.get(i).toString())) {
                    timePicker.setSelectedPosition(i);
                    break;
                }
            }
        }

        // 绑定事件监听
        rootView.findViewById(R.id.tv_continue)
                .setOnClickListener(v -> onContinueClick(v));

        infiniteCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onInfiniteToggled(buttonView, isChecked)
        );

        rootView.findViewById(R.id.menu_close)
                .setOnClickListener(v -> onCloseClick(v));

        // The content is set in the constructor, before onCreate applies the window gravity and
        // size.
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }


    /**
     * 选择默认时间项
     */
    private void selectDefaultTime() {
        // 默认选中第三项（索引2）
        timePicker.setSelectedPosition(2);
    }


    /**
     * 继续按钮点击事件处理
     *
     * @param view 点击的视图
     */
    private void onContinueClick(View view) {
        // getSelectionItem returns the wheel text, so "-" means no value was chosen.
        String selectedHour = hoursWheel.getSelectionItem();
        String selectedMinute = minutesWheel.getSelectionItem();

        // 处理特殊占位符
        selectedHour = selectedHour.equals("-") ? "" : selectedHour;
        // The placeholder becomes an empty string in the callback. For example, hour "-" and
        // minute "5" report ("", "5", ...).
        selectedMinute = selectedMinute.equals("-") ? "" : selectedMinute;

        // 验证非无限时间设置
        if (!infiniteCheckBox.isChecked()
                && TextUtils.isEmpty(selectedHour)
                && TextUtils.isEmpty(selectedMinute)) {
            // With infinite unchecked and both wheels on the placeholder, the choice is rejected:
            // a prompt is shown and the dialog stays open.
            ToastUtils2.showSuccess(getContext(), "请设置持续时间");
            return;
        }

        // The label is read from the picker's current data at its selected position.
        if (listener != null) {
            listener.onTimeSelected(
                    selectedHour,
                    selectedMinute,
                    timePicker.getData()
                            .get(timePicker.getSelectedPosition())
                            .toString(),
                    infiniteCheckBox.isChecked()
            );
        }

        // Dismisses even when no listener is set.
        dismiss();
    }

    /**
     * 无限时间开关状态变化处理
     *
     * @param buttonView 开关视图
     * @param isChecked  开关状态
     */
    private void onInfiniteToggled(CompoundButton buttonView, boolean isChecked) {
        // Scrolling both wheels to position 0 puts them on "-", so an infinite choice reports
        // empty hours and minutes.
        if (isChecked) {
            hoursWheel.setEnabled(false);
            minutesWheel.setEnabled(false);
            hoursWheel.smoothScrollToPosition(0);
            minutesWheel.smoothScrollToPosition(0);
        } else {
            // Re-enabling leaves the wheels where they are.
            hoursWheel.setEnabled(true);
            minutesWheel.setEnabled(true);
        }
    }

    /**
     * 关闭按钮点击事件
     *
     * @param view 点击的视图
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 初始化滚轮控件
     *
     * @param context 上下文
     */
    private void initWheelStyles(Activity context) {
        // 样式参数
        int primaryColor = ContextCompat.getColor(context, R.color.c_6387FF);
        int textSize = SystemUtils.dpToPx(context, 20);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = ContextCompat.getColor(activity, R.color.kColorOfSecondaryBackground);    // 背景色
        style.selectedTextSize = 24;
        style.selectedTextColor = ContextCompat.getColor(activity, R.color.c_6387FF);   // 选中项颜色
        style.textColor = ContextCompat.getColor(activity, R.color.c_4d283452);   // 非选中项颜色
        style.holoBorderColor = ContextCompat.getColor(activity, R.color.c_80bbc7ce);       // 分隔线颜色
        style.textSize = 20;      // 文字大小
        // Both wheels share this one style object.
        hoursWheel.setStyle(style);
        minutesWheel.setStyle(style);

        // 配置 Holo 样式
        hoursWheel.setSkin(WheelView.Skin.Holo);
        minutesWheel.setSkin(WheelView.Skin.Holo);
        hoursWheel.setWheelData(hourOptions);
        minutesWheel.setWheelData(minuteOptions);

        // 设置适配器
        hoursWheel.setExtraText("", primaryColor, textSize, SystemUtils.dpToPx(context, 20));
        hoursWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        minutesWheel.setExtraText("", primaryColor, textSize, SystemUtils.dpToPx(context, 25));
        minutesWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        // Default position 5 shows "5" minutes, and position 0 shows "-" for hours.
        minutesWheel.setSelection(5);
        hoursWheel.setSelection(0);
    }

    public void scrollToTime(String hours, String minute, String time) {
        // time is a millisecond count given as text. At 60 seconds or more it becomes whole
        // minutes followed by "min"; below that it is a bare seconds count. For example, "90000"
        // gives "1min" and "45000" gives "45". Integer.parseInt throws on non-numeric input, both
        // here and for hour and minute inside the task.
        if (Integer.parseInt(time) / 1000 >= 60) {
            selectedTimeText = Integer.parseInt(time) / 1000 / 60 + "min";
        } else {
            selectedTimeText = Integer.parseInt(time) / 1000 + "";
        }
        // selectedTimeText is set before this check, so it is stored even when no scroll is
        // scheduled.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if(scrollTimer != null) {
            // Delayed by 800 ms. The timer thread only forwards the work to the UI thread, where
            // the views can be touched.
            scrollTimer.schedule(new TimerTask() {
                public void run() {
                    activity.runOnUiThread(() -> scrollTo(hours, minute));
                }

                /**
                 * 滚轮滚动到相应值
                 */
                private void scrollTo(String hour, String minute) {
                    if (hoursWheel != null) {
                        // Because position n holds "n", the target position equals the number.
                        // When moving forward with at least target+2 children present, the wheel
                        // goes two further. For example, hour "3" from position 0 scrolls to 5
                        // when five or more children exist, and to 3 otherwise.
                        if (hoursWheel.getCurrentPosition() < Integer.parseInt(hour) && hoursWheel.getChildCount() >= (Integer.parseInt(hour) + 2)) {
                            hoursWheel.smoothScrollToPosition(Integer.parseInt(hour) + 2);
                        } else {
                            hoursWheel.smoothScrollToPosition(Integer.parseInt(hour));
                        }
                    }
                    if (minutesWheel != null) {
                        if (minutesWheel.getCurrentPosition() < Integer.parseInt(minute) && minutesWheel.getChildCount() >= (Integer.parseInt(minute) + 2)) {
                            minutesWheel.smoothScrollToPosition(Integer.parseInt(minute) + 2);
                        } else {
                            minutesWheel.smoothScrollToPosition(Integer.parseInt(minute));
                        }
                    }
                    // Selects the picker label equal to selectedTimeText; if none matches, the
                    // current selection stays.
                    if (timePicker != null) {
                        if (!TextUtils.isEmpty(selectedTimeText)) {
                            for (int i = 0; i < timeOptions.size(); i++) {
                                if (selectedTimeText.equals(timeOptions.get(i).toString())) {
                                    timePicker.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Zero hours with zero minutes counts as infinite. setChecked fires
                    // onInfiniteToggled when the state changes, and that disables or re-enables
                    // the wheels.
                    if (Integer.parseInt(hour) == 0 && Integer.parseInt(minute) == 0) {
                        infiniteCheckBox.setChecked(true);
                    } else {
                        infiniteCheckBox.setChecked(false);
                    }
                }
            }, 800);
        }
    }

  /**
   * 设置时间选择监听器
   *
   * @param listener 时间选择监听器，设置后点击确认按钮时触发回调
   */
    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Same inclusive fill as in the date dialog: (1, 24) appends "1" to "24", and start is always
     * added at least once.
     */
    private void fillRange(List<String> container, int start, int end) {
        do {
            container.add(String.valueOf(start++));
        } while (start != end + 1);
    }

}
