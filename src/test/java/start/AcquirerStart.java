package start;

import android.app.Activity;
import android.content.Intent;

import com.sollefen.flutter_sjbacquirer.AcquirerTestRunner;
import com.sollefen.flutter_sjbacquirer.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the acquirer as a device would (MyApp, then MainActivity) and plays the Flutter side on
 * the "native" channel: asks for the tracking parameters, then for the time picker, prints the
 * replies and the picker's texts, and writes a picture of the picker to target/acquirer-start.png.
 * Run: mvn -B test -Dtest=AcquirerStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AcquirerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcquirerStart {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        call(main, "trackParam");
        call(main, "choose_time");
        Intent next = Shadows.shadowOf(main).peekNextStartedActivityForResult().intent;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity picker = Robolectric.buildActivity(type, next).setup().get();
        OrderToolStart.show(picker);
        OrderToolStart.writePng(picker, new File("target/acquirer-start.png"));
        picker.finish();
        Shadows.shadowOf(main).receiveResult(next, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    private static void call(MainActivity main, final String method) {
        main.getFlutterEngine().getDartExecutor().invokeMethod("native", new MethodCall(method, null),
                new MethodChannel.Result() {
                    public void success(Object result) { System.out.println(method + " -> " + result); }
                    public void error(String code, String message, Object details) { System.out.println(method + " !> " + code); }
                    public void notImplemented() { System.out.println(method + " not implemented"); }
                });
    }
}
