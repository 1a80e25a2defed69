/*
 * Tracks download tasks in a queue held both in an in-memory list and in database rows, with one
 * current downloader task at a time. Each entry's integer status is 0 waiting, 1 downloading, 2
 * paused, 3 completed or 4 failed. Public methods change statuses in both places, then create and
 * start a downloader task for the chosen entry, tagged with its vid. A single shared listener
 * turns that task's progress, pause, completion and error into database writes, posted events and
 * calls on the optional progress listener. Completion and error reload the unfinished list from
 * the database and start the next waiting entry.
 */
package com.velmero.muse.utils.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.model.db.entity.DownloadTaskEntity;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadTaskManager {

    /**
     * Created on the first getInstance call.
     */
    private static DownloadTaskManager instance;
    private static final String TAG = "FileDownloadManager";
    /**
     * The downloader task created most recently, or null before any start, after completion, or
     * after deleteTask, clear, restartTask or retryTask drops it; its tag holds the vid that is
     * compared with list entries.
     */
    private BaseDownloadTask currentTask;
    /**
     * Each getRunningList callback replaces the contents wholesale, so an in-memory status edit
     * outlives a reload only when the matching updateStatus call was also made.
     */
    private List<DownloadTaskEntity> taskList = new ArrayList<>();
    /**
     * 切换下载任务时置为true，被暂停任务的paused回调会将其设回等待下载
     */
    private boolean restarting = false;

    private DownloadTaskManager() {
        // The list stays empty until the database callback fills it.
        loadTaskList();
    }

    /**
     * The method is synchronized and also locks inside; the first call triggers loadTaskList
     * through the constructor.
     */
    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从数据库加载未完成的任务列表
     */
    public void loadTaskList() {
        DBDownloadTaskInfoManager.getInstance().getRunningList(new DBDownloadTaskInfoManager.DownloadListListener() {
            @Override
            public void onGetDownloadList(List<DownloadTaskEntity> list) {
                taskList.clear();
                taskList.addAll(list);
            }
        });
    }

    /**
     * Runs after completion and error, so the reload picks up the status 3 or 4 just written
     * before startNextTask looks for the next entry with status 0.
     */
    public void refreshAndStartNext(){
        DBDownloadTaskInfoManager.getInstance().getRunningList(new DBDownloadTaskInfoManager.DownloadListListener() {
            @Override
            public void onGetDownloadList(List<DownloadTaskEntity> list) {
                taskList.clear();
                taskList.addAll(list);
                startNextTask();
            }
        });
    }

    /**
     * 将暂停的任务恢复为等待下载，当前没有下载中任务时开始下载
     */
    public void resumeTasks() {
        DBDownloadTaskInfoManager.getInstance().getRunningList(new DBDownloadTaskInfoManager.DownloadListListener() {
            @Override
            public void onGetDownloadList(List<DownloadTaskEntity> list) {
                taskList.clear();
                taskList.addAll(list);

                for (DownloadTaskEntity entity : taskList) {
                    // Only paused entries go back to waiting; failed entries with status 4 keep
                    // their status.
                    if (entity.getStatus() == 2) {
                        entity.setStatus(0);
                        DBDownloadTaskInfoManager.getInstance().updateStatus(entity.getVid(), 0);
                    }
                }

                // This reduces to "no current task, or it is not running"; a download that is
                // running keeps going, and the waiting entries get their turn when it completes.
                if (currentTask == null || currentTask != null && !currentTask.isRunning()) {
                    startNextTask();
                }
            }
        });
    }

    /**
     * 暂停当前任务，并将下载中和等待中的任务设为暂停
     */
    public void pauseAll() {
        // The pause callback then writes status 2 for this task, or 0 if restarting is set.
        if (currentTask != null) {
            currentTask.pause();
        }

        DBDownloadTaskInfoManager.getInstance().getRunningList(new DBDownloadTaskInfoManager.DownloadListListener() {
            @Override
            public void onGetDownloadList(List<DownloadTaskEntity> list) {
                taskList.clear();
                taskList.addAll(list);

                for (DownloadTaskEntity entity : taskList) {
                    // Downloading and waiting entries both become paused, so startNextTask finds
                    // no status 0 entry until resumeTasks or a restart runs.
                    if (entity.getStatus() == 1 || entity.getStatus() == 0) {
                        entity.setStatus(2);
                        DBDownloadTaskInfoManager.getInstance().updateStatus(entity.getVid(), 2);
                    }
                }
            }
        });
    }

    /**
     * Example with list [A status 1 current, B 0, C 2] and vid C: A's tag matches, so A gets 0, B
     * stays 0, C gets 1 and starts; entries after the match are not visited. If the vid is not in
     * the list, a new entry is appended and started.
     */
    public void startDownload(String url, String vid, String name, int type, int duration, DownloadProgressListener listener) {
        // 先暂停上一个下载
        if (currentTask != null) {
            boolean wasRunning = currentTask.isRunning();
            currentTask.pause();
            // Set only when the task was running, so its paused callback writes 0 (waiting)
            // instead of 2 (paused).
            restarting = wasRunning;
        }

        // Replaces the single listener, so it also receives callbacks from any task started later.
        this.progressListener = listener;

        for (int i = 0; i < taskList.size(); i++) {
            // 恢复之前下载的状态
            if (currentTask != null && currentTask.getTag().equals(taskList.get(i).getVid())) {
                taskList.get(i).setStatus(0);
                DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 0);
            }

            // 这个是要下载的任务
            if (taskList.get(i).getVid().equals(vid)) {
                taskList.get(i).setStatus(1);
                DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 1);

                // The file name is the last path segment of the URL, so a URL ending in /a/b.mp3
                // is saved as b.mp3 under the files directory; deleteTask rebuilds the same path.
                currentTask = fileDownloader.create(taskList.get(i).getDownloadUrl())
                        .setPath(FileUtils2.getMuseFilesDir() + "/" + taskList.get(i).getDownloadUrl().substring(taskList.get(i).getDownloadUrl().lastIndexOf("/") + 1))
                        .setTag(vid)
                        .setListener(downloadListener);

                // 开始下载
                currentTask.start();
                // Returning here leaves later entries untouched.
                return;
            } else {
                // 之前的下载如果不是完成或者暂停，重置为等待下载
                if (taskList.get(i).getStatus() != 3 && taskList.get(i).getStatus() != 2) {
                    taskList.get(i).setStatus(0);
                    DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 0);
                }
            }
        }

        // Reached only when no entry has this vid. The new entry stays at 0 in memory, and its
        // database row gets 1 from the first progress callback.
        DownloadTaskEntity entity = new DownloadTaskEntity();
        entity.setDownloadUrl(url);
        // 刚加入，可以下载状态
        entity.setStatus(0);
        entity.setLastClickTime(System.currentTimeMillis());
        entity.setName(name);
        entity.setType(type);
        entity.setVid(vid);
        entity.setDuration(duration);

        taskList.add(entity);
        DBDownloadTaskInfoManager.getInstance().insert(entity);

        // 立即下载
        currentTask = fileDownloader.create(entity.getDownloadUrl())
                .setPath(FileUtils2.getMuseFilesDir() + "/" + url.substring(url.lastIndexOf("/") + 1))
                .setTag(vid)
                .setListener(downloadListener);

        // 开始下载
        currentTask.start();
    }

    /**
     * 添加进下载列表，已存在时不添加
     *
     * @param url      下载地址
     * @param fileName 文件名
     * @return 是否新的任务
     */
    public boolean addTask(String url, String vid, String fileName, int duration, int type) {

        // Duplicates are judged by vid alone; the existing entry keeps its own URL and name.
        Iterator<DownloadTaskEntity> iterator = taskList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getVid().equals(vid)) {
                return false;
            }
        }

        DownloadTaskEntity entity = new DownloadTaskEntity();
        entity.setDownloadUrl(url);
        entity.setStatus(0);
        entity.setLastClickTime(System.currentTimeMillis());
        entity.setName(fileName);
        entity.setType(type);
        // 时长
        entity.setDuration(duration);
        entity.setVid(vid);

        // The task is only queued; nothing starts until startNextTask or another start call.
        taskList.add(entity);
        DBDownloadTaskInfoManager.getInstance().insert(entity);
        return true;
    }

    /**
     * When the vid already exists, the entry is put back to waiting unless it is the task
     * currently downloading. A paused, failed or completed exercise is queued again, and false is
     * still returned.
     */
    public boolean addExercise(ExerciseModel exponent) {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getVid().equals(exponent.getPolyvVid())) {
                // 已存在时设回等待下载
                if (!(isDownloading() && isCurrentTask(exponent.getPolyvVid()))) {
                    taskList.get(i).setStatus(0);
                    DBDownloadTaskInfoManager.getInstance().updateStatus(exponent.getPolyvVid(), 0);
                }
                return false;
            }
        }

        DownloadTaskEntity entity = new DownloadTaskEntity();
        // The URL is built from the vid, the type is fixed at 1, and the total size is filled in
        // from the model before any download.
        entity.setDownloadUrl(FileUtils2.buildAudioUrl(exponent.getPolyvVid()));
        entity.setStatus(0);
        entity.setLastClickTime(System.currentTimeMillis());
        entity.setName(exponent.getTitle());
        entity.setType(1);
        // 时长
        entity.setDuration(exponent.getDuration());
        entity.setVid(exponent.getPolyvVid());
        entity.setTotalBytes(exponent.getFileSize());

        taskList.add(entity);
        DBDownloadTaskInfoManager.getInstance().insert(entity);
        return true;
    }

    public void addExercises(List<ExerciseModel> exponents) {
        Iterator<ExerciseModel> iterator = exponents.iterator();
        while (iterator.hasNext()) {
            // Return values are dropped; a vid repeated within the batch only resets the entry the
            // first copy added.
            addExercise(iterator.next());
        }
    }

    /**
     * 暂停任务，是否立即开始下一个任务
     *
     * @param vid      任务id
     * @param skipNext 是否不开始下一个任务
     */
    public void pauseTask(String vid, boolean skipNext) {
        // Only the current task is actually paused; other vids just get status 2 below.
        if (currentTask != null && currentTask.getTag().equals(vid)) {
            currentTask.pause();

            // 是暂停当前任务就切换，强制暂停只设置状态
            if (!skipNext) {
                // This runs before the entry is marked 2, but the entry still has status 1 and
                // startNextTask only picks status 0, so the paused task is not restarted.
                startNextTask();
            }
        }

        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getVid().equals(vid)) {
                taskList.get(i).setStatus(2);
                DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 2);
                return;
            }
        }
    }

    /**
     * 停止正在下载的任务，清空内存中的任务列表
     */
    public void clear() {
        // An idle current task is kept. The database rows remain, so any later reload brings the
        // entries back.
        if (currentTask != null && currentTask.isRunning()) {
            currentTask.pause();
            currentTask = null;
        }
        taskList.clear();
    }

    public boolean isCurrentTask(String vid) {
        // Matches the tag only; the task may be paused or finished.
        return currentTask != null && currentTask.getTag().equals(vid);
    }

    public boolean isDownloading() {
        return currentTask != null && currentTask.isRunning();
    }

    /**
     * Field initializers run before the constructor body, so this is already set when loadTaskList
     * runs.
     */
    private FileDownloader fileDownloader = FileDownloader.getImpl();

    /**
     * 重新下载，如果没有下载中任务，需要手动开始下载等待中任务
     */
    public void restartTask(String vid) {
        if (currentTask != null && currentTask.getTag().equals(vid)) {
            // 重新下载当前任务
            currentTask.reuse();
            currentTask.start();

        }

        // A restarted matching task is normally running and is kept; an idle task for another vid
        // is dropped, so startNextTask can run below.
        if (currentTask != null && !currentTask.isRunning()) {
            currentTask = null;
        }

        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getVid().equals(vid)) {
                taskList.get(i).setStatus(0);
                DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 0);

                // 如果当前无任务，就开始
                if (currentTask == null) {
                    startNextTask();
                }
                return;
            }
        }
    }

    /**
     * Differs from restartTask in that a matching current task is never set to null after reuse
     * and start, so startNextTask does not run for it.
     */
    public void retryTask(String vid) {
        if (currentTask != null && currentTask.getTag().equals(vid)) {
            // 重新下载当前任务
            currentTask.reuse();
            currentTask.start();
        } else if (currentTask != null && !currentTask.isRunning()) {
            // A non-matching current task is dropped only when it is not running, so
            // startNextTask runs once the vid is found.
            currentTask = null;
        }

        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getVid().equals(vid)) {
                taskList.get(i).setStatus(0);
                DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 0);

                // 如果当前无任务，就开始
                if (currentTask == null) {
                    startNextTask();
                }
                return;
            }
        }
    }

    /**
     * 删除任务，和对应的文件，数据
     */
    public void deleteTask(String vid) {
        // 先终止下载
        if (currentTask != null && currentTask.getTag().equals(vid)) {
            currentTask.pause();
            // Nothing else starts here; the next download begins only through a later call.
            currentTask = null;
        }

        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getVid().equals(vid)) {
                String fileName = taskList.get(i).getDownloadUrl().substring(taskList.get(i).getDownloadUrl().lastIndexOf("/") + 1);
                String filePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }

                DBDownloadTaskInfoManager.getInstance().delete(taskList.get(i).getVid());
                // Removing by index is fine here because the method returns right away; only the
                // first entry with this vid is removed.
                taskList.remove(i);
                return;
            }
        }
    }

    /**
     * Starts the first waiting entry in list order without pausing a task that is already running;
     * with no status 0 entry, currentTask is left as it is.
     */
    public void startNextTask() {
        LogUtils.d(TAG, "startTask()");
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getStatus() == 0) {
                currentTask = null;
                // 这个是要下载的任务
                currentTask = fileDownloader.create(taskList.get(i).getDownloadUrl())
                        .setPath(FileUtils2.getMuseFilesDir() + "/" + taskList.get(i).getDownloadUrl().substring(taskList.get(i).getDownloadUrl().lastIndexOf("/") + 1))
                        .setTag(taskList.get(i).getVid())
                        .setListener(downloadListener);

                // 开始下载
                currentTask.start();

                // Status 1 is written after start, in memory and in the database.
                taskList.get(i).setStatus(1);
                DBDownloadTaskInfoManager.getInstance().updateStatus(taskList.get(i).getVid(), 1);
                return;
            }
        }
    }

    /**
     * A single listener serves whichever task is current and is replaced by startDownload or the
     * setters.
     */
    private DownloadProgressListener progressListener;

    /**
     * Shared by every created task, so each callback identifies its task by tag rather than
     * through currentTask.
     */
    final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // 更新任务的下载进度
            DBDownloadTaskInfoManager.getInstance().updateProgress((String) task.getTag(), 1, soFarBytes, totalBytes);

            if (progressListener != null) {
                progressListener.onProgress(soFarBytes, totalBytes);
            }
            EventBusUtils.post(new DownloadTaskEvent((String) task.getTag(),
                    1, totalBytes, soFarBytes));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Cleared first so isDownloading and isCurrentTask report false until
            // refreshAndStartNext starts another task.
            currentTask = null;

            if (progressListener != null) {
                progressListener.onComplete((String) task.getTag());
            }

            LogUtils.d(TAG, "task download completed");
            DBDownloadTaskInfoManager.getInstance().updateStatus((String) task.getTag(), 3);
            // Passes 1 for both byte counts instead of the real sizes.
            EventBusUtils.post(new DownloadTaskEvent((String) task.getTag(), 3, 1, 1));

            refreshAndStartNext();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The flag is consumed by the first pause callback after startDownload set it; later
            // pauses write 2.
            if (restarting) {
                restarting = false;
                EventBusUtils.post(new DownloadTaskEvent((String) task.getTag(),
                        0, totalBytes, soFarBytes));
                // 切换任务导致的暂停，设回等待下载
                DBDownloadTaskInfoManager.getInstance().updateProgress((String) task.getTag(), 0, soFarBytes, totalBytes);
            } else {
                // 设为暂停
                DBDownloadTaskInfoManager.getInstance().updateProgress((String) task.getTag(), 2, soFarBytes, totalBytes);
                EventBusUtils.post(new DownloadTaskEvent((String) task.getTag(),
                        2, totalBytes, soFarBytes));
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable ex) {
            if (progressListener != null) {
                progressListener.onError(ex);
            }

            // The exception is reported to Bugly's crash report before the entry is marked failed.
            CrashReport.postCatchedException(ex);

            ex.printStackTrace();
            DBDownloadTaskInfoManager.getInstance().updateStatus((String) task.getTag(), 4);
            EventBusUtils.post(new DownloadTaskEvent((String) task.getTag(), 4, 1, 1));
            // The failed entry now has status 4, which startNextTask never picks, so it waits for
            // restartTask or retryTask.
            refreshAndStartNext();
        }

        // Pending and warn callbacks are ignored.
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void removeProgressListener() {
        progressListener = null;
    }

    /**
     * Alias of setProgressListener.
     */
    public void setListener(DownloadProgressListener listener) {
        setProgressListener(listener);
    }

    /**
     * Alias of removeProgressListener.
     */
    public void clearListener() {
        removeProgressListener();
    }

    public void clearTasks() {
        // Alias of clear; database rows are kept.
        clear();
    }

    /**
     * Starts from the in-memory list, which already holds a batch just added: their rows are
     * inserted on an io thread, so a reload from the database could still miss them.
     */
    public void reloadAndStart() {
        startNextTask();
    }

    public void resumeAll() {
        // Alias of resumeTasks.
        resumeTasks();
    }

    /**
     * Puts a paused or failed task back to waiting; it starts at once only when nothing else is
     * downloading.
     */
    public void resumeTask(String vid) {
        restartTask(vid);
    }

    public void startPendingTask() {
        // Alias of startNextTask.
        startNextTask();
    }

    /**
     * onProgress receives the so-far and total byte counts from the progress callback; onComplete
     * receives the finished task's vid.
     */
    public interface DownloadProgressListener {
        void onError(Throwable ex);

        void onProgress(int progress, int total);

        void onComplete(String vid);
    }
}
