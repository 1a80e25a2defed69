/*
 * Bottom sheet for picking a notification tone, how many times it plays (one to three) and whether
 * it is on, for either a start or an end cue chosen by setStartMode. Tones are the file names
 * under the assets "tones" folder, shown in a horizontal list with an icon each. showWithTone
 * stores the current tone and count, shows the dialog and refreshes the title, switch, count
 * buttons and highlighted tone. User choices go to a VoiceSelectListener, and the switch state is
 * also saved in SPUtils under a start or end key.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.widget.OnViewClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WarningToneDialog extends BaseDialog {

    private View rootView;

    @BindView(R.id.tv_playNum_1) TextView tvPlayNum1;
    @BindView(R.id.tv_playNum_2) TextView tvPlayNum2;
    @BindView(R.id.tv_playNum_3) TextView tvPlayNum3;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.menu_close) ImageView ivMenuClose;
    @BindView(R.id.rv_Voices) RecyclerView voicesRecyclerView;
    @BindView(R.id.warningTineSwitch) CheckBox warningTineSwitch;

    /**
     * The count button shown as selected; every count change deselects it first so only one of the
     * three is highlighted.
     */
    private TextView selectedPlayNumView;

    private AssetManager assets;
    private String[] tones;
    private WarningAdapter adapter;

    private List<ImageView> voiceIcons = new ArrayList<>();
    /**
     * Icon of the highlighted tone, set when a row binds at selectedToneIndex or when a row is
     * tapped.
     */
    private ImageView selectedVoiceIcon;
    /**
     * Adapter position of the highlighted tone; -1 matches no row, so nothing is highlighted.
     */
    private int selectedToneIndex = -1;

    private Activity activity;

    VoiceSelectListener listener;   // 播放音色和播放次数

    /**
     * Chooses the title, the SPUtils key and which switch callback fires; it must be set before
     * showWithTone because updateTone reads it.
     */
    private boolean startMode;
    /**
     * Read by highlightCurrentTone to find this tone's position in tones.
     */
    private String currentTone;
    private int currentPlayNum;

    /**
     * Counts last chosen for the start and end cue; a count tap writes only the one for the
     * current mode.
     */
    private int startPlayNum = 1;
    private int endPlayNum = 1;

    public WarningToneDialog(Activity context) {
        super(context, R.style.custom_dialog);
        setCanceledOnTouchOutside(true);
        this.activity = context;
        // initViews must run before updateTone below, which uses the bound views and
        // selectedPlayNumView.
        initViews();

        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);

        // At this point currentTone is null and currentPlayNum is 0, so no tone is highlighted and
        // no count button is selected; the title and switch follow startMode, which is still
        // false.
        updateTone(currentTone, currentPlayNum);
    }

    /**
     * Created on demand in updateTone() and cancelled when the dialog leaves the window.
     */
    private Timer timer;  // 计时器

    private void initViews() {

        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_warning_tone, null);
        // Binds the annotated fields against the inflated root rather than the window, since the
        // content view is only set at the end of this method.
        ButterKnife.bind(this, rootView);

        assets = activity.getResources().getAssets();

        try {
            // If listing throws, tones and adapter stay null and the list gets no adapter;
            // highlightCurrentTone checks for both.
            tones = assets.list("tones");
            if (tones == null) {
                // assets.list may return null; an empty array keeps the adapter and the loops
                // working.
                tones = new String[0];
            }

            adapter = new WarningAdapter(getContext(), tones);
            voicesRecyclerView.setAdapter(adapter);
            voicesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));

        } catch (IOException e) {
            e.printStackTrace();
        }

        tvPlayNum1.setOnClickListener(this::selectPlayNum1);
        tvPlayNum2.setOnClickListener(this::selectPlayNum2);
        tvPlayNum3.setOnClickListener(this::selectPlayNum3);
        warningTineSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        ivMenuClose.setOnClickListener(this::onCloseClick);


        // 默认选中播放 1 次
        tvPlayNum1.setSelected(true);
        // Must be non-null before updateTone, which deselects it without a check.
        selectedPlayNumView = tvPlayNum1;

        setContentView(rootView);

    }


    /**
     * 设置播放 1 次
     */
    private void selectPlayNum1(View view) {
        // With the switch off, the count stays unchanged and only a toast is shown.
        if (!warningTineSwitch.isChecked()){ // 未打开提示音开关
            ToastUtils2.showSuccess(activity,"未开启提示音开关");
            return;
        }

        if (selectedPlayNumView != null) {
            selectedPlayNumView.setSelected(false);
        }
        listener.onPlayNumSelected(1);
        selectedPlayNumView = tvPlayNum1;
        if (startMode){
            startPlayNum = 1;
        } else {
            endPlayNum = 1;
        }

        tvPlayNum1.setSelected(true);
    }

    /** 设置播放 2 次
     */
    private void selectPlayNum2(View view) {
        // Same steps as selectPlayNum1 with a count of 2.
        if (!warningTineSwitch.isChecked()){ // 未打开提示音开关
            ToastUtils2.showSuccess(activity,"未开启提示音开关");
            return;
        }
        if (selectedPlayNumView != null) {
            selectedPlayNumView.setSelected(false);
        }
        listener.onPlayNumSelected(2);
        selectedPlayNumView = tvPlayNum2;

        if (startMode){
            startPlayNum = 2;
        } else {
            endPlayNum = 2;
        }

        tvPlayNum2.setSelected(true);
    }

    /**
     * 设置播放 3 次
     */
    private void selectPlayNum3(View view) {
        if (!warningTineSwitch.isChecked()){ // 未打开提示音开关
            ToastUtils2.showSuccess(activity,"未开启提示音开关");
            return;
        }
        if (selectedPlayNumView != null) {
            selectedPlayNumView.setSelected(false);
        }
        listener.onPlayNumSelected(3);
        selectedPlayNumView = tvPlayNum3;
        if (startMode){
            startPlayNum = 3;
        } else {
            endPlayNum = 3;
        }
        tvPlayNum3.setSelected(true);
    }

    /**
     * 提示音开关切换
     */
    private void onSwitchChanged(CompoundButton btn, boolean checked){
        // Turning the switch off clears the tone highlight; turning it on does not restore it,
        // only a tap on a tone does.
        if (selectedVoiceIcon != null) {
            if (!checked) {
                selectedVoiceIcon.setSelected(false);
            }
        }

        // The new state is saved only when a listener is set, under the start or end key according
        // to the mode.
        if (listener != null) {
            if (startMode){ // 开始提示音
                listener.onStartSwitchChanged(checked);
                SPUtils.getInstance().put("KEY_FREE_EXERCISE_START_VOICE_SWITCH",checked); // 本地存储
            } else { // 结束提示音
                listener.onEndSwitchChanged(checked);
                SPUtils.getInstance().put("KEY_FREE_EXERCISE_END_VOICE_SWITCH",checked); // 本地存储
            }
        }
    }

    /**
     * 关闭提示音弹框
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    public void setStartMode(boolean startMode) {
        this.startMode = startMode;
    }

    /**
     * Cancels any pending highlight timer.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer cannot schedule again, so it is dropped and updateTone creates a new
        // one the next time it needs one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 显示提示音音框
     * @param tone 传入当前选中的提示音
     * @param playNum 传入当前总播放次数
     */
    public void showWithTone(String tone, int playNum){
        // A finishing activity cannot host a new window, so showing is skipped.
        if (activity.isFinishing()){
            return ;
        }

        // Stored before show so highlightCurrentTone, which may run later from the timer, reads
        // this tone.
        currentTone = tone;
        currentPlayNum = playNum;

        this.show();

        updateTone(tone, playNum);
    }

    /**
     * 更新提示音状态
     * @param tone 需要更新的提示音
     * @param playNum 传入当前总播放次数
     */
    private void updateTone(String tone, int playNum){

        // Clears the old count so selectPlayNumber can mark the new one; a count outside 1 to 3
        // leaves none selected.
        selectedPlayNumView.setSelected(false);

        if (startMode) {
            startPlayNum = playNum;
            tvTitle.setText("设置开始提示音");

            // SPUtils returns false for a missing key, so the switch starts off until a state is
            // saved; setChecked fires onSwitchChanged when the state changes, which reports and
            // saves the same value again.
            boolean switchOpen = SPUtils.getInstance().getBoolean("KEY_FREE_EXERCISE_START_VOICE_SWITCH");
            // 根据本地存储的状态初始化
            warningTineSwitch.setChecked(switchOpen);
        } else {
            endPlayNum = playNum;
            tvTitle.setText("设置结束提示音");

            boolean switchOpen = SPUtils.getInstance().getBoolean("KEY_FREE_EXERCISE_END_VOICE_SWITCH");
            // 根据本地存储的状态初始化
            warningTineSwitch.setChecked(switchOpen);
        }

        selectPlayNumber(playNum);


        try {
            if (!TextUtils.isEmpty(tone)){
                // childCount == 0 说明RecyclerView还没有初始化好
                if (voicesRecyclerView.getChildCount() == 0){
                    // With no rows laid out yet, the highlight waits 800 ms for the adapter to
                    // bind; the task hops to the UI thread because Timer runs tasks on its own
                    // background thread.
                    if (activity != null && !activity.isDestroyed()) {
                        // One timer is reused for every delayed highlight and cancelled when the
                        // dialog is detached.
                        if (timer == null) {
                            timer = new Timer();
                        }
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // 高亮需在UI线程中执行
                                activity.runOnUiThread(this::highlight);
                            }

                            private void highlight(){
                                highlightCurrentTone();
                            }
                        }, 800);
                        // 计时器延迟0.8秒加载
                    }
                } else {
                    // Rows already exist, so the highlight is applied at once.
                    highlightCurrentTone();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 高亮显示当前提示音
     */
    private void highlightCurrentTone(){
        try {
            if (tones != null) {
                // There is no break, so with repeated names the last match wins; each match
                // rebinds the list, and convert then selects the icon at selectedToneIndex. With
                // no match, selectedToneIndex keeps its old value.
                for (int i = 0; i < tones.length; i++){
                    String tone = tones[i];
                    if (currentTone.equals(tone)){
                        selectedToneIndex = i;
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectPlayNumber(int playNum){
        if (playNum == 1) {
            tvPlayNum1.setSelected(true);
            selectedPlayNumView = tvPlayNum1;

        }else if (playNum == 2) {
            tvPlayNum2.setSelected(true);
            selectedPlayNumView = tvPlayNum2;

        }else if (playNum == 3) {
            tvPlayNum3.setSelected(true);
            selectedPlayNumView = tvPlayNum3;

        }
        // Also clears the tone highlight; a later highlightCurrentTone rebind sets it again.
        if (selectedVoiceIcon != null) {
            selectedVoiceIcon.setSelected(false);
        }

    }

    /**
     * 设置图标
     * @param tone 根据提示音显示不一样的图标
     */
    private Drawable iconFor(String tone) {
        // Keys are checked in this order against the file name, so the first key found wins; a
        // name matching none gets the same icon as the first case.
        if (tone.contains("钵1")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_bo1);
        } else if (tone.contains("钵2")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_bo2);
        } else if (tone.contains("丁夏")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_dinxia);
        } else if (tone.contains("水滴1")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_shuidi1);
        } else if (tone.contains("水滴2")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_shuidi2);
        } else if (tone.contains("科技")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_keji);
        } else if (tone.contains("铃")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_ling);
        } else if (tone.contains("猫")) {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_cat);
        } else {
            return activity.getResources().getDrawable(R.drawable.selector_warning_voice_bo1);
        }
    }



    /**
     * 居中显示弹框
     */
    public void showDialog(int width, boolean isLand){
        // Unlike showWithTone, this does not call updateTone, so the title, switch and highlights
        // stay as last set.
        if(this.activity instanceof Activity && activity.isFinishing()){
            return;
        }

        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(isLand) {
            // Only landscape sets a width; otherwise the full screen width from the constructor is
            // kept.
            layoutParams.width = width;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Replaces the bottom gravity set in the constructor.
        window.setGravity(Gravity.CENTER);

        super.show();
    }

    public class WarningAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private Context context;
        private LinearLayout headerLayout;
        public WarningAdapter(Context context, String[] data) {
            // Arrays.asList wraps the tones array as a fixed-size list.
            super(R.layout.item_custom_voice, Arrays.asList(data));
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            ImageView icon = helper.itemView.findViewById(R.id.iv_voices_icon);
            voiceIcons.add(icon);
            icon.setImageDrawable(iconFor(item));

            // The display name is the text between the first underscore and ".mp3": for
            // "03_Bell.mp3", indexOf("_") is 2 and indexOf(".mp3") is 7, giving "Bell". Without an
            // underscore the name starts at index 0, and every name must contain ".mp3".
            String voiceName = item.substring(item.indexOf("_") + 1, item.indexOf(".mp3"));
            helper.setText(R.id.tv_voices_name, voiceName);

            // Rows are recycled, so each bind sets the icon state explicitly; otherwise a reused
            // row would keep another tone's highlight.
            if (helper.getAdapterPosition() == selectedToneIndex) {
                icon.setSelected(true);
                selectedVoiceIcon = icon;
            } else {
                icon.setSelected(false);
            }

            helper.itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Turning the switch on here fires onSwitchChanged, which reports and saves
                    // the new state before the tone is chosen.
                    if (!warningTineSwitch.isChecked()){ // 未打开提示音开关
                        warningTineSwitch.setChecked(true);
                    }

                    if (selectedVoiceIcon != null) {
                        selectedVoiceIcon.setSelected(false);
                    }

                    // Without a listener the tap only clears the old highlight and selects
                    // nothing.
                    if (listener != null) {
                        selectedVoiceIcon = icon;
                        icon.setSelected(true);
                        selectedToneIndex = helper.getAdapterPosition();

                        listener.onVoiceSelected(helper.getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    public VoiceSelectListener getListener() {
        return listener;
    }

    public void setListener(VoiceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the user's choices; of the two switch callbacks, only the one matching the
     * current mode fires.
     */
    public interface VoiceSelectListener {
        void onPlayNumSelected(int playNum);
        void onVoiceSelected(int pos, String tone);

        void onStartSwitchChanged(boolean open);
        void onEndSwitchChanged(boolean open);
    }
}
