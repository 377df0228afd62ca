/*
 * Lets the user build a grid of up to maxCount pictures, taken with the camera or picked from an
 * album, shown as square tiles in a FlowLayout with a trailing plus tile while below the limit.
 * The plus tile opens a PublishThemePop, whose choice comes back over the event bus to
 * popOprateEvent; that starts the camera or album activity, and onActivityResult turns the
 * returned paths into tiles through showImage. The list urls and the tile views are kept in step:
 * each image tile's tag is its position in urls, and deleting a tile shifts the later tags down by
 * one. The bus subscription lasts from onAttach to onDetach, and the isNeed flag decides whether
 * this instance acts on pop events.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.otto.Subscribe;
import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.AlbumActivity;
import com.telrazo.sijibao.ordertool.activity.LiuYanTakePhotoActivity;
import com.telrazo.sijibao.ordertool.activity.PhotoViewActivity;
import com.telrazo.sijibao.ordertool.widget.PublishThemePop;
import com.google.zxing.client.android.camera.ImageBean;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.sijibao.utl.DimenTool;
import com.telrazo.volley.BaseVolley;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apmem.tools.layouts.FlowLayout;

@EFragment(R.layout.frg_add_image)
public class AddImageFrg extends Fragment {

    /**
     * Holds the image tiles in insertion order, followed by the plus tile when fewer than maxCount
     * images are shown.
     */
    @ViewById(R.id.imageLayout)
    FlowLayout imageFlow;

    /**
     * Images in the same order as the image tiles; each tile's tag is its index here, and
     * getImagePathList hands out this same list object.
     */
    private List<ImageBean> urls;
    private PopupWindow photoPop;
    public int maxCount = 5;//最大上传图片个数
    /**
     * Tag given to the next image tile; rises on add and falls on delete, so it matches the number
     * of images shown.
     */
    private int index;
    /**
     * Side of each square tile in pixels, set by calculateImageWidthEvent; the inner image or plus
     * view is 10dp smaller.
     */
    private int imageWidth;
    boolean isLongClickEnable = true;//是否可以点击删除，
    @ViewById(R.id.parentLayout)
    LinearLayout parentLayout;
    private String content;
    /**
     * When false, calculateImageWidthEvent does not add the plus tile on its own.
     */
    private boolean isAdd = true;
    /**
     * Gates popOprateEvent; set true whenever this fragment's plus tile is clicked, so the next
     * pop choice is handled here.
     */
    boolean isNeed = true;


    /**
     * Returns the generated subclass with content in its arguments; afterView then falls back to a
     * limit of 9 because no maxCount is stored.
     */
    public static AddImageFrg build(String content) {
        AddImageFrg frg = new AddImageFrg_();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Same as the one-argument build, but also stores the limit that afterView reads back into
     * maxCount.
     */
    public static AddImageFrg build(String content, int maxCount) {
        AddImageFrg frg = new AddImageFrg_();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("maxCount", maxCount);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Runs once the views are bound: replaces maxCount with the argument value (9 if absent),
     * starts an empty image list, then sizes the tiles and adds the first plus tile.
     */
    @AfterViews
    public void afterView() {
        urls = getArguments().getParcelableArrayList("list");
        maxCount = getArguments().getInt("maxCount", 9);
        urls = new ArrayList<>();
        calculateImageWidthEvent(null);
    }

    /**
     * 计算imageWidth
     *
     * @param event
     */
    @Subscribe
    public void calculateImageWidthEvent(CalculateImageWidthEvent event) {
        // The flow has no width before layout, so the fallback uses the screen width minus 36dp;
        // on a 1080px screen where 36dp is 108px that gives (1080 - 108) / 4 = 243px per tile.
        imageWidth = imageFlow.getWidth() / 4;
        if (imageWidth == 0)
            imageWidth = (DimenTool.getWidthPx(getActivity()) - DimenTool.dip2px(getActivity(), 36)) / 4;
        //没有图片的时候，主动添加加号
        if (imageFlow.getChildCount() <= urls.size() && isAdd) {
            addEmptyImage();
        }
    }


    /**
     * Event type posted on the bus to ask for a new tile width; the handler's body ignores the
     * event object, which is why afterView passes null.
     */
    public class CalculateImageWidthEvent {

    }

    public FlowLayout getImageFlow() {
        return imageFlow;
    }

    /**
     * Appends the plus tile only while the flow has fewer than maxCount children, so a full grid
     * has no plus tile.
     */
    public void addEmptyImage() {
        if (imageFlow.getChildCount() < maxCount) {
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(imageWidth, imageWidth);
            final RelativeLayout layout = new RelativeLayout(getActivity());
            //设置LayoutParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth - DimenTool.dip2px(getActivity(), 10), imageWidth - DimenTool.dip2px(getActivity(), 10));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            final LinearLayout addImageLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.add_image_default, null);
            addImageLayout.setLayoutParams(params);
            //设置点击事件
            addImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard through the parent fragment before the popup covers the
                    // screen.
                    closeSoftKey();
                    isNeed = true;
                    // The popup is built once, full screen, on first click and reused afterwards;
                    // each show dims the window to 0.5 and the dismiss listener restores it to 1.
                    if (photoPop == null) {
                        photoPop = new PopupWindow(PublishThemePop.builder(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        backgroundAlpha(0.5f);
                        photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                backgroundAlpha(1f);
                            }
                        });
                        ColorDrawable dw = new ColorDrawable(0);
                        photoPop.setBackgroundDrawable(dw);
                        photoPop.setFocusable(true);
                        photoPop.setAnimationStyle(R.style.pop_translate_top_buttom);
                        photoPop.showAtLocation(addImageLayout, Gravity.CENTER, 0, 0);
                    } else {
                        backgroundAlpha(0.5f);
                        photoPop.showAtLocation(addImageLayout, Gravity.CENTER, 0, 0);
                    }

                }
            });
            layout.addView(addImageLayout);
            imageFlow.addView(layout, lp);
        }
    }

    /**
     * Handles the popup's choice: type 1 opens the camera (request 111) unless the list already
     * holds maxCount images, type 2 opens the album (request 110) with the current count and
     * limit, and any other type closes the popup.
     */
    @Subscribe
    public void popOprateEvent(PublishThemePop.PopOprateEvent event) {
        if (isNeed) {
            if (event.type == 1) {
                if (urls != null && urls.size() > maxCount - 1) {
                    Toast.makeText(getActivity(), "您选择的图片已超过上限", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = LiuYanTakePhotoActivity.intentBuilder(getActivity());
                    startActivityForResult(intent, 111);
                }

            } else if (event.type == 2) {
                Intent intent = AlbumActivity.intentBuilder(getActivity());
                intent.putExtra("imageCount", urls.size());
                intent.putExtra("maxCount", maxCount);
                startActivityForResult(intent, 110);
            } else {
                if (photoPop != null && photoPop.isShowing())
                    photoPop.dismiss();
            }
        }

    }

    /**
     * Always closes the popup first, then handles album and camera results the same way: drop the
     * last child, taken to be the plus tile, add the new image tiles, then call addEmptyImage to
     * put the plus tile back if still under the limit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoPop != null && photoPop.isShowing()) {
            photoPop.dismiss();
        }
        // The album result counts only when the album activity also returned result code 110;
        // entries that are null or empty are skipped.
        if (requestCode == 110 && resultCode == 110 && data != null) {
            List<String> urlList = data.getStringArrayListExtra("pathList");
            if (imageFlow.getChildCount() >= 1) {
                imageFlow.removeViewAt(imageFlow.getChildCount() - 1);
            }
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                if (url == null || url.equals(""))
                    continue;
                ImageBean imageSource = new ImageBean();
                imageSource.path = url;
                imageSource.isLocal = true;
                showImage(imageSource);
            }
            addEmptyImage();
        }
        // The camera result is accepted whenever data is present, whatever the result code.
        if (requestCode == 111 && data != null) {
            if (imageFlow.getChildCount() > 0)
                imageFlow.removeViewAt(imageFlow.getChildCount() - 1);
            ImageBean imageSource = new ImageBean();
            String url = data.getStringExtra("url");
            imageSource.path = url;
            imageSource.isLocal = true;
            showImage(imageSource);
            addEmptyImage();
        }
    }

    /**
     * Builds one image tile, loading a local file by path or a remote image through Rop.getUrl
     * with loading and failure placeholders, and gives it a delete button as its second child.
     */
    public void showImage(final ImageBean imageBean) {
        String url;
        if (imageBean.isLocal) {// 判断是否本地图片
            url = imageBean.path;
        } else {
            url = imageBean.url;
        }
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(imageWidth, imageWidth);
        final RelativeLayout layout = new RelativeLayout(getActivity());
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth - DimenTool.dip2px(getActivity(), 10), imageWidth - DimenTool.dip2px(getActivity(), 10));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageBean.isLocal) {// 加载本地图片
            BaseVolley.getSDImageLoader(getActivity()).get(getActivity(), url, image, (imageWidth - DimenTool.dip2px(getActivity(), 10)), (imageWidth - DimenTool.dip2px(getActivity(), 10)));
        } else {
            if (!TextUtils.isEmpty(url)) {
                BaseVolley.getImageLoader(getActivity()).get(Rop.getUrl(getActivity(), url), ImageLoader.getImageListener(image, R.drawable.image_loading, R.drawable.image_fail), (imageWidth - DimenTool.dip2px(getActivity(), 10)), (imageWidth - DimenTool.dip2px(getActivity(), 10)));
            } else {
                image.setImageResource(R.drawable.image_fail);
            }
        }
        // The tag is read again on each click and delete, because deleting an earlier tile lowers
        // it by one.
        layout.setTag(index);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends copies of all current images, each with its own position, so the viewer
                // opens on this tile's current index.
                List<ImageBean> imageBeanList = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.isLocal = urls.get(i).isLocal;
                    imageBean.path = urls.get(i).path;
                    imageBean.url = urls.get(i).url;
                    imageBean.index = i;
                    imageBeanList.add(imageBean);
                }
                Intent intent = PhotoViewActivity.intentBuilder(getActivity());
                intent.putParcelableArrayListExtra("imageBean", (ArrayList<? extends Parcelable>) imageBeanList);
                intent.putExtra("index", (int) layout.getTag());
                startActivity(intent);
            }
        });
        image.setLayoutParams(params);
        layout.setLayoutParams(lp);
        layout.addView(image);
        imageFlow.addView(layout);
        index++;
        urls.add(imageBean);
        // The new layout holds only its image at this point, so the delete button is added as
        // child 1, which showDeleteImage and hideDeleteImage toggle.
        if (layout.getChildCount() <= 1) {
            // 添加删除按钮
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);// 靠左
            ImageView imageView = new ImageView(getActivity());
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before removing, the tags of the tiles after this one are lowered by one so
                    // they stay equal to their positions in urls.
                    int tag = (int) layout.getTag();
                    // With a full list there is no plus tile, so every child after this one is
                    // retagged; e.g. five images tagged 0 to 4 with tag 1 deleted become 0, 2→1,
                    // 3→2, 4→3.
                    if (urls.size() >= maxCount) {// 删除前已达上限，没有加号
                        if (imageFlow.getChildCount() >= tag + 2 && tag <= maxCount - 1) {
                            for (int i = tag + 1; i < imageFlow.getChildCount(); i++) {
                                int currentIndex = (int) imageFlow.getChildAt(i).getTag() - 1;
                                imageFlow.getChildAt(i).setTag(currentIndex);
                            }
                        }
                    } else {// 删除前未达上限，最后一个是加号，所以需要-1
                        // Otherwise the last child is the plus tile and is left out; e.g. tags 0,
                        // 1, 2 plus the plus tile, with 0 deleted, become 1→0 and 2→1.
                        if (imageFlow.getChildCount() > tag + 2 && tag <= maxCount - 1) {
                            for (int i = tag + 1; i < imageFlow.getChildCount() - 1; i++) {
                                int currentIndex = (int) imageFlow.getChildAt(i).getTag() - 1;
                                imageFlow.getChildAt(i).setTag(currentIndex);
                            }
                        }
                    }
                    // Removes by index, which the tag equals thanks to the retagging above.
                    urls.remove(tag);
                    index--;
                    imageFlow.removeView(layout);// 删除
                    // When the full grid drops below maxCount it has no plus tile, so one is added
                    // back here.
                    if (imageFlow.getChildCount() <= urls.size())
                        addEmptyImage();
                }
            });
            imageView.setImageResource(R.drawable.btn_delete_pic);
            imageView.setLayoutParams(param);
            layout.addView(imageView);
        }
    }

    //显示删除按钮
    public void showDeleteImage() {
        // More children than images means the last child is the plus tile, so the loop stops
        // before it; either way only tiles with a second child have a button to show.
        if (urls.size() < imageFlow.getChildCount()) {
            for (int i = 0; i < imageFlow.getChildCount() - 1; i++) {
                RelativeLayout layout = (RelativeLayout) imageFlow.getChildAt(i);
                if (layout.getChildCount() > 1) {
                    layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (int i = 0; i < imageFlow.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) imageFlow.getChildAt(i);
                if (layout.getChildCount() > 1) {
                    layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //隐藏删除按钮
    public void hideDeleteImage() {
        // Mirrors showDeleteImage, hiding the button on each image tile and skipping the plus tile
        // when present.
        if (urls.size() < imageFlow.getChildCount()) {
            for (int i = 0; i < imageFlow.getChildCount() - 1; i++) {
                RelativeLayout layout = (RelativeLayout) imageFlow.getChildAt(i);
                if (layout.getChildCount() > 1) {
                    layout.getChildAt(1).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < imageFlow.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) imageFlow.getChildAt(i);
                if (layout.getChildCount() > 1) {
                    layout.getChildAt(1).setVisibility(View.GONE);
                }
            }
        }
    }

    //获取添加图片的List
    public List<ImageBean> getImagePathList() {
        return urls;
    }


    /**
     * @param isEnable 设置是否可以点击删除，默认为true
     */
    public void setLongClickEnable(boolean isEnable) {
        this.isLongClickEnable = isEnable;
    }

    public void setShowAddImage(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setNeedReciveBus(boolean isNeed) {
        this.isNeed = isNeed;
    }

    public boolean getNeedReciveBus() {
        return isNeed;
    }

    /**
     * Registers with the bus from attach, so popOprateEvent and calculateImageWidthEvent can fire
     * before the views exist.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BusProvider.getInstance().register(this);
    }

    /**
     * Unregisters before the fragment loses its activity, since the handlers call getActivity.
     */
    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * 设置半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        ValueAnimator oa = null;
        if (bgAlpha < 1f) {
            oa = ValueAnimator.ofFloat(1f, bgAlpha);
        } else if (bgAlpha == 1f) {
            oa = ValueAnimator.ofFloat(lp.alpha, 1f);
        }
        if (oa != null) {
            oa.setDuration(200);
            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.alpha = (float) animation.getAnimatedValue();
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            oa.start();
        }
    }

    /**
     * Works only when nested in a SignOrderStepTwoFrg; any other or missing parent throws, and the
     * exception is caught and printed.
     */
    private void closeSoftKey() {
        try {
            ((SignOrderStepTwoFrg) getParentFragment()).hideSoftKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
