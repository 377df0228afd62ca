/*
 * Shows an image that the view model opens from the intent's data URI, saves it through ImageSaver
 * to the path given in the "fileUrl" extra, and then either returns that path to the caller or
 * sends the user back to the camera. onCreate connects the view model's queued actions to this
 * activity and then opens the image. setDisplayImage shows the view model's bitmap and, when asked
 * to save, turns landscape images a quarter turn first. The confirm, close and back controls do
 * nothing until onImageSaved marks the save as finished.
 */
package com.alvizo.cropdemo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.example.scanbotlib.R;
import com.alvizo.cropdemo.camera.AppSdkFactory;
import com.alvizo.cropdemo.camera.CameraActivity;
import com.alvizo.cropdemo.util.Action;
import com.alvizo.cropdemo.util.ImageSaver;
import com.telrazo.sijibao.utl.ToastUtl;
import com.alvizo.imagesdk.MetaImage;

import java.io.File;
import java.util.List;

public class ShowImageActivity extends AppCompatActivity implements View.OnClickListener, ImageSaver.Callback {

    ImageView closeIv;
    ImageView sureIv;
    SdkFactory sdkFactory;
    MainViewModel mViewModel;
    ImageSaver tempImageSaver;
    /**
     * Set only by onImageSaved. Until then, onClick and onBackPressed return without doing
     * anything.
     */
    boolean dealIsFinish;
    ImageView holderImage;
    String filePath;
    ProgressBar progressBar;
    /**
     * Last bitmap handled in the landscape branch, either a rotated copy or the view model's own
     * bitmap. It is kept across calls and recycled in onDestroy.
     */
    Bitmap dstbmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        sdkFactory = new AppSdkFactory(getApplication());
        // Target path for the saved image. It is also returned to the caller, and deleted when the
        // user retakes the picture.
        filePath = getIntent().getStringExtra("fileUrl");

        mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // LiveData calls this on the main thread. Clearing the list after running each action
        // keeps a later emission, or the redelivery to a new observer after recreation, from
        // running the same actions twice.
        mViewModel.executeList.observe(this, actions -> {
            if (actions != null) {
                for (Action<ShowImageActivity> action : actions) {
                    action.run(ShowImageActivity.this);
                }
                actions.clear();
            }
        });

        // Skipped after recreation, when the same ViewModel instance is handed back.
        if (savedInstanceState == null) {
            mViewModel.loadSettings();
        }
        closeIv = getDelegate().findViewById(R.id.iv_close);
        sureIv = getDelegate().findViewById(R.id.iv_sure);
        closeIv.setOnClickListener(this);
        sureIv.setOnClickListener(this);
        holderImage = getDelegate().findViewById(R.id.image_holder);
        progressBar = getDelegate().findViewById(R.id.progress_wait);

        Uri imageUri = getIntent().getData();
        // Without a data URI nothing is opened, so the image area stays empty.
        if (imageUri != null) {
            mViewModel.reset();
            mViewModel.setProcessingProfile(0);
            mViewModel.openImage(imageUri);
        }
    }

    /**
     * isSave asks for the displayed bitmap to be written out. updatebit asks for the image view to
     * be refreshed.
     */
    void updateUI(boolean isSave, boolean updatebit) {
        updateWaitState();
        setDisplayImage(isSave, updatebit);
    }

    public void updateWaitState() {
        if (mViewModel.isWaitState()) {
            // Disable image area
            holderImage.setEnabled(false);
            // Display indeterminate progress
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Re-Enable image area
            holderImage.setEnabled(true);
            // Hide indeterminate progress
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setDisplayImage(boolean isSave, boolean updatebit) {
        if (mViewModel.hasDisplayImage()) {
            // Example: a 4000x3000 bitmap has a height below its width, so it counts as landscape.
            // A square bitmap does not.
            boolean isLandscape = mViewModel.getDisplayBitmap().getHeight() < mViewModel.getDisplayBitmap().getWidth();
            if (isLandscape) {
                if (updatebit) {
                    if (isSave) {
                        // A 90 degree rotation turns a 4000x3000 bitmap into a 3000x4000 copy, and
                        // both the view and the saver get that copy.
                        Matrix matr = new Matrix();
                        matr.setRotate(90);
                        dstbmp = Bitmap.createBitmap(mViewModel.getDisplayBitmap(),
                                0, 0,
                                mViewModel.getDisplayBitmap().getWidth(),
                                mViewModel.getDisplayBitmap().getHeight(),
                                matr, true);
                        if (!dstbmp.isRecycled()) {
                            holderImage.setImageBitmap(dstbmp);
                        }
                    } else {
                        // Without saving, the view model's bitmap is shown unchanged and
                        // remembered in dstbmp.
                        dstbmp = mViewModel.getDisplayBitmap();
                        if (!dstbmp.isRecycled()) {
                            holderImage.setImageBitmap(mViewModel.getDisplayBitmap());
                        }
                    }
                }
                // Makes sure the app folder under external storage exists before the saver runs.
                if (isSave) {
                    String tempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName();
                    File dir = new File(tempFilePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // When updatebit is false, dstbmp still holds whatever an earlier call stored.
                    // Only when nothing was stored is the view model's bitmap saved.
                    if (dstbmp != null) {
                        tempImageSaver = new ImageSaver(dstbmp, filePath, this);
                        tempImageSaver.execute();
                    } else {
                        tempImageSaver = new ImageSaver(mViewModel.getDisplayBitmap(), filePath, this);
                        tempImageSaver.execute();
                    }
                }


            } else {
                // Portrait or square images are shown and saved without rotation.
                if (updatebit) {
                    if (!mViewModel.getDisplayBitmap().isRecycled()) {
                        holderImage.setImageBitmap(mViewModel.getDisplayBitmap());
                    }
                }
                if (isSave) {
                    String tempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName();
                    File dir = new File(tempFilePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    tempImageSaver = new ImageSaver(mViewModel.getDisplayBitmap(), filePath, this);
                    tempImageSaver.execute();
                }

            }
        }
    }

    public void showProcessingError(int error, Uri file) {
        // Passing false, false only refreshes the progress state; the image is neither redrawn nor
        // saved.
        updateUI(false, false);
        switch (error) {
            case TaskResult.NOERROR:
                Toast.makeText(getApplicationContext(), R.string.msg_processing_complete, Toast.LENGTH_SHORT).show();
                break;
            case TaskResult.OUTOFMEMORY:
                Toast.makeText(getApplicationContext(), R.string.msg_out_of_memory, Toast.LENGTH_LONG)
                        .show();
                break;
            case TaskResult.INVALIDFILE:
                Toast.makeText(this, String.format(getString(R.string.msg_cannot_open_file), displayUriPath(getContentResolver(), file)), Toast.LENGTH_LONG).show();
                break;
            // The error code is appended to the message text, so it always ends in 3 here.
            case TaskResult.PROCESSING:
                Toast.makeText(getApplicationContext(), getString(R.string.msg_processing_error) + error, Toast.LENGTH_LONG)
                        .show();
                break;
            case TaskResult.NODOCCORNERS:
                Toast.makeText(getApplicationContext(), R.string.msg_no_doc_corners, Toast.LENGTH_LONG)
                        .show();
                break;
            case TaskResult.INVALIDCORNERS:
                Toast.makeText(getApplicationContext(), R.string.msg_invalid_corners, Toast.LENGTH_LONG)
                        .show();
                break;
            case TaskResult.CANTSAVEFILE:
                Toast.makeText(this, R.string.msg_cannot_write_image_file, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, String.format(getString(R.string.msg_unknown_error), error), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Returns the path only when at least one saved file is reported. An empty list leaves the
     * activity open.
     */
    void onSaveComplete(List<SaveImageTask.ImageFile> results) {
        if (results.size() >= 1) {
            Intent intent = new Intent();
            intent.putExtra("fileUrl", filePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Prefers the file-system path resolved by MetaImage and falls back to the URI's text. With a
     * null resolver or URI it returns an empty string.
     */
    private static String displayUriPath(ContentResolver resolver, Uri uri) {
        if (resolver != null && uri != null) {
            String path = MetaImage.getRealPathFromURI(resolver, uri);
            return path == null ? uri.toString() : path;
        }
        return "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending save and the view model's task are stopped first, so neither keeps using the
        // bitmaps recycled below.
        if (tempImageSaver != null) {
            tempImageSaver.cancel(true);
        }
        if (mViewModel != null) {
            mViewModel.stopTask();
            mViewModel.recycleImage();
        }

        if (dstbmp != null) {
            dstbmp.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeIv) {
            if (!dealIsFinish) {
                return;
            }
            captureAgain();
        } else if (v == sureIv) {
            if (!dealIsFinish) {
                return;
            }
            // With a null path there is nothing to hand back, so the screen stays open.
            if (filePath != null) {
                Intent intent = new Intent();
                intent.putExtra("fileUrl", filePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!dealIsFinish) {
            return;
        }
        captureAgain();
    }

    /**
     * Deletes the file at filePath, reopens the camera with the same fileUrl so a new shot is
     * written to that path, and closes this screen.
     */
    public void captureAgain() {
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName();
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        Intent intent = CameraActivity.newIntent(this, sdkFactory, appDir, "camera-prefs", true);
        intent.putExtra("fileUrl", filePath);
        startActivityForResult(intent, 0x71);
        finish();
    }

    @Override
    public void onImageSaved(String filePath) {
        this.filePath = filePath;
        dealIsFinish = true;
    }

    /**
     * Screen width in pixels, taken from the current display metrics. getHeightPx gives the
     * matching height.
     */
    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onError(Exception e) {
        ToastUtl.showToast("图片处理失败" + e.getMessage(), this, Toast.LENGTH_SHORT);
    }
}
