/*
 * Drives MainActivity's "native" method channel the way the Dart side would, under Robolectric
 * with native graphics, and checks each reply. call sends a method through the engine's Dart
 * executor and returns a one-slot array that the reply callback fills. Many replies wait for
 * another screen to finish. The tests therefore keep the array and read it after finishStarted, or
 * after a screen's own result, hands the outcome back. The methods covered are RSA encryption, the
 * captcha firewall, the time picker, both maps, QR scanning from the camera-permission prompt to
 * an album picture, photo capture with cropping, and saving image bytes.
 */
package com.sollefen.flutter_sjbacquirer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.zxing.integration.android.IntentIntegrator;
import com.tencent.captchasdk.TCaptchaPopupActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Plays the Dart side of the "native" channel against the acquirer's MainActivity. */
@RunWith(AcquirerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlutterChannelTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh activity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The Dart side's call; the array holds the reply, or stays empty while none came. */
    private Object[] call(String method, Object arguments) {
        // The slot is seeded with "no reply" so a test can tell that no callback ran. error stores
        // only its code and notImplemented its own marker, so those outcomes are told apart from
        // success only by value.
        final Object[] reply = new Object[1];
        reply[0] = "no reply";
        main.getFlutterEngine().getDartExecutor().invokeMethod("native", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    public void success(Object result) { reply[0] = result; }
                    public void error(String code, String message, Object details) { reply[0] = code; }
                    public void notImplemented() { reply[0] = "not implemented"; }
                });
        return reply;
    }

    /** Hands the started screen's result back to MainActivity, as Android does on return. */
    private void finishStarted(int resultCode, Intent data) {
        // Takes the oldest intent still pending that was started for a result. Calls must
        // therefore follow the order in which screens were started.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult finds the request code that intent was started with and delivers the
        // result to onActivityResult.
        shadowOf(main).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void rsaEncryptGivesWhatThePrivateKeyOpens() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key has a 128-byte modulus, so every cipher block is 128 bytes. That is the
        // step the decrypt loop below reads in.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // 300 CJK characters are 900 bytes in UTF-8, the encoding the assertion expects. PKCS#1
        // padding leaves at most 117 bytes per block with this key, so the text needs at least
        // eight blocks and tests the chunking.
        char[] longText = new char[300];
        Arrays.fill(longText, '单');
        String content = new String(longText);
        Object[] reply = call("rsa_encrypt", Arrays.asList(content,
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP)));

        byte[] cipherText = Base64.decode((String) reply[0], Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        // Each 128-byte cipher block decrypts on its own. Joined together, the blocks must give
        // back the original bytes.
        for (int i = 0; i < cipherText.length; i += 128) plain.write(cipher.doFinal(cipherText, i, 128));
        assertArrayEquals(content.getBytes("UTF-8"), plain.toByteArray());
        // trackParam must reply with a map whose osp entry is android. It is checked here
        // alongside the encryption.
        assertEquals("android", ((Map<?, ?>) call("trackParam", null)[0]).get("osp"));
    }

    @Test
    public void firewallRepliesTicketOnPassAndNullWhenClosed() {
        // firewall starts the captcha screen for a result and replies only when that result comes
        // back.
        Object[] passed = call("firewall", null);
        Intent captchaIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The captcha screen is built from the exact intent MainActivity started. Clicking the
        // first child of its content view produces the result that is handed back below.
        TCaptchaPopupActivity captcha = Robolectric.buildActivity(TCaptchaPopupActivity.class, captchaIntent).setup().get();
        ((android.view.ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0).performClick();
        finishStarted(Activity.RESULT_OK, shadowOf(captcha).getResultIntent());
        // A pass replies with a list of two elements.
        assertEquals(2, ((List<?>) passed[0]).size());

        Object[] closed = call("firewall", null);
        // A retJson whose ret is -1001 is treated as the captcha being closed, even under
        // RESULT_OK, and the reply is null.
        finishStarted(Activity.RESULT_OK, new Intent().putExtra("retJson", "{\"ret\":-1001}"));
        assertNull(closed[0]);
    }

    @Test
    public void chooseTimeRepliesOnlyTheKeysGiven() {
        // choose_time replies with a map of strings built from the returned extras. The two long
        // extras come back as decimal text.
        Object[] reply = call("choose_time", null);
        finishStarted(Activity.RESULT_OK, new Intent().putExtra("time", "本月").putExtra("startTime", 5L).putExtra("endTime", 9L));
        Map<String, String> expected = new HashMap<>();
        expected.put("time", "本月");
        expected.put("startTime", "5");
        expected.put("endTime", "9");
        assertEquals(expected, reply[0]);

        Object[] empty = call("choose_time", null);
        // A cancelled pick with no data still replies, with an empty map rather than null.
        finishStarted(Activity.RESULT_CANCELED, null);
        assertEquals(new HashMap<String, String>(), empty[0]);
    }

    @Test
    public void mapsOpenWithTheOrderData() {
        Map<String, String> order = new HashMap<>();
        order.put("name", "仓库");
        order.put("latitude", "30.1");
        order.put("longitude", "120.2");
        // singleMap passes the map's strings on as extras under the same names, and starts
        // SinglePointMapActivity.
        call("singleMap", order);
        Intent single = shadowOf(main).getNextStartedActivity();
        assertEquals(SinglePointMapActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("30.1", single.getStringExtra("latitude"));

        // With an empty map, orderMap has no data entry, and the extra arrives as the text "null".
        call("orderMap", new HashMap<String, String>());
        assertEquals("null", shadowOf(main).getNextStartedActivity().getStringExtra("data"));
    }

    /** Picks, on a new scan screen, an album picture holding the text as a QR code (blank for null). */
    private QrcodeScanAct scanPicture(Intent intent, String text) throws Exception {
        QrcodeScanAct scanner = Robolectric.buildActivity(QrcodeScanAct.class, intent).setup().get();
        // Builds a 200x200 white picture. When text is given, the QR matrix of the same size is
        // painted onto it in black, one pixel at a time.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFFFFF);
        if (text != null) {
            com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++)
                for (int y = 0; y < 200; y++) if (qr.get(x, y)) picture.setPixel(x, y, 0xFF000000);
        }
        // The picture is written to the cache folder as a PNG, so the scanner can decode it from a
        // file URI.
        java.io.File file = new java.io.File(main.getCacheDir(), "qr.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click starts an album pick for a result. That result is fed back with the file's URI
        // as its data.
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        return scanner;
    }

    @Test
    public void openScanRepliesTheAlbumQrTextAndFailsOnABlankPicture() throws Exception {
        // The user denies the camera in the system's prompt: no scan, a toast.
        call("openScan", null);
        // Without the permission, openScan first asks for CAMERA and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Consumed so the check below sees only screens started after the denial.
        shadowOf(main).getNextStartedActivityForResult(); // the system's prompt
        // The denial is delivered under request code 1000. After it no screen may start, and the
        // toast must say that opening the camera failed.
        main.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());

        // Once CAMERA is granted, the same call starts the scan directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Object[] reply = call("openScan", null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.ACTION_SCAN, scan.intent.getAction());
        // The scan uses IntentIntegrator's own action and request code, and the system resolves
        // the intent to this app's QrcodeScanAct.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        assertEquals(QrcodeScanAct.class.getName(),
                main.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);

        // A blank picture holds no code, so the scanner finishes and toasts a scan failure.
        assertTrue(scanPicture(new Intent(scan.intent), null).isFinishing());
        assertEquals("扫码失败！", ShadowToast.getTextOfLatestToast());
        // The scanner's result comes back under the integrator's request code.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan must not reply, so the seed value remains.
        assertEquals("no reply", reply[0]);

        // The reply comes straight from the scan screen once it decodes the picture. Nothing is
        // handed back to MainActivity for it.
        assertTrue(scanPicture(scan.intent, "SJB-0001").isFinishing());
        assertEquals("SJB-0001", reply[0]);
        // FlutterChannel's stored result is null again once the reply is sent.
        assertNull(com.sollefen.flutter_sjbacquirer.channel.FlutterChannel.Companion.getResult());
    }

    @Test
    public void cropImageSavesThePhotoUprightAndRepliesItsPath() throws Exception {
        // cropImage starts the camera screen under request code 113, with the target file path in
        // the fileUrl extra.
        Object[] reply = call("cropImage", null);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(113, camera.requestCode);
        String path = camera.intent.getStringExtra("fileUrl");
        assertTrue(path.matches(".*/sdy_order/crop_\\d+\\.png"));

        // A fake MediaStore provider is registered under MediaStore's authority before the camera
        // screen is built.
        Robolectric.setupContentProvider(com.telrazo.sijibao.ordertool.FakeMediaStore.class, android.provider.MediaStore.AUTHORITY);
        com.alvizo.cropdemo.camera.CameraActivity cameraScreen =
                Robolectric.buildActivity(com.alvizo.cropdemo.camera.CameraActivity.class, camera.intent).setup().get();
        // The camera screen asks for a capture into EXTRA_OUTPUT. The test plays the camera by
        // writing a 300x200 blue JPEG to that path and returning RESULT_OK.
        Intent capture = shadowOf(cameraScreen).peekNextStartedActivityForResult().intent;
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.BLUE);
        java.io.FileOutputStream out = new java.io.FileOutputStream(
                ((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(cameraScreen).receiveResult(capture, Activity.RESULT_OK, null);

        // After the capture, the camera screen starts the crop screen for a result. The crop
        // screen writes the file read back below.
        ShadowActivity.IntentForResult show = shadowOf(cameraScreen).getNextStartedActivityForResult();
        final com.alvizo.cropdemo.ShowImageActivity crop =
                Robolectric.buildActivity(com.alvizo.cropdemo.ShowImageActivity.class, show.intent).setup().get();
        final java.io.File saved = new java.io.File(path);
        final android.view.View sure = crop.getWindow().findViewById(com.example.scanbotlib.R.id.iv_sure);
        // The screen ignores its buttons until the save has finished.
        com.telrazo.sijibao.ordertool.Await.until(() -> sure.performClick() && crop.isFinishing());
        android.graphics.Bitmap upright = android.graphics.BitmapFactory.decodeStream(
                new java.io.BufferedInputStream(new java.io.FileInputStream(saved)));
        // The 300x200 landscape photo comes back 200 wide and 300 high, so the save turned it
        // upright.
        assertEquals(200, upright.getWidth());
        assertEquals(300, upright.getHeight());

        // Results are passed back by hand up the chain, from the crop screen to the camera screen
        // and from the camera screen to MainActivity. MainActivity then replies with the path it
        // first gave out.
        shadowOf(cameraScreen).receiveResult(show.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(cameraScreen.isFinishing());
        shadowOf(main).receiveResult(camera.intent, shadowOf(cameraScreen).getResultCode(), shadowOf(cameraScreen).getResultIntent());
        assertEquals(path, reply[0]);
    }

    @Test
    public void dImageSavesTheJpegAndSkipsWithoutQuality() throws Exception {
        // A 4x4 red PNG supplies the image bytes to send.
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        java.io.File dir = main.getExternalFilesDir(null);
        Map<String, Object> noQuality = new HashMap<>();
        noQuality.put("imageBytes", png.toByteArray());
        // Without a quality value, d_image writes nothing into the app's external files folder.
        call("d_image", noQuality);
        assertEquals(0, dir.listFiles().length);

        Map<String, Object> image = new HashMap<>(noQuality);
        // With quality 80, exactly one file is saved there, and the reply is its absolute path.
        image.put("quality", 80);
        Object[] reply = call("d_image", image);
        java.io.File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), reply[0]);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, which shows the PNG bytes were re-encoded
        // as JPEG rather than written as they came.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }
}
