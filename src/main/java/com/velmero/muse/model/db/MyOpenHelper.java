/*
 * Opens the greenDAO schema under the given file name. When the stored schema version differs from
 * the current one, it migrates the database with MigrationHelper. The drop and create callbacks
 * delegate to MuseDaoMaster for all tables, and the two listed DAO classes name the tables whose
 * data the migration handles.
 */
package com.velmero.muse.model.db;

import android.content.Context;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.velmero.muse.db.gen.DownloadTaskEntityDao;
import com.velmero.muse.db.gen.MuseDaoMaster;
import com.velmero.muse.db.gen.PolyvDownloadInfoEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * 描述:    OpenHelper的替换类，数据库升级的时候继承OpenHelper实现onUpgrade方法
 */

public class MyOpenHelper extends MuseDaoMaster.SchemaOpenHelper {

    String name;

    public MyOpenHelper(Context context, String name) {
        super(context, name);
        this.name = name;
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // oldVersion and newVersion are not checked, so the same migration runs for any version
        // change.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                MuseDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                MuseDaoMaster.dropAllTables(db, ifExists);
            }
        }, DownloadTaskEntityDao.class, PolyvDownloadInfoEntityDao.class);

    }

}
