/*
 * Shows the device's local JPEG and PNG images in a grid, lets the user switch albums through a
 * popup, and hands the chosen paths back to the caller. afterView first scans MediaStore through
 * getPath, which fills the flat imageList and also imageMap, keyed by bucket display name. It then
 * picks the starting album, hands it to a RecyclerViewFrg and listens to that fragment for taps
 * and for selection changes. titleLayout builds a popup from the same imageMap and swaps the
 * fragment's data, and choice reads the fragment's selected paths into the result intent.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.widget.PhotoGridPop;
import com.google.zxing.client.android.camera.ImageBean;
import com.telrazo.sijibao.photoview.RecyclerViewFrg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_liu_yan_album)
@NoTitle
public class AlbumActivity extends BaseActivity {
    @ViewById(R.id.leftBtn)
    ImageView backImage;

    @ViewById(R.id.rightBtn)
    TextView rightText;

    @ViewById(R.id.title)
    TextView titleText;

    List<String> imagePathList;
    List<ImageBean> imageList = new ArrayList();
    /**
     * Groups images by MediaStore bucket display name; one ImageBean object sits both here and in
     * imageList, and a row with no bucket name is grouped under a null key.
     */
    Map<String,List<ImageBean>> imageMap;
    /**
     * Created lazily on the first title click and kept afterwards, so later clicks only show or
     * dismiss the same popup.
     */
    PopupWindow pop;

    RecyclerViewFrg recyclerViewFrg;
    /**
     * The list first given to the fragment: either the "Camera" bucket list itself or imageList,
     * not a copy.
     */
    List<ImageBean> imageBeanList ;
    /**
     * Running count of images the user has currently selected; each fragment callback moves it up
     * or down by one.
     */
    int initIndex = 0;

    String btnContent;

    /**
     * imageCount is how many images the caller already holds and maxCount the overall limit, so
     * the label shows maxCount - imageCount as the remaining room, e.g. 9 - 3 gives "(0/6)".
     */
    int imageCount = 0;
    int maxCount;

    /**
     * The caller adds the "title", "imageCount" and "maxCount" extras that afterView reads; with
     * none of them the label reads 选择(0/9).
     */
    public static Intent intentBuilder(Context context) {
        return new AlbumActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        imageBeanList = new ArrayList<>();
        imageMap = new HashMap<>();
        // Must run before the map lookups below, because it is what fills imageMap and imageList.
        getPath();
        btnContent = getIntent().getStringExtra("title");
        imageCount = getIntent().getIntExtra("imageCount",0);
        maxCount = getIntent().getIntExtra("maxCount",9);

        // A non-empty "title" extra switches the button into its 发送 (send) form; the extra's own
        // text is never shown.
        if (btnContent == null || btnContent.equals("")){
            rightText.setText("选择(0/"+(maxCount - imageCount)+")");
        }else{
            rightText.setText("发送(0/"+(maxCount - imageCount)+")");
        }

        // The "Camera" list is sorted in place, newest first, so the popup later shows it in that
        // order as well; when it is missing, the flat list is sorted and every image is shown.
        if (imageMap.get("Camera") != null){
            Collections.sort(imageMap.get("Camera"), new ComparatorValues());
            imageBeanList = imageMap.get("Camera");
            titleText.setText("相册");
        }else{
            Collections.sort(imageList, new ComparatorValues());
            imageBeanList = imageList;
            titleText.setText("全部");
        }

        // With no images at all no fragment is created, so recyclerViewFrg stays null.
        if (imageBeanList != null && imageBeanList.size() > 0){
            recyclerViewFrg = RecyclerViewFrg.newbuild2(imageBeanList,true,imageCount,maxCount);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content,recyclerViewFrg);
            // commit only schedules the transaction, so the listeners below are attached to the
            // fragment object before it is added to the screen.
            ft.commit();
            //设置图片单击监听事件
            recyclerViewFrg.setImageClickListener(new RecyclerViewFrg.ImageClickListener() {
                @Override
                public void imageClickLister(int position, List<ImageBean> paths) {
                    Intent intent = PhotoViewActivity.intentBuilder(getActivity());
                    // The viewer receives a one-item list holding only the tapped image, not the
                    // whole album.
                    List<ImageBean> imageBeanList = new ArrayList<>();
                    imageBeanList.add(paths.get(position));
                    intent.putParcelableArrayListExtra("imageBean", (ArrayList<? extends Parcelable>) imageBeanList);
                    startActivity(intent);
                }
            });
            //监听图片选择数量
            recyclerViewFrg.setChoiceImageClickListener(new RecyclerViewFrg.ChoiceImageClickListener() {
                @Override
                public void choiceImageClickListener(boolean isChoiced) {
                    // The count relies on the fragment reporting each select and each deselect
                    // exactly once; a stray call would let it drift from the real selection.
                    if (isChoiced){
                        initIndex ++;
                    }else{
                        initIndex --;
                    }

                    // In send mode only the number and colour change; otherwise the word also
                    // flips between 确定 (confirm) with a selection and 选择 (select) with none, e.g.
                    // 确定(2/6) in theme colour.
                    if (btnContent != null && !btnContent.equals("")){
                        rightText.setText("发送("+initIndex+"/"+(maxCount - imageCount)+")");
                        if (initIndex > 0){
                            rightText.setTextColor(getResources().getColor(R.color.theme_color));
                        }else{
                            rightText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }else{
                        if (initIndex > 0){
                            rightText.setText("确定("+initIndex+"/"+(maxCount - imageCount)+")");
                            rightText.setTextColor(getResources().getColor(R.color.theme_color));
                        }else{
                            rightText.setText("选择("+initIndex+"/"+(maxCount - imageCount)+")");
                            rightText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                }
            });
        }
    }

    @Click(R.id.title)
    public void titleLayout(View v){
            if (imageMap != null){
                // The popup, its view and its listener are built once and reused, so data changed
                // in imageMap later is not pushed again through setData.
                if (pop == null){
                    PhotoGridPop view = PhotoGridPop.build(getActivity());
                    view.setData(imageMap);
                    view.setListener(new PhotoGridPop.ItemClickListener() {
                        @Override
                        public void setItemClick(int position, List<ImageBean> imageList, String title) {
                            // "Camera" is matched ignoring case and gets a fixed title; two
                            // specific bucket names map to a second fixed title, and any other
                            // bucket shows its own name.
                            if (title.equalsIgnoreCase("Camera")){
                                titleText.setText("相册");
                            }else if (title.equals("com.telrazo.sijibao") || title.equals("sijibao")){
                                titleText.setText("司机宝");
                            }else{
                                titleText.setText(title);
                            }

                            pop.dismiss();
                            // Only the fragment's data is replaced; initIndex is not reset here.
                            recyclerViewFrg.setData(imageList);
                        }
                    });
                    // Full-screen and focusable on a transparent background, so a touch outside
                    // its content or the back key goes to the popup rather than the screen below.
                    pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    pop.setAnimationStyle(R.style.pop_translate_top_to_buttom);
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    pop.setBackgroundDrawable(dw);
                    pop.setFocusable(true);

                    pop.showAsDropDown(v, 0, 0);
                }else if (pop.isShowing()){
                    pop.dismiss();
                }else{
                    pop.showAsDropDown(v,0,0);
                }
            }
    }

    @Click(R.id.leftBtn)
    public void back(){
        getActivity().finish();
    }

    @Click(R.id.rightBtn)
    public void choice(){
        // Does nothing when no fragment was created, i.e. when the scan found no images.
        if (recyclerViewFrg != null){
            Intent intent = new Intent();
            List<String> urls = recyclerViewFrg.getImagePathList();
            if (urls != null && urls.size() > 0){
                // The cast requires the fragment to return an ArrayList; the caller gets the paths
                // under "pathList" with result code 110.
                intent.putStringArrayListExtra("pathList", (ArrayList<String>) urls);
                getActivity().setResult(110,intent);
                getActivity().finish();
            }else{
                toastInfo("您还没有选择图片");
            }
        }
    }

	public void getPath(){
        // Below API 19 a media-mounted broadcast for the external storage root is sent to prompt a
        // media rescan before the query; newer versions skip it.
        if (Build.VERSION.SDK_INT < 19) {
            if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+Environment.getExternalStorageDirectory())));
            }
        }
		imagePathList = new ArrayList<>();
		// Clears the flat list so a repeated scan does not duplicate entries; imageMap itself is
		// not cleared here.
		imageList.clear();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] columns = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.DATE_MODIFIED,
				MediaStore.Images.ImageColumns.PICASA_ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.TITLE,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

		ContentResolver cr = getContentResolver();
		// No selection and no sort order, so rows arrive in the provider's order and afterView
		// sorts them later.
		Cursor cur = cr.query(mImageUri, columns, null, null, null);
		if (cur != null) {
            if (cur.moveToFirst()) {
                int photoPathIndex = cur
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int timeIndex = cur
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                int name = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                do {
                    String nameContent = cur.getString(name);
                    String path = cur.getString(photoPathIndex);

                    // Buckets whose name contains "thumbnails" are skipped; the isEmpty check also
                    // stops a null name from reaching contains.
                    if (!TextUtils.isEmpty(nameContent) && nameContent.contains("thumbnails")) {
                       continue;
                    }

                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    // MediaStore can list files that are no longer on disk, so each path is
                    // checked before it is kept.
                    if (!file.exists()) {
                        continue;
                    }
                    String fileName = file.getName();
                    // A substring match anywhere in the name in all-lower or all-upper case:
                    // "a.jpg" and "B.PNG" pass, while "c.Jpg" does not.
                    if (fileName.contains("jpg") || fileName.contains("JPG") ||
                            fileName.contains("PNG") || fileName.contains("png") ||
                            fileName.contains("jpeg") || fileName.contains("JPEG")) {

                        // DATE_MODIFIED is the sort key for ComparatorValues.
                        long time = cur.getLong(timeIndex);
                        ImageBean image = new ImageBean();
                        image.path = path;
                        image.isLocal = true;
                        image.lastModifyTime = time;

                        imageList.add(image);


                        // Appends to the bucket's list, creating it on the first image of that
                        // bucket.
                        if (imageMap.get(nameContent) != null) {
                            imageMap.get(nameContent).add(image);
                        } else {
                            List<ImageBean> list = new ArrayList<>();
                            list.add(image);
                            imageMap.put(nameContent, list);
                        }
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
    }

    public void getImagePath(File file){
        if (file.isDirectory()){
            File[] files = file.listFiles();
            for (int i = 0;i < files.length; i++){
                if (!files[i].isDirectory()){
                    if (files[i].isFile() && files[i].getName().endsWith("jpg")){
                        ImageBean imageLocal =new  ImageBean();
                        imageLocal.path = files[i].getAbsolutePath();
                        imageLocal.lastModifyTime = files[i].lastModified();
                        imageList.add(imageLocal);
                    }
                }else{
                    if (!files[i].getName().contains("thumbnails"))
                        getImagePath(files[i]);
                }
            }
        }
    }


    public static final class ComparatorValues implements Comparator<ImageBean> {
        /**
         * Orders by lastModifyTime, newest first: 200 against 100 gives -1, so 200 sorts ahead;
         * equal times give 0 and keep their order in Collections.sort.
         */
        public int compare(ImageBean object1, ImageBean object2) {
            int result = 0;
            long m1 = object1.lastModifyTime ;
            long m2 = object2.lastModifyTime;

            if (m1 > m2) result = -1;
            if (m1 < m2) result = 1;

            return result;
        }
    }
}
