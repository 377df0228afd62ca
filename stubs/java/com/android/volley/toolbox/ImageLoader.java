/*
 * Stand-in for the project's Volley fork: loads an image URL on a worker thread, scaled down to
 * the size asked, and shows it through the listener on the main thread.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    public interface ImageListener {
        void onResponse(Bitmap bitmap);

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        // Volley sets the default and error images only when their id is not 0; this stub always
        // passes both ids on.
        view.setImageResource(defaultImageResId);
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onError() {
                view.setImageResource(errorImageResId);
            }
        };
    }

    /**
     * Unlike Volley, no request queue or image cache is used: each call downloads on a new thread.
     */
    public void get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null && maxWidth > 0 && maxHeight > 0
                            && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                    }
                } catch (Exception ignored) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onResponse(result);
                        else listener.onError();
                    }
                });
            }
        }).start();
    }
}
