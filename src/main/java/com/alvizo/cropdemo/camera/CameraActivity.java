package com.alvizo.cropdemo.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alvizo.cropdemo.SdkFactory;
import com.alvizo.cropdemo.ShowImageActivity;

import java.io.File;

/**
 * Takes a photo with the device camera into the given directory, then shows it on the crop screen,
 * which saves it to the caller's "fileUrl"; the crop screen's result is this screen's result.
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 0x70;
    private static final int REQUEST_SHOW = 0x72;

    private File photo;

    public static Intent newIntent(Context context, SdkFactory factory, String dirPath, String prefsName, boolean crop) {
        return new Intent(context, CameraActivity.class).putExtra("dirPath", dirPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = new File(savedInstanceState.getString("photo"));
        } else {
            File dir = new File(getIntent().getStringExtra("dirPath"));
            dir.mkdirs();
            photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photo.length() > 0) {
            Intent show = new Intent(this, ShowImageActivity.class).setData(Uri.fromFile(photo))
                    .putExtra("fileUrl", getIntent().getStringExtra("fileUrl"));
            startActivityForResult(show, REQUEST_SHOW);
            return;
        }
        setResult(requestCode == REQUEST_SHOW ? resultCode : RESULT_CANCELED, data);
        finish();
    }
}
