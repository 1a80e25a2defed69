/*
 * Bottom dialog, two thirds of the screen tall, that lists exercises from a cache keyed by this
 * class's simple name. The user can pick exercises whose audio is not yet cached and download
 * them. selectedExercises is the shared selection: row checkboxes add and remove entries, the
 * select-all box replaces it, and refreshSelectionUi redraws the count, total size and select-all
 * state from it. The download button asks for confirmation when off Wi-Fi, then hands the
 * selection to DownloadTaskManager and closes.
 */
package com.velmero.muse.dialog_fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.AppConstants;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadListDialogFragment extends DialogFragment {

    @BindView(R.id.select_num)
    TextView selectNumTv;
    @BindView(R.id.select_file_size)
    TextView fileSizeTv;
    @BindView(R.id.select_all)
    CheckBox checkBox;
    @BindView(R.id.download_list_rv)
    RecyclerView downloadListRv;


    View rootView;
    Unbinder unbinder;
    ItemAdapter adapter;
    DownloadTaskManager downloadManager;
    /**
     * Every cached exercise with a non-zero status, whether its audio is cached or not; this list
     * backs the adapter rows.
     */
    List<ExerciseModel> downloadedExercises = new ArrayList<>();
    List<ExerciseModel> selectedExercises = new ArrayList<>();
    /**
     * The subset of downloadedExercises whose audio was not cached at load time; select-all copies
     * exactly this list into the selection.
     */
    List<ExerciseModel> notDownloadedExercises = new ArrayList<>();
    /**
     * Raised and lowered only inside refreshSelectionUi, around its setChecked calls on the
     * select-all box.
     */
    boolean refreshingUi;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Width fills the screen and height is two thirds of it, using integer division, e.g. 1920
        // pixels gives 1280.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels * 2 / 3);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_muse_download_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DownloadListDialog;
        downloadManager = DownloadTaskManager.getInstance();
        // Needs the bound views, and must run before refreshSelectionUi, which reads the lists
        // filled here and the checkbox whose listener is installed here.
        loadDownloadedExercises();
        refreshSelectionUi();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager = null;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DownloadListDialog);
    }

    private void loadDownloadedExercises() {
        List<ExerciseModel> exercises = new ArrayList<>();
        exercises.addAll(ListUtils.takeCache(DownloadListDialogFragment.class.getSimpleName()));

        for (ExerciseModel exercise : exercises){
            // Entries with status 0 are left out entirely; among the rest, audio-cache state
            // decides whether an entry can be selected.
            if (exercise.getStatus() != 0){
                downloadedExercises.add(exercise);
                    if (!FileUtils2.isAudioCached(exercise.getPolyvVid())){
                        notDownloadedExercises.add(exercise);
                    }
                }
            }

        adapter = new ItemAdapter(downloadedExercises);
        downloadListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadListRv.setAdapter(adapter);
        // Select-all replaces the selection with every uncached item; unchecking clears it.
        // refreshSelectionUi calls setChecked on this box; this listener ignores those calls so
        // the selection is left as it is.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (refreshingUi) return;
                if (isChecked){
                    selectedExercises.clear();
                    selectedExercises.addAll(notDownloadedExercises);
                }else {
                    selectedExercises.clear();
                }
                refreshSelectionUi();
                adapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.menu_close, R.id.download_btn})
    public void onClick(View view) {
        // A repeated click on the same view id in quick succession is dropped, as ClickThrottle
        // decides.
        if (ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
            case R.id.download_btn:
                // An empty selection only shows a prompt toast and keeps the dialog open.
                if (selectedExercises.size() == 0){
                    ToastUtils2.showSuccess(getContext(),"请选择课时");
                }else {
                    checkNetworkAndDownload();
                }
                break;
        }
    }

    private void startDownload() {
        ToastUtils2.showInfo(getContext(), "下载中...");
        // The selection is added to the manager before reloadAndStart, and the dialog is dismissed
        // right after, without waiting for the downloads.
        downloadManager.addExercises(selectedExercises);
        downloadManager.reloadAndStart();
        dismiss();
    }

    private void checkNetworkAndDownload() {
        // Off Wi-Fi the user must confirm. Confirming sets the static AppConstants.sIsTesting to
        // true, so later downloads in the same process skip this prompt.
        if (!NetworkUtils.isWifiConnected(getContext()) && AppConstants.sIsTesting != true) {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setIconAndText(null,null,"当前无WI-FI，继续将使用流量");
            dialog.setCancelButton("取消", new OnSingleClickListener(){
                @Override
                public void onSingleClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmButton("确定", new OnSingleClickListener(){
                @Override
                public void onSingleClick(View v) {
                    AppConstants.sIsTesting = true;
                    startDownload();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startDownload();
        }
    }
    private void refreshSelectionUi() {
        selectNumTv.setText("已选"+ selectedExercises.size() +"个");

        // Sums getFileSize over the selection, e.g. two items of 3000 and 2000 give 5000, which
        // formatFileSize turns into display text.
        long size = 0;
        for (ExerciseModel exercise : selectedExercises){
            size += exercise.getFileSize();
        }
        fileSizeTv.setText(FileUtils2.formatFileSize(size));
        refreshingUi = true;
        // The box is ticked when the selection count equals the uncached count; the comparison is
        // by size only, not by content.
        if (notDownloadedExercises.size() == selectedExercises.size()){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        // With nothing left to download both counts are 0, so the box is ticked above first and is
        // then unticked and disabled here.
        if (notDownloadedExercises.size() == 0){
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
        }else {
            checkBox.setEnabled(true);
        }
        refreshingUi = false;
    }

    public class ItemAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {

        public ItemAdapter(@Nullable List<ExerciseModel> data) {
            super(R.layout.item_download_menu, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ExerciseModel exercise) {
            // setGone takes a visibility flag: cached rows show the downloaded mark and hide a
            // disabled checkbox, and uncached rows do the reverse.
            if (FileUtils2.isAudioCached(exercise.getPolyvVid())) {
                helper.setGone(R.id.downloaded_iv, true);
                helper.setGone(R.id.select_muse_cb, false);
                helper.getView(R.id.select_muse_cb).setEnabled(false);
            } else {
                ((CheckBox)helper.getView(R.id.select_muse_cb)).setOnCheckedChangeListener(null);
                if (selectedExercises.contains(exercise)){
                    ((CheckBox)helper.getView(R.id.select_muse_cb)).setChecked(true);
                }else {
                    ((CheckBox)helper.getView(R.id.select_muse_cb)).setChecked(false);
                }
                helper.setGone(R.id.downloaded_iv, false);
                helper.setGone(R.id.select_muse_cb, true);
                helper.getView(R.id.select_muse_cb).setEnabled(true);
                ((CheckBox)helper.getView(R.id.select_muse_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The contains checks keep each exercise in the selection only once, and
                        // redraw the summary only when the selection actually changes; the
                        // select-all box follows through refreshSelectionUi.
                        if (isChecked){
                            if (!selectedExercises.contains(exercise)){
                                selectedExercises.add(exercise);
                                refreshSelectionUi();
                            }
                        }else {
                            if (selectedExercises.contains(exercise)){
                                selectedExercises.remove(exercise);
                                refreshSelectionUi();
                            }
                        }
                    }
                });

            }
            ImageLoader.getInstance().loadAvatar(8, exercise.getCover(), (ImageView) helper.getView(R.id.avatar));
            helper.setText(R.id.title, exercise.getTitle());
            // Integer division by 60 drops the remainder, e.g. a duration of 150 shows as 2
            // followed by the minutes label.
            helper.setText(R.id.time, exercise.getDuration()/60 + "分钟");
            helper.setText(R.id.file_size, FileUtils2.formatFileSize(exercise.getFileSize()));

        }
    }
}
