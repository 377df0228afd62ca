package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.ArrayMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A single worker thread drains a queue of at most 50 requests. add() throws IllegalStateException
 * when the queue is full.
 */
public class AsyncImageLoader {
    int maxWidth;
    int maxHeight;
    volatile boolean stop;
    Thread worker;
    Handler handler = new Handler();
    // The UI thread queues and the worker thread removes, so every access is synchronized.
    private final Map<Integer, ImageLoader> mInFlightRequests =
            Collections.synchronizedMap(new ArrayMap<Integer, ImageLoader>());
    private BlockingQueue<Runnable> mDecodeWorkQueue;
    Context context;
    /**
     * The Handler binds to the constructing thread's looper, so displays are posted back to that
     * thread.
     */
    public AsyncImageLoader(int width, int height, Context context) {
        maxHeight = height;
        maxWidth = width;
        this.context = context;
        mDecodeWorkQueue  = new ArrayBlockingQueue<Runnable>(50);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stop) {
                    try {
                        ImageLoader imageLoader = (ImageLoader) mDecodeWorkQueue.take();
                        // Removed from in-flight before running, so a new request for the same
                        // view is queued rather than ignored.
                        mInFlightRequests.remove(imageLoader.imageView.hashCode());

                        if (imageLoader.hasCancel) continue;
                        imageLoader.run();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        worker.start();
    }

    /**
     * Interrupts the worker, so it exits even while take() waits on an empty queue.
     */
    public void cacel() {
        stop = true;
        worker.interrupt();
    }

    /**
     * Queues the image for loading into the given view.
     *
     * @param imagePath
     * @param imageView
     */

    public void DisplayImage(String imagePath, ImageView imageView) {
        queueImageDecoding(imagePath, imageView);
    }


    /**
     * One pending request per view, keyed by hashCode(). The same path is ignored, while a
     * different path cancels and replaces the queued one.
     */
    private void queueImageDecoding(String location, ImageView imageView) {
        ImageLoader imageLoader = mInFlightRequests.get(imageView.hashCode());
        if (imageLoader != null) {
            if (!location.equals(imageLoader.location)) {
                imageLoader.hasCancel = true;
                mDecodeWorkQueue.remove(imageLoader);
                mInFlightRequests.remove(imageView.hashCode());
            } else {
                return;
            }
        }

        ImageLoader load = new ImageLoader(location, imageView);
        mInFlightRequests.put(imageView.hashCode(), load);
        mDecodeWorkQueue.add(load);
    }

    class ImageLoader implements Runnable {

        private String location;
        private ImageView imageView;
        public boolean hasCancel;

        public ImageLoader(String location, ImageView imageView) {
            this.location = location;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (!hasCancel)
                handler.postDelayed(new ImageDisplayer2(location, imageView), 0);
            mInFlightRequests.remove(imageView.hashCode());
        }
    }



    /**
     * This helper class displays bitmap in UI thread.
     */
    class ImageDisplayer implements Runnable {
        private Bitmap bitmap;
        private ImageView imageView;

        public ImageDisplayer(Bitmap bitmap, ImageView imageView) {
            this.bitmap = bitmap;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * This helper class displays bitmap in UI thread.
     */
    class ImageDisplayer2 implements Runnable {
        private String url;
        private ImageView imageView;

        public ImageDisplayer2(String bitmap, ImageView imageView) {
            this.url = bitmap;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // A null url clears the view instead of loading.
            if (url != null) {
                Glide.with(context).load(url).into(imageView);
            } else {
                imageView.setImageBitmap(null);
            }
        }
    }
}
