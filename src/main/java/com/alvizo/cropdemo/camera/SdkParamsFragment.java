/*
 * Settings fragment whose save step writes nothing to the preferences editor and always reports
 * success.
 */
package com.alvizo.cropdemo.camera;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.alvizo.cropdemo.ISettingsFragment;

public class SdkParamsFragment extends Fragment implements ISettingsFragment {
    @Override
    public boolean save(SharedPreferences.Editor sharedPrefEditor) {
        return true;
    }
}
