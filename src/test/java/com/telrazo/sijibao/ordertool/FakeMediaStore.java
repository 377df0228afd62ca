/*
 * A ContentProvider that the tests register under the media store authority. query returns every
 * row in the static IMAGES list, whatever URI, selection or order was asked for, and call answers
 * with a file URI for the path it is given.
 */
package com.telrazo.sijibao.ordertool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for tests: the images the test puts in it, and file scans. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static and shared across tests, so each test clears it before adding rows.
     */
    static final List<Object[]> IMAGES = new ArrayList<>();

    static void addImage(File file, String album, long modified) {
        // Values in the order the caller's projection must name them: a 1-based id, the album's
        // hash, the modified time, a null, the absolute path, the file name twice, the length and
        // the album name.
        IMAGES.add(new Object[]{IMAGES.size() + 1, album.hashCode(), modified, null, file.getAbsolutePath(),
                file.getName(), file.getName(), file.length(), album});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Both keys carry the same file URI for arg, whichever method is asked for.
        Bundle out = new Bundle();
        out.putParcelable("uri", Uri.fromFile(new File(arg)));
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns come from the caller's projection; MatrixCursor.addRow throws when a row's
        // length differs from it, so any projection without exactly nine columns fails here.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : IMAGES) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
