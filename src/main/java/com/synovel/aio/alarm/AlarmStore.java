package com.synovel.aio.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the notice pushes (FirebaseMessagingService keeps each "notice" push here before
 * it shows it): one row per push with its key, type, title, content and date. open() before
 * inserting, close() after.
 */
public class AlarmStore {

    private static final String DB_NAME = "alarm.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "alarm";

    private final DbHelper helper;
    private SQLiteDatabase db;

    public AlarmStore(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    /** Adds one push; returns the new row id, or -1 when the row could not be written. */
    public long insertAlarm(String key, String type, String title, String content, String dt) {
        ContentValues values = new ContentValues();
        values.put("al_key", key);
        values.put("al_type", type);
        values.put("al_title", title);
        values.put("al_content", content);
        values.put("al_dt", dt);
        return db.insert(TABLE, null, values);
    }

    public void close() {
        helper.close();
        db = null;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "al_key TEXT, al_type TEXT, al_title TEXT, al_content TEXT, al_dt TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
