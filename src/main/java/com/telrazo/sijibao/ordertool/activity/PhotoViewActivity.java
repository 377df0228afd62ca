/*
 * Shows images in a full-screen pager. afterView reads a start position and a parcelable list of
 * image beans from the launching intent, sets the title, and places a pager fragment built from
 * both into the content container. intentBuilder adds no extras, so callers must put "index" and
 * "imageBean" on the intent themselves. If they are absent, the index falls back to 0 and the list
 * arrives as null.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.google.zxing.client.android.camera.ImageBean;
import com.telrazo.sijibao.photoview.PhotoViewPagerFrg;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_photo_view)
@NoTitle
public class PhotoViewActivity extends BaseActivity {
    @ViewById(R.id.tv_title)
    TextView tvTitle;

    public static Intent intentBuilder(Context context) {
        Intent intent = new PhotoViewActivity_.IntentBuilder_(context).get();
        return intent;
    }

    @AfterViews
    public void afterView() {
        index = getIntent().getIntExtra("index", 0);
        imageBeanList = getIntent().getParcelableArrayListExtra("imageBean");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        tvTitle.setText("大图");
        // replace rather than add clears whatever fragment already sits in R.id.content, so only
        // one pager is ever shown in that container.
        transaction.replace(R.id.content, PhotoViewPagerFrg.build(imageBeanList, index));
        transaction.commit();
    }


    @Click(R.id.ll_back)
    public void back() {
        onBackPressed();
    }

    int index;
    List<ImageBean> imageBeanList;

}
