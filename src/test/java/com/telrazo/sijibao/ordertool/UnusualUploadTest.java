/*
 * Follows one unusual order from the unusual-orders tab through a successful photo upload. setUp
 * hands the backend and a file server the same temporary folder, logs in and registers
 * FakeMediaStore for the media store authority. The test then opens the order detail, upload and
 * camera screens, plays the camera by writing a JPEG where the capture intent asks, and passes
 * each activity result back by hand. It uploads once with the file moved away to see the failure
 * path and once with it restored, then checks that the list shrank and that the served bytes
 * match.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.activity.LiuYanTakePhotoActivity_;
import com.telrazo.sijibao.ordertool.activity.UnusualOrderDetaiActivity_;
import com.telrazo.sijibao.ordertool.activity.UploadUnloadPicActivity_;
import com.telrazo.sijibao.ordertool.fragment.UnusualOrdersFrg;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.files.FileServer;

@RunWith(RobolectricTestRunner.class)
public class UnusualUploadTest {
    private BackendServer backend;
    /**
     * Listens on a fixed port, unlike the backend, and is stopped before it in tearDown.
     */
    private FileServer files;

    @Before
    public void setUp() throws Exception {
        // Both servers get this folder, and the file server also gets the backend's files URL,
        // which lets the final check fetch the uploaded bytes back by URL.
        File stored = Files.createTempDirectory("uploads").toFile();
        backend = new BackendServer(0).serveFiles(stored).start();
        // The configured upload port.
        files = new FileServer(18081, stored, backend.getFilesUrl()).start();
        Await.login(backend);
        // Registers FakeMediaStore as the provider behind MediaStore.AUTHORITY, so the app's media
        // store calls reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        files.stop();
        backend.stop();
    }

    /**
     * Builds an activity from the given intent and takes it through creation to resume, the same
     * way for each screen the test follows.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void unusualOrderGetsItsPhotoFromTheCameraUploaded() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_tabs)).setCurrentItem(1);
        // The tab's fragment is found by type; page stays null if the pager has not created it,
        // and the next line would then throw.
        android.support.v4.app.Fragment page = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnusualOrdersFrg) page = f;
        }
        final PullToRefreshListView lv = (PullToRefreshListView) page.getView().findViewById(R.id.lv_order);
        final ListView list = lv.getRefreshableView();
        // Two unusual orders are listed before the upload, and one after it.
        Await.until(() -> list.getCount() == 2);
        assertEquals("[待补装货图]", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        final UnusualOrderDetaiActivity_ detail = open(UnusualOrderDetaiActivity_.class, shadowOf(main).getNextStartedActivity());
        Await.until(() -> ((TextView) detail.findViewById(R.id.tv_driver_name)).getText().length() > 0);
        assertEquals("赵师傅", ((TextView) detail.findViewById(R.id.tv_driver_name)).getText().toString());
        detail.findViewById(R.id.btn_dial).performClick();
        // The dial button starts an intent whose data is a tel: URI carrying the driver's number.
        assertEquals("tel:13700000002", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.tv_upload_unload_pic).performClick();
        // The detail screen starts the upload screen for result, so its intent comes from the
        // for-result queue.
        final UploadUnloadPicActivity_ upload = open(UploadUnloadPicActivity_.class,
                shadowOf(detail).getNextStartedActivityForResult().intent);
        assertEquals("补传装货图片", ((TextView) upload.findViewById(R.id.tv_title)).getText().toString());
        upload.findViewById(R.id.tv_upload_num).performClick();
        // Tapping upload before any photo is taken only shows this toast.
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());

        // The camera screen asks the device camera for a photo; the test plays the camera.
        upload.findViewById(R.id.rl_pic_upload).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.takePhoto).performClick();
        // Kept so the camera screen's result can later be delivered to the upload screen under the
        // same request intent.
        ShadowActivity.IntentForResult cameraScreen = shadowOf(upload).getNextStartedActivityForResult();
        LiuYanTakePhotoActivity_ camera = open(LiuYanTakePhotoActivity_.class, cameraScreen.intent);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The target file may be named by EXTRA_OUTPUT or only by the first clip data item; either
        // way, its path is taken from that URI.
        File photo = new File((output != null ? output : capture.intent.getClipData().getItemAt(0).getUri()).getPath());
        // A small 40 by 30 JPEG written to that path serves as the captured photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with no data, as a camera that has written to EXTRA_OUTPUT does.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        camera.findViewById(R.id.sure).performClick();
        assertTrue(camera.isFinishing());
        // Passes the camera screen's own result code and intent back to the upload screen, as the
        // framework would once it finishes.
        shadowOf(upload).receiveResult(cameraScreen.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The photo gone meanwhile, the upload fails and the screen is free again.
        File away = new File(photo.getPath() + ".away");
        // Renaming keeps the bytes, so the same photo can be put back for the retry.
        assertTrue(photo.renameTo(away));
        upload.findViewById(R.id.tv_upload_num).performClick();
        Await.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the latest dialog to hide before the retry means the second tap reaches a
        // screen that is no longer in its upload state.
        Await.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(away.renameTo(photo));
        upload.findViewById(R.id.tv_upload_num).performClick();
        Await.until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upload.isFinishing());

        // The order is no longer unusual, and its photo is served at the recorded URL.
        lv.setRefreshing2();
        Await.until(() -> list.getCount() == 1);
        assertEquals("[待补卸货图]", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());
        // The backend's last log line names the order and ends with the photo URL, which is taken
        // from after the last space.
        String recorded = backend.getLog().get(backend.getLog().size() - 1);
        String url = recorded.substring(recorded.lastIndexOf(' ') + 1);
        assertTrue(recorded, recorded.startsWith("photo of QS0017:"));
        // Fetching the URL and comparing byte for byte with the local file proves the stored photo
        // is the one written above.
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), readAll(in)));
        }
    }

    /**
     * Copies the stream through a 4 KB buffer into memory and returns every byte read; the caller
     * closes the stream.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
