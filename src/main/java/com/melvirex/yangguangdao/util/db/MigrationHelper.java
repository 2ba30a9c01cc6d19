/*
 * Keeps chosen greenDAO tables across a schema upgrade. migrate first snapshots each listed table
 * that exists into a TEMPORARY copy named with a _TEMP suffix. It then lets the callback drop and
 * recreate every table. Last, restoreTable copies the rows back by matching column names and drops
 * the copy. The snapshots must be taken before the callback drops the tables, or there is nothing
 * to restore.
 */
package com.melvirex.yangguangdao.util.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述： 数据库升级时保留指定表的数据
 * <p>
 * The listed tables are copied to temporary tables, all tables are dropped and created anew, and the
 * copied rows are written back into the columns the old and the new table share. A new NOT NULL
 * column gets 0. Tables that are not listed come back empty.
 */
public class MigrationHelper {

    public interface MigrationCallback {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationCallback callback,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, false, table)) {
                // Removes a copy left by an earlier run, so that CREATE ... AS SELECT does not
                // fail on an existing name.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        callback.onDropAllTables(db, true);
        callback.onCreateAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // Looks in sqlite_temp_master because the copy was made TEMPORARY. A listed table that
            // did not exist before has no copy and is skipped.
            if (tableExists(db, true, table + "_TEMP")) {
                restoreTable(db, table);
            }
        }
    }

    private static void restoreTable(Database db, String table) {
        List<String> oldColumns;
        // LIMIT 0 returns no rows but still gives the old table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "_TEMP\" LIMIT 0", null);
        try {
            oldColumns = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        List<Object> args = new ArrayList<>();
        cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String column = cursor.getString(cursor.getColumnIndex("name"));
                boolean kept = oldColumns.contains(column);
                // A new nullable column is left out of the INSERT and takes its column default. A
                // new NOT NULL column has to be listed so the insert does not fail.
                if (!kept && cursor.getInt(cursor.getColumnIndex("notnull")) == 0) {
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append('"').append(column).append('"');
                if (kept) {
                    values.append('"').append(column).append('"');
                } else {
                    values.append('?');
                    // Example: new table has X (old), A (new, nullable) and B (new, NOT NULL).
                    // That gives INSERT INTO "T" ("X","B") SELECT "X",? FROM "T_TEMP" with args
                    // [0].
                    args.add(0);
                }
            }
        } finally {
            cursor.close();
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values
                + " FROM \"" + table + "_TEMP\"", args.toArray());
        db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
    }

    private static boolean tableExists(Database db, boolean temporary, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + (temporary ? "sqlite_temp_master" : "sqlite_master")
                + " WHERE type = ? AND name = ?", new String[]{"table", table});
        try {
            // COUNT(*) always returns one row; the table exists when that count is above 0.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
