/*
 * greenDAO DAO for the cached bank list, mapping BankDBean onto table BANK_DBEAN with columns _id
 * and BANK_NAME. createTable and dropTable are called by DaoMaster; the bind and read methods turn
 * entities into statement values and cursor rows back into entities, always in property order 0
 * then 1. The key is the bank id itself, written back after an insert.
 */
package com.melvirex.yangguangdao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BANK_DBEAN".
 */
public class BankDBeanDao extends AbstractDao<BankDBean, Long> {

    public static final String TABLENAME = "BANK_DBEAN";

    /**
     * Properties of entity BankDBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property BankName = new Property(1, String.class, "bankName", false, "BANK_NAME");
    }


    public BankDBeanDao(DaoConfig config) {
        super(config);
    }

    public BankDBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is skipped instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANK_DBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BANK_NAME\" TEXT);"); // 1: bankName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK_DBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankDBean entity) {
        // Statements are reused, so clearing first means a null bank name leaves index 2 unbound,
        // stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Statement indexes start at 1, while property ordinals start at 0.
        stmt.bindLong(1, entity.getId());

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(2, bankName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankDBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(2, bankName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a query that puts other columns first can still
        // read this entity.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BankDBean readEntity(Cursor cursor, int offset) {
        BankDBean entity = new BankDBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // bankName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BankDBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setBankName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(BankDBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite rowid returned by the insert is the id
        // itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BankDBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BankDBean entity) {
        // The id is a primitive long and so is never null, and there is no null-key case to test
        // for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() write changed rows back by key.
        return true;
    }

}
