/*
 * Maps MineStockDBean objects to rows of the MINE_STOCK_DBEAN SQLite table through greenDAO's
 * AbstractDao, with the long id as the primary key in column _id. Writes go through bindValues,
 * which places id, code, name and marketFlag in statement positions 1 to 4. Reads go through
 * readEntity and readKey, which take the same columns at cursor positions offset+0 to offset+3.
 * The Properties ordinals, the CREATE TABLE column order, the bind positions and the cursor
 * offsets must stay aligned, or values land in the wrong columns.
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

public class MineStockDBeanDao extends AbstractDao<MineStockDBean, Long> {

    public static final String TABLENAME = "MINE_STOCK_DBEAN";

    /**
     * Each Property's ordinal equals its column index, and the boolean marks the primary key;
     * queries built on these use the quoted column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property MarketFlag = new Property(3, int.class, "marketFlag", false, "MARKET_FLAG");
    }

    public MineStockDBeanDao(DaoConfig config) {
        super(config);
    }

    public MineStockDBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and MARKET_FLAG are NOT NULL, matching the primitive long and int fields; CODE
        // and NAME accept NULL because their fields are Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"MINE_STOCK_DBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"MARKET_FLAG\" INTEGER NOT NULL );"); // 3: marketFlag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINE_STOCK_DBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MineStockDBean entity) {
        // A null code or name is simply left unbound. Clearing first means that slot is written as
        // NULL instead of keeping the previous entity's string in a reused statement.
        stmt.clearBindings();

        // Positions are 1-based: id binds at 1 but is column 0 in Properties.
        stmt.bindLong(1, entity.getId());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getMarketFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MineStockDBean entity) {
        // Same binding as the DatabaseStatement variant above, but for a raw SQLiteStatement, so
        // the two methods must be changed together.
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
        stmt.bindLong(4, entity.getMarketFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key sits at that
        // position.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MineStockDBean readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL back into null Strings; id and marketFlag are read
        // directly because their columns are NOT NULL.
        MineStockDBean entity = new MineStockDBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3) // marketFlag
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MineStockDBean entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the variant that builds
        // a new entity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMarketFlag(cursor.getInt(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(MineStockDBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; because _id is INTEGER PRIMARY KEY,
        // the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MineStockDBean entity) {
        // A null entity has no key, so this returns null rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MineStockDBean entity) {
        // id is a primitive long and so always holds a value; greenDAO's has-key query is
        // therefore refused with UnsupportedOperationException rather than answered.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update() on existing rows, which are matched by _id.
        return true;
    }

}
