/*
 * Shows one ImageBean full-screen in a zoomable PhotoView, taken from the "imageBean" parcelable
 * extra. Glide loads it from the bean's local path or its remote url, depending on isLocal, and
 * the back icon finishes the activity.
 */
package com.google.zxing.client.android.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.telrazo.qrcodescan.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览大图
 */

public class ScanPhotoViewActivity extends AppCompatActivity {
    ImageView backIv;
    ImageBean imageBean;
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_photo_view);
        imageBean = getIntent().getParcelableExtra("imageBean");
        backIv = findViewById(R.id.iv_back);
        photoView = findViewById(R.id.image);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra, the screen opens with an empty PhotoView, and only the back icon does
        // anything.
        if (imageBean != null){
            if (imageBean.isLocal){
                Glide.with(ScanPhotoViewActivity.this).load(imageBean.path).into(photoView);
            }else {
                Glide.with(ScanPhotoViewActivity.this).load(imageBean.url).into(photoView);
            }
        }
    }
}
