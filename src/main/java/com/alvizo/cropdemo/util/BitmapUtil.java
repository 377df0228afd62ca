/*
 * Decodes images from content URIs or file paths at a reduced size, turns file images upright
 * using their Exif orientation, and writes bitmaps out as JPEG or WebP. Each decode first reads
 * only the bounds, then works out a target size with getResizedDimension, subsamples by a power of
 * two from findBestSampleSize and scales down the rest of the way. The path-returning helpers size
 * the target from the screen, store the file in a per-package folder on external storage when it
 * is mounted, or in the internal files directory otherwise, and return the path built. The JPEG
 * saveBitmap variants recycle the bitmap they get, the Context one only when the write succeeds;
 * saveBitmapByWebp and saveImageToGallery leave it to the caller.
 */
package com.alvizo.cropdemo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.telrazo.sijibao.utl.DimenTool;

public class BitmapUtil {

    /**
     * Decodes the image at uri to fit maxWidth x maxHeight, keeping its aspect ratio. If both are
     * zero it decodes at full size; if only one is zero, that side is left free. Each decode opens
     * a new stream from the resolver and closes it. Returns null if the data cannot be decoded.
     */
    public static Bitmap getBestBitmap(Context context, Uri uri, int maxWidth,
            int maxHeight) throws FileNotFoundException {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (maxWidth == 0 && maxHeight == 0) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
        } else {
            // If we have to resize this image, first get the natural bounds.
            opts.inJustDecodeBounds = true;
            // A stream cannot be rewound after decoding, so each of the two decodes opens a fresh
            // one from the resolver.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
            int actualWidth = opts.outWidth;
            int actualHeight = opts.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
            int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);

            // Decode to the nearest power of two scaling factor.
            opts.inJustDecodeBounds = false;
            // For the 3000x4000 example the sample size is 2, so the decoder makes 1500x2000, and
            // the step below scales that to 1080x1440.
            opts.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            in = context.getContentResolver().openInputStream(uri);
            Bitmap tempBitmap = BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                // Only reached when the decode is larger than the target, so the scaled copy is a
                // new bitmap and the larger one can be recycled.
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        return bitmap;
    }

    private static void closeQuietly(InputStream in) {
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here path is a file path read with decodeFile; unlike the Uri overload, this one applies
     * Exif rotation.
     */
    public static Bitmap getBestBitmap(Context context, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // Zero limits are replaced by the screen size from DimenTool and the method calls itself
        // again, so this overload does not decode at full size.
        if (maxWidth == 0 && maxHeight == 0) {
            maxWidth = DimenTool.getWidthPx(context);
            maxHeight = DimenTool.getHeightPx(context);
            return getBestBitmap(context, path, maxWidth, maxHeight);

        } else {
            // If we have to resize this image, first get the natural bounds.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int actualWidth = opts.outWidth;
            int actualHeight = opts.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
            int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);

            // Decode to the nearest power of two scaling factor.
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeFile(path, opts);

            // If necessary, scale down to the maximal acceptable size.
            Bitmap bitmap;
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }

            // If the Exif data cannot be opened, the sized bitmap is returned unrotated.
            ExifInterface mExifInterface = null;
            try {
                mExifInterface = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mExifInterface == null) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            // 获取旋转的角度
            int ori = mExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // -1 means no rotation; only the three plain rotation tags are handled, and every
            // other orientation value falls to default and stays unrotated.
            int tmp = -1;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    tmp = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    tmp = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    tmp = 270;
                    break;
                default:
                    break;
            }

            // 旋转bitmap
            if (tmp != -1) {
                matrix.postRotate(tmp);
                // For 90 and 270 degrees the new bitmap has width and height swapped; the old one
                // is recycled only once the rotated copy exists.
                Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotateBitmap != null) {
                    bitmap.recycle();
                    bitmap = rotateBitmap;
                }
            }

            return bitmap;
        }
    }

    /**
     * Returns the largest power of two that does not exceed the smaller of the two shrink ratios,
     * so subsampling alone never takes either side below its target. Example: 3000/1080 and
     * 4000/1440 both come to about 2.78, so n doubles from 1 to 2 and stops. A target larger than
     * the image gives a ratio under 1 and a result of 1.
     */
    static int findBestSampleSize(int actualWidth, int actualHeight,
            int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * Writes JPEG to path, creating the file if needed; a null bitmap writes nothing. The bitmap
     * is always recycled afterwards, even when writing fails, so callers must not use it again.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            // Nothing decoded, nothing written.
            if (bitmap == null)
                return;
            File f = new File(path);
            // FileOutputStream truncates an existing file, so an older image at the same path is
            // replaced.
            if (!f.exists())
                f.createNewFile();
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        // The default JPEG quality is 90.
        saveBitmap(bitmap, path, 90);
    }

    /**
     * Although named uri, the string goes to the file-path overload of getBestBitmap. The limits
     * are four times the screen size, so on most images only Exif rotation and large reductions
     * apply.
     */
    public static String getAuthFile(Context context, String uri, int quality) {
        int width = DimenTool.getWidthPx(context) * 4;
        int height = DimenTool.getHeightPx(context) * 4;
        Bitmap bitmap = getBestBitmap(context, uri, width, height);

        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // write to the same file and the later one wins.
        String filename = "" + System.currentTimeMillis();
        saveBitmap(bitmap, path + "/" + filename + ".jpg", quality);

        // The path is built again rather than taken from the write, so it is returned even when
        // nothing was saved.
        return path + "/" + filename + ".jpg";
    }

    /**
     * Same as getAuthFile, except that the caller's name is used as given, with no extension
     * added, and an existing file of that name is replaced.
     */
    public static String getAuthFileAppointName(Context context, String uri, int quality, String name) {
        int width = DimenTool.getWidthPx(context) * 4;
        int height = DimenTool.getHeightPx(context) * 4;
        Bitmap bitmap = getBestBitmap(context, uri, width, height);

        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        long currentTimeMillis = System.currentTimeMillis();
        saveBitmap(bitmap, path + "/" + name, quality);

        return path + "/" + name;
    }

    /**
     * Decodes to at most the screen size and saves as WebP under a millisecond-time name.
     */
    public static String getAuthFileByWebp(Context context, String uri, int quality) {
        int width = DimenTool.getWidthPx(context);
        int height = DimenTool.getHeightPx(context);
        Bitmap bitmap = getBestBitmap(context, uri, width, height);

        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String filename = "" + System.currentTimeMillis();
        saveBitmapByWebp(bitmap, path + "/" + filename + ".webp", quality);

        return path + "/" + filename + ".webp";
    }

    /**
     * Unlike saveBitmap, this neither checks for a null bitmap nor recycles it, so the caller
     * still owns the bitmap afterwards.
     */
    public static void saveBitmapByWebp(Bitmap bitmap, String path,
            int quality) {
        try {
            File f = new File(path);
            if (!f.exists())
                f.createNewFile();
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getAuthFile, but limited to one screen size.
     */
    public static String getFileByName(Context context, String uri, int quality) {
        int width = DimenTool.getWidthPx(context);
        int height = DimenTool.getHeightPx(context);
        Bitmap bitmap = getBestBitmap(context, uri, width, height);

        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String filename = "" + System.currentTimeMillis();
        saveBitmap(bitmap, path + "/" + filename + ".jpg", quality);

        return path + "/" + filename + ".jpg";
    }

    /**
     * Same flow as getAuthFile, but limited to twice the screen size in each direction.
     */
    public static String getFileByName2(Context context, String uri, int quality) {
        int width = DimenTool.getWidthPx(context) * 2;
        int height = DimenTool.getHeightPx(context) * 2;
        Bitmap bitmap = getBestBitmap(context, uri, width, height);

        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String filename = "" + System.currentTimeMillis();
        saveBitmap(bitmap, path + "/" + filename + ".jpg", quality);

        return path + "/" + filename + ".jpg";
    }

    /**
     * Decodes to half the screen size and always writes at JPEG quality 70.
     */
    public static String getNewFile(Context context, String uri, int index) {
        int width = DimenTool.getWidthPx(context) / 2;
        int height = DimenTool.getHeightPx(context) / 2;
        Bitmap bitmap = getBestBitmap(context, uri, width, height);

        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // The name is a second-resolution timestamp followed by the index, so index keeps apart
        // several files saved within the same second.
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + index;
        saveBitmap(bitmap, path + "/" + filename + ".jpg", 70);

        return path + "/" + filename + ".jpg";
    }

    /**
     * Writes bmp at JPEG quality 100 to the app folder, inserts that file into the system image
     * store, then sends a media-scan broadcast; bmp is not recycled.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        long time = System.currentTimeMillis();
        String fileName = "sjb" + time + ".jpg";
        File appDir = new File(file, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // A recycled bitmap is skipped, but opening the stream has already created the file,
            // so an empty file still exists and is passed to insertImage.
            if (bmp.isRecycled() == false) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {

            if (appDir.exists()) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), fileName, null);
            }
        } catch (FileNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file)));
    }

    /**
     * Returns the target File object even when the write failed, so callers should check it exists
     * before use.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        String rootPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            rootPath = context.getFilesDir().getAbsolutePath();
        }
        File imageFile = new File(rootPath, "sjb" + System.currentTimeMillis() + ".jpg");
        imageFile.getParentFile().mkdirs();
        // Deletes a file left over under the same millisecond name so the write starts from an
        // empty file.
        if (imageFile.exists()) {
            imageFile.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Recycled only after a successful write; when an exception is thrown the bitmap stays
            // alive.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return imageFile;
    }

    /**
     * Returns the size for one side. The first and third arguments are the requested and actual
     * sizes of that side, and the second and fourth are the other side's; long and short refer
     * only to the argument order, not to which side is longer.
     */
    private static int getResizedDimension(int requestLongSide, int requestShortSide, int actualLongSide, int actualShortSide) {
        // If no dominant value at all, just return the actual.
        if ((requestLongSide == 0) && (requestShortSide == 0)) {
            return actualLongSide;
        }

        // If long side is unspecified, scale to match short side.
        if (requestLongSide == 0) {
            // With only the other side limited, this side follows its scale. Example: a 0x1000
            // limit on a 2000x4000 image gives a width of 2000 times 0.25, which is 500.
            double shrinkFactor = ((double) requestShortSide / (double) actualShortSide);
            int longDimen = (int) (actualLongSide * shrinkFactor);
            return longDimen;
        }

        // If short side is unspecified, use the requested long side.
        if (requestShortSide == 0) {
            // Returns the requested size even when it exceeds the image; no enlarging follows,
            // because the decoded bitmap is only scaled when it is larger than the target.
            return requestLongSide;
        }

        // Otherwise, we need to preserve the aspect ratio.
        double shrinkFactor = (double) actualShortSide / (double) actualLongSide;
        if ((double) requestLongSide * shrinkFactor > (double) requestShortSide) {
            return (int) ((double) requestShortSide / shrinkFactor);
        } else {
            return requestLongSide;
        }
    }
}
