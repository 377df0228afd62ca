/*
 * Builds a ViewPager that creates its pages on demand, one PhotoView per ImageBean in the list
 * given to build, and opens it at the given index. Each page picks its source from its bean. A
 * local bean is decoded from its path by BaseVolley's shared file loader, capped at the screen's
 * pixel size. Any other bean is fetched by the shared network loader from the backend URL that Rop
 * builds from its url, or from its path when url is null. The list is held by reference, and
 * getCount reads its size directly.
 */
package com.telrazo.sijibao.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.google.zxing.client.android.camera.ImageBean;
import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.volley.BaseVolley;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-size images to swipe through and zoom, opening on the given one: a file on the device or
 * a URL of the backend.
 */
public class PhotoViewPagerFrg extends Fragment {
    private List<ImageBean> images = new ArrayList<>();
    private int index;

    /**
     * Fields are set directly on the new instance, and the caller's list becomes the adapter's
     * list. index picks the page shown first.
     */
    public static PhotoViewPagerFrg build(List<ImageBean> images, int index) {
        PhotoViewPagerFrg frg = new PhotoViewPagerFrg();
        frg.images = images;
        frg.index = index;
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        // Each page object is the view itself: instantiateItem returns the PhotoView it added. So
        // isViewFromObject compares by identity, and destroyItem can remove the object it is
        // handed.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                ImageBean bean = images.get(position);
                if (bean.isLocal) {
                    // The screen size bounds the decode so large files are sampled down. For
                    // example, a 4000x3000 file on a 1080x1920 screen gets sample 2, because
                    // 4000/2 = 2000 is still at least 1080 while 4000/4 = 1000 is not. It is
                    // decoded at 2000x1500.
                    int w = getResources().getDisplayMetrics().widthPixels;
                    int h = getResources().getDisplayMetrics().heightPixels;
                    BaseVolley.getSDImageLoader(getActivity()).get(getActivity(), bean.path, photoView, w, h);
                } else {
                    // Passing 0 for both sizes asks Volley's ImageLoader for the image at full
                    // size. The listener shows image_loading until the reply arrives and
                    // image_fail on error.
                    BaseVolley.getImageLoader(getActivity()).get(Rop.getUrl(getActivity(), bean.url != null ? bean.url : bean.path),
                            ImageLoader.getImageListener(photoView, R.drawable.image_loading, R.drawable.image_fail), 0, 0);
                }
                // The page must be in the container before it is returned, so it is added here at
                // full size.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, so the pager already has pages to move to.
        pager.setCurrentItem(index);
        return pager;
    }
}
