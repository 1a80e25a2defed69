/*
 * Shows the unfinished download tasks stored in the download-task database and lets the user
 * pause, resume, retry or delete them. Every refresh goes through loadTasks, which asks
 * DBDownloadTaskInfoManager for the running list and hands it to updateList. updateList refills
 * the tasks list, redraws the adapter and sets the pause-all/download-all button from the tasks'
 * statuses. The following all lead back to loadTasks: the all-tasks button, deletions, binding a
 * completed row, and each DownloadTaskEvent on the EventBus. Task actions go through the
 * DownloadTaskManager singleton, and resumes made off Wi-Fi pass a confirmation dialog first.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.AppConstants;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.model.db.entity.DownloadTaskEntity;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingInfoActivity extends BaseActivity {

    /**
     * Builds an explicit intent with no extras; none are needed, since onCreate loads the list
     * straight from the database.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DownloadingInfoActivity.class);
    }


    /**
     * These fields stay package-visible because DownloadingInfoActivity_ViewBinding assigns and
     * clears them directly.
     */
    @BindView(R.id.downloading_list)
    RecyclerView downloadingRv;
    @BindView(R.id.downloading_manager_state_view)
    MuseMultiStateView stateView;
    @BindView(R.id.pause_or_begin)
    TextView pauseOrBeginBtn;
    @BindView(R.id.all_delete)
    TextView allDeleteBtn;
    @BindView(R.id.museToolBar)
    MuseToolBar museToolBar;

    /**
     * Created in getLoadingView2 over the tasks list, so it exists before the first loadTasks
     * result reaches updateList.
     */
    DownloadListAdapter adapter;
    /**
     * updateList clears and refills this same instance rather than replacing it, since the adapter
     * was constructed with this reference.
     */
    List<DownloadTaskEntity> tasks = new ArrayList<>();
    /**
     * True when at least one task has status 2, shown as paused; the toggle button then reads
     * download-all and a click resumes everything, while false makes the click pause everything.
     */
    boolean downloading = false;

    //下载管理
    DownloadTaskManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_info);
        // Binding must happen before getLoadingView2, which reads stateView, downloadingRv and
        // museToolBar.
        ButterKnife.bind(this);
        downloadManager = DownloadTaskManager.getInstance();
        // The adapter is built here, before loadTasks, so updateList always has an adapter to
        // notify.
        getLoadingView2();
        loadTasks();
        // From here until onDestroy, each DownloadTaskEvent triggers a reload through
        // updateMessage.
        EventBusUtils.register(this);
    }

    private void getLoadingView2() {
        // Registers one layout per state key of the multi-state view; the empty-content layout is
        // used under two keys, 2 and -1.
        stateView.setStateLayout(R.layout.include_loading, 3);
        stateView.setStateLayout(R.layout.include_empty_content, 2);
        stateView.setStateLayout(R.layout.include_empty_content, -1);
        stateView.setStateLayout(R.layout.include_reload, 1);
        // The empty view is adjusted once: its secondary tip is hidden and its main title gets
        // this screen's no-downloads text.
        View viceEmptyLayout = stateView.getEmptyView();
        View ViceEmpty = viceEmptyLayout.findViewById(R.id.tv_vice_empty_tip);
        ViceEmpty.setVisibility(View.GONE);
        TextView mainEmpty = viceEmptyLayout.findViewById(R.id.tv_main_empty_title);
        mainEmpty.setText("暂无下载");
        adapter = new DownloadListAdapter(tasks);
        downloadingRv.setLayoutManager(new LinearLayoutManager(DownloadingInfoActivity.this, RecyclerView.VERTICAL, false));
        downloadingRv.setAdapter(adapter);
        // Tapping the toolbar's left view only finishes the activity.
        museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    private void loadTasks() {
        // The list arrives through a callback, so updateList may run after this method has
        // returned.
        DBDownloadTaskInfoManager.getInstance().getRunningList(list -> updateList(list));
    }

    private void updateList(List<DownloadTaskEntity> list) {
        // A null or empty result leaves tasks and the adapter untouched and only switches the
        // state view to its loading state.
        if (!ListUtils.isEmpty(list) && list.size() > 0) {
            tasks.clear();
            tasks.addAll(list);
            adapter.notifyDataSetChanged();
            // a paused task switches the button to "download all"
            for (DownloadTaskEntity t : tasks) {
                // The first task with status 2 decides the result and the loop returns early; for
                // example, statuses [1, 2, 0] give downloading = true, and [1, 0] give false.
                if (t.getStatus() == 2) {
                    downloading = true;
                    updateToggleState(true);
                    return;
                }
            }
            downloading = false;
            updateToggleState(false);
        } else {
            stateView.showLoadingState();
        }
    }

    /**
     * The binding class routes clicks from both buttons here, and this method tells them apart by
     * view id.
     */
    @OnClick({R.id.pause_or_begin, R.id.all_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.pause_or_begin) {
            // Both branches call loadTasks afterwards so that the button label follows the new
            // statuses.
            if (downloading)//下载
            {
                downloadManager.resumeAll();
                loadTasks();
            } else //暂停
            {
                downloadManager.pauseAll();
                loadTasks();
            }
        } else if (view.getId() == R.id.all_delete) {
            // With nothing listed, the delete button does nothing and no dialog opens.
            if (!ListUtils.isEmpty(tasks)) {
                confirmDelete(tasks);
            }
        }

    }

    /**
     * The caller passes the live tasks list rather than a copy, so the later deletion walks
     * whatever that list holds when it runs.
     */
    private void confirmDelete(final List<DownloadTaskEntity> entities) {
        ConfirmDialog dialog = new ConfirmDialog(getActivityContext());
        dialog.setIconAndText(null, null, "是否删除");
        // Despite the method name, this button carries the confirm text and performs the deletion.
        // The button set through setConfirmButton carries the cancel text and only dismisses.
        dialog.setCancelButton("确定", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The manager's tasks are cleared first. Removal of files and rows is deferred by
                // 200 ms and runs on the main thread through the RecyclerView's handler.
                downloadManager.clearTasks();
                downloadingRv.postDelayed(() -> deleteAll(entities), 200);
                dialog.dismiss();
            }

            private void deleteAll(List<DownloadTaskEntity> entities) {
                deleteTasks(entities);
            }
        });
        dialog.setConfirmButton("取消", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteTasks(List<DownloadTaskEntity> entities) {
        // fromIterable with no scheduler emits synchronously, so forEach handles every entity on
        // the calling thread before dispose runs.
        io.reactivex.Observable.fromIterable(entities).forEach(entity -> deleteTask(entity)).dispose();
    }

    private void deleteTask(DownloadTaskEntity entity) {
        // The local file name is the URL text after the last slash; a URL ending in
        // /files/track.mp3 gives track.mp3. With no slash, lastIndexOf returns -1 and the whole
        // URL is used.
        String name = entity.getDownloadUrl().substring(entity.getDownloadUrl().lastIndexOf("/")+1);
        String localPath = FileUtils2.getMuseFilesDir() + "/" + name;
        File file = new File(localPath);
        if (file.exists()) {
            file.delete();
        } else {
            String audioPath = FileUtils2.getLocalAudioPath(entity.getVid());
            if (!TextUtils.isEmpty(audioPath)) {
                File file2 = new File(audioPath);
                if (file2.exists()) {
                    file2.delete();
                }
            }
        }
        // The database row is removed whether or not a file was found. Each deleted entity also
        // schedules its own reload 200 ms later, so deleting three tasks queues three loadTasks
        // calls.
        DBDownloadTaskInfoManager.getInstance().delete(entity.getVid());
        downloadingRv.postDelayed(() -> loadTasks(), 200);
    }

    /**
     * Runs the action at once when Wi-Fi is connected or AppConstants.sIsTesting is set; otherwise
     * it asks first, and cancelling means the action never runs.
     */
    private void runWithWifiCheck(Runnable runnable) {
        if (!NetworkUtils.isWifiConnected(this) && !AppConstants.sIsTesting) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setIconAndText(null, null, "当前无WI-FI，继续将使用流量");
            dialog.setCancelButton("取消", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmButton("确定", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Because the flag is static, later calls of this check skip the dialog for as
                    // long as it stays set.
                    AppConstants.sIsTesting = true;
                    runnable.run();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            runnable.run();
        }
    }


    /**
     * Binds each DownloadTaskEntity to an item_downloading row. As an inner class it reaches the
     * activity's downloadManager, loadTasks and runWithWifiCheck.
     */
    public class DownloadListAdapter extends BaseQuickAdapter<DownloadTaskEntity, BaseViewHolder> {

        public DownloadListAdapter(List<DownloadTaskEntity> data) {
            super(R.layout.item_downloading, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DownloadTaskEntity entity) {
            helper.setText(R.id.title, entity.getName());
            // For type 1 the duration is shown in whole minutes by integer division, so 150
            // becomes 2, followed by the formatted size.
            if (entity.getType() == 1) {
                helper.setText(R.id.length_size, entity.getDuration() / 60 + "分钟 " + FileUtils2.formatFileSize(entity.getTotalBytes()));
            } else {
                helper.setText(R.id.length_size, FileUtils2.formatFileSize(entity.getTotalBytes()));
            }
            VectorCompatTextView vectorCompatTextView = helper.getView(R.id.downloading_status_btn);
            // Each status code picks a label and icon: 0 is waiting, 1 a percentage, 2 paused, 3
            // completed and 4 failed. Any other code leaves the view as it was last bound.
            if (entity.getStatus() == 0) {
                vectorCompatTextView.setText("等待中");
                vectorCompatTextView.setDrawableRes(R.drawable.svg_download_pause);
            } else if (entity.getStatus() == 3) {
                // A completed row posts DownloadManagerActivity's simple class name as an EventBus
                // event and reloads the list, and it does so on every bind of that row.
                EventBusUtils.post(DownloadManagerActivity.class.getSimpleName());
                loadTasks();
                vectorCompatTextView.setText("已完成");
            } else if (entity.getStatus() == 4) {
                vectorCompatTextView.setText("传输失败");
                vectorCompatTextView.setDrawableRes(R.drawable.svg_re_download);
            } else if (entity.getStatus() == 1) {
                // Adding 1 to the total keeps the divisor nonzero. For example, 50 of 99 bytes
                // gives 5000 / 100 = 50%, and a total of 0 divides by 1.
                vectorCompatTextView.setText(entity.getSoFarBytes() * 100L / (entity.getTotalBytes() + 1L) + "%");
                vectorCompatTextView.setDrawableRes(R.drawable.svg_download_pause);
            } else if (entity.getStatus() == 2) {
                vectorCompatTextView.setText("已暂停");
                vectorCompatTextView.setDrawableRes(R.drawable.svg_download_play);
            }
            // The status is read at click time. Waiting or downloading tasks are paused, failed or
            // paused tasks are resumed through the Wi-Fi check, and completed tasks get only the
            // redraw.
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (entity.getStatus() == 0) {
                        downloadManager.pauseTask(entity.getVid(), false);
                    } else if (entity.getStatus() == 4) {
                        runWithWifiCheck(() -> retryDownload(entity));
                    } else if (entity.getStatus() == 1) {
                        downloadManager.pauseTask(entity.getVid(), false);
                    } else if (entity.getStatus() == 2) {
                        runWithWifiCheck(() -> resumeDownload(entity));
                    }
                    // The redraw runs at once, before any Wi-Fi dialog is answered, so it reflects
                    // the entity's status at this moment.
                    notifyDataSetChanged();
                }

                private void retryDownload(DownloadTaskEntity task) {
                    downloadManager.resumeTask(task.getVid());
                }

                private void resumeDownload(DownloadTaskEntity entity) {

                    downloadManager.resumeTask(entity.getVid());
                }
            });
        }
    }

    private void updateToggleState(boolean download) {
        // View.post runs setToggleText on the UI thread, whichever thread updateList was called
        // from.
        pauseOrBeginBtn.post(() -> setToggleText(download));
    }

    private void setToggleText(boolean download) {
        if (download) {
            pauseOrBeginBtn.setText("全部下载");
        } else {
            pauseOrBeginBtn.setText("全部暂停");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops updateMessage from reloading into a destroyed activity.
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread; any DownloadTaskEvent, whatever it carries, triggers a full
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessage(DownloadTaskEvent event) {
        loadTasks();
    }
}
