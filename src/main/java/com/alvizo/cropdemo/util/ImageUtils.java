/*
 * Saves bitmaps as JPEG at quality 80, optionally tagging the file with an EXIF orientation, and
 * builds square thumbnails either from a file or from a bitmap. It also manages two folders under
 * the app's files directory: "session_pages" holds the current capture session and "pages" holds
 * the permanent pages, each named page_N.jpg with N one more than the zero-based index. Callers
 * write session shots to getCaptureSessionPageFile paths and then call renameCaptureSessionPages,
 * which moves them into "pages" after the pages already there. The two clear methods empty these
 * folders but leave the folders themselves in place.
 */
package com.alvizo.cropdemo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Вспомогательные методы для работы с изображениями
 */
public class ImageUtils {

    /**
     * Сохранение самого Bitmap без добавления EXIF оринетации и т.д.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        // Opening the stream creates or truncates the file, and try-with-resources closes it even
        // when compress throws.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
        }
    }

    /**
     * Сохранение самого Bitmap. В файл дополнительно сохраняется EXIF с параметром оринетации rotationDegrees
     */
    public static void saveBitmap(Bitmap bitmap, File file, int rotationDegrees) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // A recycled bitmap writes nothing, so the file is left empty and gets no EXIF tag.
            if (!bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                // ExifInterface reads from the path while the stream is still open; this works
                // because FileOutputStream has no buffer, so the JPEG bytes are already in the
                // file.
                final ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                int orientation;
                // Only the exact values 90, 180 and 270 map to rotations; any other value, such as
                // -90 or 360, falls through to NORMAL.
                switch (rotationDegrees) {
                    case 90:
                        orientation = ExifInterface.ORIENTATION_ROTATE_90;
                        break;
                    case 180:
                        orientation = ExifInterface.ORIENTATION_ROTATE_180;
                        break;
                    case 270:
                        orientation = ExifInterface.ORIENTATION_ROTATE_270;
                        break;
                    default:
                        orientation = ExifInterface.ORIENTATION_NORMAL;
                }
                // The orientation constant is stored as its decimal string, because the attribute
                // takes a String value.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation + "");
                exif.saveAttributes();
            }
            fos.flush();
        }
    }

    /**
     * Получение изображения thumb заданного размера maxSize
     */
    public static Bitmap loadThumbnail(File file, int maxSize) throws IOException {
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try (FileInputStream stream = new FileInputStream(file)) {
            BitmapFactory.decodeStream(stream, null, options);
        }

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The smaller of the two ratios is used, which keeps the shorter side at or above about
        // maxSize so the later crop still fills the square. For 4000x3000 with maxSize 500, the
        // ratios are 8 and 6, and 6 is chosen. For 600x400 both ratios round to 1.
        if (height > maxSize || width > maxSize) {
            final int halfHeight = Math.round(height / (float) maxSize);
            final int halfWidth = Math.round(width / (float) maxSize);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        final Bitmap bitmap;

        // The stream is reopened because the first decode has already consumed the previous one.
        try (FileInputStream stream = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }

        // Scales and center-crops the decoded bitmap to exactly maxSize by maxSize.
        return ThumbnailUtils.extractThumbnail(bitmap, maxSize, maxSize);
    }

    /**
     * Сгенерировать изображение thumb для Bitmap bitmap, размера size
     */
    public static Bitmap getMiniature(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, 200x100
        // with size 50 uses factors 0.25 and 0.5 and gives a 50x50 result.
        matrix.postScale((float)size / width, (float)size / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    // ------------------------------------- Управление структурой папки /pages -------------------------------------------------------

    public static File getPageFile(int pageNumber, Context context) {
        File pagesDir = getPagesDir(context);
        // mkdir creates only the last folder level, which is enough because the files directory is
        // the parent.
        if (!pagesDir.exists()) pagesDir.mkdir();
        // A zero-based index becomes a one-based name, so 0 gives page_1.jpg.
        return new File(pagesDir, "page_" + (pageNumber + 1) + ".jpg");
    }

    private static File getPagesDir(Context context) {
        return new File(context.getFilesDir(), "pages");
    }

    public static File getCaptureSessionPageFile(int pageNumber, Context context) {
        File tempPageDir = getCaptureSessionDir(context);
        if (!tempPageDir.exists()) tempPageDir.mkdir();
        return new File(tempPageDir, "page_" + (pageNumber + 1) + ".jpg");
    }

    private static File[] getPages(Context context) {
        File pagesDir = getPagesDir(context);
        // A folder that does not exist yet counts as no pages instead of failing.
        return pagesDir.exists() ? pagesDir.listFiles() : new File[]{};
    }

    private static File[] getCaptureSessionPages(Context context) {
        File tempCaptureDir = getCaptureSessionDir(context);
        return tempCaptureDir.exists() ? tempCaptureDir.listFiles() : new File[]{};
    }

    public static String getPhotoFilename() {
        // Locale.US keeps the digits ASCII. The name has one-second resolution, so two calls
        // within the same second return the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Папка для хранения изображений для одного capture session
     */
    private static File getCaptureSessionDir(Context context) {
        return new File(context.getFilesDir(), "session_pages");
    }

    /**
     * Переименовывает сохранненные страницы, отсортированные по дате изменения, и переносит их из
     * папки тек capture session в постоянную папку pages
     */
    public static void renameCaptureSessionPages(Context context) {
        File[] pages = getCaptureSessionPages(context);
        // Sorting by modification time, oldest first, keeps the pages in the order they were
        // captured.
        Arrays.sort(pages, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });

        // Numbering continues after the existing pages. With page_1 to page_3 present, two session
        // files become page_4 and page_5. This relies on "pages" holding exactly page_1 to page_N.
        int nextCount = getPageCount(context);
        for (File f : pages) {
            f.renameTo(getPageFile(nextCount, context));
            nextCount += 1;
        }
    }

    /**
     * Колчество сохраненных страниц
     */
    public static int getPageCount(Context context) {
        // Counts every entry in the folder, not only JPEG files.
        return getPages(context).length;
    }

    public static int getCaptureSessionPageCount(Context context) {
        return getCaptureSessionPages(context).length;
    }

    /**
     * Удалить все страницы и все временные страницы capture session
     */
    public static void clearPages(Context context) {
        clearCaptureSessionPages(context);
        File[] pages = getPages(context);
        for(File f: pages) {
            f.delete();
        }
    }

    /**
     * Удалить все страницы capture session
     */
    public static void clearCaptureSessionPages(Context context) {
        File[] pages = getCaptureSessionPages(context);
        for(File f: pages) {
            f.delete();
        }
    }

    public static int calculateThumbnailWidth(Context context) {
        // A quarter of the screen width in pixels, so a width of 1080 gives 270.
        return (int) ((float) context.getResources().getDisplayMetrics().widthPixels / 4);
    }
}
