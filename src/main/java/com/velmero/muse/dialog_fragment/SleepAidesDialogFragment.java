/*
 * Shows a full-screen, bottom-anchored sleep-aid picker with a three-page voice list, a row of
 * recently used voices, an on/off switch for the sound and a looping countdown wheel. The caller
 * supplies the timer and last voice through showWithTimer, the history through setHistoryVoices
 * and the Callback through setCallback before the view is built, because onCreateView reads them
 * once. Voice picks arrive as sticky SleepVoiceEvent posts of type 2. Each pick updates
 * selectedVoice and lastVoiceId, redraws the history row and turns the switch on, and the switch
 * listener saves its state and posts the id as a SleepVoiceSelectEvent. Confirm hands the wheel
 * label, the chosen voice and the voice type to the Callback, and closing a dialog opened from
 * settings posts one type 4 SleepVoiceEvent.
 */
package com.velmero.muse.dialog_fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.event.SleepVoiceEvent;
import com.velmero.muse.event.SleepVoiceSelectEvent;
import com.velmero.muse.model.entitiy.SleepAidesHistoryVoice;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.adapter.TextWheelAdapter;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.SleepVoiceListFragment;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepAidesDialogFragment extends DialogFragment {

    private View rootView;
    private Unbinder unbinder;

    /**
     * Wheel entries. initTimerLabels fills them before initTimerWheel hands the list to the wheel,
     * and they are matched against timerMinutes in the form "N分钟".
     */
    private final List<String> timerLabels = new ArrayList<>();

    @BindView(R.id.sleepVoiceViewPager) ViewPager viewPager; // 显示不同类型声音的ViewPager
    /**
     * Only the first page descriptor is kept as a field; the other two are local to initViewPager.
     */
    private FragmentInfo helpPagerItem;
    SleepVoiceListFragment voiceListFragment;

    @BindView(R.id.lly_sleep_history_voice) LinearLayout sleepHistoryVoice;
    @BindView(R.id.menu_voice_switcher) CheckBox voiceSwitch;

    @BindView(R.id.tvAidesMuse) TextView tvAidesMuse; // 缪斯助眠
    @BindView(R.id.tvAidesVoice) TextView tvAidesVoice; // 声音
    @BindView(R.id.tvBedtimeStory) TextView tvBedtimeStory; // 睡前故事

    /**
     * Changes only through onPageSelected calling selectTab, so it follows the visible page; a new
     * dialog starts at 0, which matches page 0.
     */
    private int voiceType; // 当前选择的声音类型（0=缪斯助眠, 2=声音, 3=睡前故事）

    private WheelView<String> timerWheel; // 睡眠仪倒计时滚轮控件

    /**
     * A value missing from timerLabels, such as 0, leaves the wheel on "关闭".
     */
    private int timerMinutes; // 睡眠仪当前的倒计时时间（单位：分钟）

    private View emptyView;
    private TextView emptyTitle;

    /**
     * Replaced whenever a different voice is accepted, so turning the switch back on posts this id
     * again; while the switch is off, 0 is posted instead.
     */
    private long lastVoiceId; // 上次选择的声音的ID
    /**
     * Stays null until a type 2 event is accepted, and is passed to onConfirm as it is.
     */
    private SleepVoiceModel selectedVoice; // 选中的声音

    private Callback callback; // 点击确定和切换开关时回调

    boolean fromSettingAc; // 此窗口是否从睡眠仪设置页打开
    List<SleepAidesHistoryVoice> historyVoices; // 历史声音
    /**
     * The one selection mark currently shown in the history row, kept so a tap on another cover
     * can hide it first.
     */
    private RoundedImageView selectedCover; // 选中的声音封面图
    /**
     * Set by the close button and cleared in onStop, so one close produces a single type 4 event.
     */
    private boolean closeEventPosted; // 关闭按钮已发送type 4事件

    /**
     * The no-argument constructor leaves fromSettingAc false unless setFromSettingAc is called.
     */
    public SleepAidesDialogFragment(boolean fromSettingAc) {
        this.fromSettingAc = fromSettingAc;
    }

    public SleepAidesDialogFragment() {
    }

    /**加载布局*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is replaced by the inflated layout below; only the window
        // settings here act on the dialog.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);

        rootView = inflater.inflate(R.layout.dialog_sleep_aides, container, false);
        // Binding must come before the init calls, which all touch bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // Order matters: initViews restores the switch state that refreshHistoryVoices checks and
        // finds timerWheel, and initTimerLabels fills the list that initTimerWheel shows.
        initViews();
        initViewPager();
        initTimerLabels();
        refreshHistoryVoices(lastVoiceId);
        initTimerWheel();

        // Registration comes after the views exist, since a sticky SleepVoiceEvent handled now
        // touches voiceSwitch and the history row.
        EventBusUtils.register(this);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.VoiceMenuDialog;

        return rootView;
    }

    /**绑定OnCreate事件*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SleepMenuStyle);
    }

    /**初始化视图控件*/
    private void initViews() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
        emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        emptyTitle.setText("暂无数据");

        // The saved state is restored before the listener is attached, so restoring posts nothing
        // and calls no callback.
        voiceSwitch.setChecked(AppSharePref.getBoolean("SLEEP_AIDES_RING_SWItCH", false));
        voiceSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onVoiceSwitchChanged(compoundButton, isChecked));

        timerWheel = (WheelView<String>) ViewUtils.findView(rootView, R.id.wheelView);

        // Only the label is highlighted; voiceType keeps its default of 0, which already matches
        // page 0.
        tvAidesMuse.setSelected(true); // 默认选中 缪斯助眠
    }

    /**设置开关的点击事件*/
    private void onVoiceSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSharePref.saveBoolean("SLEEP_AIDES_RING_SWItCH", isChecked);

        // Without a callback only the preference is saved: no select event is posted and the
        // history marks stay as they are.
        if (callback != null) {
            callback.onVoiceSwitch(isChecked);

            // Refreshing marks a cover only while the switch is checked, so turning the switch off
            // hides every mark. Example: switching on with lastVoiceId 12 posts 12 and marks the
            // cover whose matter id is 12.
            long voiceId = isChecked ? lastVoiceId : 0;
            postMatterEvent(voiceId);
            refreshHistoryVoices(voiceId);
        }
    }

    /**设置倒计时和上次声音后显示对话框*/
    public void showWithTimer(FragmentManager manager, String tag, int timerMinutes, long lastVoiceId) {
        // Both values must be set before show, since they are read only when the view is built.
        this.timerMinutes = timerMinutes;
        this.lastVoiceId = lastVoiceId;
        show(manager, tag);
    }

    /**初始化viewPager*/
    private void initViewPager(){
        // fromSettingAc and lastVoiceId are copied from the fields at this moment.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSleep", false);
        bundle.putBoolean("fromSettingAc", fromSettingAc);
        bundle.putInt("toWhere", 0);
        bundle.putLong("lastVoiceId", lastVoiceId);
        voiceListFragment = new SleepVoiceListFragment();
        // Every page uses the SleepVoiceListFragment class; in this class the instance is used
        // only for getClass.
        helpPagerItem = new FragmentInfo(voiceListFragment.getClass(), "助眠", bundle);

        bundle.putInt("toWhere", 2);
        FragmentInfo voicePagerItem = new FragmentInfo(voiceListFragment.getClass(), "声音", bundle);

        bundle.putInt("toWhere", 3);
        FragmentInfo storyPagerItem = new FragmentInfo(voiceListFragment.getClass(), "故事", bundle);

        FragmentInfo[] pagerItems = {
                helpPagerItem,
                voicePagerItem,
                storyPagerItem
        };

        UnRecycleFragmentAdapter pagerAdapter = new UnRecycleFragmentAdapter(getContext(), getChildFragmentManager(), pagerItems);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Empty
            }

            // Swipes and tab taps both end here, keeping the tab highlight and voiceType in step
            // with the page.
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Empty
            }
        });

        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // A limit of 2 keeps both other pages alive, so all three lists stay loaded while paging.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * A position other than 0, 1 or 2 clears every highlight and leaves voiceType unchanged.
     */
    private void selectTab(int pos) {
        tvAidesMuse.setSelected(pos == 0);
        tvAidesVoice.setSelected(pos == 1);
        tvBedtimeStory.setSelected(pos == 2);

        if (pos == 0) {
            voiceType = 0;
        } else if (pos == 1) {
            voiceType = 2;
        } else if (pos == 2) {
            voiceType = 3;
        }
    }

    /**配置点击事件*/
    @OnClick({R.id.menu_close, R.id.tvConfirm,
            R.id.tvAidesMuse, R.id.tvAidesVoice, R.id.tvBedtimeStory})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_close:
                // onStop skips its type 4 event once this one is posted.
                if (fromSettingAc) {
                    SleepVoiceEvent voiceEvent = new SleepVoiceEvent();
                    voiceEvent.type = 4;
                    EventBusUtils.post(voiceEvent);
                    closeEventPosted = true;
                }

                dismiss();
                break;

            case R.id.tvAidesMuse:
                // The highlight is set at once. voiceType is set only by the page change that
                // follows, and no page event fires if page 0 is already showing.
                tvAidesMuse.setSelected(true);
                tvAidesVoice.setSelected(false);
                tvBedtimeStory.setSelected(false);
                viewPager.setCurrentItem(0);
                break;

            case R.id.tvAidesVoice:
                tvAidesVoice.setSelected(true);
                tvBedtimeStory.setSelected(false);
                tvAidesMuse.setSelected(false);
                viewPager.setCurrentItem(1);
                break;

            case R.id.tvBedtimeStory:
                tvAidesMuse.setSelected(false);
                tvAidesVoice.setSelected(false);
                tvBedtimeStory.setSelected(true);
                viewPager.setCurrentItem(2);
                break;

            case R.id.tvConfirm:
                if (callback != null) {
                    // getSelectionItem gives the label, such as "30分钟" or "关闭", not a number, and
                    // selectedVoice is null if no voice has been accepted.
                    callback.onConfirm(timerWheel.getSelectionItem(), selectedVoice, voiceType);
                }

                dismiss();
                break;

        }
    }

    /**初始化定时器滚动窗*/
    private void initTimerWheel() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = ContextCompat.getColor(getContext(), R.color.c_202020); // 背景颜色
        style.selectedTextSize = 13; // 选中项字体大小
        style.selectedTextColor = ContextCompat.getColor(getContext(), R.color.c_fcffffff); // 选中项字体颜色
        style.textColor = ContextCompat.getColor(getContext(), R.color.c_ff494949); // 字体颜色
        style.textSize = 12; // 字体大小
        timerWheel.setStyle(style);
        // Three rows are visible, and looping lets the list wrap from "120分钟" back to "关闭".
        timerWheel.setWheelSize(3);
        timerWheel.setLoop(true);
        timerWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        timerWheel.setWheelData(timerLabels);
        // Index 0 is the fallback, and the loop below overrides it on a match; for example,
        // timerMinutes 45 matches "45分钟" at index 6.
        timerWheel.setSelection(0);
        for (int i = 0; i < timerLabels.size(); i++) {
            if (timerLabels.get(i).equals(timerMinutes + "分钟")) {
                timerWheel.setSelection(i);
            }
        }
    }

    /**初始化callback*/
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**作为回调的接口*/
    public interface Callback {
        void onConfirm(String timeLabel, SleepVoiceModel voiceModel, int voiceType);

        void onVoiceSwitch(boolean isOpen);
    }

    /**创建睡眠仪倒计时标签列表*/
    private void initTimerLabels() {
        // Clearing first keeps a rebuilt view from appending duplicates to this field list.
        timerLabels.clear();
        timerLabels.add("关闭");
        timerLabels.add("5分钟");
        timerLabels.add("10分钟");
        timerLabels.add("15分钟");
        timerLabels.add("20分钟");
        timerLabels.add("30分钟");
        timerLabels.add("45分钟");
        timerLabels.add("60分钟");
        timerLabels.add("90分钟");
        timerLabels.add("120分钟");
    }

    /**刷新历史声音*/
    private void refreshHistoryVoices(long voiceId) {
        // Each call rebuilds the whole row, re-inflating one item for each history voice.
        sleepHistoryVoice.removeAllViews(); // 刷新历史声音

        // A null list leaves the row empty, so setHistoryVoices must run before the view is built
        // for the first draw.
        if (historyVoices != null) {
            for (int i = 0; i < historyVoices.size(); i++) {
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_sleep_aides_history_voice, null);
                ImageView sleep_voice_cover = itemView.findViewById(R.id.sleep_voice_cover); // 声音封面
                RoundedImageView iv_sleep_aides_select = itemView.findViewById(R.id.iv_sleep_aides_select); // 选中标志

                ImageView iv_vip_mask = itemView.findViewById(R.id.voice_vip_logo); // VIP标志
                if (historyVoices.get(i).getIsVip() == 1/*VIP声音*/) {
                    iv_vip_mask.setVisibility(View.VISIBLE);
                } else {
                    iv_vip_mask.setVisibility(View.GONE);
                }

                // A cover is marked only when the switch is on and its matter id equals voiceId.
                // If several entries share that id, selectedCover ends up as the last of them.
                if (voiceSwitch.isChecked() && historyVoices.get(i).getFallSleepMatterId() == voiceId) { // 已开启
                    iv_sleep_aides_select.setVisibility(View.VISIBLE); // 选中封面图显示
                    selectedCover = iv_sleep_aides_select;
                } else {
                    iv_sleep_aides_select.setVisibility(View.GONE);
                }

                ImageLoader.getInstance().loadAvatar(50,
                        historyVoices.get(i).getFallSleepCover(),
                        sleep_voice_cover);

                // The index kept in the tag is read back in the click handler to find the entry.
                sleep_voice_cover.setTag(i);
                sleep_voice_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the previously marked cover before showing this one, so taps leave
                        // at most one mark visible.
                        if (selectedCover != null) {
                            selectedCover.setVisibility(View.GONE);
                        }

                        iv_sleep_aides_select.setVisibility(View.VISIBLE);
                        selectedCover = iv_sleep_aides_select;

                        SleepVoiceEvent voiceEvent = new SleepVoiceEvent();
                        voiceEvent.type = 2;
                        // Builds a SleepVoiceModel from the history entry so the tap is posted
                        // like a list pick, as type 2, the type onSleepVoiceEvent handles.
                        SleepVoiceModel voiceModel = new SleepVoiceModel();

                        SleepAidesHistoryVoice voice = historyVoices.get((Integer)view.getTag());

                        SleepVoiceModel.MediSleepBean mediSleepBean = new SleepVoiceModel.MediSleepBean();
                        voiceModel.setDuration(voice.getFallSleepMatterId());
                        voiceModel.setPolyvVid(voice.getPolyvVid());
                        voiceModel.setFileSize(voice.getFileSize());
                        mediSleepBean.setCover(voice.getFallSleepCover());
                        mediSleepBean.setMatterId(voice.getFallSleepMatterId());
                        mediSleepBean.setVipAttribute(voice.getIsVip());
                        mediSleepBean.setTitle(voice.getMatterTitle());
                        voiceModel.setMediSleep(mediSleepBean);
                        voiceEvent.voiceModel = voiceModel;
                        voiceEvent.fromSettingAc = fromSettingAc;
                        EventBusUtils.post(voiceEvent);

                        SleepVoiceSelectEvent selectEvent = new SleepVoiceSelectEvent();
                        selectEvent.matterId = (voice.getFallSleepMatterId());
                        EventBusUtils.post(selectEvent);
                    }
                });

                sleepHistoryVoice.addView(itemView);
            }
        }
    }

    /**
     * 处理选择声音的事件，VIP声音需要VIP用户才能选中
     * */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSleepVoiceEvent(SleepVoiceEvent event) {
        // Sticky, so a type 2 event posted before registration is still handled when the fragment
        // registers; other types are ignored.
        if (event.type == 2) {
            // A voice counts as VIP when either vipAttribute or isVip is 1. For a non-VIP user the
            // guide dialog opens, and selectedVoice, lastVoiceId and the switch stay unchanged.
            if (event.voiceModel.getMediSleep().getVipAttribute() == 1 || event.voiceModel.getMediSleep().getIsVip() == 1) { // VIP声音
                if (UserSession.isVip()) { // 完成VIP认证
                    selectedVoice = event.voiceModel;

                    // 刷新历史声音
                    if (event.voiceModel.getMediSleep().getMatterId() != lastVoiceId) {
                        // The redraw and post happen only for a new id, so picking the same voice
                        // again triggers neither. The redraw takes the id as a parameter because
                        // lastVoiceId is updated only afterwards.
                        refreshHistoryVoices(event.voiceModel.getMediSleep().getMatterId());
                        lastVoiceId = event.voiceModel.getMediSleep().getMatterId();
                        postMatterEvent(event.voiceModel.getMediSleep().getMatterId());
                    }

                    // If the switch was off, this fires onVoiceSwitchChanged; with a callback set,
                    // that handler posts the new lastVoiceId and redraws with the mark shown. If
                    // the switch was already on, nothing more runs.
                    voiceSwitch.setChecked(true); // 自动打开开关
                } else { // 未完成VIP认证
                    // 提示VIP认证
                    GuideToOpenVipDialog openVipDialog = new GuideToOpenVipDialog(getActivity());
                    openVipDialog.show();
                }
            } else { // 非VIP声音
                // Same steps as the VIP branch, without the membership check.
                selectedVoice = event.voiceModel;

                // 刷新历史声音
                if (event.voiceModel.getMediSleep().getMatterId() != lastVoiceId) {
                    refreshHistoryVoices(event.voiceModel.getMediSleep().getMatterId());
                    lastVoiceId = event.voiceModel.getMediSleep().getMatterId();
                    postMatterEvent(event.voiceModel.getMediSleep().getMatterId());
                }

                voiceSwitch.setChecked(true); // 自动打开开关
            }
        }
    }

    /**
     * 发送选中声音的事件
     * */
    private void postMatterEvent(long matterId) {
        // Called when the switch changes and when a new voice is picked; 0 is posted when the
        // sound is switched off.
        SleepVoiceSelectEvent selectEvent = new SleepVoiceSelectEvent();
        selectEvent.matterId = (matterId);
        EventBusUtils.post(selectEvent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setFromSettingAc(boolean fromSettingAc) {
        this.fromSettingAc = fromSettingAc;
    }

    public List<SleepAidesHistoryVoice> getHistoryVoices() {
        return historyVoices;
    }

    public void setHistoryVoices(List<SleepAidesHistoryVoice> historyVoices) {
        this.historyVoices = historyVoices;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs on every stop of a dialog opened from settings, unless the close button already
        // posted the event; the flag is reset afterwards so a reused fragment posts again.
        if (fromSettingAc && !closeEventPosted) {
            SleepVoiceEvent voiceEvent = new SleepVoiceEvent();
            voiceEvent.type = 4;
            EventBusUtils.post(voiceEvent);
        }
        closeEventPosted = false;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so no event reaches the fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, so nothing may use them after this.
        unbinder.unbind(); // 解绑ButterKnife
    }

}
