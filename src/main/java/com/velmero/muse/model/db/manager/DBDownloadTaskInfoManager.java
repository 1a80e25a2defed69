/*
 * Wraps the greenDAO DAO for download records in a lazily created singleton and runs each query or
 * write through a short RxJava chain. The write methods run on the shared single scheduler and
 * report nothing back, apart from the preference flag the list insert saves. The callback-based
 * reads hand results to listeners on the Android main thread. The callback form of isExist queries
 * on the io scheduler, while the three list queries have no subscribeOn and run on the calling
 * thread. delete and the status and progress updates find their row by vid, and delete only marks
 * it with STATUS_DELETE, so the list queries separate rows by status.
 */
package com.velmero.muse.model.db.manager;

import android.text.TextUtils;

import com.velmero.muse.db.gen.DownloadTaskEntityDao;
import com.velmero.muse.model.db.DBHelper;
import com.velmero.muse.model.db.entity.DownloadTaskEntity;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 下载任务数据库操作类
 * Writes run one after another on RxJava's single thread, so they land in the order they are made.
 */
public class DBDownloadTaskInfoManager {

    private static final String TAG = DBDownloadTaskInfoManager.class.getSimpleName();
    /**
     * 数据库操作类
     */
    private DownloadTaskEntityDao mDao;

    /**
     * 单例
     */
    private static DBDownloadTaskInfoManager instance;

    /**
     * 单例获取实例
     */
    public static DBDownloadTaskInfoManager getInstance() {
        // Created on the first call, which also fetches the DAO through
        // AppContext.getApplication().
        if (instance == null) {
            instance = new DBDownloadTaskInfoManager();
        }
        return instance;
    }


    private DBDownloadTaskInfoManager() {
        // Every method below works through this one DAO.
        mDao = DBHelper.getDonwloadTaskDaoSession(AppContext.getApplication()).getDownloadTaskEntityDao();
    }

    /**
     * 查询任务是否是存在的
     *
     * @param vid               音频的id
     * @param taskExistsListener 是否存在的监听
     */
    public void isExist(final String vid, @NotNull TaskExistsListener taskExistsListener) {

        // Counts rows with this vid on the io scheduler and posts true to the listener on the main
        // thread when the count is above zero. The mapper reads the captured vid, which is the
        // same value just emits. A query error reaches the empty onError, and the listener is not
        // called.
        Observable.just(vid)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String id) throws Exception {
                        long count = mDao.queryBuilder().where(DownloadTaskEntityDao.Properties.Vid.eq(vid)).count();
                        LogUtils.d("xxx", "count:" + count);
                        if (count > 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        LogUtils.d("xxx", "Boolean:" + result);
                        // Skips the callback when no listener was passed.
                        if (taskExistsListener != null && result != null) {
                            taskExistsListener.onGetTaskExists(result);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 查询是否存在于数据库字段中
     */
    public boolean isExist(String vid) {
        // Synchronous variant that runs on the caller's thread; a null or empty vid answers false
        // without touching the database.
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        boolean isExist = false;
        long count = mDao.queryBuilder().where(DownloadTaskEntityDao.Properties.Vid.eq(vid)).count();
        LogUtils.d(TAG, "count-->" + count);
        if (mDao.queryBuilder().where(DownloadTaskEntityDao.Properties.Vid.eq(vid)).count() > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Loads every row whatever its status, deleted-marked ones included. With no subscribeOn, the
     * query runs on the thread that calls this method, and only the listener call moves to the
     * main thread. The emitted 100 is ignored by the mapper.
     */
    public void getAllList(DownloadListListener downloadListListener) {
        Observable.just(100)
                .map(new Function<Integer, List<DownloadTaskEntity>>() {
                    @Override
                    public List<DownloadTaskEntity> apply(Integer integer) throws Exception {
                        List<DownloadTaskEntity> downloadTaskEntityList = new ArrayList<>();
                        downloadTaskEntityList.addAll(mDao.queryBuilder().list());
                        return downloadTaskEntityList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DownloadTaskEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<DownloadTaskEntity> downloadTaskEntities) {
                        if (downloadListListener != null) {
                            downloadListListener.onGetDownloadList(downloadTaskEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed query is printed and the listener is not called.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取正在下载的列表
     */
    public void getRunningList(DownloadListListener downloadListListener) {

        // Returns tasks that are neither complete (3) nor deleted (5), which leaves pending,
        // running, paused and error tasks, oldest lastClickTime first. greenDAO joins the two
        // conditions with AND. Like getAllList, the query runs on the calling thread.
        Observable.just(100)
                .map(new Function<Integer, List<DownloadTaskEntity>>() {
                    @Override
                    public List<DownloadTaskEntity> apply(Integer integer) throws Exception {
                        List<DownloadTaskEntity> downloadTaskEntityList = new ArrayList<>();
                        downloadTaskEntityList.addAll(mDao.queryBuilder()
                                .where(DownloadTaskEntityDao.Properties.Status.notEq(3),
                                        DownloadTaskEntityDao.Properties.Status.notEq(5)) //去掉完成和删除状态的
                                .orderAsc(DownloadTaskEntityDao.Properties.LastClickTime).list());
                        return downloadTaskEntityList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DownloadTaskEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<DownloadTaskEntity> downloadTaskEntities) {
                        if (downloadListListener != null) {
                            downloadListListener.onGetDownloadList(downloadTaskEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取下载完成的列表
     */
    public void getDwonloadList(DownloadListListener downloadListListener) {
        // Returns only completed rows, newest taskFinishTime first. updateStatus stamps that time,
        // so a row that arrived already complete through transform and insert keeps a finish time
        // of 0 and sorts last.
        Observable.just(100)
                .map(new Function<Integer, List<DownloadTaskEntity>>() {
                    @Override
                    public List<DownloadTaskEntity> apply(Integer integer) throws Exception {
                        List<DownloadTaskEntity> downloadTaskEntityList = new ArrayList<>();
                        downloadTaskEntityList.addAll(mDao.queryBuilder()
                                .where(DownloadTaskEntityDao.Properties.Status.eq(3))
                                .orderDesc(DownloadTaskEntityDao.Properties.TaskFinishTime).list());
                        return downloadTaskEntityList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DownloadTaskEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<DownloadTaskEntity> downloadTaskEntities) {
                        if (downloadListListener != null) {
                            downloadListListener.onGetDownloadList(downloadTaskEntities);
                        }
                    }

                    // Errors are dropped, so the listener is simply not called.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 添加list数据
     */
    public void insert(List<DownloadTaskEntity> list, final int type) {
        // Writes each entity with insertOrReplace on the single scheduler, one per emitted item.
        // onComplete runs only after the whole list is written, and then saves a preference flag
        // for TYPE_VOICE or TYPE_MUSE; other types save nothing. An empty list completes at once
        // and still saves the flag. If any write throws, the rest are skipped, the chain ends in
        // onError, and no flag is saved.
        Observable.fromIterable(list)
                .map(new Function<DownloadTaskEntity, Long>() {
                    @Override
                    public Long apply(DownloadTaskEntity downloadTaskEntity) throws Exception {
                        // insertOrReplace returns the row id, which the empty onNext ignores.
                        return mDao.insertOrReplace(downloadTaskEntity);
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // The flag is chosen by the type argument alone; it is not checked against
                        // the types of the entities in the list.
                        if (type == DownloadTaskEntity.TYPE_VOICE) {
                            AppSharePref.saveBoolean("key_is_check_voice_data_base_transfrom",true);
                        } else if (type == DownloadTaskEntity.TYPE_MUSE) {
                            AppSharePref.saveBoolean("key_is_check_muse_data_base_transfrom",true);
                        }
                    }
                });
    }

    /**
     * 添加音频数据
     */
    public void insert(DownloadTaskEntity downloadTaskEntity) {
        // Stores one entity with insertOrReplace; the 1L only gives map a value to emit.
        Observable.just(downloadTaskEntity)
                .map(new Function<DownloadTaskEntity, Long>() {
                    @Override
                    public Long apply(DownloadTaskEntity downloadTaskEntity) throws Exception {
                        mDao.insertOrReplace(downloadTaskEntity);
                        return 1L;
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新实体
     */
    public void update(DownloadTaskEntity downloadTaskEntity) {
        // The write runs later on the single thread with the same object reference, so it stores
        // the entity's fields as they are when the write runs, not as they were when update was
        // called.
        Observable.just(downloadTaskEntity)
                .map(new Function<DownloadTaskEntity, Long>() {
                    @Override
                    public Long apply(DownloadTaskEntity downloadTaskEntity) throws Exception {
                        mDao.update(downloadTaskEntity);
                        return 1L;
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除音频
     */
    public void delete(String vid) {
        // Marks the row with STATUS_DELETE and keeps it, so getRunningList and getDwonloadList
        // leave it out while getAllList and both isExist methods still find it.
        Observable.just(vid)
                .map(new Function<String, DownloadTaskEntity>() {
                    @Override
                    public DownloadTaskEntity apply(String vid) throws Exception {
                        // unique() throws if more than one row has this vid; the catch prints that
                        // and falls through to return null.
                        if (mDao.queryBuilder()
                                .where(DownloadTaskEntityDao.Properties.Vid.eq(vid))
                                .count() > 0) {
                            try {
                                return mDao.queryBuilder().where(DownloadTaskEntityDao.Properties.Vid.eq(vid)).unique();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .map(new Function<DownloadTaskEntity, Long>() {
                    @Override
                    public Long apply(DownloadTaskEntity downloadTaskEntity) throws Exception {
                        if (downloadTaskEntity != null) {
                            downloadTaskEntity.setStatus(DownloadTaskEntity.STATUS_DELETE);
                            // Writes back the entity just read, so every field except status keeps
                            // its stored value.
                            mDao.update(downloadTaskEntity);
                        }
                        return 1L;
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * 更新状态
     *
     * @param vid    id
     * @param status 状态
     */
    public void updateStatus(String vid, final int status) {
        // Accepts any status value; passing STATUS_DELETE has the same effect as delete.
        Observable.just(vid)
                .map(new Function<String, DownloadTaskEntity>() {
                    @Override
                    public DownloadTaskEntity apply(String vid) throws Exception {
                        if (mDao.queryBuilder()
                                .where(DownloadTaskEntityDao.Properties.Vid.eq(vid))
                                .count() > 0) {
                            try {
                                return mDao.queryBuilder().where(DownloadTaskEntityDao.Properties.Vid.eq(vid)).unique();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .map(new Function<DownloadTaskEntity, Long>() {
                    @Override
                    public Long apply(DownloadTaskEntity downloadTaskEntity) throws Exception {
                        if (downloadTaskEntity != null) {
                            downloadTaskEntity.setStatus(status);
                            // Only completion stamps taskFinishTime. For example,
                            // updateStatus(vid, STATUS_COMPLETE) at time T stores status 3 and
                            // finish time T, which puts the row first in getDwonloadList. Setting
                            // a row to COMPLETE again stamps a new time.
                            if (status == DownloadTaskEntity.STATUS_COMPLETE) {
                                downloadTaskEntity.setTaskFinishTime(System.currentTimeMillis());
                            }
                            mDao.update(downloadTaskEntity);
                        }
                        return 1L;
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 更新进度
     *
     * @param vid        保存信息的vid
     * @param status     状态
     * @param soFarBytes 下载了多少
     * @param totalBytes 总共多少
     */
    public void updateProgress(String vid, final int status, final int soFarBytes, final int totalBytes) {
        // Overwrites status and both byte counts in one write, and the int arguments widen to the
        // long fields. Unlike updateStatus, it leaves taskFinishTime untouched even when status is
        // STATUS_COMPLETE.
        Observable.just(vid)
                .map(new Function<String, DownloadTaskEntity>() {
                    @Override
                    public DownloadTaskEntity apply(String vid) throws Exception {
                        if (mDao.queryBuilder()
                                .where(DownloadTaskEntityDao.Properties.Vid.eq(vid))
                                .count() > 0) {
                            try {
                                return mDao.queryBuilder().where(DownloadTaskEntityDao.Properties.Vid.eq(vid)).unique();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .map(new Function<DownloadTaskEntity, Long>() {
                    @Override
                    public Long apply(DownloadTaskEntity downloadTaskEntity) throws Exception {
                        if (downloadTaskEntity != null) {
                            downloadTaskEntity.setStatus(status);
                            downloadTaskEntity.setTotalBytes(totalBytes);
                            downloadTaskEntity.setSoFarBytes(soFarBytes);
                            mDao.update(downloadTaskEntity);
                        }
                        return 1L;
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Receives the answer of the asynchronous isExist on the main thread.
     */
    public interface TaskExistsListener {
        void onGetTaskExists(boolean isExists);
    }


    /**
     * Receives list query results on the main thread, each call with a newly built list.
     */
    public interface DownloadListListener {
        void onGetDownloadList(List<DownloadTaskEntity> downloadTaskEntityList);
    }
}
