/*
 * Keeps process-wide instances of a request queue, a network image loader and a file image loader.
 * Each is built on its first call under the class lock. SDImageLoader decodes on the calling
 * thread in two passes. The first pass reads only the image bounds, and the second decodes the
 * pixels at a power-of-two sample size.
 */
package com.telrazo.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * The app's single request queue and its image loaders.
 */
public class BaseVolley {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static SDImageLoader sdImageLoader;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue();
        }
        return requestQueue;
    }

    /** Loads images from the network. */
    public static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    /** Loads images from files on the device. */
    public static synchronized SDImageLoader getSDImageLoader(Context context) {
        if (sdImageLoader == null) {
            sdImageLoader = new SDImageLoader();
        }
        return sdImageLoader;
    }

    public static class SDImageLoader {
        public void get(Context context, String path, ImageView imageView) {
            get(context, path, imageView, imageView.getWidth(), imageView.getHeight());
        }

        /** Decodes the file at no more than about maxWidth x maxHeight and shows it. */
        public void get(Context context, String path, ImageView imageView, int maxWidth, int maxHeight) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The loop doubles sample while halving once more would still leave either side at or
            // over its bound. For example, 4000x3000 with 1000x1000 bounds goes 1 to 2 (2000) and
            // 2 to 4 (1000). It then stops at 500 and 375, decoding 1000x750. A bound of zero or
            // less skips the loop.
            while (maxWidth > 0 && maxHeight > 0
                    && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            // BitmapFactory samples by powers of two, and the loop only ever produces one.
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // If the file cannot be decoded, the view is left unchanged.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
