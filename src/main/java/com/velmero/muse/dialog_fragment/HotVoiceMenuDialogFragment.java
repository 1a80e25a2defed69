/*
 * Shows a bottom-sheet menu for background sound: an on/off switch, a 0 to 100 volume slider and a
 * four-column grid of voices. onCreateView binds the views, registers for EventBus events, builds
 * the grid and fills it from the "HotVoiceMenu" cache. When offline, it keeps only entries found
 * in the download database plus one built-in id. Choosing a voice or toggling the switch saves
 * state in AppSharePref; those actions and slider moves are also reported to listeners the host
 * sets. Play-progress events, including a sticky one delivered at registration, mark the playing
 * item. syncVolume lets the host push volume before views exist by retrying on a Timer.
 */
package com.velmero.muse.dialog_fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.third.download.PolyvDownloadHelper;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.adapter.VoiceContentListAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotVoiceMenuDialogFragment extends DialogFragment {

    @BindView(R.id.menu_voice_switcher)
    CheckBox volumeSwitch;
    @BindView(R.id.menu_voice_volume_seek_bar)
    SeekBar volumeSeekBar;
    @BindView(R.id.menu_close)
    ImageView close;
    @BindView(R.id.menu_voice_list)
    RecyclerView hotVoiceRv;
    VoiceContentListAdapter adapter;
    View rootView;
    Unbinder unbinder;
    View emptyView;
    TextView emptyTitle;
    /**
     * The list the grid adapter receives in setupList; fetchVoices and filterCachedVoices clear
     * and refill this same object rather than reassigning it.
     */
    List<PolyVidModel> voices = new ArrayList<>();
    CheckChangeListener checkChangeListener;
    VoiceChooseListener voiceChooseListener;
    VolumeChangeListener volumeChangeListener;
    /**
     * Last play-progress event seen, kept so setupList can apply it to an adapter created after
     * the event arrived.
     */
    VoicePlayProgressEvent voiceProgressEvent;
    DismissCallback dismissCallback;

    public HotVoiceMenuDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Full width and two thirds of the display height; for example, a 2400 px tall display
        // gives 4800 / 3 = 1600 px.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels
                * 2 / 3));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_hot_voice_menu, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registration comes before setupViews, so a sticky progress event delivered during
        // register finds adapter still null and is only stored; setupList then applies it from
        // voiceProgressEvent.
        EventBusUtils.register(this);
        setupViews();
        // Must follow setupViews, because fetchVoices calls notifyDataSetChanged on the adapter
        // and may rewrite emptyTitle, both of which are created there.
        loadVoices();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.VoiceMenuDialog;
        return rootView;
    }

    /**
     * Dismisses the dialog after a downward drag on the root view of at least a third of its
     * height, measured in raw screen Y. Returning false leaves every event unconsumed.
     */
    private void bindTouchListener() {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchDeltaY = y - touchStartY;
                        int dir = touchDeltaY > 0 ? 1 : -1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, with a 1200 px tall view, lifting the finger 400 px or more
                        // below the press point dismisses; an upward drag never does.
                        if (touchDeltaY > 0 && touchDeltaY >= rootView.getHeight() / 3) {
                            dismiss();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the dialog style must be chosen before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.VoiceMenuDialog);
    }

    private void setupViews() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
        emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        emptyTitle.setText("暂无数据");
        // The switch starts from the saved flag, or on when nothing is stored. It is set before
        // the listener is attached, so restoring it neither writes the flag back nor calls
        // checkChangeListener.
        volumeSwitch.setChecked(AppSharePref.getBoolean("muse_play_bgm_open_flag",true));
        volumeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onVolumeSwitchChanged(buttonView, isChecked));
        volumeSeekBar.setMax(100);
        if (getArguments() != null) {
            // The start value comes from the "Volume" argument, falling back to 30 when there are
            // no arguments or no such key. It is also set before the listener below, so no volume
            // callback fires for it.
            volumeSeekBar.setProgress(getArguments().getInt("Volume", 30));
        } else {
            volumeSeekBar.setProgress(30);
        }
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls such as those from
                // syncVolume alike, reporting the switch state together with the new value.
                if (volumeChangeListener != null)
                    volumeChangeListener.onVolumeChange(volumeSwitch.isChecked(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Swaps the thumb drawable while a drag is in progress; onStopTrackingTouch
                // restores the normal one.
                volumeSeekBar.setThumb(getActivity().getResources().getDrawable(R.drawable.bg_voice_volume_seek_bar_darging_thumb));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeSeekBar.setThumb(getActivity().getResources().getDrawable(R.drawable.bg_voice_volume_seek_bar_thumb));
            }
        });

        //加载数据
        setupList();
    }

    private void onVolumeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AppSharePref.saveBoolean("muse_play_bgm_open_flag",isChecked);
        if (checkChangeListener != null)
            checkChangeListener.onCheckChange(isChecked);
    }

    @OnClick({R.id.menu_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    public void setVoiceChooseListener(VoiceChooseListener listener) {
        this.voiceChooseListener = listener;
    }

    private void loadVoices() {
        fetchVoices();
    }

    /**
     * Builds the four-column grid over voices and replays any progress event already received, so
     * the playing item is marked as soon as the grid appears.
     */
    private void setupList() {
        if (getContext() == null)
            return;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        hotVoiceRv.setLayoutManager(manager);
        adapter = new VoiceContentListAdapter(getContext(), voices);
        hotVoiceRv.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        adapter.bindToRecyclerView(hotVoiceRv);
        adapter.setItemClickListener((position, model) -> {
            onVoiceChosen(position, model);
        });
        if (voiceProgressEvent != null)
            adapter.updatePlayState(voiceProgressEvent);
    }

    /**
     * Tapping the voice already stored as current does nothing. Otherwise, unless the stored id is
     * empty or the built-in one, loadVoiceId passes the previous id to
     * PolyvDownloadHelper.deleteDownloadById. Then the new id, title and media id are saved and
     * the host is told. The switch is forced on, and a fresh progress event for the new voice
     * updates the grid at once.
     */
    private void onVoiceChosen(int position, PolyVidModel model) {
        if(model.polyVid.equals(AppSharePref.getString("muse_play_bgm_id")))
            return;
        if (!TextUtils.isEmpty(AppSharePref.getString("muse_play_bgm_id")) &&
                !AppSharePref.getString("muse_play_bgm_id").equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            loadVoiceId(AppSharePref.getString("muse_play_bgm_id"));
        }
        AppSharePref.saveString("muse_play_bgm_id",model.polyVid);
        AppSharePref.saveString("muse_play_bgm_name",model.voiceInfo.getTitle());
        AppSharePref.saveInt("muse_play_bgm_media_id",model.voiceInfo.getId());

        LogUtils.log("MuseBGPlay2",model.voiceInfo.getTitle()+model.polyVid);

        if (voiceChooseListener != null)
            voiceChooseListener.onVoiceChoose(model);
        // If the switch was off, this runs onVolumeSwitchChanged, which saves the flag and
        // notifies checkChangeListener too.
        volumeSwitch.setChecked(true);
        voiceProgressEvent = new VoicePlayProgressEvent();
        voiceProgressEvent.state = 1;
        voiceProgressEvent.id = model.voiceInfo.getId();
        voiceProgressEvent.polId = model.polyVid;
        adapter.updatePlayState(voiceProgressEvent);
    }

    /**
     * With views bound, only the slider is set and open is ignored. Before binding, a task 800 ms
     * later sets both slider and switch, provided the fragment still has an activity. Because the
     * listeners are attached by then, that delayed update can fire the volume callback and
     * onVolumeSwitchChanged.
     */
    public void syncVolume(final int progress, final boolean open) {
        if (volumeSeekBar != null)
            volumeSeekBar.setProgress(progress);
        else {
            if (timer == null)
                timer = new Timer();
            // views are not bound yet, retry after a short delay
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so view updates go through runOnUiThread.
                    // Each view is checked again because binding may still not have happened, or
                    // may already have been undone.
                    if (getActivity()!=null)
                    getActivity().runOnUiThread(()->{
                        if (volumeSeekBar!=null)
                            volumeSeekBar.setProgress(progress);
                        if (volumeSwitch!=null)
                            volumeSwitch.setChecked(open);
                    });
                }
            },800);
        }
    }

    /**
     * Calls PolyvDownloadHelper.deleteDownloadById with the id on the io scheduler; the returned
     * Integer and any error are dropped.
     */
    private void loadVoiceId(String muse_play_bgm_id) {
        Observable.just(muse_play_bgm_id)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        return PolyvDownloadHelper.deleteDownloadById(s);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void fetchVoices() {
        List<PolyVidModel> voiceList = new ArrayList<>();
        voiceList.addAll(ListUtils.getCache("HotVoiceMenu"));
        // With no stored voice, the built-in id becomes the current one, so onVoiceChosen and the
        // media-id lookup below have an id to compare against.
        if (TextUtils.isEmpty(AppSharePref.getString("muse_play_bgm_id"))) {
            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
        }
        // The media id is filled only while it is still unset at -1, taken from the first cached
        // entry carrying the built-in id. If no entry matches, it stays -1 and the search repeats
        // on the next open.
        if(AppSharePref.getInt("muse_play_bgm_media_id",-1)==-1){
            for (int i = 0; i < voiceList.size(); i++) {
                if (voiceList.get(i).polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                    AppSharePref.saveInt("muse_play_bgm_media_id", voiceList.get(i).voiceInfo.getId());
                    break;
                }
            }
        }
        // Cleared before either branch. Offline, items come back one at a time as the filter emits
        // them, with a single redraw when it completes.
        voices.clear();
        if (NetworkUtils.isConnected(getContext()))
        {
            voices.addAll(voiceList);
            adapter.notifyDataSetChanged();
        } else
        {
            // Offline, the empty view's title switches to the no-cached-sounds message, which
            // shows if no entry passes isPlayable.
            emptyTitle.setText("暂无已缓存的背景声音哦");
            filterCachedVoices(voiceList);
        }
    }

    /**
     * isPlayable runs on an io thread since it queries the download database. Passing items are
     * added to voices on the main thread, and the grid redraws only in onComplete, so an error
     * ends the stream with no redraw.
     */
    private void filterCachedVoices(List<PolyVidModel> voiceList) {
        Observable.fromIterable(voiceList)
                .filter(model -> isPlayable(model))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PolyVidModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull PolyVidModel polyVidModel) {
                        addVoice(polyVidModel);
                    }

                    private void addVoice(PolyVidModel polyVidModel) {
                        voices.add(polyVidModel);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Null is never playable and the built-in id always is; any other entry is playable only when
     * its polyVid is found in the download task database.
     */
    private static boolean isPlayable(PolyVidModel model) throws Exception {
        if (model == null) {
            return false;
        }
        if (model.polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            return true;
        }
        return DBDownloadTaskInfoManager.getInstance().isExist(model.polyVid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetVoiceProgress(VoicePlayProgressEvent event) {
        // Stored before the null and adapter checks, so setupList can apply the event once the
        // adapter exists.
        this.voiceProgressEvent = event;
        if (event==null)
            return;
        if (adapter != null)
            adapter.updatePlayState(event);
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the views, so any timer task that still runs finds them null and skips
        // them; cancelling the timer drops tasks not yet started.
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CheckChangeListener {
        void onCheckChange(boolean isChecked);
    }

    public interface VolumeChangeListener {
        void onVolumeChange(boolean isChecked, int progress);
    }

    public interface VoiceChooseListener {
        void onVoiceChoose(PolyVidModel model);
    }

    /**
     * Raw screen Y of the last press, and the latest move offset from it, shared by the touch
     * handler across events.
     */
    private int touchStartY;
    private int touchDeltaY;
    /**
     * One Timer per fragment, created on first use. Each syncVolume call made before binding
     * schedules another task on it.
     */
    private Timer timer;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host callback runs before the base class completes the dismissal.
        if(dismissCallback!=null)
            dismissCallback.onDismissed();
        super.onDismiss(dialog);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DismissCallback{
        void onDismissed();
    }
}
