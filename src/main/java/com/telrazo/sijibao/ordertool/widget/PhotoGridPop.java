/*
 * Popup grid of photo folders in which the first cell stands for all images and each later cell
 * for one key of the map passed to setData. setData copies the keys into keyList and concatenates
 * every folder's images into allImageList, so position p greater than 0 maps to keyList.get(p -
 * 1). afterView sizes the cells and creates the lists and the loader, and clicks are forwarded to
 * the ItemClickListener with an image list and a folder name.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrazo.sijibao.ordertool.R;
import com.google.zxing.client.android.camera.ImageBean;
import com.google.zxing.client.android.camera.AsyncImageLoader;
import com.telrazo.sijibao.utl.DimenTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pop_photo_grid)
public class PhotoGridPop extends LinearLayout {
    @ViewById(R.id.gridView)
    GridView gridView;
    MyAdpater adapter;
    AsyncImageLoader imageLoader;

    /**
     * Columns per row; imageWidth is the screen width minus 30dp of margin, divided by this count.
     */
    int perRowCount = 3;
    int imageWidth = 0;
    Map<String, List<ImageBean>> imageMap;
    List<String> keyList;
    List<ImageBean> allImageList;

    public PhotoGridPop(Context context) {
        super(context);
    }

    public static PhotoGridPop build(Context context) {
        return PhotoGridPop_.build(context);
    }

    @AfterViews
    public void afterView() {
        gridView.setNumColumns(perRowCount);
        // For example, a 1080px-wide screen where 30dp is 90px gives (1080 - 90) / 3 = 330px per
        // cell, and the loader is given the same square size.
        imageWidth = (DimenTool.getWidthPx(getContext()) - DimenTool.dip2px(getContext(), 15 * 2)) / perRowCount;
        imageLoader = new AsyncImageLoader(imageWidth, imageWidth, getContext());
        keyList = new ArrayList<>();
        allImageList = new ArrayList<>();
        // Position 0 passes the combined list with the 全部 label; other positions pass that
        // folder's list and key. Clicks are ignored when no listener is set or the matching data
        // is empty.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    if (position == 0) {//全部图片
                        if (allImageList != null && allImageList.size() > 0) {
                            listener.setItemClick(position, allImageList, "全部");
                        }
                    } else {
                        if (imageMap != null && imageMap.size() > 0) {
                            listener.setItemClick(position, imageMap.get(keyList.get(position - 1)), keyList.get(position - 1));
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after afterView, which creates the lists. Keys and images replace the earlier ones,
     * in the map's iteration order.
     */
    public void setData(Map<String, List<ImageBean>> map) {
        if (map != null) {
            this.imageMap = map;
            keyList.clear();
            allImageList.clear();
            for (String key : map.keySet()) {
                keyList.add(key);
                allImageList.addAll(map.get(key));
            }
            if (adapter == null) {
                adapter = new MyAdpater();
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    public class MyAdpater extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the all-images entry, so an empty map still yields a single cell.
            return keyList != null ? keyList.size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell gets a square wrapper of imageWidth and an image 5dp smaller pinned to
            // the bottom-left. The grid cell itself is a third of the screen width with
            // wrap-content height (-2). The item stores itself as its tag, so a recycled view
            // comes back through getTag.
            PhotoGridItem photoGridItem = null;
            if (convertView == null) {
                photoGridItem = PhotoGridItem.build(getContext());
                ImageView imageView = (ImageView) photoGridItem.findViewById(R.id.image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout layout = (RelativeLayout) photoGridItem.findViewById(R.id.layout);
                LinearLayout.LayoutParams param = new LayoutParams(imageWidth, imageWidth);
                layout.setLayoutParams(param);
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(imageWidth - DimenTool.dip2px(getContext(), 5), imageWidth - DimenTool.dip2px(getContext(), 5));
                param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageView.setLayoutParams(param1);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(DimenTool.getWidthPx(getContext()) / 3, -2);
                photoGridItem.setLayoutParams(params);
                photoGridItem.setTag(photoGridItem);
            } else {
                photoGridItem = (PhotoGridItem) convertView.getTag();
            }
            // Cell 0 uses the first image of the combined list as its cover and is not updated
            // while that list is empty. Other cells use the folder's first image; for example,
            // keys [A, B] put B at position 2.
            if (position == 0) {
                if (allImageList != null && allImageList.size() > 0) {
                    photoGridItem.update(imageLoader, "全部", allImageList.get(position).path, allImageList.size());
                }
            } else {
                String key = keyList.get(position - 1);
                photoGridItem.update(imageLoader, key, imageMap.get(key).get(0).path, imageMap.get(key).size());
            }
            return photoGridItem;
        }
    }

    /**
     * The listener is read on each click, so it can be set before or after setData.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    ItemClickListener listener;

    public interface ItemClickListener {
        void setItemClick(int position, List<ImageBean> imageList, String dir);
    }
}
