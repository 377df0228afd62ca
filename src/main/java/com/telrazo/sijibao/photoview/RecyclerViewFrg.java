/*
 * Shows an album in a four-column grid of square cells. Each cell is a FrameLayout holding a
 * centre-cropped thumbnail and, in multiple-choice mode, a check box at its top end. The cell side
 * is a quarter of the screen width. The same size goes to the AsyncImageLoader, which is made in
 * onCreateView and cancelled in onDestroyView. A tap on a thumbnail goes to the ImageClickListener
 * along with the whole list. A tap on a box goes through toggle, which keeps the chosen paths and
 * each bean's isChoiced flag in step and tells the ChoiceImageClickListener. The adapter reads the
 * list field on every call, so setData can swap albums.
 */
package com.telrazo.sijibao.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.client.android.camera.AsyncImageLoader;
import com.google.zxing.client.android.camera.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: a thumbnail per image, tapped to view it; in multiple-choice mode each has a
 * check box, and at most maxCount - imageCount (9 - imageCount without a maximum) can be chosen.
 */
public class RecyclerViewFrg extends Fragment {
    /**
     * This limit applies whenever maxCount is zero or negative.
     */
    public static final int IMAGE_COUNT = 9;
    private static final int COLUMNS = 4;

    private List<ImageBean> imageBeanList = new ArrayList<>();
    private boolean isMultipleChoice;
    /**
     * Subtracted from the limit in toggle, so it reduces how many more can be chosen here.
     */
    private int imageCount;
    private int maxCount;
    /**
     * Holds paths in the order they were chosen. getImagePathList hands out this same list, not a
     * copy.
     */
    private final ArrayList<String> imagePathChoiced = new ArrayList<>();
    private ImageClickListener listener;
    private ChoiceImageClickListener choiceListener;
    private GridView gridView;
    private AsyncImageLoader imageLoader;

    /**
     * Fields are set directly, and the list is held by reference. toggle later changes the beans'
     * isChoiced flags in place, so the caller sees those changes.
     */
    public static RecyclerViewFrg newbuild2(List<ImageBean> imageBeanList, boolean isMultipleChoice, int imageCount, int maxCount) {
        RecyclerViewFrg frg = new RecyclerViewFrg();
        frg.imageBeanList = imageBeanList;
        frg.isMultipleChoice = isMultipleChoice;
        frg.imageCount = imageCount;
        frg.maxCount = maxCount;
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Integer division gives the cell side. A 1080-pixel-wide screen gives 270-pixel cells,
        // and both the loader and each cell use that size.
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        imageLoader = new AsyncImageLoader(size, size, getActivity());
        gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new ImageAdapter(size));
        return gridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // imageLoader is only assigned in onCreateView, so this relies on a view having been
        // created before it is destroyed.
        imageLoader.cacel();
    }

    /** Shows another album; an empty list keeps the current one. */
    public void setData(List<ImageBean> imagePaths) {
        // A null list is ignored as well. Before the view exists only the field changes, and the
        // adapter built in onCreateView picks it up.
        if (imagePaths != null && imagePaths.size() > 0) {
            imageBeanList = imagePaths;
            if (gridView != null) {
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public void setChoiceImageClickListener(ChoiceImageClickListener listener) {
        this.choiceListener = listener;
    }

    /** The paths chosen, in the order they were chosen. */
    public List<String> getImagePathList() {
        // Because this is the live list, later choices show through. Any change the caller makes
        // also changes the count that toggle checks against.
        return imagePathChoiced;
    }

    /**
     * Unchecking always succeeds. Checking is refused with a toast once the chosen count reaches
     * the limit. For example, maxCount 0 and imageCount 3 give a limit of 9 - 3 = 6, so a tap
     * while six are chosen is refused.
     */
    private void toggle(ImageBean bean, CheckBox box) {
        if (bean.isChoiced) {
            imagePathChoiced.remove(bean.path);
            bean.isChoiced = false;
            // On removal the listener hears false after the list changes. On the add path below it
            // hears true before the path is added.
            if (choiceListener != null) choiceListener.choiceImageClickListener(false);
        } else if (imagePathChoiced.size() >= (maxCount <= 0 ? IMAGE_COUNT : maxCount) - imageCount) {
            // The toast says that the image choice limit has been reached.
            Toast.makeText(getActivity(), "已达选择图片上限", Toast.LENGTH_SHORT).show();
        } else {
            if (choiceListener != null) choiceListener.choiceImageClickListener(true);
            imagePathChoiced.add(bean.path);
            bean.isChoiced = true;
        }
        // The box state is set from the flag on every path. A CheckBox flips itself before its
        // click listener runs, so a refused check would otherwise stay ticked.
        box.setChecked(bean.isChoiced);
    }

    /**
     * Serves cells from whatever imageBeanList holds at the time of each call, so a list swapped
     * in by setData shows after notifyDataSetChanged.
     */
    private class ImageAdapter extends BaseAdapter {
        private final int size;

        ImageAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            return imageBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells come back as convertView, so only a null one is built. The image is
            // child 0 and the box child 1, and the lookups below depend on that order.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(getActivity());
                // The cell uses AbsListView layout params because its parent is the GridView.
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(size, size));
                CheckBox box = new CheckBox(getActivity());
                cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            final ImageBean bean = imageBeanList.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            final CheckBox box = (CheckBox) cell.getChildAt(1);
            // Every bind, whether the cell is new or recycled, resets the image, both listeners
            // and the box. This way a recycled cell never keeps the previous bean's picture or
            // state.
            imageLoader.DisplayImage(bean.path, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured for this bind. The listener receives the whole current
                    // list rather than the bean.
                    if (listener != null) listener.imageClickLister(position, imageBeanList);
                }
            });
            box.setVisibility(isMultipleChoice ? View.VISIBLE : View.GONE);
            // The box shows the bean's flag, since after recycling the box's own state may belong
            // to another bean.
            box.setChecked(bean.isChoiced);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(bean, box);
                }
            });
            return cell;
        }
    }

    public interface ImageClickListener {
        void imageClickLister(int pos, List<ImageBean> imagePaths);
    }

    public interface ChoiceImageClickListener {
        void choiceImageClickListener(boolean isChoiced);
    }
}
