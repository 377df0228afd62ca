/*
 * Stand-in for the document-camera SDK's capture screen (the camera device and the SDK's engine
 * can't run here): it takes no picture and closes at once as cancelled, so that the caller's
 * activity result runs.
 */
package com.alvizo.cropdemo.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static Intent newIntent(Context context, AppSdkFactory factory, String directory,
                                   String preferences, boolean crop) {
        return new Intent(context, CameraActivity.class).putExtra("directory", directory)
                .putExtra("preferences", preferences).putExtra("crop", crop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
