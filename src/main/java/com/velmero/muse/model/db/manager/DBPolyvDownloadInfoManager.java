/*
 * Wraps the generated greenDAO DAO for download records. Single-record lookups, updates and
 * deletes are all keyed on the vid column. getInstance creates one shared manager on first use,
 * and that manager holds the DAO taken from the application's DaoSession. The two type-filtered
 * lists split rows into type 1 and every other type, each ordered newest last-click first. insert
 * is queued on an async session while the other writes run on the calling thread, so a read right
 * after insert may not yet see the row.
 */
package com.velmero.muse.model.db.manager;

import android.text.TextUtils;

import com.velmero.muse.db.gen.PolyvDownloadInfoEntityDao;
import com.velmero.muse.model.db.DBHelper;
import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.log.LogUtils;

import java.util.List;

public class DBPolyvDownloadInfoManager {
    private static DBPolyvDownloadInfoManager instance = null;
    private PolyvDownloadInfoEntityDao mDao;
    private static final String TAG = "DBPolyvDownloadInfoManager";

    private DBPolyvDownloadInfoManager() {
        this.mDao = DBHelper.getDaoSession(AppContext.getApplication()).getPolyvDownloadInfoEntityDao();
    }

    /**
     * Creates the manager on the first call and returns that same object on each later call, so
     * all callers share one DAO.
     */
    public static DBPolyvDownloadInfoManager getInstance() {
        if (instance == null) {
            instance = new DBPolyvDownloadInfoManager();
        }
        return instance;
    }

    /**
     * 是否存在
     *
     * @return 查询是否存在
     */
    public boolean isExist(String vid) {
        if (TextUtils.isEmpty(vid)){
            return false;
        }
        LogUtils.d(TAG, "count-->" + mDao.queryBuilder().where(PolyvDownloadInfoEntityDao.Properties.Vid.eq(vid)).count());
        return mDao.queryBuilder().where(PolyvDownloadInfoEntityDao.Properties.Vid.eq(vid)).count() > 0 ? true : false;
    }


    /**
     * 根据vid获取下载信息
     *
     * @return 下载信息，查询失败时为null
     */
    public PolyvDownloadInfoEntity getByProductIdCourseId(String vid) {
        try {
            // greenDAO's unique() returns null when no row matches and throws when several do;
            // that exception is caught here, so duplicate vids also yield null.
            return mDao.queryBuilder().orderDesc(PolyvDownloadInfoEntityDao.Properties.Id).where(PolyvDownloadInfoEntityDao.Properties.Vid.eq(vid)).unique();        //降序排列
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取音频列表
     */
    public List<PolyvDownloadInfoEntity> getVoiceList() {
        // Excludes type 1 rows, so every other type value lands here; descending LastClickTime
        // puts the most recently touched record first.
        return mDao.queryBuilder().where(PolyvDownloadInfoEntityDao.Properties.Type.notEq(1)).orderDesc(PolyvDownloadInfoEntityDao.Properties.LastClickTime).list();        //降序排列
    }

    /**
     * 获取冥想列表
     */
    public List<PolyvDownloadInfoEntity> getMuseList() {
        return mDao.queryBuilder().where(PolyvDownloadInfoEntityDao.Properties.Type.eq(1)).orderDesc(PolyvDownloadInfoEntityDao.Properties.LastClickTime).list();        //降序排列
    }

    /**
     * 获取缓存总列表
     */
    public List<PolyvDownloadInfoEntity> getCacheList() {
        // No type filter and no explicit order.
        return mDao.queryBuilder().list();
    }

    /**
     * 在异步会话中插入数据
     */
    public void insert(final PolyvDownloadInfoEntity polyvDownloadInfoEntity) {
        // Returns at once; the insert runs later inside a transaction on the async session, and
        // the new row id is only logged.
        DBHelper.getDaoSession(AppContext.getApplication())
                .startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("chris", "id-->" + mDao.insert(polyvDownloadInfoEntity));
            }
        });
    }

    public void insertOrUpdate(PolyvDownloadInfoEntity entity) {
        // The check and the insert both run synchronously, so a later call for the same vid sees
        // the stored row. The entity must be non-null.
        if (isExist(entity.getVid())) {
            // An existing row keeps its id and vid but takes the new progress fields and a fresh
            // LastClickTime, while a new row is stored with the entity's own LastClickTime.
            update(entity);
        } else {
            mDao.insert(entity);
        }
    }

    public void update(PolyvDownloadInfoEntity entity) {
        if (null == entity) {
            return;
        }
        try {
            // Looks the stored row up by vid, so the caller's entity need not carry the row id;
            // when no row or several rows match, nothing is written.
            PolyvDownloadInfoEntity polyvDownloadInfoEntity = mDao.queryBuilder()
                    .where(PolyvDownloadInfoEntityDao.Properties.Vid.eq(entity.getVid()))
                    .build().unique();
            if (null != polyvDownloadInfoEntity) {
                polyvDownloadInfoEntity.setCurrent(entity.getCurrent());
                polyvDownloadInfoEntity.setTotal(entity.getTotal());
                polyvDownloadInfoEntity.setStatus(entity.getStatus());
                // The click time is stamped with the current time rather than copied, which moves
                // the record to the top of the type-filtered lists.
                polyvDownloadInfoEntity.setLastClickTime(System.currentTimeMillis());
                polyvDownloadInfoEntity.setType(entity.getType());
                polyvDownloadInfoEntity.setSavePath(entity.getSavePath());
                mDao.update(polyvDownloadInfoEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新时间
     */
    public void updateTime(String vid) {
        if (TextUtils.isEmpty(vid)) {
            LogUtils.d(TAG, "vid is null");
            return;
        }
        try {
            PolyvDownloadInfoEntity oldRecord = mDao.queryBuilder()
                    .where(PolyvDownloadInfoEntityDao.Properties.Vid.eq(vid))
                    .unique();
            if (null != oldRecord) {
                // Only LastClickTime changes, so the record moves up in getVoiceList and
                // getMuseList while its progress stays as it was.
                oldRecord.setLastClickTime(System.currentTimeMillis());
                mDao.update(oldRecord);
                LogUtils.d(TAG, "updateTime success:" + oldRecord.toString());

            } else {
                LogUtils.d(TAG, "updateTime failed,cant not found oldRecord");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.a(TAG, new Exception(e + "updateTime failed"));

        }
    }

    public void delete(PolyvDownloadInfoEntity entity) {
        // Deletes the stored row found by vid rather than the passed object, so an entity carrying
        // only a vid works; entity must be non-null, and nothing is deleted unless exactly one row
        // matches.
        PolyvDownloadInfoEntity polyvDownloadInfoEntity = getByProductIdCourseId(entity.getVid());
        if (polyvDownloadInfoEntity != null) {
            mDao.delete(polyvDownloadInfoEntity);
        }

    }




}
