/*
 * Shows one waybill's signing details and runs the sign-off actions for it. afterViews reads the
 * order number from the intent and asks QueryOrderDetailEngine for the order;
 * onQueryOrderDetailComplete stores it in assuranceOrders, maps its check and sign-in codes to the
 * int state, and for most states starts a consult-record query whose callback fills the sign
 * detail view and the remark link. ctrlBtn turns state into the bottom button bar; the positive
 * button first fetches line rules, then either confirms receipt directly or opens SignActivity for
 * result 888, and each finished action reloads the detail. Engines are created lazily and reused,
 * and a bus registration lets a session-expired event close the page.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.ConsultRecord;
import com.telrazo.sijibao.ordertool.bean.ShoudanRule;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.engine.ConfirmReceivingGoodsEngine;
import com.telrazo.sijibao.ordertool.engine.EditSignRemarkEngine;
import com.telrazo.sijibao.ordertool.engine.GiveupChargeEngine;
import com.telrazo.sijibao.ordertool.engine.QueryConfigEngineV2;
import com.telrazo.sijibao.ordertool.engine.QueryConsultEngine;
import com.telrazo.sijibao.ordertool.engine.QueryOrderDetailEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.utils.ArithUtil;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.ordertool.widget.EditDialog;
import com.telrazo.sijibao.ordertool.widget.SignDetailInfoView;
import com.telrazo.sijibao.ordertool.widget.StockBaseinfoView;
import com.telrazo.sijibao.ordertool.widget.TwoBtnDialog;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 订单明细
 */
@EActivity(R.layout.frg_order_detail)
public class OrderDetailActivity extends BaseActivity implements QueryOrderDetailEngine.OnQueryOrderDetailCompleteListener
        , QueryConsultEngine.OnQueryConsultCompleteInterf, EditSignRemarkEngine.OnEditSignRemarkListener, GiveupChargeEngine.OnGiveupChargeListener {

    /**
     * The generated OrderDetailActivity_ subclass assigns these views once the layout is set, so
     * code can rely on them from afterViews on, not in onCreate.
     */
    @ViewById(R.id.ll_bar) LinearLayout llBar;
    @ViewById(R.id.tv_title) TextView tvTitle;
    @ViewById(R.id.rl_driver_info) RelativeLayout rlDriverInfo;   //司机信息区域
    @ViewById(R.id.view_stock_base_info) StockBaseinfoView viewStockBaseInfo; // 货源基础信息
    @ViewById(R.id.view_sign_detail_info) SignDetailInfoView viewSignDetailInfo; // 签收明细信息

    @ViewById(R.id.ll_operation_bar) LinearLayout llOPerationBar; //操作按钮所在区域
    @ViewById(R.id.tv_negative) TextView tvNegative;
    @ViewById(R.id.tv_positive) TextView tvPositive;

    @ViewById(R.id.tv_order_state) TextView tvOrderState; // 订单交易状态
    @ViewById(R.id.tv_com_name) TextView tvComName; // 物流公司名称
    @ViewById(R.id.tv_driver_name) TextView tvDriverName; // 司机姓名
    @ViewById(R.id.tv_phone_num) TextView tvPhoneNum; // 司机电话号码
    @ViewById(R.id.tv_plate_num) TextView tvPlateNum; // 车牌号
    @ViewById(R.id.tv_beizhu) TextView tvRemark;
    @ViewById(R.id.tv_is_chengyun) TextView tvIsChengyun;

    /**
     * yellowColor and whiteColor colour the status line in the no-argument updateTitle; themeColor
     * is not read in this class.
     */
    @ColorRes(R.color.theme_color) int themeColor;
    @ColorRes(R.color.white) int whiteColor;
    @ColorRes(R.color.light_yellow) int yellowColor;

    /**
     * Each engine is created on first use, kept for the activity's lifetime and reused with new
     * request values on later calls.
     */
    private QueryOrderDetailEngine queryOrderDetailEngine;
    private QueryConfigEngineV2 mQueryConfigEngine;
    private ConfirmReceivingGoodsEngine confirmReceivingGoodsEngine;
    private QueryConsultEngine queryConsultEngine;
    private GiveupChargeEngine giveupChargeEngine;
    private EditSignRemarkEngine editRemarkEngine;

    /**
     * Null until the first successful detail query and replaced on each reload; click handlers and
     * signOrderWithRules read it.
     */
    private AssuranceOrders assuranceOrders;
    /**
     * Last record passed to onQueryConsultComplete, possibly null. Its consultRecordCode decides
     * whether the remark link shows and keys the remark edit, and its consultOthersReason prefills
     * the remark dialog.
     */
    private ConsultRecord mConsultRecord; //协商记录

    /**
     * Read once in afterViews; the config, confirm and location-point requests all use it.
     */
    private String orderNum; //订单编号

    /**
     * States are derived from server codes in onQueryOrderDetailComplete. SIJI_TONGYI is never
     * assigned there; it can only arrive through setState or refreshConsultType.
     */
    private static final int WAITING_FOR_SIGN = 0; //等待上传签收单据
    private static final int QUEREN_WANCHENG = 1; //货主确认完成
    private static final int DENGDAI_SIJI_TONGYI = 2; //等待司机同意协商
    private static final int SIJI_TONGYI = 3; //司机已同意协商
    private static final int FUHE_SHIBAI = 4; //等待上传签收单据，签收单据复核失败
    private static final int DAIFUHE = 5;

    /**
     * -1 means no state matched, so ctrlBtn and displayEditRemark fall to their defaults and hide
     * the bar and remark link. A reload whose codes match no branch keeps the previous value.
     */
    private int state = -1;

    /**
     * With no order number afterViews issues no query, so the page stays unfilled.
     */
    public static Intent build(Context context) {
        return OrderDetailActivity_.intent(context).get();
    }

    /**
     * The "order_num" key must match the one afterViews reads.
     */
    public static Intent build(Context context, String orderNum) {
        Intent intent = OrderDetailActivity_.intent(context).get();
        intent.putExtra("order_num", orderNum);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus drops this activity when it is
        // destroyed.
        BusProvider.getInstance().register(this);
    }

    @AfterViews
    public void afterViews() {
        initStatusBar(llBar);
        tvTitle.setText("运单签收");
        orderNum = getIntent().getStringExtra("order_num");
        // A missing or empty extra skips the query and no loading dialog is shown.
        if (!TextUtils.isEmpty(orderNum)) {
            queryOrderDetail(orderNum);
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onSessionOutOfDate(MainActivity.SessionOutOfDateEvent event) {
        finish();
    }

    @Click(R.id.iv_back)
    public void back() {
        finish();
    }

    @Click(R.id.iv_sijidianhua)
    public void dial() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; any exception while building or starting the intent shows the same toast.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + assuranceOrders.driverInfo.userMobile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "该设备没有拨号功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.tv_negative)
    public void processNegativeOperation() {
        // Acts only while the label reads "放弃扣款", which ctrlBtn sets in DENGDAI_SIJI_TONGYI alone.
        // The loading dialog shown here is dismissed by the reload that onGiveupCharge starts.
        if ("放弃扣款".equals(tvNegative.getText())) {
            showLoadingDialog();
            if (giveupChargeEngine == null) {
                giveupChargeEngine = new GiveupChargeEngine(this).setmListener(this);
            }
            giveupChargeEngine.setReq(assuranceOrders.assuranceOrder.orderNumber);
            giveupChargeEngine.fetchDataByNetwork();
        }
    }

    @Click(R.id.tv_positive)
    public void processPositiveOperation() {
        //签收

        showLoadingDialog();

        // Signing starts with the rule query; its callback dismisses the dialog and picks the sign
        // path. If the query fails nothing more happens.
        getQueryConfigEngine().fetchDataByNetwork();
    }

    @Click(R.id.tv_beizhu)
    public void changeBeizhu() {
        //修改备注
        final EditDialog editDialog = new EditDialog(OrderDetailActivity.this);
        // The dialog prefills the current remark. An empty entry is ignored and leaves the dialog
        // open; otherwise the request is sent and onEditSignRemark dismisses the loading dialog.
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setTitle("添加备注");
        if (mConsultRecord != null && !TextUtils.isEmpty(mConsultRecord.consultOthersReason)) {
            editDialog.setMessage(mConsultRecord.consultOthersReason);
        }
        editDialog.setPositiveBtn("确定", new EditDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                String content = ((EditDialog) dialog).getText();
                if (!TextUtils.isEmpty(content)) {
                    updateSignRemark(content);
                    dialog.dismiss();
                    showLoadingDialog();
                }

            }
        });
        editDialog.show();
    }

    @Click(R.id.view_sign_detail_info)
    public void getLocPoints() {
        // Opens the location points for the same order number read from the intent.
        startActivity(LocPointsActivity.buildIntent(this, orderNum));
    }

    private void queryOrderDetail(String orderNum) {
        // Shows its own loading dialog; used for the first load and after SignActivity returns.
        queryOrderDetail(orderNum, true);
    }

    /**
     * Callers that already show a loading dialog pass false; onQueryOrderDetailComplete dismisses
     * it in either case.
     */
    private void queryOrderDetail(String orderNum, boolean needShowLoadingDialog) {
        if (needShowLoadingDialog) {
            showLoadingDialog();
        }
        if (queryOrderDetailEngine == null) {
            queryOrderDetailEngine = new QueryOrderDetailEngine(this);
            queryOrderDetailEngine.setmListener(this);
        }
        // The number is set on every call, so the one engine serves every reload.
        queryOrderDetailEngine.setOrderNum(orderNum);
        queryOrderDetailEngine.fetchDataByNetwork();
    }

    @Override
    public void onQueryOrderDetailComplete(boolean isSuccessful, AssuranceOrders order) {
        // On failure only the dialog is dismissed and the previously shown data stays.
        if (isSuccessful) {
            assuranceOrders = order;
            String comName;
            try {
                // A null anywhere in the comInfo chain shows a dash instead of the company name.
                comName = assuranceOrders.comInfo.companyName;
            } catch (NullPointerException p) {
                p.printStackTrace();
                comName = "——";
            }
            tvComName.setText(comName);

            updateDriverInfo();

            // Check codes win over sign-in codes: orderCheckState 2 with signinState 5 gives
            // DAIFUHE, not QUEREN_WANCHENG. WAITING_FOR_SIGN needs dynamicState 6 and signinState
            // 2 together and is the only matched state that starts no consult query, so the sign
            // detail view and remark link keep their earlier visibility.
            if (assuranceOrders.assuranceOrder.orderCheckState == 3) { // 复核失败
                state = FUHE_SHIBAI;
                getQueryConsultEngine().setReq(assuranceOrders.assuranceOrder.orderNumber).fetchDataByNetwork();
            } else if (assuranceOrders.assuranceOrder.orderCheckState == 2) { // 待复核，此状态等同于已签收
                state = DAIFUHE;
                getQueryConsultEngine().setReq(assuranceOrders.assuranceOrder.orderNumber).fetchDataByNetwork();
            } else if (assuranceOrders.assuranceOrder.dynamicState == 6 && assuranceOrders.assuranceOrder.signinState == 2) {
                state = WAITING_FOR_SIGN;
            } else if (assuranceOrders.assuranceOrder.signinState == 4) {
                state = DENGDAI_SIJI_TONGYI;
                getQueryConsultEngine().setReq(assuranceOrders.assuranceOrder.orderNumber).fetchDataByNetwork();
            } else if (assuranceOrders.assuranceOrder.signinState >= 5) { // 业务员确认已完成收货事件
                state = QUEREN_WANCHENG;
                getQueryConsultEngine().setReq(assuranceOrders.assuranceOrder.orderNumber).fetchDataByNetwork();
            }
            // Runs right away with the new state while the consult query is still in flight;
            // remark visibility follows later in onQueryConsultComplete.
            ctrlBtn();
            // The status line shows the server's detailTipsMemo through the String overload.
            updateTitle(assuranceOrders.assuranceOrder.detailTipsMemo);
            viewStockBaseInfo.updateView(assuranceOrders.stockInfo, order.assuranceOrder);
        }
        dismissLoadingDialog();
    }

    private void updateDriverInfo() {
        // With a chengyunDriver present its name, mobile and plate are shown with the tvIsChengyun
        // marker; otherwise the order's driverInfo and vehicle are shown.
        rlDriverInfo.setVisibility(View.VISIBLE);
        if (assuranceOrders == null || assuranceOrders.chengyunDriver == null) {
            // 显示派单人
            tvIsChengyun.setVisibility(View.GONE);
            tvDriverName.setText(assuranceOrders.driverInfo.userName);
            tvPhoneNum.setText(assuranceOrders.driverInfo.userMobile);
            tvPlateNum.setText(assuranceOrders.vehicle.plateCode);
        }else {
            tvIsChengyun.setVisibility(View.VISIBLE);
            tvDriverName.setText(assuranceOrders.chengyunDriver.driverName);
            tvPhoneNum.setText(assuranceOrders.chengyunDriver.driverMobile);
            tvPlateNum.setText(assuranceOrders.chengyunDriver.vehicleTruckNum);
        }

    }

    @Override
    public void onGiveupCharge(boolean isSuccessful) {
        // Reloads whatever isSuccessful is, and that reload dismisses the loading dialog from
        // processNegativeOperation.
        queryOrderDetail(orderNum, false);
    }

    @Override
    public void onQueryConsultComplete(boolean exist, ConsultRecord consult) {
        // The record is stored before the guard, even when exist is false, so the remark dialog
        // and updateSignRemark see the latest result.
        this.mConsultRecord = consult;

        if (assuranceOrders.stockInfo == null ||
                assuranceOrders.assuranceOrder == null) {
            return;
        }

        if (exist) {
            // consultResult 4 or 2 hides the sign detail view; any other value, for example 1,
            // fills and shows it.
            if (consult.consultResult == 4 || consult.consultResult == 2) {
                viewSignDetailInfo.setVisibility(View.GONE);
            } else {
                viewSignDetailInfo.updateView(mConsultRecord);
                viewSignDetailInfo.setVisibility(View.VISIBLE);
            }
        } else {
            viewSignDetailInfo.setVisibility(View.GONE);
        }
        displayEditRemark();
    }

    /**
     * Sets only visibility and labels. processNegativeOperation reads the label text, so these
     * labels decide what a click does. FUHE_SHIBAI reuses the positive sign path with a "重新签收"
     * label; SIJI_TONGYI, QUEREN_WANCHENG, DAIFUHE and unknown states hide the bar.
     */
    public void ctrlBtn() {
        switch (state) {
            case WAITING_FOR_SIGN:
                llOPerationBar.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.GONE);
                tvPositive.setVisibility(View.VISIBLE);
                tvPositive.setText("签收");
                break;
            case DENGDAI_SIJI_TONGYI:
                llOPerationBar.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.VISIBLE);
                tvNegative.setText("放弃扣款");
                tvPositive.setVisibility(View.GONE);
                break;
            case SIJI_TONGYI:
                llOPerationBar.setVisibility(View.GONE);
                break;
            case QUEREN_WANCHENG:
                llOPerationBar.setVisibility(View.GONE);
                break;
            case FUHE_SHIBAI:
                llOPerationBar.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.GONE);
                tvPositive.setVisibility(View.VISIBLE);
                tvPositive.setText("重新签收");
                break;
            case DAIFUHE:
                llOPerationBar.setVisibility(View.GONE);
                tvNegative.setVisibility(View.GONE);
                tvPositive.setVisibility(View.GONE);
                break;
            default:
                llOPerationBar.setVisibility(View.GONE);
                break;
        }
    }

    @Deprecated
    public void updateTitle() {
        boolean needShowEditBtn = false;
        if (mConsultRecord != null && !TextUtils.isEmpty(mConsultRecord.consultRecordCode)) {
            needShowEditBtn = true;
        }
        switch (state) {
            case WAITING_FOR_SIGN:
                // 未签收
                tvOrderState.setVisibility(View.GONE);
                viewSignDetailInfo.setVisibility(View.GONE);
                tvRemark.setVisibility(View.GONE);
                break;
            case DENGDAI_SIJI_TONGYI:
                // 等待司机同意
                tvRemark.setVisibility(needShowEditBtn ? View.VISIBLE : View.GONE);
                if (mConsultRecord == null) {
                    tvOrderState.setText("等待司机同意协商");
                } else {
                    tvOrderState.setText(CommonUtils.ToDBC(
                            "等待司机同意协商" + " ( 应付运费" + " : ￥ " + WalletUtils.format(mConsultRecord.getConsultPayV2()) + " ) "));
                }
                tvOrderState.setTextColor(this.yellowColor);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOrderState.setVisibility(View.VISIBLE);
                    }
                }, 20);
                break;
            case SIJI_TONGYI:
                // 司机已同意
                tvRemark.setVisibility(needShowEditBtn ? View.VISIBLE : View.GONE);
                tvOrderState.setText("司机已同意协商");
                tvOrderState.setTextColor(this.whiteColor);

                if (mConsultRecord == null) {
                    tvOrderState.setText("司机已同意协商");
                } else {
                    tvOrderState.setText(CommonUtils.ToDBC(
                            "司机已同意协商" + " ( 实付运费" + " : ￥ " + WalletUtils.format(mConsultRecord.getConsultPayV2()) + " ) "));
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOrderState.setVisibility(View.VISIBLE);
                    }
                }, 20);
                break;
            case QUEREN_WANCHENG:
                // 确认完成
                tvRemark.setVisibility(needShowEditBtn ? View.VISIBLE : View.GONE);
                tvOrderState.setText("已收货并向司机支付运费");
                tvOrderState.setTextColor(this.whiteColor);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOrderState.setVisibility(View.VISIBLE);
                    }
                }, 20);
                break;
            default:
                tvRemark.setVisibility(View.GONE);
                tvOrderState.setVisibility(View.GONE);
                viewSignDetailInfo.setVisibility(View.GONE);
        }
    }

    private void updateTitle(String titleBar) {
        // A null or empty memo hides the status line; any other text is shown as given.
        if(TextUtils.isEmpty(titleBar)) {
            tvOrderState.setVisibility(View.GONE);
        }else {
            tvOrderState.setVisibility(View.VISIBLE);
            tvOrderState.setText(titleBar);
        }
    }

    /**
     * The link needs a record with a non-empty consultRecordCode, the same code updateSignRemark
     * sends; each state other than WAITING_FOR_SIGN and unknown ones applies this check.
     */
    private void displayEditRemark() {
        boolean needShowEditBtn = false;
        if (mConsultRecord != null && !TextUtils.isEmpty(mConsultRecord.consultRecordCode)) {
            needShowEditBtn = true;
        }
        switch (state) {
            case WAITING_FOR_SIGN:
                // 未签收
                tvRemark.setVisibility(View.GONE);
                break;
            case DENGDAI_SIJI_TONGYI:
            case SIJI_TONGYI:
            case QUEREN_WANCHENG:
            case FUHE_SHIBAI:
            case DAIFUHE:
                tvRemark.setVisibility(needShowEditBtn ? View.VISIBLE : View.GONE);
                break;
            default:
                tvRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the value; the caller must call ctrlBtn or a similar method to refresh the
     * views.
     */
    public void setState(int state) {
        this.state = state;
    }


    /**
     * 修改签收备注
     *
     * @param newRemark 新的备注
     */
    private void updateSignRemark(String newRemark) {
        // Sends nothing while no consult record exists, because the edit is keyed by its
        // consultRecordCode.
        if (mConsultRecord != null) {
            if (editRemarkEngine == null) {
                editRemarkEngine = new EditSignRemarkEngine(this).setmListener(this);
            }
            editRemarkEngine.setReq(mConsultRecord.consultRecordCode, newRemark);
            editRemarkEngine.fetchDataByNetwork();
        }
    }

    @Override
    public void onEditSignRemark(boolean isSuccessful, String newRemark) {
        // Dismissed on both outcomes. On success the view and the cached record are both updated,
        // so the next dialog prefills the new text; a failure shows no message.
        dismissLoadingDialog();
        if (isSuccessful) {
            // 刷新签收记录
            viewSignDetailInfo.updateRemark(newRemark);
            if (mConsultRecord != null) {
                mConsultRecord.consultOthersReason = newRemark;
            }
            Toast.makeText(this, "备注修改成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets a caller force a state, for example SIJI_TONGYI, update the buttons at once and then
     * fetch the consult record again, whose callback refreshes the detail view and remark link.
     * The fetch is skipped until an order with an assuranceOrder has loaded.
     */
    public void refreshConsultType(int complete) {
        this.state = complete;
        ctrlBtn();
        if (queryConsultEngine == null) {
            queryConsultEngine = new QueryConsultEngine(this);
            queryConsultEngine.setmInterf(this);
        }

        if (assuranceOrders != null && assuranceOrders.assuranceOrder != null) {
            queryConsultEngine.setReq(assuranceOrders.assuranceOrder.orderNumber);
            queryConsultEngine.fetchDataByNetwork();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is both the request code used in signOrderWithRules and the expected result code; a
        // reload happens only when SignActivity returns 888 with a non-null Intent.
        if (requestCode == 888 && resultCode == 888) {
            if (data != null) {
                queryOrderDetail(orderNum); // 签收返回时刷新界面数据
            }
        }
    }

    /**
     * On success the detail reloads without a new dialog, so the one from signOrderDirectly stays
     * until the reload completes; on failure it is dismissed; on session expiry the login page
     * opens.
     */
    public ConfirmReceivingGoodsEngine getConfirmReceivingGoodsEngine() {
        if (confirmReceivingGoodsEngine == null) {
            confirmReceivingGoodsEngine = new ConfirmReceivingGoodsEngine(this);
            confirmReceivingGoodsEngine.setCallBack(new ICallBack<StaterRsp>() {
                @Override
                public void onSuccess(StaterRsp o) {
                    queryOrderDetail(orderNum, false);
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
        return confirmReceivingGoodsEngine;
    }

    /**
     * The order number is bound once on creation, which is safe because afterViews sets it before
     * any click. A non-empty rule list leads to signOrderWithRules; a null or empty list leads to
     * signOrderDirectly.
     */
    private QueryConfigEngineV2 getQueryConfigEngine(){
        if(mQueryConfigEngine == null) {
            mQueryConfigEngine = new QueryConfigEngineV2(this);
            mQueryConfigEngine.setOrderNum(orderNum).setmListener(new QueryConfigEngineV2.OnQueryConfigV2Listener() {
                @Override
                public void onQueryConfigV2(boolean isSuccessful, ArrayList<ShoudanRule> lineRules) {
                    dismissLoadingDialog();
                    if(isSuccessful) {
                        if(lineRules != null && lineRules.size() > 0) {
                            signOrderWithRules();
                        }else {
                            signOrderDirectly();
                        }
                    }
                }
            });
        }
        return mQueryConfigEngine;
    }

    /**
     * Same lazy pattern as refreshConsultType, so both paths share one engine and listener.
     */
    private QueryConsultEngine getQueryConsultEngine(){
        if(queryConsultEngine == null) {
            queryConsultEngine = new QueryConsultEngine(this);
            queryConsultEngine.setmInterf(this);
        }
        return queryConsultEngine;
    }

    private void signOrderDirectly() {
        // The message warns that signing directly pays the full freight to the driver. Confirming
        // shows the loading dialog and sends the receipt request; cancelling does nothing.
        TwoBtnDialog dialog = new TwoBtnDialog(this, false, false);
        dialog.setTitle("确认");
        dialog.setMessage("直接签收后，运费会全额支付给司机。");
        dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                showLoadingDialog();
                getConfirmReceivingGoodsEngine().setParam(orderNum).fetchDataByNetwork();
            }
        });
        dialog.setNegativeBtn("取消", null);
        dialog.show();
    }

    private void signOrderWithRules() {
        // The unit is stripped of its unit words and parsed as a quantity, so "30吨" becomes "30"
        // and then 30.0. The unit price comes from unitprice when set; otherwise freightRates and
        // ton * 10000 (300000 for 30.0) go to ArithUtil.div and "元/吨" is appended. A unit that
        // does not parse, such as a bare "吨" that leaves an empty string, is caught here and opens
        // nothing, with no message.
        if (assuranceOrders != null && !TextUtils.isEmpty(assuranceOrders.stockInfo.unit)) {
            String format = assuranceOrders.stockInfo.unit.replace("吨", "")
                    .replace("方", "")
                    .replace("米", "");
            try {
                StringBuilder danjia = new StringBuilder();
                double ton = Double.parseDouble(format);
                if(!TextUtils.isEmpty(assuranceOrders.stockInfo.unitprice)) {
                    danjia.append(assuranceOrders.stockInfo.unitprice);
                }else {
                    danjia.append(ArithUtil.div(assuranceOrders.stockInfo.freightRates, ton * 10000, 2))
                            .append("元/吨");
                }
                Intent intent = SignActivity.build(OrderDetailActivity.this);
                intent.putExtra("order_num", assuranceOrders.assuranceOrder.orderNumber);
                intent.putExtra("yunfei", assuranceOrders.stockInfo.freightRates);
                intent.putExtra("dunwei", ton);
                intent.putExtra("danjia", danjia.toString());
                intent.putExtra("driver", assuranceOrders.driverInfo);
                intent.putExtra("vehicle", assuranceOrders.vehicle);
                // creditPay 2 sets isLaterpay and isHaulageOperator 1 sets its flag; uploadUrl is
                // added only when non-empty, so SignActivity sees no extra otherwise.
                intent.putExtra("isLaterpay", assuranceOrders.assuranceOrder.creditPay == 2);
                intent.putExtra("isHaulageOperator", assuranceOrders.assuranceOrder.isHaulageOperator == 1);

                if (!TextUtils.isEmpty(assuranceOrders.assuranceOrder.uploadUrl))
                    intent.putExtra("uploadUrl", assuranceOrders.assuranceOrder.uploadUrl);

                intent.putExtra("leaderDriverCode", assuranceOrders.assuranceOrder.leaderDriverCode);
                // Request code 888 must match the check in onActivityResult for the page to reload
                // after signing.
                startActivityForResult(intent, 888
                );
            }catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
        }
    }

}
