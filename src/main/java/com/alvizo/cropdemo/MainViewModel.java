package com.alvizo.cropdemo;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvizo.cropdemo.camera.AppSdkFactory;
import com.alvizo.cropdemo.util.Action;
import com.alvizo.imagesdk.MetaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop screen's state across recreation: the loaded image and the running task. What the
 * screen must do is queued on executeList, which the screen runs and clears.
 */
public class MainViewModel extends AndroidViewModel implements LoadImageTask.Listener {

    final MutableLiveData<List<Action<ShowImageActivity>>> executeList = new MutableLiveData<>();

    private MetaImage image;
    private LoadImageTask task;

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    private void post(Action<ShowImageActivity> action) {
        List<Action<ShowImageActivity>> actions = executeList.getValue();
        if (actions == null) {
            actions = new ArrayList<>();
        }
        actions.add(action);
        executeList.setValue(actions);
    }

    /** The settings page (SdkParamsFragment) saves no values, so there is nothing to load. */
    void loadSettings() {
    }

    void reset() {
        stopTask();
        recycleImage();
    }

    /** Profiles choose the engine's processing; the build carries no engine (AppSdkFactory). */
    void setProcessingProfile(int profile) {
    }

    void openImage(Uri uri) {
        task = new LoadImageTask(new AppSdkFactory(getApplication()), getApplication().getContentResolver(), this);
        task.execute(uri);
        post(activity -> activity.updateUI(false, false));
    }

    @Override
    public void onImageLoaded(LoadImageTask loaded, LoadImageTask.LoadImageResult result) {
        task = null;
        if (result.error != TaskResult.NOERROR) {
            post(activity -> activity.showProcessingError(result.error, result.sourceUri));
            return;
        }
        image = result.loadedImage;
        post(activity -> activity.updateUI(true, true));
    }

    boolean isWaitState() {
        return task != null;
    }

    boolean hasDisplayImage() {
        return image != null && !image.getBitmap().isRecycled();
    }

    Bitmap getDisplayBitmap() {
        return image.getBitmap();
    }

    void stopTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    void recycleImage() {
        if (image != null) {
            image.getBitmap().recycle();
            image = null;
        }
    }
}
