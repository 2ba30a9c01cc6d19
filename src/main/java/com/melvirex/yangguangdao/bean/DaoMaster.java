/*
 * greenDAO master for the app's one database at schema version 1. It creates or drops the four
 * tables, the user, stock, watch-list and bank tables, in one fixed order. Its constructor
 * registers the four DAO classes, which fills the config map that each new DaoSession clones.
 * OpenHelper creates all tables when the database file is first made.
 */
package com.melvirex.yangguangdao.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvirex.yangguangdao.bean.stock.MineStockDBeanDao;
import com.melvirex.yangguangdao.bean.stock.StockDBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs (user, stock, watch-list and bank tables).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper, so the version SQLite records and the one the
     * DAOs expect stay the same.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDBeanDao.createTable(db, ifNotExists);
        StockDBeanDao.createTable(db, ifNotExists);
        MineStockDBeanDao.createTable(db, ifNotExists);
        BankDBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDBeanDao.dropTable(db, ifExists);
        StockDBeanDao.dropTable(db, ifExists);
        MineStockDBeanDao.dropTable(db, ifExists);
        BankDBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DAO's config from its table and properties into
        // daoConfigMap, which newSession hands on.
        registerDaoClass(UserDBeanDao.class);
        registerDaoClass(StockDBeanDao.class);
        registerDaoClass(MineStockDBeanDao.class);
        registerDaoClass(BankDBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so within one session the same row comes
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database file, so the tables cannot exist yet and no IF
            // NOT EXISTS is needed.
            createAllTables(db, false);
        }
    }

}
