/*
 * Upgrades the greenDAO database on a schema version change by passing UserDBeanDao to
 * MigrationHelper.migrate, with callbacks that drop and recreate every DaoMaster table.
 */
package com.melvirex.yangguangdao.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvirex.yangguangdao.bean.DaoMaster;
import com.melvirex.yangguangdao.bean.UserDBeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * 功能描述： 数据库升级
 */

public class DatabaseOpenHelper2 extends DaoMaster.OpenHelper {
    public DatabaseOpenHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every upgrade runs the same migration over
        // the one listed DAO class.
        MigrationHelper.migrate(db, new MigrationHelper.MigrationCallback() {
            @Override
            public void onCreateAllTables(Database database, boolean isDebug) {
                DaoMaster.createAllTables(database,isDebug);
            }

            @Override
            public void onDropAllTables(Database database, boolean isDebug) {
                DaoMaster.dropAllTables(database,isDebug);
            }
        }, UserDBeanDao.class);
    }
}
