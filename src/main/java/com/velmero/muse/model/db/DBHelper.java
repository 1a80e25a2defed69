/*
 * Holds one greenDAO master and one session for the database file "muse.db" in static fields and
 * creates them on first request. Both getter pairs read and write the same two fields. Whichever
 * pair runs first opens the database, and later calls of either pair return the same objects and
 * ignore the Context passed in. init() and getInstance() keep a separate context and instance that
 * the getters do not use.
 */
package com.velmero.muse.model.db;

import android.content.Context;

import com.velmero.muse.db.gen.MuseDaoMaster;
import com.velmero.muse.db.gen.MuseDaoSession;

/**
 * 描述:  greendao的初始封装类
 */
public class DBHelper {
    public static final String DATABASE_NAME = "muse.db";

    private static MuseDaoMaster daoMaster;
    private static MuseDaoSession daoSession;
    private static Context mContext;
    private static DBHelper instance;

    public static synchronized MuseDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // MyOpenHelper supplies the upgrade path; getWritableDatabase opens the file, creating
            // it if it does not exist.
            MyOpenHelper helper = new MyOpenHelper(context, DATABASE_NAME);
            daoMaster = new MuseDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static MuseDaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // The master is obtained through the synchronized getter, so only one helper opens the
            // database even when several calls arrive together.
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.createSession();
        }
        return daoSession;
    }

    public static synchronized MuseDaoMaster getDonwloadTaskDaoMaster(Context context) {
        if (daoMaster == null) {
            MyOpenHelper helper = new MyOpenHelper(context, DATABASE_NAME);
            daoMaster = new MuseDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static MuseDaoSession getDonwloadTaskDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                // This uses the same daoMaster field as getDaoMaster, so the two getters cannot
                // hold different databases.
                daoMaster = getDonwloadTaskDaoMaster(context);
            }
            daoSession = daoMaster.createSession();
        }
        return daoSession;
    }

    private DBHelper() {
    }

    public static void init(Context context) {
        mContext = context;
        instance = new DBHelper();
    }

    public static DBHelper getInstance() {
        // Returns null until init() has been called.
        return instance;
    }

}
