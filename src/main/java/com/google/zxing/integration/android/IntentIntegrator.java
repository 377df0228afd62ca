package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's own scan screen: the activity of this package that handles the scan action.
 */
public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    private final Activity activity;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public void initiateScan() {
        Intent intent = new Intent(ACTION_SCAN).setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
