/*
 * Maps StockDBean objects to rows of the STOCK_DBEAN SQLite table through greenDAO's AbstractDao,
 * keyed by a primitive long id stored in the _id column. The Properties ordinals, the column order
 * in createTable, the 1-based bind positions in both bindValues overloads and the cursor offsets
 * in both readEntity methods all follow one six-column order: id, code, name, shortLetter,
 * marketFlag, searchMillis. Changing one of these means changing all of them. Writes go through
 * bindValues and reads go through readKey and readEntity. After an insert, updateKeyAfterInsert
 * copies the SQLite row id back into the entity.
 */
package com.melvirex.yangguangdao.bean.stock;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvirex.yangguangdao.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STOCK_DBEAN".
*/
public class StockDBeanDao extends AbstractDao<StockDBean, Long> {

    /**
     * The same name is also written literally inside the SQL of createTable and dropTable, so a
     * rename must touch those strings too.
     */
    public static final String TABLENAME = "STOCK_DBEAN";

    /**
     * Properties of entity StockDBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal equals the cursor offset that readEntity uses for that column, and
         * it is one less than the bind position in bindValues. Only Id is flagged as the primary
         * key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ShortLetter = new Property(3, String.class, "shortLetter", false, "SHORT_LETTER");
        /**
         * MarketFlag and SearchMillis are Java primitives, so their columns are NOT NULL and they
         * are bound and read without any null check.
         */
        public final static Property MarketFlag = new Property(4, int.class, "marketFlag", false, "MARKET_FLAG");
        public final static Property SearchMillis = new Property(5, long.class, "searchMillis", false, "SEARCH_MILLIS");
    }


    public StockDBeanDao(DaoConfig config) {
        super(config);
    }
    
    public StockDBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column aliases the rowid, which is why
        // updateKeyAfterInsert can treat the returned row id as the _id value.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_DBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"SHORT_LETTER\" TEXT," + // 3: shortLetter
                "\"MARKET_FLAG\" INTEGER NOT NULL ," + // 4: marketFlag
                "\"SEARCH_MILLIS\" INTEGER NOT NULL );"); // 5: searchMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_DBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockDBean entity) {
        // Clearing first resets every slot to NULL, so a reused statement cannot carry a previous
        // entity's string into a slot that is skipped below because its value is null.
        stmt.clearBindings();
        // Bind positions are 1-based: position 1 is the id (ordinal 0), and position 6 is
        // searchMillis (ordinal 5).
        stmt.bindLong(1, entity.getId());
 
        String code = entity.getCode();
        // A null string is not bound at all, which leaves the slot NULL from the clearBindings
        // call above.
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String shortLetter = entity.getShortLetter();
        if (shortLetter != null) {
            stmt.bindString(4, shortLetter);
        }
        stmt.bindLong(5, entity.getMarketFlag());
        stmt.bindLong(6, entity.getSearchMillis());
    }

    /**
     * Same bindings for the Android SQLiteStatement overload; any column change must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StockDBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String shortLetter = entity.getShortLetter();
        if (shortLetter != null) {
            stmt.bindString(4, shortLetter);
        }
        stmt.bindLong(5, entity.getMarketFlag());
        stmt.bindLong(6, entity.getSearchMillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column at the given offset, so the entity's columns may
        // start partway through a wider row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockDBean readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset, e.g. offset 0 reads columns 0–5 and
        // offset 6 reads columns 6–11.
        StockDBean entity = new StockDBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortLetter
            cursor.getInt(offset + 4), // marketFlag
            cursor.getLong(offset + 5) // searchMillis
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockDBean entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortLetter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarketFlag(cursor.getInt(offset + 4));
        entity.setSearchMillis(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StockDBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so the object in memory matches
        // its stored _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StockDBean entity) {
        // A null entity yields a null key rather than an exception. Otherwise the primitive id is
        // boxed into a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StockDBean entity) {
        // Always throws, because the id is a primitive long and has no unset state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh operations on this entity type.
        return true;
    }
    
}
