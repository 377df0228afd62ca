package com.alvizo.imagesdk;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** A loaded image for processing. */
public class MetaImage {
    private Bitmap bitmap;

    public MetaImage(Bitmap bitmap, ContentResolver resolver, Uri source) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Replaces an immutable bitmap by a mutable copy, so processing can draw on it. */
    public void ensureBitmapMutable() {
        if (!bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = copy;
        }
    }

    /** The file path behind a file or media Uri, or null. */
    public static String getRealPathFromURI(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
