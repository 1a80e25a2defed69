/*
 * Shows a full-window, bottom-anchored dialog for picking a wake-up ring: a looping wheel of timer
 * labels, an embedded voice list, and a checkbox that switches the ring on or off. showDialog
 * stores the starting minutes and voice id before showing, and onCreate restores them after
 * recreation. onCreateView inflates and binds the layout, then runs setupContent, fillTimerOptions
 * and setupWheel in that order. Voice picks arrive through onVoiceSelected, which posts a
 * SleepVoiceSelectEvent and checks the box. Confirm hands the wheel label and chosen voice to the
 * WakeUpRingListener; without a listener, checkbox changes are only saved to preferences.
 */
package com.velmero.muse.dialog_fragment;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.event.SleepVoiceEvent;
import com.velmero.muse.event.SleepVoiceSelectEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.view.adapter.TextWheelAdapter;
import com.velmero.muse.view.fragment.SleepVoiceListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's selection callback so the child SleepVoiceListFragment created in
 * setupContent can report picks back to this dialog.
 */
public class WakeUponRingDialogFragment extends DialogFragment implements SleepVoiceListFragment.OnVoiceSelectedListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy; unbinding twice throws,
     * so onDestroy must run only once per bind.
     */
    Unbinder unbinder;

    /**
     * Filled by the generated binding during ButterKnife.bind, which runs before setupContent
     * reads and listens to it.
     */
    @BindView(R.id.menu_voice_switcher)
    CheckBox volumeSwitch;
    private WakeUpRingListener listener;
    private VoicePlayProgressEvent progressEvent;
    /**
     * Starting wheel value, matched against labels of the form "N 分钟". It is only set by
     * showDialog or restored state; moving the wheel never updates it.
     */
    private int minutes;
    private View rootView;
    private WheelView<String> wheelView;
    private final List<String> timerOptions = new ArrayList<>();
    /**
     * Stays null until a voice passes the VIP check in onVoiceSelected, so confirm can hand the
     * listener a null voice.
     */
    private SleepVoiceModel selectedVoice;
    /**
     * Id of the current voice: passed to the list as lastVoiceId, replaced on each accepted pick,
     * and posted when the switch is turned on.
     */
    private long matterId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        getContext().getResources().getDisplayMetrics();
        // Fills the whole window and pins content to the bottom edge; this relies on getDialog()
        // being non-null, as it is when the fragment is shown as a dialog.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_wake_up_ring, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Order matters: setupContent looks up wheelView, and setupWheel needs both that view and
        // the options list filled by fillTimerOptions.
        if (rootView != null) {
            setupContent();
            fillTimerOptions();
            setupWheel();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the fallback, so a missing key leaves the value from
            // showDialog unchanged.
            minutes = savedInstanceState.getInt("minutes", minutes);
            matterId = savedInstanceState.getLong("matterId", matterId);
        }
        // The style must be set here, before the dialog is built, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.SleepMenuStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only minutes and matterId survive recreation; selectedVoice and the listener are not
        // saved.
        outState.putInt("minutes", minutes);
        outState.putLong("matterId", matterId);
    }

    private View emptyView;
    private TextView emptyTitle;

    private void setupContent() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
        emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        emptyTitle.setText("暂无数据");
        //音量开关
        volumeSwitch.setChecked(AppSharePref.getBoolean("SLEEPING_WAKE_UP_RING", false));
        // Every change is persisted, but it is reported and posted only when a listener is set.
        // Turning the switch off posts voice id 0 instead of matterId.
        volumeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSharePref.saveBoolean("SLEEPING_WAKE_UP_RING", isChecked);
            if (listener != null) {
                listener.onSwitchChanged(isChecked);
                postMatterEvent(isChecked ? matterId : 0);
            }
        });

        // wheelView is looked up here rather than in setupWheel, which is why setupContent has to
        // run first.
        wheelView = ViewUtils.findView(rootView, R.id.wheelView);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        SleepVoiceListFragment sleepVoiceListFragment = new SleepVoiceListFragment();
        Bundle bundle = new Bundle();
        // The child list receives the current matterId as lastVoiceId, plus the fixed flags
        // toWhere = 1 and isNeedEvent = true.
        bundle.putInt("toWhere", 1);
        bundle.putBoolean("isNeedEvent", true);
        bundle.putLong("lastVoiceId", matterId);
        sleepVoiceListFragment.setVoiceSelectListener(this);
        sleepVoiceListFragment.setArguments(bundle);
        // replace swaps out whatever already occupies the container, so calling onCreateView again
        // does not stack list fragments.
        fragmentTransaction.replace(R.id.dialog_web_view_frameLayout, sleepVoiceListFragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.menu_close, R.id.tvConfirm})
    public void onClick(View view) {
        // Close posts a SleepVoiceEvent with type 4 before dismissing; confirm posts nothing and
        // only calls the listener.
        switch (view.getId()) {
            case R.id.menu_close:
                SleepVoiceEvent event = new SleepVoiceEvent();
                event.type = 4;
                EventBusUtils.post(event);
                dismiss();
                break;
            case R.id.tvConfirm:
                if (listener != null) {
                    // The listener gets the label text, not a number: for example "关闭" or "10 分钟".
                    listener.onTimerSelected(wheelView.getSelectionItem(), selectedVoice);
                }
                dismiss();
                break;
        }
    }

    private void setupWheel() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = ContextCompat.getColor(getContext(), R.color.c_202020);
        style.selectedTextSize = 13;
        style.selectedTextColor = ContextCompat.getColor(getContext(), R.color.c_fcffffff);
        style.textColor = ContextCompat.getColor(getContext(), R.color.c_ff494949);
        style.textSize = 12;
        wheelView.setStyle(style);
        wheelView.setWheelSize(3);
        // Shows three rows at a time and wraps past both ends of the six options.
        wheelView.setLoop(true);
        wheelView.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelView.setWheelData(timerOptions);
        // Index 0 ("关闭") is the default, and the loop overrides it on an exact match. For example,
        // minutes = 15 builds "15 分钟" and selects index 3, while minutes = 7 or 0 matches nothing
        // and stays on index 0.
        wheelView.setSelection(0);
        for (int k = 0; k < timerOptions.size(); k++) {
            if (timerOptions.get(k).equals(minutes + " 分钟")) {
                wheelView.setSelection(k);
            }
        }
    }


    public void setListener(WakeUpRingListener listener) {
        this.listener = listener;
    }

    /**
     * The values are stored before show(), so onCreate and onCreateView already see them.
     */
    public void showDialog(FragmentManager manager, String tag, int minutes, long matterId) {
        this.minutes = minutes;
        this.matterId = matterId;
        show(manager, tag);
    }

    private void fillTimerOptions() {
        // Cleared first so that a repeated onCreateView does not duplicate the six labels.
        timerOptions.clear();
        timerOptions.add("关闭");
        timerOptions.add("5 分钟");
        timerOptions.add("10 分钟");
        timerOptions.add("15 分钟");
        timerOptions.add("20 分钟");
        timerOptions.add("30 分钟");
    }

    /**
     * Only matterId is filled in; the event's voice field stays null.
     */
    private void postMatterEvent(long matterId) {
        SleepVoiceSelectEvent matterEvent = new SleepVoiceSelectEvent();
        matterEvent.matterId = matterId;
        EventBusUtils.post(matterEvent);
    }

    @Override
    public void onVoiceSelected(SleepVoiceModel model) {
        // A pick is accepted when the voice is not VIP-only (attribute other than 1) or the user
        // is VIP; otherwise the VIP prompt opens and the earlier choice stays. Checking the box
        // fires its change listener only if it was unchecked, and that listener posts the id a
        // second time.
        if (model.getMediSleep().getVipAttribute() != 1 || UserSession.isVip()) {
            selectedVoice = model;
            matterId = model.getMediSleep().getMatterId();
            postMatterEvent(matterId);
            volumeSwitch.setChecked(true);
        } else {
            GuideToOpenVipDialog vipDialog = new GuideToOpenVipDialog(getActivity());
            vipDialog.show();
        }

    }

    public interface WakeUpRingListener {
        void onTimerSelected(String minutes, SleepVoiceModel model);

        void onSwitchChanged(boolean isChecked);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public interface PolyVidCallback {
        void onPolyVidSelected(PolyVidModel polyVidModel);
    }

}
