/*
 * Keeps push data in two SQLite files, push_message.db and push_reminder.db. Each file is served
 * by a process-wide helper that is built lazily under the class lock from the application context.
 * Both files get the same single message table at version 1. MessageDao wraps the writable
 * database and inserts one row per call. The reminder column is set to 1 or 0 by which entry point
 * was used, and holdCode comes from the caller rather than from the message.
 */
package com.telrazo.sijibao.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrazo.sijibao.bean.Message;

/**
 * Where received push messages are kept: one database for messages and one for reminders.
 */
public class MessageDBHelper extends SQLiteOpenHelper {
    /**
     * Each helper is created on its first request and then kept for the rest of the process.
     */
    private static MessageDBHelper messages;
    private static MessageDBHelper reminders;

    private MessageDBHelper(Context context, String name) {
        // The schema version is 1. SQLiteOpenHelper calls onCreate only when the file is first
        // created.
        super(context.getApplicationContext(), name, null, 1);
    }

    public static synchronized MessageDBHelper getDaoSession(Context context) {
        if (messages == null) {
            messages = new MessageDBHelper(context, "push_message.db");
        }
        return messages;
    }

    public static synchronized MessageDBHelper getDaoSessionReminder(Context context) {
        if (reminders == null) {
            reminders = new MessageDBHelper(context, "push_reminder.db");
        }
        return reminders;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns _id. The other columns match the keys that insert puts.
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, seq TEXT, type INTEGER, "
                + "time INTEGER, fromCode TEXT, toCode TEXT, holdCode TEXT, content TEXT, url TEXT, "
                + "notifyTitle TEXT, notifyContent TEXT, reminder INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call wraps the database in a new DAO. getWritableDatabase opens or creates the file,
     * and runs onCreate the first time.
     */
    public MessageDao getMessageDao() {
        return new MessageDao(getWritableDatabase());
    }

    public static class MessageDao {
        private final SQLiteDatabase db;

        MessageDao(SQLiteDatabase db) {
            this.db = db;
        }

        /** Stores the message for holdCode; returns its row id. */
        public long add(Message message, String holdCode) {
            return insert(message, holdCode, false);
        }

        /**
         * Works like add but stores reminder as 1.
         */
        public long addReminder(Message message, String holdCode) {
            return insert(message, holdCode, true);
        }

        /**
         * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
         */
        private long insert(Message message, String holdCode, boolean reminder) {
            ContentValues values = new ContentValues();
            values.put("seq", message.seq);
            values.put("type", message.type);
            values.put("time", message.time);
            values.put("fromCode", message.fromCode);
            values.put("toCode", message.toCode);
            values.put("holdCode", holdCode);
            values.put("content", message.content);
            values.put("url", message.url);
            values.put("notifyTitle", message.notifyTitle);
            values.put("notifyContent", message.notifyContent);
            values.put("reminder", reminder ? 1 : 0);
            return db.insert("message", null, values);
        }
    }
}
