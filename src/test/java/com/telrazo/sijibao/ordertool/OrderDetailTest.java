/*
 * Opens order detail screens against a stub backend after a real login and drives their actions.
 * One test signs an order that has no rules through a confirmation dialog. The other edits a
 * remark and then gives up a charge on an order under consultation. Each action is judged by the
 * views the screen hides once the reply comes back.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        Await.login(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private OrderDetailActivity_ open(String orderNum) {
        Intent intent = OrderDetailActivity.build(RuntimeEnvironment.getApplication(), orderNum);
        final OrderDetailActivity_ detail = Robolectric.buildActivity(OrderDetailActivity_.class, intent).setup().get();
        // The company name fills only when the detail reply arrives, so a non-empty name marks the
        // screen as loaded.
        Await.until(() -> ((TextView) detail.findViewById(R.id.tv_com_name)).getText().length() > 0);
        return detail;
    }

    private static String text(OrderDetailActivity_ a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signWithoutRulesConfirmsReceipt() {
        final OrderDetailActivity_ detail = open("YD20260002");
        assertEquals("晋能运销有限公司", text(detail, R.id.tv_com_name));
        assertTrue(text(detail, R.id.tv_plate_num).contains("晋B23456"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_operation_bar).getVisibility());
        assertEquals("签收", text(detail, R.id.tv_positive));

        detail.findViewById(R.id.tv_positive).performClick();
        // The condition needs sureBtn as well as a showing dialog, so a different latest dialog
        // does not end the wait before the confirmation appears.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("直接签收后，运费会全额支付给司机。", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.sureBtn).performClick();
        // After confirming, the wait holds until the operation bar is hidden.
        Await.until(() -> detail.findViewById(R.id.ll_operation_bar).getVisibility() == View.GONE);
    }

    @Test
    public void remarkEditAndGiveUpChargeInConsultation() {
        final OrderDetailActivity_ detail = open("YD20260029");
        // The remark button and the sign detail view appear only after more loading, so both are
        // awaited before the buttons are read.
        Await.until(() -> detail.findViewById(R.id.tv_beizhu).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.view_sign_detail_info).getVisibility() == View.VISIBLE);
        assertEquals("放弃扣款", text(detail, R.id.tv_negative));

        detail.findViewById(R.id.tv_beizhu).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog starts from the order's current remark.
        assertEquals("磅单与实收不符", ((TextView) edit.findViewById(R.id.tv_before_txt)).getText().toString());
        ((EditText) edit.findViewById(R.id.editET)).setText("司机同意扣款");
        edit.findViewById(R.id.sureBtn).performClick();
        // The success toast follows the backend's reply, so it is polled for.
        Await.until(() -> "备注修改成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.tv_negative).performClick();
        // Giving up the charge hides both the operation bar and the sign detail view.
        Await.until(() -> detail.findViewById(R.id.ll_operation_bar).getVisibility() == View.GONE
                && detail.findViewById(R.id.view_sign_detail_info).getVisibility() == View.GONE);
    }
}
