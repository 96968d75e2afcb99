/*
 * An SQLite helper for the guestfeedback database, schema version 2, with a single guestfeedback
 * table. The insert and query methods open the database on each call and pass through to
 * SQLiteDatabase. insertRow returns the new row id, or -1 when the insert fails.
 */
package com.evmeria.android.ilisten;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FeedbackDbHelper extends SQLiteOpenHelper {

    public FeedbackDbHelper(Context context) {
        super(context, "guestfeedback", null, 2);
    }

    public final long insertRow(String table, ContentValues values) {
    	SQLiteDatabase db = getWritableDatabase();
        return db.insert(table, null, values);
    }

    public final Cursor queryRaw(String sql, String... args) {
    	SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, args);
    }

    /**
     * The query has no grouping or ordering, so rows come back in whatever order SQLite produces.
     */
    public final Cursor queryRows(String table, String[] columns, String selection, String... selectionArgs) {
    	SQLiteDatabase db = getReadableDatabase();
        return db.query(table, columns, selection, selectionArgs, null, null, null);
    }

    public final void onCreate(SQLiteDatabase db) {
    	db.execSQL(" CREATE TABLE guestfeedback (  _id INTEGER PRIMARY KEY, inorout INTEGER,  replyid TEXT,  context TEXT,  create_ts TEXT  ) ");
    }

    /**
     * The upgrade drops and recreates the table, so every stored feedback row is lost whenever the
     * version number rises.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL("DROP TABLE IF EXISTS guestfeedback");
    	db.execSQL(" CREATE TABLE guestfeedback (  _id INTEGER PRIMARY KEY, inorout INTEGER,  replyid TEXT,  context TEXT,  create_ts TEXT  ) ");
    }
}
