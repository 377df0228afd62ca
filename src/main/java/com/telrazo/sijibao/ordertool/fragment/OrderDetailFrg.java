/*
 * Shows one order for signing and offers the actions allowed in its current state. After views are
 * bound, it queries the order named by the "order_num" argument, fills the driver and stock views,
 * and maps the order's dynamicState and signinState onto one of the four state constants. For
 * sign-in state 4 or 5 and above, it also queries the consult record; that callback may refine the
 * state and then redraws the status banner. ctrlBtn draws the operation bar and updateTitle draws
 * the banner, both from the shared state field, while the banner texts also read assuranceOrders
 * and mConsultRecord. Signing goes through SignActivity for a result, and giving up the charge and
 * editing the remark go through network engines whose callbacks close the loading dialog.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.SignActivity;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.ConsultRecord;
import com.telrazo.sijibao.ordertool.bean.event.OrderListRefreshEvent;
import com.telrazo.sijibao.ordertool.engine.EditSignRemarkEngine;
import com.telrazo.sijibao.ordertool.engine.GiveupChargeEngine;
import com.telrazo.sijibao.ordertool.engine.QueryConsultEngine;
import com.telrazo.sijibao.ordertool.engine.QueryOrderDetailEngine;
import com.telrazo.sijibao.ordertool.utils.ArithUtil;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.ordertool.widget.EditDialog;
import com.telrazo.sijibao.ordertool.widget.SignDetailInfoView;
import com.telrazo.sijibao.ordertool.widget.StockBaseinfoView;
import com.telrazo.sijibao.utl.BusProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 运单签收上一个界面,用于展示订单信息并提供各种交互
 */
@EFragment(R.layout.frg_order_detail)
@Deprecated
public class OrderDetailFrg extends BaseFragment implements QueryOrderDetailEngine.OnQueryOrderDetailCompleteListener,
        QueryConsultEngine.OnQueryConsultCompleteInterf, EditSignRemarkEngine.OnEditSignRemarkListener, GiveupChargeEngine.OnGiveupChargeListener {

    /**
     * Display states kept in the state field; ctrlBtn and updateTitle switch on them, and any
     * other value, including the initial -1, falls to their default branches, which hide the bar
     * and the banner.
     */
    private static final int WAITING_FOR_SIGN = 0;
    private static final int QUEREN_WANCHENG = 1;
    private static final int DENGDAI_SIJI_TONGYI = 2;
    private static final int SIJI_TONGYI = 3;
    @ViewById(R.id.view_stock_base_info)
    StockBaseinfoView viewStockBaseInfo;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.tv_driver_name)
    TextView tvDriverName;
    @ViewById(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @ViewById(R.id.tv_plate_num)
    TextView tvPlateNum;
    @ViewById(R.id.tv_beizhu)
    TextView tvRemark;
    @ViewById(R.id.ll_operation_bar)
    LinearLayout llOPerationBar;

    @ViewById(R.id.view_sign_detail_info)
    SignDetailInfoView viewSignDetailInfo;
    @ViewById(R.id.tv_negative)
    TextView tvNegative;
    @ViewById(R.id.tv_positive)
    TextView tvPositive;
    @ViewById(R.id.tv_order_state)
    TextView tvOrderState;
    @ViewById(R.id.rl_driver_info)
    RelativeLayout rlDriverInfo;
    /**
     * Banner background in DENGDAI_SIJI_TONGYI; themeColor is used for the completed and
     * driver-agreed banners, and whiteColor is the text colour of the give-up button.
     */
    @ColorRes(R.color.fangkong_danbao_color)
    int yellowColor;

    @ColorRes(R.color.white)
    int whiteColor;

    @ColorRes(R.color.theme_color)
    int themeColor;

    /**
     * Starts at -1, so until a detail reply picks a state both switch methods take their default
     * branch.
     */
    private int state = -1;
    private QueryOrderDetailEngine queryOrderDetailEngine;
    private QueryConsultEngine queryConsultEngine;
    private EditSignRemarkEngine editRemarkEngine;
    private GiveupChargeEngine giveupChargeEngine;
    /**
     * Set only by a successful detail query; the click handlers and consult callbacks dereference
     * it, so they assume that query has finished.
     */
    private AssuranceOrders assuranceOrders;
    /**
     * Replaced on every consult reply and may be null; the banner amounts, the remark dialog
     * prefill and the remark update all check it first.
     */
    private ConsultRecord mConsultRecord;


    /**
     * Instantiates the AndroidAnnotations-generated subclass so that the view, click and resource
     * bindings apply; afterViews reads the order number back under the same "order_num" key.
     */
    public static OrderDetailFrg build(String orderNum) {
        OrderDetailFrg frg = new OrderDetailFrg_();

        Bundle bundle = new Bundle();
        bundle.putString("order_num", orderNum);
        frg.setArguments(bundle);

        return frg;
    }

    @AfterViews
    public void afterViews() {
        tvTitle.setText("运单签收");
        queryOrderDetail(getArguments().getString("order_num"));
    }

    @Click(R.id.ll_title_bar)
    public void back() {
        getActivity().onBackPressed();
    }

    /**
     * 拨打司机电话
     */
    @Click(R.id.ll_tel)
    public void dial() {
        try {
            // If assuranceOrders has not loaded yet, this line throws and the catch shows the same
            // no-dialer toast as when no dialer activity exists.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + assuranceOrders.driverInfo.userMobile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "该设备没有拨号功能", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 消极操作,放弃扣款
     */
    @Click(R.id.tv_negative)
    public void processNegativeOperation() {
        // ctrlBtn sets this label only in DENGDAI_SIJI_TONGYI, so the give-up request is sent only
        // while the order waits for the driver's agreement.
        if ("放弃扣款".equals(tvNegative.getText())) {
            showLoadingDialog();

            // The engine is created once and reused; each click only updates its order number
            // before fetching.
            if (giveupChargeEngine == null) {
                giveupChargeEngine = new GiveupChargeEngine(getActivity()).setmListener(this);
            }

            giveupChargeEngine.setReq(assuranceOrders.assuranceOrder.orderNumber);
            giveupChargeEngine.fetchDataByNetwork();
        }
    }


    /**
     * 积极操作,签收
     */
    @Click(R.id.tv_positive)
    public void processPositiveOperation() {
        // Signing needs the quantity in stockInfo.unit, so a missing order or an empty unit makes
        // the click do nothing.
        if (assuranceOrders == null || TextUtils.isEmpty(assuranceOrders.stockInfo.unit)) {
            return;
        }

        //去掉可能携带的单位再转化
        String str = assuranceOrders.stockInfo.unit.replace("吨", "").replace("方", "").replace("米", "");
        try {
            double dunwei = Double.parseDouble(str);
            // Example: unit "30吨" is stripped to "30", so dunwei = 30; with freightRates 600000
            // the result is 600000 / (30 * 10000) = 2.00, rounded to 2 decimals. A unit with other
            // text fails parseDouble, and the catch only logs it, so SignActivity is not opened.
            double danjia = ArithUtil.div(assuranceOrders.stockInfo.freightRates, dunwei * 10000, 2);

            Intent intent = SignActivity.build(getActivity());
            intent.putExtra("order_num", assuranceOrders.assuranceOrder.orderNumber);
            intent.putExtra("yunfei", assuranceOrders.stockInfo.freightRates);
            intent.putExtra("dunwei", dunwei);
            intent.putExtra("danjia", danjia);
            intent.putExtra("driver", assuranceOrders.driverInfo);
            intent.putExtra("vehicle", assuranceOrders.vehicle);
            // onActivityResult only reacts when both the request code and the result code are 888
            // and the result carries data.
            startActivityForResult(intent, 888);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求后台服务器,查询该运单
     */
    private void queryOrderDetail(String orderNum) {
        showLoadingDialog();

        if (queryOrderDetailEngine == null) {
            queryOrderDetailEngine = new QueryOrderDetailEngine(getActivity());
            queryOrderDetailEngine.setmListener(this);
        }

        queryOrderDetailEngine.setOrderNum(orderNum);
        queryOrderDetailEngine.fetchDataByNetwork();
    }

    @Override
    public void onQueryOrderDetailComplete(boolean isSuccessful, AssuranceOrders order) {
        if (isSuccessful) {
            assuranceOrders = order;
            updateDriverInfo();
            // Chooses the state from the reply: waiting-for-sign needs both conditions, while the
            // other two branches test only signinState. If no branch matches, state keeps its
            // previous value, initially -1.
            if (assuranceOrders.assuranceOrder.dynamicState == 6
                    && assuranceOrders.assuranceOrder.signinState == 2) {//待签收
                state = WAITING_FOR_SIGN;
                updateTitle();
            } else if (assuranceOrders.assuranceOrder.signinState == 4) {//等待司机同意
                state = DENGDAI_SIJI_TONGYI;
                // Only these two branches fetch the consult record, and its callback redraws the
                // banner; the waiting-for-sign branch redraws it directly.
                if (queryConsultEngine == null) {
                    queryConsultEngine = new QueryConsultEngine(getActivity());
                    queryConsultEngine.setmInterf(this);
                }

                queryConsultEngine.setReq(assuranceOrders.assuranceOrder.orderNumber);
                queryConsultEngine.fetchDataByNetwork();

            } else if (assuranceOrders.assuranceOrder.signinState >= 5) {//确认完成
                // A provisional value; if the consult record exists with consultType 3,
                // onQueryConsultComplete picks QUEREN_WANCHENG or SIJI_TONGYI. Both hide the
                // operation bar, so ctrlBtn does not need to run again.
                state = QUEREN_WANCHENG;
                if (queryConsultEngine == null) {
                    queryConsultEngine = new QueryConsultEngine(getActivity());
                    queryConsultEngine.setmInterf(this);
                }

                queryConsultEngine.setReq(assuranceOrders.assuranceOrder.orderNumber);
                queryConsultEngine.fetchDataByNetwork();
            }

            // Runs before any consult reply, so the bar matches the provisional state; the stock
            // view is also filled only on success.
            ctrlBtn();
            viewStockBaseInfo.updateView(assuranceOrders.stockInfo, assuranceOrders.assuranceOrder);
        }

        // Runs on failure as well, so a failed query leaves the fragment on its default, empty
        // layout without a spinner.
        dismissLoadingDialog();
    }

    private void updateDriverInfo() {
        rlDriverInfo.setVisibility(View.VISIBLE);
        tvDriverName.setText(assuranceOrders.driverInfo.userName);
        tvPhoneNum.setText(assuranceOrders.driverInfo.userMobile);
        tvPlateNum.setText(assuranceOrders.vehicle.plateCode);
    }

    @Override
    public void onGiveupCharge(boolean isSuccessful) {
        if (isSuccessful) {
            //放弃扣款完成，请求列表更新事件
            BusProvider.getInstance().post(new OrderListRefreshEvent(true));
            // After a successful give-up, the order goes back to the sign flow: ctrlBtn shows only
            // the sign button, and updateTitle hides the banner, the sign detail view and the
            // remark.
            state = WAITING_FOR_SIGN;
            ctrlBtn();
            updateTitle();
        }
        // Runs on both outcomes; on failure the state and buttons stay as they were.
        dismissLoadingDialog();
    }

    @Override
    public void onQueryConsultComplete(boolean exist, ConsultRecord consult) {
        // Stored even when exist is false, so the remark and banner paths then see whatever record
        // the engine passed.
        mConsultRecord = consult;
        if (assuranceOrders.stockInfo == null || assuranceOrders.assuranceOrder == null) {
            return;
        }

        if (exist) {
            viewSignDetailInfo.updateView(mConsultRecord);
            viewSignDetailInfo.setVisibility(View.VISIBLE);
        } else {
            viewSignDetailInfo.setVisibility(View.GONE);
        }
        // Refinement uses the signinState from the first detail load, because refreshConsultType
        // does not re-fetch the order. Without a record, or with a consultType other than 3, state
        // stays as set before. Example: a consult pay of 0 gives QUEREN_WANCHENG, and any other
        // amount gives SIJI_TONGYI.
        if (assuranceOrders.assuranceOrder.signinState >= 5) {//确认完成
            if (exist) {
                if (consult.consultType == 3) {
                    if (mConsultRecord.getConsultPay() == 0) {
                        state = QUEREN_WANCHENG;
                    } else {
                        state = SIJI_TONGYI;
                    }
                }
            }
        } else if (assuranceOrders.assuranceOrder.signinState == 4) {//等待司机同意
            if (exist) {
                if (consult.consultType == 3) {
                    state = DENGDAI_SIJI_TONGYI;
                }
            }
        }

        // Runs after every consult reply that passes the null checks, so the banner text picks up
        // the new mConsultRecord amounts.
        updateTitle();
    }


    /**
     * 根据状态控制按钮的显示和颜色
     */
    public void ctrlBtn() {
        // Only WAITING_FOR_SIGN shows the positive button, and only DENGDAI_SIJI_TONGYI shows the
        // negative button; every other state hides the whole bar.
        switch (state) {
            case WAITING_FOR_SIGN://待签收,提供签收操作按钮
                llOPerationBar.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.GONE);
                tvPositive.setVisibility(View.VISIBLE);
                tvPositive.setText("签收");
                tvPositive.setVisibility(View.VISIBLE);
                break;
            case QUEREN_WANCHENG://确认完成
                llOPerationBar.setVisibility(View.GONE);
                break;
            case SIJI_TONGYI://司机同意,没有下一步操作
                llOPerationBar.setVisibility(View.GONE);

                break;
            case DENGDAI_SIJI_TONGYI://放弃扣款
                llOPerationBar.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.VISIBLE);
                tvNegative.setText("放弃扣款");
                tvNegative.setBackgroundResource(R.drawable.rect_yellow);
                tvNegative.setTextColor(whiteColor);
                tvPositive.setVisibility(View.GONE);
                break;

            default:
                llOPerationBar.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 根据相应的状态更新顶部的推送状态和备注显示逻辑
     */
    public void updateTitle() {
        // Only WAITING_FOR_SIGN and the default branch hide viewSignDetailInfo; the other states
        // leave its visibility as onQueryConsultComplete set it.
        switch (state) {
            case WAITING_FOR_SIGN://待签收
                tvOrderState.setVisibility(View.GONE);
                viewSignDetailInfo.setVisibility(View.GONE);
                tvRemark.setVisibility(View.GONE);
                break;

            case QUEREN_WANCHENG://确认完成
                tvRemark.setVisibility(View.VISIBLE);
                tvOrderState.setText("已收货并向司机支付运费");
                tvOrderState.setBackgroundColor(themeColor);
                // The text and colour are set at once, but the visibility change is posted with a
                // 20 ms delay to a Handler on the calling thread's looper; the same pattern
                // repeats in the next two branches.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOrderState.setVisibility(View.VISIBLE);
                    }
                }, 20);
                break;
            case SIJI_TONGYI://司机同意
                tvRemark.setVisibility(View.VISIBLE);
                tvOrderState.setText("司机已同意协商");
                tvOrderState.setBackgroundColor(themeColor);
                if (mConsultRecord == null) {
                    tvOrderState.setText("司机已同意协商");
                } else {
                    // Amount shown is freight minus consult pay; example: freightRates 5000 and
                    // getConsultPay() 800 display WalletUtils.format(4200).
                    tvOrderState.setText("司机已同意协商" + "(实付运费:￥"
                            + WalletUtils.format(assuranceOrders.stockInfo.freightRates - mConsultRecord.getConsultPay()) + ")");
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOrderState.setVisibility(View.VISIBLE);
                    }
                }, 20);
                break;
            case DENGDAI_SIJI_TONGYI://等待司机同意
                tvRemark.setVisibility(View.VISIBLE);
                if (mConsultRecord == null) {
                    tvOrderState.setText("等待司机同意协商");
                } else {
                    tvOrderState.setText("等待司机同意协商" + "(应付运费:￥"
                            + WalletUtils.format(assuranceOrders.stockInfo.freightRates - mConsultRecord.getConsultPay()) + ")");
                }

                tvOrderState.setBackgroundColor(yellowColor);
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
                break;
        }
    }


    /**
     * Changes only the field; nothing is redrawn until ctrlBtn or updateTitle runs.
     */
    public void setState(int state) {
        this.state = state;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes any loading dialog still open when the fragment stops, because its request
        // callback may not have arrived yet.
        dismissLoadingDialog();
    }


    /**
     * 修改备注
     */
    @Click(R.id.ll_change_beizhu)
    public void changeBeizhu() {
        EditDialog editDialog = new EditDialog(getActivity());
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setTitle("添加备注");
        // Prefills the dialog with the current remark so the user edits it instead of retyping it.
        if (mConsultRecord != null && !TextUtils.isEmpty(mConsultRecord.consultOthersReason)) {
            editDialog.setMessage(mConsultRecord.consultOthersReason);
        }
        editDialog.setPositiveBtn("确定", new EditDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                String content = ((EditDialog) dialog).getText();
                // Empty input neither dismisses the dialog here nor sends a request.
                if (!TextUtils.isEmpty(content)) {
                    dialog.dismiss();
                    updateSignRemark(content);
                }
            }
        });

        editDialog.show();
    }

    /**
     * 修改备注
     */
    private void updateSignRemark(String remark) {
        // The request is keyed by consultRecordCode, so without a consult record the edit is
        // dropped silently and no spinner is shown.
        if (mConsultRecord == null) {
            return;
        }
        if (editRemarkEngine == null) {
            editRemarkEngine = new EditSignRemarkEngine(getActivity()).setmListener(this);
        }
        editRemarkEngine.setReq(mConsultRecord.consultRecordCode, remark);
        // The loading dialog shows only while a request is out.
        showLoadingDialog();
        editRemarkEngine.fetchDataByNetwork();
    }

    @Override
    public void onEditSignRemark(boolean isSuccessful, String remark) {
        dismissLoadingDialog();
        if (isSuccessful) {
            viewSignDetailInfo.updateRemark(remark);
            if (mConsultRecord != null) {
                // Keeps the local record in step, so reopening the dialog prefills the new remark
                // without re-querying.
                mConsultRecord.consultOthersReason = remark;
            }
            Toast.makeText(getActivity(), "备注修改成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point after signing: it applies the state returned by SignActivity, redraws the bar,
     * and then re-queries the consult record, whose callback may overwrite the state and redraws
     * the banner.
     */
    public void refreshConsultType(int state) {
        this.state = state;
        ctrlBtn();
        if (queryConsultEngine == null) {
            queryConsultEngine = new QueryConsultEngine(getActivity());
            queryConsultEngine.setmInterf(this);
        }

        queryConsultEngine.setReq(assuranceOrders.assuranceOrder.orderNumber);
        queryConsultEngine.fetchDataByNetwork();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result's "state" extra defaults to -1, which both switch methods treat as their
        // hide-everything default.
        if (requestCode == 888 && resultCode == 888 && data != null) {
            refreshConsultType(data.getIntExtra("state", -1));
        }
    }
}
