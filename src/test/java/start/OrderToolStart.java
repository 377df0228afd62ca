/*
 * Boots the order tool end to end on fixed ports. A backend, a file server sharing its upload
 * folder and a push server come up, then the splash screen is built, and each screen it leads to
 * is built in turn from the started intent. Every screen's visible texts are printed, and the last
 * one reached is drawn to a PNG; show and writePng are package-level so AcquirerStart reuses them.
 * The servers are stopped in reverse order in the finally block, even if a screen fails.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.files.FileServer;
import stubs.push.PushServer;

/**
 * Starts the order tool as a device would: the backend, file-upload and push stand-ins on their
 * configured ports, then the
 * launcher SplashActivity; follows the screens it opens, prints the texts of the screen it ends
 * on and writes a picture of it to target/ordertool-start.png.
 * Run: mvn -B test -Dtest=OrderToolStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderToolStart {

    @Test
    public void start() throws Exception {
        File stored = java.nio.file.Files.createTempDirectory("uploads").toFile();
        BackendServer backend = new BackendServer(18080).serveFiles(stored).start();
        FileServer files = new FileServer(18081, stored, backend.getFilesUrl()).start();
        // No start call is made on this one here, yet it is still stopped in the finally block.
        PushServer push = new PushServer(19090);
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(screen);
            // Advances 1.5 seconds of main-looper time, so the splash's delayed work can fire
            // before the first started intent is read.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            // Each new screen is asked for its next started intent; the loop ends on the first
            // screen that starts nothing, and that screen is the one pictured.
            for (Intent next; (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                // Runs tasks posted during setup, so texts filled in after creation show up in the
                // print.
                ShadowLooper.idleMainLooper();
                show(screen);
            }
            writePng(screen, new File("target/ordertool-start.png"));
        } finally {
            push.stop();
            files.stop();
            backend.stop();
        }
    }

    static void show(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), sb);
        System.out.print(sb);
    }

    private static void texts(View view, StringBuilder sb) {
        // Skips a hidden view with its whole subtree, since isShown is false when the view or any
        // ancestor is not visible.
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            // An EditText prints its text in brackets, or its hint when empty; it is tested before
            // TextView because EditText extends TextView.
            sb.append("  [").append(et.getText().length() > 0 ? et.getText() : et.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height come from the last layout pass, and a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen picture: " + file.getAbsolutePath());
    }
}
