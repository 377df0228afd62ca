/*
 * Drives the album picker under Robolectric against FakeMediaStore, which the tests fill with
 * small JPEG files written to the app's external files directory and register as the media store
 * provider. The first test checks the cap on selection, the full-size viewer, the result handed
 * back and that the image loader's worker thread ends with the screen. The second opens the folder
 * popup from the title and switches to another folder. Each test clears the image list first,
 * because that list is static and outlives a single test.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.activity.AlbumActivity;
import com.telrazo.sijibao.ordertool.activity.AlbumActivity_;
import com.telrazo.sijibao.ordertool.activity.PhotoViewActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Writes a 20x20 bitmap as JPEG at quality 90 into the app's external files directory and
     * returns the file, so each media row points at a real, decodable file.
     */
    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void albumPicksUpToTheAllowedCountAndShowsAnImage() throws Exception {
        FakeMediaStore.IMAGES.clear();
        File older = image("a.jpg");
        File newer = image("b.jpg");
        FakeMediaStore.addImage(older, "Camera", 100);
        FakeMediaStore.addImage(newer, "Camera", 200);
        FakeMediaStore.addImage(image("c.png"), "WeiXin", 300);
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);

        Intent intent = AlbumActivity.intentBuilder(RuntimeEnvironment.getApplication());
        // With imageCount 0 and maxCount 1, a single pick fills the limit, as the button's 1/1
        // shows below.
        intent.putExtra("imageCount", 0);
        intent.putExtra("maxCount", 1);
        // Snapshot taken before the screen starts, so the search at the end finds only threads
        // created while the album ran.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<AlbumActivity_> screen = Robolectric.buildActivity(AlbumActivity_.class, intent).setup();
        AlbumActivity_ album = screen.get();
        assertEquals("相册", ((TextView) album.findViewById(R.id.title)).getText().toString());
        GridView grid = (GridView) ((ViewGroup) album.findViewById(R.id.content)).getChildAt(0);
        // Two cells for three images: the grid shows one folder's images, not all of them.
        assertEquals(2, grid.getCount());

        ((CheckBox) ((FrameLayout) grid.getChildAt(0)).getChildAt(1)).performClick();
        ((CheckBox) ((FrameLayout) grid.getChildAt(1)).getChildAt(1)).performClick();
        // The second tap would go past maxCount 1, so a toast reports the limit and the button
        // still counts 1 of 1.
        assertEquals("已达选择图片上限", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(1/1)", ((TextView) album.findViewById(R.id.rightBtn)).getText().toString());

        ((FrameLayout) grid.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the image itself, not its checkbox, starts the photo viewer; its intent is
        // replayed into a real viewer, whose image must have loaded.
        Intent view = shadowOf(album).getNextStartedActivity();
        PhotoViewActivity_ photo = Robolectric.buildActivity(PhotoViewActivity_.class, view).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) ((ViewGroup) photo.findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
        assertNotNull(shown.getDrawable());

        // Confirming ends with result code 110 and the one picked path under pathList; that path
        // shows cell 0 held b.jpg, the later of the two Camera rows.
        album.findViewById(R.id.rightBtn).performClick();
        assertEquals(110, shadowOf(album).getResultCode());
        ArrayList<String> paths = shadowOf(album).getResultIntent().getStringArrayListExtra("pathList");
        assertEquals(1, paths.size());
        assertEquals(newer.getAbsolutePath(), paths.get(0));

        // Leaving the album ends its image loader's worker, though nothing is queued.
        Thread worker = null;
        // A new thread whose stack mentions AsyncImageLoader is taken as the loader's worker; if
        // several match, the last one found is kept.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && Arrays.toString(thread.getStackTrace()).contains("AsyncImageLoader")) {
                worker = thread;
            }
        }
        assertNotNull(worker);
        // Tearing the screen down must let the worker exit within five seconds; join returns after
        // its timeout either way, so isAlive gives the verdict.
        screen.pause().stop().destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void theTitleSwitchesToAnotherFolder() throws Exception {
        FakeMediaStore.IMAGES.clear();
        FakeMediaStore.addImage(image("a.jpg"), "Camera", 100);
        FakeMediaStore.addImage(image("c.png"), "WeiXin", 300);
        // A row without a file path, as newer storage gives: left out.
        FakeMediaStore.IMAGES.add(new Object[]{4, 0, 400, null, null, "d.jpg", "d.jpg", 0L, "Camera"});
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        AlbumActivity_ album = Robolectric.buildActivity(AlbumActivity_.class,
                AlbumActivity.intentBuilder(RuntimeEnvironment.getApplication())).setup().get();

        TextView title = (TextView) album.findViewById(R.id.title);
        // Clicking the title opens a popup of folders; idling the main looper lets it show and lay
        // out before the latest popup window is read.
        title.performClick();
        ShadowLooper.idleMainLooper();
        GridView folders = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridView);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View cell = folders.getChildAt(i);
            // Folder cells read name and count, so the WeiXin folder with one image reads
            // WeiXin(1).
            if (((TextView) cell.findViewById(R.id.text)).getText().toString().equals("WeiXin(1)")) {
                // Checks the cell was laid out with a real size before it is clicked.
                assertTrue(cell.getHeight() > 0);
                // Picking the folder sets the title to the bare folder name and refills the grid
                // with that folder's single image.
                folders.performItemClick(cell, i, i);
                assertEquals("WeiXin", title.getText().toString());
                GridView grid = (GridView) ((ViewGroup) album.findViewById(R.id.content)).getChildAt(0);
                assertEquals(1, grid.getCount());
                return;
            }
        }
        // Reached only when no cell matched, so a missing or renamed folder fails the test.
        throw new AssertionError("no folder cell");
    }
}
