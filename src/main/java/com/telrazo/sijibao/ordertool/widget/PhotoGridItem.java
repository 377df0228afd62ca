/*
 * Grid cell for one photo folder: update sets a label made of the folder name plus its image
 * count, and starts loading the cover image into the ImageView through the loader the caller
 * passes in.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.google.zxing.client.android.camera.AsyncImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_photo_grid)
public class PhotoGridItem extends LinearLayout {
    @ViewById(R.id.image)
    ImageView imageView;
    @ViewById(R.id.text)
    TextView textView;

    public PhotoGridItem(Context context) {
        super(context);
    }

    public static PhotoGridItem build(Context context) {
        return PhotoGridItem_.build(context);
    }

    @AfterViews
    public void afterView() {

    }

    /**
     * The name Camera becomes the album label, and names containing a fixed substring get a fixed
     * label; any other name is shown as-is, so Screenshots with count 12 shows Screenshots(12). An
     * empty name or url leaves that view unchanged, so a reused cell may keep its old text or
     * image.
     */
    public void update(AsyncImageLoader imageLoader, String name, String url, int count) {

        if (!TextUtils.isEmpty(name)) {
            if (name.equals("Camera")) {
                textView.setText("相册(" + count + ")");
            } else if (name.contains("sijibao")) {
                textView.setText("司机宝(" + count + ")");
            } else {
                textView.setText(name + "(" + count + ")");
            }
        }
        if (!TextUtils.isEmpty(url)) {
            imageLoader.DisplayImage(url, imageView);
        }
    }
}
