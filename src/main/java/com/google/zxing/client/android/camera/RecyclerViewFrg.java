/*
 * Shows a vertical, three-column RecyclerView of ImageBean thumbnails, with optional per-image
 * selection. The list, the multiple-choice flag, imageCount and maxCount come from setData or, for
 * fields still unset when the view is created, from the "imageList", "isMultipleChoice",
 * "imageCount" and "maxCount" arguments. AlbumsAdapter loads each thumbnail through Glide, and in
 * multiple-choice mode it keeps imagePathChoiced, choiceCount and each bean's isChoiced flag in
 * step while capping the total. Taps and selection changes go out through the two listener
 * interfaces, and getImagePathList returns the chosen paths.
 */
package com.google.zxing.client.android.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrazo.qrcodescan.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFrg extends Fragment {
    AlbumsAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Paths chosen in this grid, which the adapter adds to and removes from in step with
     * choiceCount.
     */
    List<String> imagePathChoiced;
    List<ImageBean> imageBeanList;
    int colums = 3;

    ImageClickListener listener;

    private boolean isMultipleChoice;// 是否多选

    /**
     * Number of selections made here, which counts against the cap together with imageCount.
     */
    int choiceCount = 0;
    int imageCount;//已选择的图片数

    int maxCount;// 一次最多传图

    ChoiceImageClickListener choiceListener;

    /**
     * Cap used in place of maxCount when maxCount is zero or negative.
     */
    public static final int IMAGE_COUNT = 9;

    public static RecyclerViewFrg newbuild(){
        return new RecyclerViewFrg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_recyclerivew,null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.albums_list);

        // Selections start empty each time the view is created.
        imagePathChoiced = new ArrayList<>();

        // Arguments only fill fields that setData left unset, so earlier setData values win. A
        // false flag or a zero count counts as unset, so arguments can still switch multiple
        // choice on or supply counts.
        if (imageBeanList == null && getArguments() != null){
            imageBeanList = new ArrayList<>();
            imageBeanList = getArguments().getParcelableArrayList("imageList");
        }

        if (!isMultipleChoice && getArguments() != null){
            isMultipleChoice = getArguments().getBoolean("isMultipleChoice",false);
        }

        if (imageCount == 0 && getArguments() != null){
            imageCount = getArguments().getInt("imageCount");
        }

        if (maxCount == 0 && getArguments() != null){
            maxCount = getArguments().getInt("maxCount");
        }

        // Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
        // full layout on item updates.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), colums);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Without a list from setData or arguments no adapter is attached until setData(list)
        // supplies one.
        if (imageBeanList != null){
            adapter = new AlbumsAdapter(RecyclerViewFrg.this,imageBeanList,recyclerView);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fields are stored first so they are in place when the view is created later; once the view
     * shows a list, a new one is only applied if non-empty.
     */
    public void setData(List<ImageBean> imageBeanList,boolean isMultipleChoice, int imageCount, int maxCount){
        if (recyclerView == null)
            this.imageBeanList = imageBeanList;
        this.isMultipleChoice = isMultipleChoice;
        this.imageCount = imageCount;
        this.maxCount = maxCount;
        // Applies the list to the view when it already exists and the list is non-empty.
        setData(imageBeanList);
    }

    /**
     *设置数据
     */
    public void setData(List<ImageBean> imagePaths){
        // A null or empty list is ignored and the current grid stays. Otherwise a fresh adapter
        // replaces the old one, which rebinds every row.
        if (imagePaths != null && imagePaths.size() > 0){
            this.imageBeanList = imagePaths;

            if (recyclerView != null){
                adapter = new AlbumsAdapter(RecyclerViewFrg.this,imageBeanList,recyclerView);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public void setImageClickListener(ImageClickListener listener){
        this.listener = listener;
    }

    /**
     * 选中的监听
     */
    public void setChoiceImageClickListener(ChoiceImageClickListener listener){
        this.choiceListener = listener;
    }

    /**
     * Returns the same list the adapter edits, so later selections show up in it.
     */
    public List<String> getImagePathList(){
        return imagePathChoiced;
    }


    /**
     *条目的点击监听
     */
    public interface ImageClickListener {
        /**
         * pos is the tapped thumbnail's adapter position, and imagePaths is the whole list shown.
         */
        void imageClickLister(int pos, List<ImageBean> imagePaths);
    }

    /**
     * 选中的监听
     */
    public interface ChoiceImageClickListener{
        /**
         * Called with true just before a selection is recorded and with false after a deselection,
         * and not when the cap blocks a selection.
         */
        void choiceImageClickListener(boolean isChoice);
    }

    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumViewHolder> {

        /**
         * Built from the fragment's imageBeanList each time, so the item count here and the
         * indexing in the click handlers refer to the same list.
         */
        protected final List<ImageBean> mAlbumList;
        public final RecyclerView mRecycler;
        private final Fragment mFragment;

        public AlbumsAdapter(Fragment fragment, List<ImageBean> albumList,
                             RecyclerView recycler) {
            this.mFragment = fragment;
            this.mAlbumList = albumList;
            this.mRecycler = recycler;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(mRecycler.getContext())
                    .inflate(R.layout.item_recycleview, parent, false);
            return new AlbumViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final AlbumViewHolder holder, final int position) {

            ImageBean imageBean = mAlbumList.get(position);
            // The height is reapplied on each bind because recycled views may carry other layout
            // params.
            setHeight(holder.itemView);
            setupAlbum(holder, imageBean);

            if (isMultipleChoice){// 多选

                holder.choiceImage.setVisibility(View.VISIBLE);

                holder.choiceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time instead of the bound position, so a
                        // shifted row still toggles its own bean.
                        if (imageBeanList.get(holder.getAdapterPosition()).isChoiced){

                            imagePathChoiced.remove(imageBeanList.get(holder.getAdapterPosition()).path);
                            choiceCount--;
                            imageBeanList.get(holder.getAdapterPosition()).isChoiced = false;
                            holder.choiceImage.setImageResource(R.mipmap.qrcode_scan_image_unchoice);

                            if (choiceListener != null){
                                choiceListener.choiceImageClickListener(false);
                            }

                        }else{

                            // A selection is refused once choiceCount + imageCount reaches the
                            // cap: with maxCount 5 and imageCount 2, selections are allowed while
                            // choiceCount ≤ 2, so three in all. With maxCount ≤ 0 the cap is 9.
                            if (maxCount <= 0){
                                if (choiceCount > IMAGE_COUNT - imageCount - 1){
                                    Toast.makeText(getActivity(),"已达选择图片上限",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else{
                                if (choiceCount > maxCount - imageCount - 1){
                                    Toast.makeText(getActivity(),"已达选择图片上限",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            if (choiceListener != null){
                                choiceListener.choiceImageClickListener(true);
                            }

                            imagePathChoiced.add(imageBeanList.get(holder.getAdapterPosition()).path);
                            choiceCount++;
                            imageBeanList.get(holder.getAdapterPosition()).isChoiced = true;
                            holder.choiceImage.setImageResource(R.mipmap.qrcode_scan_image_choiced);

                        }
                    }
                });

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.imageClickLister(holder.getAdapterPosition(),imageBeanList);
                        }
                    }
                });

                // The indicator is restored from the bean's flag, because a recycled holder may
                // still show another row's state.
                if (imageBeanList.get(position).isChoiced){
                    holder.choiceImage.setImageResource(R.mipmap.qrcode_scan_image_choiced);
                }else {
                    holder.choiceImage.setImageResource(R.mipmap.qrcode_scan_image_unchoice);
                }

            }else {

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.imageClickLister(holder.getAdapterPosition(),imageBeanList);
                        }
                    }
                });

                // Single-choice mode hides the selection indicator, and only thumbnail taps are
                // reported.
                holder.choiceImage.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return mAlbumList.size();
        }

        public void setHeight(View view) {
            // Row height is a third of the RecyclerView's measured width, so 1080 px gives 360 px
            // rows that match the square columns.
            final int newHeight = mRecycler.getMeasuredWidth() / colums;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
        }

        public void setupAlbum(AlbumViewHolder holder, ImageBean imageBean) {
            // Local beans load from path and remote beans from url.
            if (imageBean.isLocal){
                Glide.with(mFragment).load(imageBean.path).into(holder.thumbnail);
            }else {
                Glide.with(mFragment).load(imageBean.url).into(holder.thumbnail);
            }
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {

            protected final ImageView thumbnail;
            protected final ImageView choiceImage;

            public AlbumViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageView);
                choiceImage = view.findViewById(R.id.choiceImage);
            }
        }
    }
}
