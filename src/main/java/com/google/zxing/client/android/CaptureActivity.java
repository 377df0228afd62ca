package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * The scan screen. It reads a code from a picture chosen from the album and hands the text to
 * {@link #handlerResult(String)}: null when the picture holds no code it can read.
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_ALBUM = 0x51;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView album = new TextView(this);
        album.setText("从相册选择二维码图片");
        album.setGravity(Gravity.CENTER);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        });
        setContentView(album);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            handlerResult(decode(data.getData()));
        }
    }

    /** The text of the code in the picture, or null. */
    private String decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** What to do with the text read; by default the screen answers it as its result. */
    public void handlerResult(String result) {
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
        finish();
    }
}
