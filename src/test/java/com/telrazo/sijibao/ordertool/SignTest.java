/*
 * Walks the two-step signing of an order, starting from the order's detail screen. The backend
 * stub stores uploads in a temp directory, and a file server on port 18081 serves the same
 * directory. Each test opens the sign screen through the detail's positive button. It then drives
 * step one: rule choice, weighbill image, form values and settlement number. Then step two: pay
 * figures, edit dialogs and the final sign. openSign sets the detail, sign and signScreen fields
 * that the other helpers read, so it must run first in every test. Helpers find top-level
 * fragments by class, answer edit dialogs, play the photo album's result and tap list rows by
 * their text.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;
import com.telrazo.sijibao.ordertool.activity.PhotoViewActivity_;
import com.telrazo.sijibao.ordertool.activity.SignActivity;
import com.telrazo.sijibao.ordertool.fragment.AddImageFrg;
import com.telrazo.sijibao.ordertool.fragment.AdjustFreightPaymentFrg;
import com.telrazo.sijibao.ordertool.fragment.ChooseKeyValueFrg;
import com.telrazo.sijibao.ordertool.fragment.ChooseShoudanRuleFrg;
import com.telrazo.sijibao.ordertool.fragment.SignOrderStepOneFrg;
import com.telrazo.sijibao.ordertool.fragment.SignOrderStepTwoFrg;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.files.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SignTest {
    private BackendServer backend;
    private FileServer files;
    private OrderDetailActivity_ detail;
    private SignActivity sign;
    private org.robolectric.android.controller.ActivityController<SignActivity> signScreen;

    @Before
    public void setUp() throws Exception {
        // One temp directory is shared: the backend stores uploaded files there, and the file
        // server serves them under the backend's files URL.
        File stored = Files.createTempDirectory("uploads").toFile();
        backend = new BackendServer(0).serveFiles(stored).start();
        files = new FileServer(18081, stored, backend.getFilesUrl()).start();
        Await.login(backend);
    }

    @After
    public void tearDown() throws Exception {
        files.stop();
        backend.stop();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Only top-level fragments of the sign activity are searched; child fragments are not.
        // Returns null when none matches.
        for (Fragment f : sign.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static void toastIs(final String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into the latest edit dialog and confirms it. */
    private static void answerDialog(String text) {
        // The latest dialog must hold editET and sureBtn. After an invalid answer the tests call
        // this again, so the same dialog is expected to stay open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editET)).setText(text);
        dialog.findViewById(R.id.sureBtn).performClick();
    }

    /** 签收 on the order's detail opens the sign screen, whose first step loads the rules. */
    private SignOrderStepOneFrg openSign(String orderNum) {
        // The positive button shows only after the detail has loaded the order.
        Intent intent = OrderDetailActivity.build(RuntimeEnvironment.getApplication(), orderNum);
        detail = Robolectric.buildActivity(OrderDetailActivity_.class, intent).setup().get();
        Await.until(() -> detail.findViewById(R.id.tv_positive).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_positive).performClick();
        // The sign screen is started for a result. Its intent is replayed into a Robolectric
        // controller, kept in signScreen so tests can recreate the activity.
        Await.until(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        signScreen = Robolectric.buildActivity(SignActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        sign = signScreen.setup().get();
        final SignOrderStepOneFrg one = fragment(SignOrderStepOneFrg.class);
        // Step one is ready once its form rows have been added to the container.
        Await.until(() -> ((ViewGroup) one.getView().findViewById(R.id.ll_form_container)).getChildCount() > 0);
        return one;
    }

    /** Adds a weighbill image from the album, the test playing the album screen. */
    private void addImage(SignOrderStepOneFrg one) throws Exception {
        // The last tile in the image flow is the add button. Its first child opens a popup, and
        // choosing from the phone starts the album for a result.
        AddImageFrg images = (AddImageFrg) one.getChildFragmentManager().findFragmentById(R.id.fl_add_img);
        ViewGroup flow = (ViewGroup) images.getView().findViewById(R.id.imageLayout);
        ((ViewGroup) flow.getChildAt(flow.getChildCount() - 1)).getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choiceFromPhone).performClick();
        ShadowActivity.IntentForResult album = shadowOf(sign).getNextStartedActivityForResult();
        // Writes a real 30-by-30 JPEG, so the path handed back points at a readable image.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "bangdan.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Returns the album's result with the photo path under pathList. The fragment must then
        // hold exactly one image.
        shadowOf(sign).receiveResult(album.intent, 110, new Intent().putStringArrayListExtra("pathList", paths));
        assertEquals(1, images.getImagePathList().size());
    }

    /** Taps the row of a list page that shows the text; the row must be laid out on screen. */
    private void tapRow(Class<? extends Fragment> page, int listId, int textId, String text) {
        // Idling first lets the page's transaction and layout finish. Only children already laid
        // out are searched, and the height check confirms the row was measured.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) fragment(page).getView().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                assertTrue(row.getHeight() > 0);
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks a value of the list item at the given form row. */
    private void choose(SignOrderStepOneFrg one, int row, String value) {
        ViewGroup form = (ViewGroup) one.getView().findViewById(R.id.ll_form_container);
        // Clicking the row's value opens the key-value list page, where the wanted value is tapped
        // by its text.
        form.getChildAt(row).findViewById(R.id.tvValue).performClick();
        tapRow(ChooseKeyValueFrg.class, R.id.lv_keyvalue, R.id.tv, value);
    }

    private String firstChoice() {
        // Idles so the list page is laid out, then reads the text of its first row.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) fragment(ChooseKeyValueFrg.class).getView().findViewById(R.id.lv_keyvalue);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void stepOneChecksTheFormAndStepTwoSigns() throws Exception {
        SignOrderStepOneFrg one = openSign("YD20260001");
        TextView rule = (TextView) one.getView().findViewById(R.id.tv_rule_chosen);
        // The rule starts as settling by tons received. It is switched to tons shipped and back,
        // to check that the choice page sets the label both ways.
        assertEquals("按实收吨数结算", rule.getText().toString());
        one.getView().findViewById(R.id.ll_shoudan_rule).performClick();
        tapRow(ChooseShoudanRuleFrg.class, R.id.lv_shoudan_rule, R.id.tv_rule_name, "按发货吨数结算");
        assertEquals("按发货吨数结算", rule.getText().toString());
        one.getView().findViewById(R.id.ll_shoudan_rule).performClick();
        tapRow(ChooseShoudanRuleFrg.class, R.id.lv_shoudan_rule, R.id.tv_rule_name, "按实收吨数结算");
        assertEquals("按实收吨数结算", rule.getText().toString());
        View next = one.getView().findViewById(R.id.tv_next);
        next.performClick();
        // Next is refused until a weighbill image is added.
        assertEquals("请上传磅单后再签收", ShadowToast.getTextOfLatestToast());
        addImage(one);
        // The image opens in the viewer, and its delete mark removes it.
        AddImageFrg images = (AddImageFrg) one.getChildFragmentManager().findFragmentById(R.id.fl_add_img);
        // Each image tile holds the image as child 0, which opens the photo viewer, and a delete
        // mark as child 1.
        ViewGroup tile = (ViewGroup) ((ViewGroup) images.getView().findViewById(R.id.imageLayout)).getChildAt(0);
        tile.getChildAt(0).performClick();
        assertEquals(PhotoViewActivity_.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        tile.getChildAt(1).performClick();
        assertEquals(0, images.getImagePathList().size());
        addImage(one);
        next.performClick();
        // With an image present, next moves on to the form, where the first row, tons received, is
        // required.
        assertEquals("实收吨数不能为空", ShadowToast.getTextOfLatestToast());

        ViewGroup form = (ViewGroup) one.getView().findViewById(R.id.ll_form_container);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("29");
        choose(one, 1, "不合格");
        assertEquals("不合格", ((TextView) form.getChildAt(1).findViewById(R.id.tvValue)).getText().toString());
        // The choice just made comes first the next time the list opens.
        Thread.sleep(300);
        form.getChildAt(1).findViewById(R.id.tvValue).performClick();
        assertEquals("不合格", firstChoice());
        // Back closes the reopened list page without a new pick, returning to step one.
        sign.onBackPressed();
        ShadowLooper.idleMainLooper();

        next.performClick();
        ShadowLooper.idleMainLooper();
        // After next, step two is on screen. Its actual pay appears once the figures have been
        // worked out.
        final SignOrderStepTwoFrg two = fragment(SignOrderStepTwoFrg.class);
        final TextView actualPay = (TextView) two.getView().findViewById(R.id.tv_actual_pay);
        // 29 of 30 tons at 300 yuan is 8700, less 5% for bad quality, less the 50 yuan unloading fee.
        Await.until(() -> "8215.00".equals(actualPay.getText().toString()));
        // Need pay is 8700 less 5%, which is 8265. Taking away the 50 yuan unloading fee gives the
        // 8215.00 actual pay.
        assertEquals("8265.00元", ((TextView) two.getView().findViewById(R.id.tv_need_pay)).getText().toString());

        // The unit price dialog rejects text that is not a number, with a toast.
        two.getView().findViewById(R.id.tv_danjia).performClick();
        answerDialog("abc");
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());

        // Sign shows a pay-method dialog. Confirming it submits the sign, and success pushes an
        // operation_done entry onto the back stack and shows a done button.
        two.getView().findViewById(R.id.tv_sign).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_method_container) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        Await.until(() -> sign.getSupportFragmentManager().getBackStackEntryCount() > 0
                && "operation_done".equals(sign.getSupportFragmentManager()
                .getBackStackEntryAt(sign.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
        Await.until(() -> sign.findViewById(R.id.tv_done) != null);
        // Done finishes the sign screen with result code 888, which the detail screen then
        // receives.
        sign.findViewById(R.id.tv_done).performClick();
        assertTrue(sign.isFinishing());
        assertEquals(888, shadowOf(sign).getResultCode());

        // Back on the detail, which reads the order again: signed with a deduction, so it waits for the
        // driver, and shows the sign record with what was filled in and its remark button.
        shadowOf(detail).receiveResult(SignActivity.build(detail), 888, shadowOf(sign).getResultIntent());
        // Given that result, the detail reloads the order. The negative button reads 放弃扣款, and the
        // sign record view shows.
        Await.until(() -> "放弃扣款".equals(((TextView) detail.findViewById(R.id.tv_negative)).getText().toString())
                && detail.findViewById(R.id.view_sign_detail_info).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_beizhu).getVisibility());
        ViewGroup filled = (ViewGroup) detail.findViewById(R.id.ll_dynamic_items_one);
        // Row 1 of the filled items repeats the quality value picked in step one.
        assertEquals("不合格", ((TextView) filled.getChildAt(1).findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void adjustedPaymentTakesOilAndEtcWithinTheirLimits() throws Exception {
        // For this order, step two offers the adjust-payment page.
        SignOrderStepOneFrg one = openSign("YD20260005");
        // Turned, the screen keeps the collector's role.
        sign = signScreen.recreate().get();
        ShadowLooper.idleMainLooper();
        // Recreating rebuilds the activity, and the collector role must still be set.
        assertTrue(sign.isHaulageOperator());
        // The fragments are new after recreation, so step one is looked up again.
        one = fragment(SignOrderStepOneFrg.class);
        addImage(one);
        ViewGroup form = (ViewGroup) one.getView().findViewById(R.id.ll_form_container);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("30");
        choose(one, 1, "合格");
        ShadowLooper.idleMainLooper();
        one.getView().findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
        final SignOrderStepTwoFrg two = fragment(SignOrderStepTwoFrg.class);
        final View adjust = two.getView().findViewById(R.id.tv_adjust);
        // Adjust shows for this order, and clicking it opens the payment split page.
        Await.until(() -> adjust.getVisibility() == View.VISIBLE);
        adjust.performClick();
        ShadowLooper.idleMainLooper();

        final AdjustFreightPaymentFrg pay = fragment(AdjustFreightPaymentFrg.class);
        final View oil = pay.getView().findViewById(R.id.ll_oil);
        final View etc = pay.getView().findViewById(R.id.ll_etc);
        // The ETC row shows only once the page has loaded.
        Await.until(() -> etc.getVisibility() == View.VISIBLE);
        // 30 tons at 320 yuan less the 50 yuan unloading fee: 9550 yuan, all cash until oil or ETC
        // is given, of which 30% may be oil and 20% ETC.
        assertEquals("9,550.00元", ((TextView) pay.getView().findViewById(R.id.tv_cash)).getText().toString());
        // Oil may be at most 30% of 9550, which is 2865. So 5000 is refused with that range in the
        // toast, and 1000 is then accepted.
        oil.performClick();
        answerDialog("5000");
        assertEquals("请输入范围0-2865的整数", ShadowToast.getTextOfLatestToast());
        answerDialog("1000");
        // ETC must be a multiple of 100, so 150 is refused and 500 is accepted.
        etc.performClick();
        answerDialog("150");
        assertEquals("请输入100的整数倍", ShadowToast.getTextOfLatestToast());
        answerDialog("500");
        // Cash is 9550 less 1000 for oil and 500 for ETC, which gives 8050.
        assertEquals("8,050.00元", ((TextView) pay.getView().findViewById(R.id.tv_cash)).getText().toString());

        // Signing from the adjust page goes through the same pay-method dialog and done screen,
        // ending with result code 888.
        pay.getView().findViewById(R.id.tv_sign).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_method_container) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        Await.until(() -> sign.findViewById(R.id.tv_done) != null);
        sign.findViewById(R.id.tv_done).performClick();
        assertEquals(888, shadowOf(sign).getResultCode());
    }

    @Test
    public void aSingleFixedRuleRequiresTheSettlementNumber() throws Exception {
        // This order has one fixed rule. The settlement number row shows and the rule row is
        // disabled, so the rule cannot be changed.
        SignOrderStepOneFrg one = openSign("YD20260007");
        assertEquals(View.VISIBLE, one.getView().findViewById(R.id.ll_settle_num).getVisibility());
        assertFalse(one.getView().findViewById(R.id.ll_shoudan_rule).isEnabled());
        // Turned, the screen keeps the rule's lock.
        sign = signScreen.recreate().get();
        ShadowLooper.idleMainLooper();
        // The fragments are new after recreation, so step one is looked up again, and both the
        // shown row and the lock must still hold.
        one = fragment(SignOrderStepOneFrg.class);
        assertEquals(View.VISIBLE, one.getView().findViewById(R.id.ll_settle_num).getVisibility());
        assertFalse(one.getView().findViewById(R.id.ll_shoudan_rule).isEnabled());
        addImage(one);
        one.getView().findViewById(R.id.tv_next).performClick();
        // With an image but no settlement number, next is refused.
        assertEquals("请填写结算单号", ShadowToast.getTextOfLatestToast());
        ((EditText) one.getView().findViewById(R.id.et_settle_num)).setText("JS001");
        one.getView().findViewById(R.id.tv_next).performClick();
        // Once the settlement number is filled in, next moves to step two.
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(SignOrderStepTwoFrg.class) != null);
    }
}
