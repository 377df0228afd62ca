package com.google.zxing.client.android.camera;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.qrcodescan.R;

public class PhotoGridItem extends LinearLayout {
    TextView textView;
    ImageView imageView;
    public PhotoGridItem(Context context) {
        super(context);
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.item_qrcode_scan_photo_grid, this);
        textView = view.findViewById(R.id.text);
        imageView = view.findViewById(R.id.image);
    }


    /**
     * The label shows the bucket name and count, e.g. "Screenshots(12)". "Camera" and names
     * containing "sijibao" get fixed labels, and an empty name leaves the existing text unchanged.
     */
    public void update(AsyncImageLoader asyncImageLoader, String name, String imagePath, int count) {
        if (!TextUtils.isEmpty(name)) {
            if (name.equals("Camera")) {
                textView.setText("相册" + "(" + count + ")");
            } else if (name.contains("sijibao")) {
                textView.setText("司机宝" + "(" + count + ")");
            } else {
                textView.setText(name + "(" + count+ ")");
            }

        }
        // Nothing is queued for loading once the hosting activity is destroyed. A non-Activity
        // context is treated as alive.
        boolean isActivityDestroy = false;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            isActivityDestroy = activity.isDestroyed();
        }
        if (isActivityDestroy) return;
        if (!TextUtils.isEmpty(imagePath)) {
            asyncImageLoader.DisplayImage(imagePath, imageView);
        }
    }

}
