/*
 * Writes a bitmap to a file on a background thread and reports the outcome on the UI thread
 * through Callback. doInBackground creates the file if it is missing and passes the bitmap, file
 * and rotation to ImageUtils.saveBitmap. An IOException is kept in a field and checked in
 * onPostExecute, which calls onError with it, or onImageSaved with the path.
 */
package com.alvizo.cropdemo.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ImageSaver extends AsyncTask<Void, Void, Void> {
    private Bitmap image;
    private String filePath;
    private Callback callback;
    /**
     * Set on the worker thread and read in onPostExecute; AsyncTask runs the two steps in order,
     * so the value is seen there.
     */
    private Exception exception = null;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private int rotationDegrees;

    public interface Callback {
        public void onImageSaved(String filePath);
        public void onError(Exception e);
    }

    public ImageSaver(Bitmap image, String filePath, Callback callback) {
        this.image = image;
        this.filePath = filePath;
        this.callback = callback;
    }

    public ImageSaver(Bitmap image, String filePath, Callback callback, int rotationDegrees) {
        this.image = image;
        this.filePath = filePath;
        this.callback = callback;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File imageFile;
        try {
            imageFile = new File(filePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            Log.e("cropImage","处理图片3.21："+System.currentTimeMillis());
            ImageUtils.saveBitmap(image, imageFile,rotationDegrees);
        } catch (IOException e) {
            exception = e;
            Log.e("cropImage","处理图片3.22："+System.currentTimeMillis()+e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if(exception != null) {
            Log.e("cropImage","处理图片3.23："+System.currentTimeMillis()+exception.toString());
            callback.onError(exception);
        } else {
            Log.e("cropImage","处理图片3.3："+System.currentTimeMillis());
            callback.onImageSaved(filePath);
        }
    }
}
