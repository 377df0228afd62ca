/*
 * Shows a three-column grid of image groups, whose first cell is a "全部" entry covering every image
 * and whose other cells each stand for one key of the map. setData flattens the map into keyList
 * (in the map's key iteration order) and allImageList, then attaches or refreshes MyAdpater. The
 * click listener and getView both map grid position 0 to the combined list and position n to
 * keyList.get(n - 1). afterView must run once gridView is inflated, because it computes the cell
 * width shared by the cells and AsyncImageLoader.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrazo.qrcodescan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoGridPop extends LinearLayout {

    /**
     * Read only in afterView for the column count and cell width, so changing it afterwards alters
     * neither.
     */
    int perRowCount = 3;
    GridView gridView;
    /**
     * Grid position n (n ≥ 1) refers to keyList.get(n - 1), because cell 0 is the combined entry.
     */
    List<String> keyList;
    /**
     * Concatenation of every group's list, which backs cell 0 and its image count.
     */
    List<ImageBean> allImageList;
    Map<String,List<ImageBean>> imageMap;

    AsyncImageLoader imageLoader;
    int imageWidth = 0;
    ItemClickListener listener;
    MyAdpater adapter;

    public PhotoGridPop(Context context) {
        super(context);
        gridView = LayoutInflater.from(getContext()).inflate(R.layout.pop_photo_grid, this).findViewById(R.id.gridView);
        afterView();
    }

    public void afterView(){
        //设置列数
        gridView.setNumColumns(perRowCount);
        // Screen width minus 30dp, split evenly: on a 1080 px screen at density 3, (1080 - 90) / 3
        // = 330 px per cell.
        imageWidth= (getWidthPx(getContext()) - dip2px(getContext(),30)) / perRowCount;
        imageLoader = new AsyncImageLoader(imageWidth, imageWidth, getContext());
        keyList = new ArrayList<>();
        allImageList = new ArrayList<>();

        //条目的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null){
                    // Only positions with data are reported, so clicks on an empty grid do
                    // nothing.
                    if (position == 0){
                        if (allImageList != null && allImageList.size() > 0){
                            listener.setItemClick(position,allImageList,"全部");
                        }
                    }else {
                        if (imageMap != null && imageMap.size() > 0){
                            listener.setItemClick(position,imageMap.get(keyList.get(position-1)),keyList.get(position-1));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取屏幕宽度像素
     */
    public static int getWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**像素密度转换*/
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 5dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, so 14.
        return (int)(dipValue * density + 0.5F);
    }

    /**
     * 设置数据
     */
    public void setData(Map<String,List<ImageBean>> imageMap){
        // A null map keeps the previous data, while an empty map clears both lists and leaves only
        // the combined cell.
        if (imageMap == null){
            return;
        }
        this.imageMap = imageMap;
        // Clearing first stops repeated calls from piling up duplicate keys and images.
        keyList.clear();
        allImageList.clear();
        for (String key : imageMap.keySet()){
            keyList.add(key);
            allImageList.addAll(imageMap.get(key));
        }

        // The first call attaches the adapter, and later calls reuse it and only notify.
        if (adapter == null){
            adapter = new MyAdpater();
            gridView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 条目的点击事件
     */
    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * item 的点击事件
     */
    public interface ItemClickListener{
        /**
         * pos counts the combined cell, so group cells start at 1, and name is the map key or
         * "全部".
         */
        void setItemClick(int pos,List<ImageBean> imageList, String name);
    }

    /**
     * 适配器
     */
    public class MyAdpater extends BaseAdapter{

        @Override
        public int getCount() {
            if (keyList != null){
                // One extra cell for the combined entry: 4 keys give 5 cells.
                return keyList.size() + 1;
            }
            return 1;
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

            PhotoGridItem photoGridItem;
            // A new cell gets a square imageWidth frame with the image 5dp smaller, pinned
            // bottom-left, and a width of a third of the screen.
            if (convertView == null){
                photoGridItem = new PhotoGridItem(getContext());

                ImageView imageView = photoGridItem.findViewById(R.id.image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout relativeLayout = photoGridItem.findViewById(R.id.layout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,imageWidth);
                relativeLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(imageWidth - dip2px(getContext(),5),imageWidth - dip2px(getContext(),5));
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageView.setLayoutParams(relativeLayoutParams);
                photoGridItem.setLayoutParams(new AbsListView.LayoutParams(getWidthPx(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The cell is its own tag, so recycled views are recovered by the cast in the else
                // branch.
                photoGridItem.setTag(photoGridItem);
            }else {
                photoGridItem = (PhotoGridItem)convertView.getTag();
            }

            if (position == 0){
                if (allImageList != null && allImageList.size() > 0){
                    // The combined cell shows the first image overall and the total count, and
                    // with no images it is returned without an update.
                    photoGridItem.update(imageLoader,"全部",allImageList.get(position).path,allImageList.size());
                }
            }else {
                String key = keyList.get(position-1);
                // Each group cell shows its key, its first image as cover and its size, so every
                // group list must hold at least one image.
                photoGridItem.update(imageLoader,key,imageMap.get(key).get(0).path,imageMap.get(key).size());
            }

            return photoGridItem;
        }
    }
}
