package com.google.zxing.client.android.camera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.qrcodescan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick local JPEG/PNG images grouped by bucket and returns their paths with result
 * code 110.
 */
public class AlbumActivity extends AppCompatActivity implements View.OnClickListener {
    List<ImageBean> imageList = new ArrayList<>();

    List<String> imagePathList;

    PopupWindow pop;
    TextView rightText;
    TextView titleText;
    ImageView backImage;
    RelativeLayout titleLayout;
    RecyclerViewFrg recyclerViewFrg;
    String btnContent;
    int initIndex = 0;

    List<ImageBean> imageBeanList;

    int imageCount = 0;
    int maxCount;
    Map<String, List<ImageBean>> imageMap;

    public boolean isNeedTailor = false;
    public boolean isUpload = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan_album);
        setStatusBar();

        backImage = findViewById(R.id.leftBtn);
        rightText = findViewById(R.id.rightBtn);
        titleText = findViewById(R.id.title);
        titleLayout= findViewById(R.id.titleLayout);

        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleLayout.setOnClickListener(this);

        afterView();
    }

    public void setStatusBar() {
        setStatusBar(getResources().getColor(R.color.theme_color), false);
    }

    /**
     * API 21-22 only set the bar colour. From 23, isDeep also asks for dark status bar icons.
     * Below 21 nothing changes.
     */
    public void setStatusBar(int color, boolean isDeep) {
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
        } else if (android.os.Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            if (isDeep) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public void afterView() {
        isNeedTailor = getIntent().getBooleanExtra("isNeedTailor", false);
        isUpload =  getIntent().getBooleanExtra("isUpload", false);
        if (isNeedTailor) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }

        // imageMap must exist before getPath() fills it, and getPath() must run before the
        // "Camera" lookup below.
        imageBeanList = new ArrayList<>();
        imageMap = new HashMap<>();
        getPath();


        btnContent = getIntent().getStringExtra("title");
        // The counter shows the remaining slots, maxCount - imageCount. With the default maxCount
        // of 9 and imageCount 3 it reads "(0/6)".
        imageCount = getIntent().getIntExtra("imageCount", 0);
        maxCount = getIntent().getIntExtra("maxCount", 9);
        if (btnContent == null || btnContent.equals("")) {
            rightText.setText("选择(0/" + (maxCount - imageCount) + ")");
        } else {
            rightText.setText("发送(0/" + (maxCount - imageCount) + ")");
        }

        // The "Camera" bucket is shown first when it exists. Otherwise all images are shown.
        // Either list is sorted in place, newest first.
        if (imageMap.get("Camera") != null) {
            Collections.sort(imageMap.get("Camera"), new ComparatorValues());
            imageBeanList = imageMap.get("Camera");
            titleText.setText("相册");
        } else {
            Collections.sort(imageList, new ComparatorValues());
            imageBeanList = imageList;
            titleText.setText("全部");
        }
        // With no images the fragment is never created and recyclerViewFrg stays null, which
        // onClick checks.
        if (imageBeanList != null && imageBeanList.size() > 0) {
            recyclerViewFrg = RecyclerViewFrg.newbuild();
            if (!isNeedTailor) {
                recyclerViewFrg.setData(imageBeanList, true, imageCount, maxCount);
            } else {
                recyclerViewFrg.setData(imageBeanList);
            }


            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.content, recyclerViewFrg);

            fragmentTransaction.commit();

            recyclerViewFrg.setImageClickListener(new RecyclerViewFrg.ImageClickListener() {
                @Override
                public void imageClickLister(int index, List<ImageBean> imageBeanList) {
                    Intent intent = new Intent(AlbumActivity.this, ScanPhotoViewActivity.class);
                    intent.putExtra("imageBean", imageBeanList.get(index));
                    startActivity(intent);
                }
            });

            recyclerViewFrg.setChoiceImageClickListener(new RecyclerViewFrg.ChoiceImageClickListener() {
                @Override
                public void choiceImageClickListener(boolean isAdd) {
                    if (isAdd) {
                        initIndex = initIndex + 1;
                    } else {
                        initIndex = initIndex - 1;
                    }
                    if (btnContent == null || btnContent.equals("")) {
                        if (initIndex > 0) {
                            rightText.setText("确定(" + initIndex + "/" + (maxCount - imageCount) + ")");
                        } else {
                            rightText.setText("选择(" + initIndex + "/" + (maxCount - imageCount) + ")");
                        }
                    } else {
                        rightText.setText("发送(" + initIndex + "/" + (maxCount - imageCount) + ")");
                    }
                }

            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request and result codes are 111. "isBack" closes the album, and
        // a "url" is passed on with result 110.
        if (requestCode == 111 && resultCode  == 111 && data != null) {
            if (data.getBooleanExtra("isBack", false)) {
                finish();
            } else if (data != null && data.getStringExtra("url") != null) {
                Intent intent = new Intent();
                intent.putExtra("url", data.getStringExtra("url"));
                setResult(110, intent);
                finish();
            }
        }
    }

    public void titleLayout(View view) {
       if (imageMap == null) return;
        // The popup is built on the first tap only. Later taps toggle it between shown and
        // dismissed.
        if (pop == null) {
            PhotoGridPop photoGridPop = new PhotoGridPop(this);
            photoGridPop.setData(imageMap);
            photoGridPop.setListener(new PhotoGridPop.ItemClickListener() {
                @Override
                public void setItemClick(int index, List<ImageBean> imageBeanList, String imagePath) {
                    // "Camera" matches case-insensitively here, unlike the exact match in
                    // PhotoGridItem.
                    if (imagePath.equalsIgnoreCase("Camera")) {
                        titleText.setText("相册");
                    } else if (imagePath.equals("com.telrazo.sijibao") || imagePath.equals("sijibao")) {
                        titleText.setText("司机宝");
                    } else {
                        titleText.setText(imagePath);
                    }
                    pop.dismiss();

                    Collections.sort(imageBeanList, new ComparatorValues());
                    recyclerViewFrg.setData(imageBeanList);
                }
            });
            pop = new PopupWindow(photoGridPop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            pop.setAnimationStyle(R.style.pop_translate_top_to_buttom);
            ColorDrawable dw = new ColorDrawable(0);
            pop.setBackgroundDrawable(dw);
            pop.setFocusable(true);
            pop.showAsDropDown(view, 0, 0);
        } else {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAsDropDown(view, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == rightText) {
            if (recyclerViewFrg == null) return;
            Intent intent = new Intent();

            List<String> imagePathList = recyclerViewFrg.getImagePathList();
            // An empty selection keeps the activity open and shows a toast instead of returning a
            // result.
            if (imagePathList == null || imagePathList.size() <= 0) {
                Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
                return;
            }
            // The cast requires getImagePathList() to return an ArrayList, otherwise a
            // ClassCastException is thrown.
            intent.putStringArrayListExtra("pathList", (ArrayList<String>) imagePathList);
            setResult(110, intent);
            finish();
        } else if (v == titleLayout) {
            titleLayout(titleLayout);
        }
    }


    public void getPath() {

        // Below API 19 a media-mounted broadcast is sent before the query so the media store
        // rescans external storage.
        if (Build.VERSION.SDK_INT < 19) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                        .parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }

        imagePathList = new ArrayList<>();
        // Cleared so a repeated call does not duplicate entries in imageList.
        imageList.clear();
        String[] picColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picColumns,
                null, null, null);
        // A null cursor leaves imageList and imageMap empty.
        if (imageCursor == null) {
            return;
        }
        if (imageCursor.moveToFirst()) {
            int data = imageCursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            int date = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int bucketColumn = imageCursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            String buckey = "";
            String path = "";
            do {
                buckey = imageCursor.getString(bucketColumn);
                path = imageCursor.getString(data);
                // skip thumbnail folders
                if (!TextUtils.isEmpty(buckey) && buckey.contains("thumbnails")) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                String fileName = file.getName();
                // This is a substring test, so the name must contain jpg/png/jpeg in all-lower or
                // all-upper case anywhere, not only as the extension.
                if (!fileName.contains("jpg") && !fileName.contains("JPG")
                        && !fileName.contains("PNG") && !fileName.contains("png")
                        && !fileName.contains("jpeg") && !fileName.contains("JPEG"))
                    continue;
                long modifyDate = imageCursor.getLong(date);
                ImageBean imageBean = new ImageBean();
                imageBean.path = path;
                imageBean.isLocal = true;
                imageBean.lastModifyTime = modifyDate;
                imageList.add(imageBean);

                // Groups images by bucket display name. A null bucket name becomes a null key in
                // the HashMap.
                if (imageMap.get(buckey) != null) {
                    imageMap.get(buckey).add(imageBean);
                } else {
                    List<ImageBean> list = new ArrayList<>();
                    list.add(imageBean);
                    imageMap.put(buckey, list);
                }
            } while (imageCursor.moveToNext());
        }
        imageCursor.close();
    }

    /**
     * Sorts by lastModifyTime descending, so the newest image comes first and equal times compare
     * as 0.
     */
    public static final class ComparatorValues implements Comparator<ImageBean> {
        @Override
        public int compare(ImageBean object1, ImageBean object2) {
            long m1 = object1.lastModifyTime;
            long m2 =  object2.lastModifyTime;
            if(m1 < m2){
                return 1;
            }else if(m1 > m2){
                return -1;
            }else{
                return 0;
            }

        }

    }
}
