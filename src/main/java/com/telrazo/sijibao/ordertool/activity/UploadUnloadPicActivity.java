/*
 * Lets the user pick one photo of a loading or unloading step, either from the camera or from the
 * album through a bottom popup, and shows it. It then zips the photo on a background thread,
 * uploads the zip with FileUpload, and passes the returned URL and the order code to
 * UploadUnloadUrlEngine. The url field is the shared state: displayImage sets it, and upload and
 * uploadFile read it. Popup choices come back as bus events, so they are received only between
 * onResume and onPause. When the engine reports success, the activity sets result 111 and
 * finishes.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;
import com.telrazo.net.FileUpload;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.constant.FileUploadConfig;
import com.telrazo.sijibao.ordertool.engine.UploadUnloadUrlEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.widget.PublishThemePop;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.sijibao.utl.DimenTool;
import com.telrazo.sijibao.utl.ZipUtil;
import com.telrazo.volley.BaseVolley;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_upload_unload_pic)
public class UploadUnloadPicActivity extends BaseActivity {

    /**
     * Puts the order code and the loading flag into the intent from the generated IntentBuilder_;
     * afterViews reads them back under the same keys.
     */
    public static Intent build(Context context, String signInOrderCode, boolean isLoading) {
        Intent intent = new UploadUnloadPicActivity_.IntentBuilder_(context).get();
        intent.putExtra("signInOrderCode", signInOrderCode);
        intent.putExtra("isLoading", isLoading);
        return intent;
    }

    @ViewById(R.id.ll_bar)LinearLayout llBar;
    @ViewById(R.id.tv_title) TextView tvTitle;
    @ViewById(R.id.tv_tip) TextView tvTip;
    @ViewById(R.id.iv_unload_pic) ImageView ivUnloadPic;

    private PopupWindow photoPop;
    /**
     * Created lazily by getEngine and reused for every upload after that.
     */
    private UploadUnloadUrlEngine mEngine;
    /**
     * Path of the photo currently chosen; it stays empty until displayImage runs, and upload
     * refuses to start while it is empty.
     */
    private String url;
    /**
     * Reused on every upload and cleared at the start of uploadFile, so each zip holds only the
     * current photo.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    private String signInOrderCode;
    private boolean isLoading;

    /**
     * Builds the engine only once, with a listener attached. Success closes the loading dialog and
     * the screen with result 111, failure only closes the dialog, and an expired session sends the
     * user to the login page.
     */
    public UploadUnloadUrlEngine getEngine() {
        if (mEngine == null) {
            mEngine = new UploadUnloadUrlEngine(this).setListener(new ICallBack<Void>() {
                @Override
                public void onSuccess(Void rsp) {
                    Logger.i("上传卸货图片接口调用成功");
                    dismissLoadingDialog();
                    Toast.makeText(UploadUnloadPicActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                    setResult(111);
                    finish();
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSessionOutOfDate() {
                    go2LoginPage();
                }
            });
        }
        return mEngine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means popOperateEvent only runs while this
        // screen is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @AfterViews public void afterViews() {
        initStatusBar(llBar);
        // A missing flag defaults to false, which picks the unloading wording for the title and
        // the tip.
        isLoading = getIntent().getBooleanExtra("isLoading", false);
        signInOrderCode = getIntent().getStringExtra("signInOrderCode");
        // The same word is used in both the title and the tip text, so the screen always names one
        // operation consistently.
        String operateTxt = isLoading ? "装货" : "卸货";
        tvTitle.setText("补传".concat(operateTxt).concat("图片"));
        tvTip.setText(operateTxt.concat("图片拍照"));
    }

    @Click(R.id.rl_pic_upload) public void takePhoto() {
        // The popup is built once and reused; its dismiss listener restores the window alpha that
        // takePhoto lowers to 0.5.
        if (photoPop == null) {
            photoPop = new PopupWindow(PublishThemePop.builder(this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
            ColorDrawable dw = new ColorDrawable(0x00000000);
            photoPop.setBackgroundDrawable(dw);
            photoPop.setFocusable(true);
            photoPop.setAnimationStyle(R.style.pop_translate_top_buttom);
        }
        // Dims the window before showing the popup; onDismiss sets it back to 1.0.
        backgroundAlpha(0.5f);
        photoPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Subscribe
    public void popOperateEvent(PublishThemePop.PopOprateEvent event) {
        // The popup is closed first whatever the choice was, so it never stays open after an
        // event.
        if (photoPop != null && photoPop.isShowing()) {
            photoPop.dismiss();
        }
        // Type 1 opens the camera with request 111, type 2 opens the album with request 110, and
        // any other type only closes the popup.
        if (event.type == 1) {
            Intent intent = LiuYanTakePhotoActivity.intentBuilder(UploadUnloadPicActivity.this);
            startActivityForResult(intent, 111);
        } else if (event.type == 2) {
            Intent intent = AlbumActivity.intentBuilder(this);
            // An image count of 0 and a max count of 1 limit the album to picking a single
            // picture.
            intent.putExtra("imageCount", 0);
            intent.putExtra("maxCount", 1);
            startActivityForResult(intent, 110);
        } else {
            if (photoPop != null && photoPop.isShowing()) {
                photoPop.dismiss();
            }
        }

    }

    @Click(R.id.tv_upload_num) public void upload() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(UploadUnloadPicActivity.this, "请先拍照", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog shown here is closed by uploadFailed, by the upload listener, or by the
            // engine callbacks.
            showLoadingDialog();
            processUpload();
        }
    }

    @Click(R.id.btn_back) public void back() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes must match. The album returns 110 with a pathList, of which
        // only the first path is used; the camera returns 111 with a single "url" extra.
        if (requestCode == 110 && resultCode == 110 && data != null) {
            List<String> urlList = data.getStringArrayListExtra("pathList");
            if (urlList != null && urlList.size() > 0) {
                displayImage(urlList.get(0));
            }
        } else if (requestCode == 111 && resultCode == 111 && data != null) {
            displayImage(data.getStringExtra("url"));
        }
    }

    private void displayImage(String url) {
        // The path is stored before the existence check, so upload can still start for a missing
        // file; uploadFile checks again and then reports failure.
        this.url = url;
        File file = new File(url);
        if (file.exists()) {
            tvTip.setVisibility(View.GONE);
            // Loads the file scaled to the screen's width and height in pixels.
            BaseVolley.getSDImageLoader(this).get(this, url, ivUnloadPic, DimenTool.getWidthPx(this), DimenTool.getHeightPx(this));
        } else {
            tvTip.setVisibility(View.VISIBLE);
            Toast.makeText(this, "照片已丢失请重新拍照", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a worker thread, because zipping and creating files do disk I/O. An IOException from
     * them is reported through uploadFailed.
     */
    @Background public void processUpload() {
        try {
            uploadFile();
        } catch (IOException e) {
            e.printStackTrace();
            uploadFailed();
        }
    }

    /**
     * Hops to the main thread, so it can be called from processUpload's worker thread.
     */
    @UiThread void uploadFailed() {
        Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    private void uploadFile() throws IOException {
        fileList.clear();
        // If the file no longer exists, nothing is zipped or uploaded, and the upload fails.
        File newFile = new File(url);
        if (newFile.exists()) {
            fileList.add(new File(url));
            // The zip folder sits under external storage and is created together with any missing
            // parent folders.
            String zipFilefolderPath = Environment.getExternalStorageDirectory() + "/sjbordertool/";
            File zipFolder = new File(zipFilefolderPath);
            if (!zipFolder.exists()) {
                zipFolder.mkdirs();
            }
            // The name comes from the current time in milliseconds, for example 1700000000000.zip,
            // so each upload writes a new file.
            String zipFilePath = zipFilefolderPath + System.currentTimeMillis() + ".zip";
            File zipFile = new File(zipFilePath);
            if (!zipFile.exists()) {
                zipFile.createNewFile();
            }
            ZipUtil.zipFiles(fileList, zipFile);

            // The stored phone number is the first argument to FileUpload.
            String phoneNum = ACache.get(this).getAsString("phone_num");
            FileUpload fileUpload = new FileUpload(phoneNum, "zip", FileUploadConfig.getFileUploadIp(), FileUploadConfig.getFileUploadPort());
            // Progress is ignored. A non-empty URL goes on to the engine, while an empty URL or a
            // failure shows the error toast and closes the dialog.
            fileUpload.upload(this, zipFile, true, new FileUpload.FileUploadListener2() {
                @Override
                public void progress(int value) {
                }
                @Override
                public void success(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // strip a trailing comma
                        if (url.charAt(url.length() - 1) == ',') {
                            // For example, "x.zip," becomes "x.zip" before it is sent.
                            url = url.substring(0, url.length() - 1);
                        }
                        getEngine().setParams(url, signInOrderCode).fetchDataByNetwork();
                        Logger.i("上传异常单图片成功");
                    } else {
                        // The toast and the dialog close are posted through a Handler made on the
                        // thread running this callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UploadUnloadPicActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                dismissLoadingDialog();
                            }
                        });
                        Logger.e("图片上传失败");
                    }
                }

                @Override
                public void fail(String msg) {
                    Toast.makeText(UploadUnloadPicActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            });
        } else {
            // Reached when the photo file no longer exists at the stored path.
            uploadFailed();
        }
    }
}
