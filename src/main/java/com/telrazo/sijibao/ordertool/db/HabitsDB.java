/*
 * Keeps Habit records in a SQLite table named habit, reached through one shared helper.
 * getDaoSession builds that helper lazily under the class lock, and getHabitsDao wraps its
 * writable database in a HabitsDao, which maps Habit fields to columns and back. addHabits stores
 * the new row id in the Habit, and updateHabits later matches on that id; the two lookups select
 * by the key or the keyName column.
 */
package com.telrazo.sijibao.ordertool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The database of the user's choice habits.
 */
public class HabitsDB extends SQLiteOpenHelper {
    private static HabitsDB instance;

    private HabitsDB(Context context) {
        // Built on the application context, so the shared instance keeps no reference to the
        // calling screen.
        super(context.getApplicationContext(), "habits.db", null, 1);
    }

    /**
     * Later calls return the first instance, whatever context they pass.
     */
    public static synchronized HabitsDB getDaoSession(Context context) {
        if (instance == null) {
            instance = new HabitsDB(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE habit (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, keyName TEXT, "
                + "count INTEGER, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public HabitsDao getHabitsDao() {
        return new HabitsDao(getWritableDatabase());
    }

    public static class HabitsDao {
        private final SQLiteDatabase db;

        HabitsDao(SQLiteDatabase db) {
            this.db = db;
        }

        public void addHabits(Habit habit) {
            // insert returns the new row id, or -1 when it fails, and that value becomes habit.id.
            habit.id = db.insert("habit", null, values(habit));
        }

        public void updateHabits(Habit habit) {
            // Matches the row by habit.id and overwrites its other four columns with the Habit's
            // values.
            db.update("habit", values(habit), "_id = ?", new String[]{String.valueOf(habit.id)});
        }

        public List<Habit> getHabitsByKey(String key) {
            return query("key = ?", key);
        }

        public List<Habit> getHabitsByKeyName(String keyName) {
            return query("keyName = ?", keyName);
        }

        private static ContentValues values(Habit habit) {
            ContentValues values = new ContentValues();
            values.put("key", habit.key);
            values.put("keyName", habit.keyName);
            values.put("count", habit.count);
            values.put("timestamp", habit.timestamp);
            return values;
        }

        private List<Habit> query(String where, String arg) {
            List<Habit> habits = new ArrayList<>();
            // A null argument is bound as the empty string, which matches rows holding empty text
            // but not rows whose column is NULL.
            Cursor c = db.query("habit", new String[]{"_id", "key", "keyName", "count", "timestamp"}, where,
                    new String[]{arg == null ? "" : arg}, null, null, null);
            try {
                while (c.moveToNext()) {
                    Habit habit = new Habit();
                    // Column indexes follow the order of the projection above.
                    habit.id = c.getLong(0);
                    habit.key = c.getString(1);
                    habit.keyName = c.getString(2);
                    habit.count = c.getInt(3);
                    habit.timestamp = c.getLong(4);
                    habits.add(habit);
                }
            } finally {
                c.close();
            }
            return habits;
        }
    }
}
