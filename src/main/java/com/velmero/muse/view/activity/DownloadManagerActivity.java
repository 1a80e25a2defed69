/*
 * Lists completed downloads with their total size, shows how many downloads are still running, and
 * deletes files and database rows on request. loadLists asks DBDownloadTaskInfoManager for the
 * completed list and the running list through callbacks; each callback records whether its list
 * was empty and checks the other's flag, so the state view changes only when both are empty. A row
 * click or the delete-all button opens confirmDelete, which clears DownloadTaskManager and, 200 ms
 * later, deletes each task's file and row and reloads. Reloads also come from EventBus posts and
 * onResume; the subscription lives from onCreate to onDestroy.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.model.db.entity.DownloadTaskEntity;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManagerActivity extends BaseActivity {

    @BindView(R.id.download_complete_list)
    RecyclerView downloadCompletedRv;
    @BindView(R.id.downloading_llyt)
    LinearLayout downloadingLlyt;
    @BindView(R.id.downloading_num_tv)
    TextView downloadingNum;

    @BindView(R.id.downloading_manager_state_view)
    MuseMultiStateView stateView;

    @BindView(R.id.download_sum)
    TextView downloadSumTv;

    @BindView(R.id.all_delete)
    TextView allDelete;

    @BindView(R.id.mt_downloading_manager)
    MuseToolBar museToolBar;

    DownloadListAdapter listAdapter;

    List<DownloadTaskEntity> tasks = new ArrayList<>();

    /**
     * Both flags start false and keep the value from the last load, so whichever list callback
     * arrives second decides the state view.
     */
    boolean runningListEmpty = false;

    boolean downloadListEmpty = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, DownloadManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        ButterKnife.bind(this);

        setupViews();

        loadLists();

        EventBusUtils.register(this);
    }

    private void setupViews() {
        listAdapter = new DownloadListAdapter(tasks);
        downloadCompletedRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        downloadCompletedRv.setAdapter(listAdapter);
        // 配置各状态布局
        stateView.setStateLayout(R.layout.include_loading, 3);
        stateView.setStateLayout(R.layout.include_empty_content, 2);
        stateView.setStateLayout(R.layout.include_empty_content, -1);
        stateView.getEmptyView().findViewById(R.id.tv_vice_empty_tip).setVisibility(View.GONE);
        ((TextView) stateView.getEmptyView().findViewById(R.id.tv_main_empty_title)).setText("暂无下载");
        stateView.setStateLayout(R.layout.include_reload, 1);

        // 配置工具的  返回按钮
        museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
    }


    @OnClick({R.id.downloading_llyt, R.id.all_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.downloading_llyt) {
            // 打开下载进度界面
            AppNavigator.getInstance().openDownloading(getActivity());
        } else if (view.getId() == R.id.all_delete) {
            // Delete-all first fetches every stored task, not just the completed ones in tasks,
            // and confirms on that full list.
            DBDownloadTaskInfoManager.getInstance().getAllList(new DBDownloadTaskInfoManager.DownloadListListener() {
                @Override
                public void onGetDownloadList(List<DownloadTaskEntity> tasks) {
                    confirmDelete(tasks);
                }
            });
        }
    }


    private void loadLists() {
        DBDownloadTaskInfoManager.getInstance().getDwonloadList(list -> onDownloadListLoaded(list));

        DBDownloadTaskInfoManager.getInstance().getRunningList(list -> onRunningListLoaded(list));
    }

    /**
     * Refills tasks in place because the adapter holds that same list object, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private void onDownloadListLoaded(List list) {
        tasks.clear();
        tasks.addAll(list);
        listAdapter.notifyDataSetChanged();
        //更新总大小
        updateSummary();

        // Only when both lists are empty does it call stateView.showLoadingState().
        if (ListUtils.isEmpty(list)) {
            downloadListEmpty = true;
            if (runningListEmpty) {
                stateView.showLoadingState();
            }
        } else {
            downloadListEmpty = false;
        }

    }

    /**
     * An empty running list hides the "downloading" row; otherwise the row shows the count, e.g. 3
     * running gives "3项".
     */
    private void onRunningListLoaded(List list) {
        if (ListUtils.isEmpty(list) || list.size() <= 0) {
            // 全都完成了
            runningListEmpty = true;
            downloadingLlyt.setVisibility(View.GONE);
            if(downloadListEmpty) {
                stateView.showLoadingState();
            }
        } else {
            downloadingLlyt.setVisibility(View.VISIBLE);
            downloadingNum.setText(list.size() + "项");
            runningListEmpty = false;
        }
    }

    /**
     * Adds getTotalBytes over the completed tasks in a long, e.g. 1,048,576 + 524,288 = 1,572,864
     * bytes, and shows the count with FileUtils2's formatting of that sum.
     */
    private void updateSummary() {
        long sum = 0;
        for (int i = 0; i < tasks.size(); i++) {
            sum = sum + tasks.get(i).getTotalBytes();
        }
        // 更新
        downloadSumTv.setText(String.format("%d项（合计%s）", tasks.size(), FileUtils2.formatFileSize(sum)));
    }


    public class DownloadListAdapter extends BaseQuickAdapter<DownloadTaskEntity, BaseViewHolder> {


        public DownloadListAdapter(@Nullable List<DownloadTaskEntity> data) {
            super(R.layout.item_download_manager, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, @NonNull DownloadTaskEntity item) {
            helper.setText(R.id.title, item.getName());
            if (item.getType() == 1) {
                // For type 1 the line also shows getDuration() / 60 with integer division, so 125
                // gives 2.
                helper.setText(R.id.length_size, FileUtils2.formatFileSize(item.getTotalBytes()) + " " + item.getDuration() / 60 + "分钟");
            } else {
                helper.setText(R.id.length_size, FileUtils2.formatFileSize(item.getTotalBytes()));
            }
            // Tapping a row wraps that one item in a list and reuses the same confirm-and-delete
            // path as delete-all.
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    List<DownloadTaskEntity> list = new ArrayList<>();
                    list.add(item);
                    confirmDelete(list);
                }
            });
        }

    }

    private void confirmDelete(List<DownloadTaskEntity> tasks) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconAndText(null, null, "是否删除");
        // The button set through setCancelButton carries the 确定 label and runs the deletion; the
        // one set through setConfirmButton carries 取消 and only dismisses.
        dialog.setCancelButton("确定", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                DownloadTaskManager.getInstance().clearTasks();
                // The deletion is posted to run 200 ms after DownloadTaskManager.clearTasks().
                stateView.postDelayed(() -> deleteTasks(tasks), 200);
                dialog.dismiss();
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

    private void deleteTasks(List<DownloadTaskEntity> tasks) {
        // fromIterable with no scheduler emits on the calling thread, so every task is deleted
        // before forEach returns and dispose is called.
        Observable.fromIterable(tasks).forEach(task -> deleteTask(task)).dispose();
    }

    private void deleteTask(DownloadTaskEntity entity) {
        // 删除音频文件
        String fileName = entity.getDownloadUrl().substring(entity.getDownloadUrl().lastIndexOf("/") + 1);
        String localPath = FileUtils2.getMuseFilesDir() + "/" + fileName;
        File file = new File(localPath);
        if (file.exists()) {
            // 存在
            file.delete();
        } else {
            // If no file sits under the URL's name, falls back to the path FileUtils2 derives from
            // the vid, skipping an empty path.
            localPath = FileUtils2.getLocalAudioPath(entity.getVid());
            if (!TextUtils.isEmpty(localPath)) {
                file = new File(localPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The row is removed whether or not a file was found, and each deleted task schedules its
        // own reload 200 ms later.
        DBDownloadTaskInfoManager.getInstance().delete(entity.getVid());
        downloadSumTv.postDelayed(() -> loadLists(), 200);
    }

    /**
     * Runs on the main thread, so posting the reload to a view is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessage(DownloadTaskEvent event) {
        downloadSumTv.postDelayed(() -> loadLists(), 200);
    }

    /**
     * Any String posted on the bus triggers a reload; the parameter's value is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessage(String DownloadPlaylistSuccessEvent) {
        downloadSumTv.postDelayed(() -> loadLists(), 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate also calls loadLists, so the first appearance loads the lists twice.
        loadLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBusUtils.unregister(this);
    }
}
