/*
 * Orders server-supplied key/value options by the user's stored habits, either by how often a key
 * was used or by when it was last used. sortMap loads the habits for a key name from the habits
 * database into the count or time map. It returns a TreeMap whose comparator ranks keys by those
 * values, most used or most recent first. updateHabit2DB records a use by creating or updating a
 * habit on a background thread. The maps live on the instance and are filled by sortMap but not
 * cleared by this class.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;

import com.telrazo.sijibao.ordertool.db.Habit;
import com.telrazo.sijibao.ordertool.db.HabitsDB;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SortMapByHabit {

    /**
     * Compares keys by looking them up in the outer instance's count or time map, not in base.
     */
    class ValueComparator implements Comparator<String> {

        Map<String, String> base;
        int type;

        public ValueComparator(Map<String, String> base, int type) {
            this.base = base;
            this.type = type;
        }

        // Note: this comparator imposes orderings that are inconsistent with equals.
        public int compare(String a, String b) {
            // In count mode a key missing from the map counts as 0, and a larger count sorts
            // first. Counts 5 and 2 give -1, putting the key with 5 ahead.
            if (type == TYPE_COUNT) {
                Integer aCount = hashMapDBCount.get(a);
                if (aCount == null) {
                    aCount = 0;
                }
                Integer bCount = hashMapDBCount.get(b);
                if (bCount == null) {
                    bCount = 0;
                }
                if (aCount <= bCount) {
                    return 1;
                } else {
                    return -1;
                }

            } else if (type == TYPE_TIME) {
                // Time mode works the same way with timestamps, so the most recently used key
                // comes first and unseen keys, at 0, come last.
                Long aTime = hashMapDBTime.get(a);
                if (aTime == null) {
                    aTime = 0L;
                }
                Long bTime = hashMapDBTime.get(b);
                if (bTime == null) {
                    bTime = 0L;
                }
                if (aTime <= bTime) {
                    return 1;
                } else {
                    return -1;
                }
            }

            // Any other type gives -1 for every pair.
            return -1;

        }
    }

    public HashMap<String, Integer> hashMapDBCount = new HashMap<String, Integer>();
    public HashMap<String, Long> hashMapDBTime = new HashMap<String, Long>();
    public Context context;

    public static final int TYPE_COUNT = 1;
    public static final int TYPE_TIME = 2;

    public SortMapByHabit(Context context) {
        this.context = context;
    }

    public TreeMap<String, String> sortMap(HashMap<String, String> hashMapServer, String keyName, int type) {


        List<Habit> habits = getHabitsByKeyName(keyName);
        // Only the map for the requested type is filled. Entries from earlier calls stay, and a
        // habit key seen again overwrites its value.
        if (habits.size() != 0) {
            for (int i = 0; i < habits.size(); i++) {
                Habit habit = habits.get(i);
                if (type == TYPE_COUNT) {
                    hashMapDBCount.put(habit.key, habit.count);
                } else if (type == TYPE_TIME) {
                    hashMapDBTime.put(habit.key, habit.timestamp);
                }

            }
        }

        ValueComparator bvc = new ValueComparator(hashMapServer, type);
        // The comparator orders entries as putAll inserts them, so the returned map is already
        // sorted.
        TreeMap<String, String> sorted_map = new TreeMap<String, String>(bvc);
        sorted_map.putAll(hashMapServer);
        return sorted_map;
    }

    public void updateHabit2DB(String key, String keyName) {
        List<Habit> habits = getHabitsByKey(key);
        // A key with no stored habit gets a new record with keyName, a count raised from 0 to 1,
        // and the current time.
        if (habits.size() == 0) {
            final Habit habit = new Habit();
            habit.key = key;
            habit.keyName = keyName;
            habit.count = 0;
            Integer count = habit.count++;
            habit.timestamp = System.currentTimeMillis();

            // The write runs on a new thread, so this method returns before the database changes,
            // and an immediate sortMap may read the old values.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    HabitsDB.getDaoSession(context).getHabitsDao().addHabits(habit);
                }
            };
            thread.start();

        } else {
            // Only the first matching habit is updated: its count goes up by one and its timestamp
            // becomes now.
            final Habit habit = habits.get(0);
            Integer count = habit.count++;
            habit.timestamp = System.currentTimeMillis();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    HabitsDB.getDaoSession(context).getHabitsDao().updateHabits(habit);
                }
            };
            thread.start();
        }

    }

    public List<Habit> getHabitsByKey(String key) {
        return HabitsDB.getDaoSession(context).getHabitsDao().getHabitsByKey(key);
    }

    /**
     * The parameter named key is matched against the key name, not the key.
     */
    public List<Habit> getHabitsByKeyName(String key) {
        return HabitsDB.getDaoSession(context).getHabitsDao().getHabitsByKeyName(key);
    }


}
