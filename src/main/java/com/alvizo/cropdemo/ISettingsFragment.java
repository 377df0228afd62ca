package com.alvizo.cropdemo;

import android.content.SharedPreferences;

/** A settings page that writes its values; false when they can't be saved. */
public interface ISettingsFragment {
    boolean save(SharedPreferences.Editor editor);
}
