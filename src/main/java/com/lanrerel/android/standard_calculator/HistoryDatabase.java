/*
 * Stores calculation history strings in a SQLite table named calculation, which has an integer id
 * and a text name. The constructor opens the database through the nested helper, makes sure the
 * table exists through createTable, and compiles one reusable insert statement. The add, query and
 * delete methods then all work on that single open connection until close is called. The list
 * readers return rows newest id first, and getOldestId returns the lowest id.
 */
package com.lanrerel.android.standard_calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class HistoryDatabase {
    /**
     * The folder of history.db, used only by the existence check. The constructor takes it from
     * its context, where SQLiteOpenHelper makes the file; the file name must match the one given
     * to HistoryDbHelper.
     */
    private static String databaseDir = "/data/data/com.lanrerel.android" +
            ".standard_calculator/databases/";

    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;
    private Context context;

    /**
     * This has to run before isDatabaseReadable is useful, because it replaces the static folder
     * with the real database folder of this context.
     */
    public HistoryDatabase(Context context) {
        this.context = context;
        databaseDir = context.getDatabasePath("history.db").getParent() + "/";

        HistoryDbHelper openHelper = new HistoryDbHelper(this.context);
        // getWritableDatabase creates history.db on first use, so the readable check inside
        // createTable finds the file.
        this.database = openHelper.getWritableDatabase();

        openHelper.createTable(database);

        // Compiled once and rebound on each addCalculation call, so the SQL is not parsed again;
        // compiling needs the table to exist already.
        this.insertStatement = database.compileStatement("insert into calculation(name) values " +
                "(?)");
    }

    // Check if file exists
    private static boolean isDatabaseReadable() {
        // Stays null when the open throws, so the null test below also serves as the result.
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(databaseDir + "history.db",
                    null, SQLiteDatabase.OPEN_READONLY);

        } catch(SQLiteException e) {
            // Database doesn't exist
        }

        if(checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Binds name to the single placeholder and returns the new row id, which SQLiteStatement
     * reports as -1 when the insert fails.
     */
    public long addCalculation(String name) {
        this.insertStatement.bindString(1, name);

        return this.insertStatement.executeInsert();
    }

    public void close() {
        this.database.close();
    }

    /**
     * fieldToDelete is a SQL where clause whose ? placeholders are filled from deleteValue. For
     * example, "id = ?" with {"5"} removes the row whose id is 5, and a null clause removes every
     * row.
     */
    public void deleteMatching(String fieldToDelete, String[] deleteValue) {
        database.delete("calculation", fieldToDelete, deleteValue);
    }

    public void clearAll() {
        database.delete("calculation", null, null);
    }

    public List<String> getAllCalculations() {
        List<String> exps = new ArrayList<>();

        // An INTEGER PRIMARY KEY column is the SQLite rowid, so descending id order normally lists
        // the most recently added rows first.
        Cursor cursor = this.database.query("calculation", new String[]{"name"}, null, null, null, null, "id desc");

        if (cursor.moveToFirst()) {
            do {
                exps.add(cursor.getString(0));

            } while (cursor.moveToNext());

        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return exps;
    }

    public List<String> getAllIds() {
        List<String> ids = new ArrayList<>();

        Cursor cursor = this.database.query("calculation", new String[]{"id"}, null, null, null, null, "id desc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getString(0));

                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return ids;
    }

    /**
     * Returns an empty string when the table has no rows, so callers need to treat "" as no row at
     * all.
     */
    public String getOldestId() {
        String id = "";

        Cursor cursor = this.database.query("calculation", new String[]{"id"}, null, null, null, null, "id asc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);

            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return id;
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {
        HistoryDbHelper(Context context) {
            super(context, "history.db", null, 1);
        }

        // Method is called during creation of the database
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * Runs CREATE TABLE only when history.db opens read-only. IF NOT EXISTS makes repeated
         * calls harmless, and any exception is swallowed so the constructor still finishes.
         */
        void createTable(SQLiteDatabase db) {
            try {
                if (isDatabaseReadable()) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS calculation (id INTEGER PRIMARY KEY, " +
                            "name TEXT)");
                }
            } catch (Exception e) {
                // We don't do anything in particular in this case
            }
        }

        // Method is called during an upgrade of the database, e.g. if you increase the
        // database version
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // onCreate adds no table, so after this drop the table comes back only through the
            // createTable call in the constructor.
            Log.w("History", "Upgrading database, this will drop tables and recreate.");

            db.execSQL("DROP TABLE IF EXISTS calculation");

            onCreate(db);
        }

    }
}
