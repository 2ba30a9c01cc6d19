/*
 * Maps UserDBean objects to and from the USER_DBEAN SQLite table for greenDAO's AbstractDao, which
 * calls these methods during inserts, updates and queries. Every method depends on one shared
 * column order, 0 to 27. That order is fixed by the Properties ordinals and repeated in four
 * places: the CREATE statement, the bind indices (ordinal plus one), the cursor offsets (offset
 * plus ordinal) and the entity's constructor parameters. A new or moved field must be changed in
 * each of these places at once.
 */
package com.melvirex.yangguangdao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDBeanDao extends AbstractDao<UserDBean, Long> {

    /**
     * Matches the quoted table name written literally in createTable and dropTable. Changing this
     * constant alone does not rename the table those methods create or drop.
     */
    public static final String TABLENAME = "USER_DBEAN";

    /**
     * Properties of entity UserDBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, the Java type, the field name, a primary-key flag and
         * the column name. The ordinal is the field's cursor position and one less than its bind
         * index. Only Id is flagged as the key, and it maps to _id rather than an upper-case name.
         * Example: Password has ordinal 21, is bound at index 22 and is read at offset + 21.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Realname = new Property(1, String.class, "realname", false, "REALNAME");
        public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property RefreshToken = new Property(4, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property LoginTimeStamp = new Property(5, long.class, "loginTimeStamp", false, "LOGIN_TIME_STAMP");
        public final static Property ValidTimeSpan = new Property(6, long.class, "validTimeSpan", false, "VALID_TIME_SPAN");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property IdCard = new Property(9, String.class, "idCard", false, "ID_CARD");
        public final static Property HasBankCard = new Property(10, boolean.class, "hasBankCard", false, "HAS_BANK_CARD");
        public final static Property BankCard = new Property(11, String.class, "bankCard", false, "BANK_CARD");
        public final static Property ValidBalance = new Property(12, double.class, "validBalance", false, "VALID_BALANCE");
        public final static Property FrozenBalance = new Property(13, double.class, "frozenBalance", false, "FROZEN_BALANCE");
        public final static Property AllBalance = new Property(14, double.class, "allBalance", false, "ALL_BALANCE");
        public final static Property WithdrawBalance = new Property(15, double.class, "withdrawBalance", false, "WITHDRAW_BALANCE");
        public final static Property SimulateValidMoney = new Property(16, double.class, "simulateValidMoney", false, "SIMULATE_VALID_MONEY");
        public final static Property WalletBallance = new Property(17, double.class, "walletBallance", false, "WALLET_BALLANCE");
        public final static Property CreateTime = new Property(18, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(19, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property HasWithdrawPw = new Property(20, boolean.class, "hasWithdrawPw", false, "HAS_WITHDRAW_PW");
        public final static Property Password = new Property(21, String.class, "password", false, "PASSWORD");
        public final static Property Synopsis = new Property(22, String.class, "synopsis", false, "SYNOPSIS");
        public final static Property GroupId = new Property(23, long.class, "groupId", false, "GROUP_ID");
        public final static Property FansNum = new Property(24, int.class, "fansNum", false, "FANS_NUM");
        public final static Property FocusNum = new Property(25, int.class, "focusNum", false, "FOCUS_NUM");
        public final static Property StockNum = new Property(26, int.class, "stockNum", false, "STOCK_NUM");
        /**
         * The last ordinal, 27, equals the highest cursor position read and is one less than the
         * last bind index, 28.
         */
        public final static Property DeleteBankCard = new Property(27, int.class, "deleteBankCard", false, "DELETE_BANK_CARD");
    }


    /**
     * Passes the configuration straight to AbstractDao; this class keeps no state of its own.
     */
    public UserDBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, also handing the session to the base class.
     */
    public UserDBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for Java primitives are NOT NULL because those fields can never be null, while
        // String fields map to nullable TEXT. Booleans map to INTEGER and doubles to REAL. _id is
        // INTEGER PRIMARY KEY, so in SQLite it is the row id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"REALNAME\" TEXT," + // 1: realname
                "\"PORTRAIT\" TEXT," + // 2: portrait
                "\"TOKEN\" TEXT," + // 3: token
                "\"REFRESH_TOKEN\" TEXT," + // 4: refreshToken
                "\"LOGIN_TIME_STAMP\" INTEGER NOT NULL ," + // 5: loginTimeStamp
                "\"VALID_TIME_SPAN\" INTEGER NOT NULL ," + // 6: validTimeSpan
                "\"NICKNAME\" TEXT," + // 7: nickname
                "\"PHONE\" TEXT," + // 8: phone
                "\"ID_CARD\" TEXT," + // 9: idCard
                "\"HAS_BANK_CARD\" INTEGER NOT NULL ," + // 10: hasBankCard
                "\"BANK_CARD\" TEXT," + // 11: bankCard
                "\"VALID_BALANCE\" REAL NOT NULL ," + // 12: validBalance
                "\"FROZEN_BALANCE\" REAL NOT NULL ," + // 13: frozenBalance
                "\"ALL_BALANCE\" REAL NOT NULL ," + // 14: allBalance
                "\"WITHDRAW_BALANCE\" REAL NOT NULL ," + // 15: withdrawBalance
                "\"SIMULATE_VALID_MONEY\" REAL NOT NULL ," + // 16: simulateValidMoney
                "\"WALLET_BALLANCE\" REAL NOT NULL ," + // 17: walletBallance
                "\"CREATE_TIME\" TEXT," + // 18: createTime
                "\"UPDATE_TIME\" TEXT," + // 19: updateTime
                "\"HAS_WITHDRAW_PW\" INTEGER NOT NULL ," + // 20: hasWithdrawPw
                "\"PASSWORD\" TEXT," + // 21: password
                "\"SYNOPSIS\" TEXT," + // 22: synopsis
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 23: groupId
                "\"FANS_NUM\" INTEGER NOT NULL ," + // 24: fansNum
                "\"FOCUS_NUM\" INTEGER NOT NULL ," + // 25: focusNum
                "\"STOCK_NUM\" INTEGER NOT NULL ," + // 26: stockNum
                "\"DELETE_BANK_CARD\" INTEGER NOT NULL );"); // 27: deleteBankCard
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DBEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into a greenDAO statement in column order. AbstractDao then runs
     * that statement for the insert or update.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDBean entity) {
        // Clears earlier bindings first because null strings are skipped below rather than bound.
        // Without the clear, a reused statement would keep the previous entity's value for that
        // parameter. An unbound parameter counts as NULL in SQLite.
        stmt.clearBindings();
        // Parameter indices are 1-based, so each is the Property ordinal plus one. The id is
        // always bound because a primitive long has no null state, so an entity left at the
        // default sends 0 as its id.
        stmt.bindLong(1, entity.getId());

        String realname = entity.getRealname();
        // A null string is left unbound and so stored as NULL. readEntity turns it back into null
        // through its isNull check, so null survives the round trip.
        if (realname != null) {
            stmt.bindString(2, realname);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }
        // Primitive long fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getLoginTimeStamp());
        stmt.bindLong(7, entity.getValidTimeSpan());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(10, idCard);
        }
        // Booleans are written as 1 or 0 because SQLite has no boolean type; readEntity reads any
        // nonzero value as true.
        stmt.bindLong(11, entity.getHasBankCard() ? 1L : 0L);

        String bankCard = entity.getBankCard();
        if (bankCard != null) {
            stmt.bindString(12, bankCard);
        }
        // Balances are bound as doubles to REAL columns with no rounding, so their exact
        // floating-point values are what gets stored.
        stmt.bindDouble(13, entity.getValidBalance());
        stmt.bindDouble(14, entity.getFrozenBalance());
        stmt.bindDouble(15, entity.getAllBalance());
        stmt.bindDouble(16, entity.getWithdrawBalance());
        stmt.bindDouble(17, entity.getSimulateValidMoney());
        stmt.bindDouble(18, entity.getWalletBallance());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
        stmt.bindLong(21, entity.getHasWithdrawPw() ? 1L : 0L);

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(22, password);
        }

        String synopsis = entity.getSynopsis();
        if (synopsis != null) {
            stmt.bindString(23, synopsis);
        }
        stmt.bindLong(24, entity.getGroupId());
        // The int counters widen to long for bindLong; readEntity reads them back with getInt.
        stmt.bindLong(25, entity.getFansNum());
        stmt.bindLong(26, entity.getFocusNum());
        stmt.bindLong(27, entity.getStockNum());
        // Index 28 is the last parameter and corresponds to ordinal 27, DELETE_BANK_CARD.
        stmt.bindLong(28, entity.getDeleteBankCard());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two bodies must keep identical indices and order, or rows written through one path would
     * read back differently from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(2, realname);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }
        stmt.bindLong(6, entity.getLoginTimeStamp());
        stmt.bindLong(7, entity.getValidTimeSpan());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(10, idCard);
        }
        stmt.bindLong(11, entity.getHasBankCard() ? 1L : 0L);

        String bankCard = entity.getBankCard();
        if (bankCard != null) {
            stmt.bindString(12, bankCard);
        }
        stmt.bindDouble(13, entity.getValidBalance());
        stmt.bindDouble(14, entity.getFrozenBalance());
        stmt.bindDouble(15, entity.getAllBalance());
        stmt.bindDouble(16, entity.getWithdrawBalance());
        stmt.bindDouble(17, entity.getSimulateValidMoney());
        stmt.bindDouble(18, entity.getWalletBallance());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
        stmt.bindLong(21, entity.getHasWithdrawPw() ? 1L : 0L);

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(22, password);
        }

        String synopsis = entity.getSynopsis();
        if (synopsis != null) {
            stmt.bindString(23, synopsis);
        }
        stmt.bindLong(24, entity.getGroupId());
        stmt.bindLong(25, entity.getFansNum());
        stmt.bindLong(26, entity.getFocusNum());
        stmt.bindLong(27, entity.getStockNum());
        stmt.bindLong(28, entity.getDeleteBankCard());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id, at the entity's first column offset + 0, without building the entity.
        // The long is boxed to match the Long key type.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserDBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, reading column offset + n for Property
        // ordinal n. The offset lets the entity's columns start partway along a wider row: with
        // offset 3, the id comes from column 3 and deleteBankCard from column 30. Nullable TEXT
        // columns are checked with isNull first; NOT NULL columns are read directly.
        UserDBean entity = new UserDBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // realname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portrait
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refreshToken
                cursor.getLong(offset + 5), // loginTimeStamp
                cursor.getLong(offset + 6), // validTimeSpan
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickname
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // idCard
                cursor.getShort(offset + 10) != 0, // hasBankCard
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bankCard
                cursor.getDouble(offset + 12), // validBalance
                cursor.getDouble(offset + 13), // frozenBalance
                cursor.getDouble(offset + 14), // allBalance
                cursor.getDouble(offset + 15), // withdrawBalance
                cursor.getDouble(offset + 16), // simulateValidMoney
                cursor.getDouble(offset + 17), // walletBallance
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateTime
                cursor.getShort(offset + 20) != 0, // hasWithdrawPw
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // password
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // synopsis
                cursor.getLong(offset + 23), // groupId
                cursor.getInt(offset + 24), // fansNum
                cursor.getInt(offset + 25), // focusNum
                cursor.getInt(offset + 26), // stockNum
                cursor.getInt(offset + 27) // deleteBankCard
        );
        return entity;
    }

    /**
     * Refills an existing instance through the setters, using the same offsets as the constructing
     * readEntity. Every field is overwritten, and strings are reset to null when their column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, UserDBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setRealname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRefreshToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLoginTimeStamp(cursor.getLong(offset + 5));
        entity.setValidTimeSpan(cursor.getLong(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdCard(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHasBankCard(cursor.getShort(offset + 10) != 0);
        entity.setBankCard(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setValidBalance(cursor.getDouble(offset + 12));
        entity.setFrozenBalance(cursor.getDouble(offset + 13));
        entity.setAllBalance(cursor.getDouble(offset + 14));
        entity.setWithdrawBalance(cursor.getDouble(offset + 15));
        entity.setSimulateValidMoney(cursor.getDouble(offset + 16));
        entity.setWalletBallance(cursor.getDouble(offset + 17));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHasWithdrawPw(cursor.getShort(offset + 20) != 0);
        entity.setPassword(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSynopsis(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGroupId(cursor.getLong(offset + 23));
        entity.setFansNum(cursor.getInt(offset + 24));
        entity.setFocusNum(cursor.getInt(offset + 25));
        entity.setStockNum(cursor.getInt(offset + 26));
        entity.setDeleteBankCard(cursor.getInt(offset + 27));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDBean entity, long rowId) {
        // Copies the new row id into the entity so the in-memory object carries the key the
        // database assigned. Because _id is INTEGER PRIMARY KEY, the row id and the _id value are
        // the same number.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDBean entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, so an entity that
        // was never stored returns 0 rather than null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call, whatever the entity is. getKey still returns a key for any non-null
     * entity.
     */
    @Override
    public boolean hasKey(UserDBean entity) {
        // A primitive long key cannot tell whether a key has been assigned
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao it may write into UserDBean instances, as
        // updateKeyAfterInsert and the refilling readEntity do.
        return true;
    }

}
