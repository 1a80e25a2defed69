/*
 * Shows a bottom sheet two thirds of the screen high that lists sleep-timer choices in a
 * one-column RecyclerView. Tapping a preset turns its label into seconds for TimeChooseListener
 * and records the label in a MessageEvent given to the adapter. Tapping "自定义" instead opens a
 * minutes-entry dialog, whose value is reported and recorded the same way. A sticky MessageEvent
 * received through EventBus also updates the adapter, and DismissListener is told when the sheet
 * closes.
 */
package com.velmero.muse.dialog_fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.dialog.SaveExerciseSettingDialog;
import com.velmero.muse.event.MessageEvent;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.view.adapter.TimingListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimingDialogFragment extends DialogFragment {

    View rootView;
    Unbinder unbinder;
    View emptyView;
    TextView emptyTitle;
    @BindView(R.id.menu_close) ImageView close;
    /**
     * Holds the label of the current choice and is given to the adapter when the adapter is
     * created and after each pick.
     */
    MessageEvent timingEvent;
    @BindView(R.id.menu_timing_list) RecyclerView timingRv;

    /**
     * The exact label text is matched in onTimingPicked, so renaming an entry here changes the
     * duration it gives.
     */
    List<String> timingOptions = new ArrayList<>();
    TimingListAdapter adapter;

    TimeChooseListener timeChooseListener;
    private SaveExerciseSettingDialog customDialog;

    DismissListener dismissListener;
    private Timer timer = new Timer();

    public interface TimeChooseListener {
        /**
         * decreaseTime is in seconds: a preset gives its minutes times 60, and "不开启" gives 0.
         */
        void onTimeChoose(long decreaseTime);
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**加载布局*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The height is two thirds of the screen in integer pixels; for example, 1920 gives 1280.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                dm.heightPixels * 2 / 3
        );
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);

        rootView = inflater.inflate(R.layout.dialog_muse_timing, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // This runs before the adapter exists, so a sticky MessageEvent handled now only stores
        // timingEvent, and initRecycler applies it a few lines later.
        EventBusUtils.register(this);

        // initEmptyView also builds the recycler, which needs emptyView first; initViews then
        // fills timingOptions, the same list object passed to the adapter.
        initEmptyView();
        initViews();

        getDialog().getWindow().getAttributes().windowAnimations = R.style.VoiceMenuDialog;

        return rootView;
    }

    /**绑定OnCreate事件*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.VoiceMenuDialog);
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
        emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        emptyTitle.setText("暂无数据");

        initRecycler();
    }

    /**配置点击事件*/
    @OnClick({R.id.menu_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_close:
                dismiss();
                break;

        }
    }

    public void setTimeChooseListener (TimeChooseListener timeChooseListener) {
        this.timeChooseListener = timeChooseListener;
    }

    private void initViews() {
        initTimingOptions();
    }

    private void initRecycler() {
        // Without a context the recycler is not set up and adapter stays null, which
        // onsetTimingEvent checks for.
        if (getContext() == null) {
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        timingRv.setLayoutManager(layoutManager);
        adapter = new TimingListAdapter(getContext(), timingOptions);
        timingRv.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        adapter.bindToRecyclerView(timingRv);
        adapter.setItemClickListener((int position, String choose) -> onTimingPicked(position, choose));

        if (timingEvent != null) {
            adapter.updateSelectedTiming(timingEvent);
        }
    }

    private void onTimingPicked(int position, String choose) {
        // An empty label does nothing.
        if ("".equals(choose)) return;
        // This check comes before the switch, so any label containing "自定义" opens the entry
        // dialog.
        if (choose.contains("自定义")) { // 点击的是自定义选项
            showCustomDialog();
            return;
        }
        // Without a listener the time is not reported, but the choice is still recorded below.
        if (timeChooseListener != null) {
            long decTime = 0L;
            switch (choose) {
                case "不开启":
                    decTime = 0L;
                    break;
                case "10分钟":
                    // Values are in seconds, for example 10 * 60 = 600; an unlisted label keeps 0.
                    decTime = 10 * 60L;
                    break;
                case "20分钟":
                    decTime = 20 * 60L;
                    break;
                case "30分钟":
                    decTime = 30 * 60L;
                    break;
                case "45分钟":
                    decTime = 45 * 60L;
                    break;
                case "60分钟":
                    decTime = 60 * 60L;
                    break;
                default:
                    break;
            }

            timeChooseListener.onTimeChoose(decTime);
        }

        // Each pick creates a new event that holds the raw label and passes it to
        // updateSelectedTiming.
        timingEvent = new MessageEvent();
        timingEvent.content = choose;
        adapter.updateSelectedTiming(timingEvent);
    }

    private void showCustomDialog() {
        // The dialog is created once and reused, so its confirm listener carries over to later
        // shows.
        if (customDialog == null) {
            customDialog = new SaveExerciseSettingDialog(getContext(), R.style.ConfirmDialogStyle, R.layout.dialog_custom_timing_time);
            customDialog.setConfirmButton("确定", new SaveExerciseSettingDialog.ConfirmListener() {
                @Override
                public void onConfirm(String choose) {
                    // The entered text is in minutes: "25" reports 1500 seconds and records
                    // "自定义(25分钟)".
                    timeChooseListener.onTimeChoose(Integer.parseInt(choose) * 60);
                    timingEvent = new MessageEvent();
                    timingEvent.content = "自定义(" + choose + "分钟)";
                    adapter.updateSelectedTiming(timingEvent);
                    customDialog.dismiss();
                }
            });
        }
        customDialog.show();
    }

    private void initTimingOptions() {
        timingOptions.clear();
        timingOptions.add("不开启");
        timingOptions.add("10分钟");
        timingOptions.add("20分钟");
        timingOptions.add("30分钟");
        timingOptions.add("45分钟");
        timingOptions.add("60分钟");
        timingOptions.add("自定义");
    }

    /**
     * 接收定时设置事件，更新选中的定时选项
     * */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onsetTimingEvent(MessageEvent messageEvent) {
        // The event is stored even while adapter is null so initRecycler can apply it later. Once
        // the adapter exists, it is updated and the listener is given 0.
        timingEvent = messageEvent;
        if (timingEvent != null && adapter != null) {
            adapter.updateSelectedTiming(timingEvent);
            if (timeChooseListener != null) {
                timeChooseListener.onTimeChoose(0);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the base dismissal runs.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling ends the Timer's thread, then unbinding clears the bound views.
        timer.cancel();
        unbinder.unbind(); // 解绑ButterKnife
    }

}
