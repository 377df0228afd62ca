/*
 * Shows the detail of one unusual large order. It takes an order number from the Intent and
 * queries it through a lazily built QueryOrderDetailEngine while a loading dialog is shown. On
 * success it fills in the route, stock holder, delivery addresses, order number, unload time and
 * driver details. The dial button calls the displayed phone number, and the upload button opens
 * UploadUnloadPicActivity with the sign-in code and loading flag. When that screen returns result
 * 111, this one closes too.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.bean.AddressDetail;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.engine.QueryOrderDetailEngine;
import com.telrazo.sijibao.ordertool.utils.AlignedTextUtils;
import com.telrazo.sijibao.ordertool.widget.AddressItem;
import com.telrazo.sijibao.utl.TimeStamp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 异常大单详情
 */
@EActivity(R.layout.act_unusual_order)
public class UnusualOrderDetaiActivity extends BaseActivity {
    @ViewById(R.id.ll_address_container)
    LinearLayout llAddressContainer;

    @ViewById(R.id.tv_order_num_left)
    TextView tvOrderNumLeft;

    @ViewById(R.id.tv_stock_holder_left)
    TextView tvStockHolderLeft;

    @ViewById(R.id.tv_unload_time_left)
    TextView tvUnloadTimeLeft;

    @ViewById(R.id.tv_unload_time)
    TextView tvUnloadTime;

    @ViewById(R.id.tv_driver_name)
    TextView tvDriverName;

    @ViewById(R.id.tv_phone_num)
    TextView tvPhoneNum;

    @ViewById(R.id.tv_plate_num)
    TextView tvPlateNum;

    @ViewById(R.id.tv_src_dest)
    TextView tvSrcDest;

    @ViewById(R.id.tv_target_dest)
    TextView tvTargetDest;

    @ViewById(R.id.tv_stock_holder)
    TextView tvStockHolder;

    @ViewById(R.id.tv_order_num)
    TextView tvOrderNum;

    @ViewById(R.id.tv_is_chengyun)
    TextView tvIsChengyun;

    @ViewById(R.id.ll_bar)
    LinearLayout llBar;

    /**
     * Null until a query succeeds; initView and updateDriverInfo read it.
     */
    private AssuranceOrders bigOrder;
    /**
     * Only passed on to the upload screen, together with isLoading.
     */
    private String signInOrderCode;
    private boolean isLoading;

    /**
     * Extras are read back in afterViews under the same keys; orderNum goes to the engine, the
     * other two to the upload screen.
     */
    public static Intent build(Context mContext, String orderNum, String signInOrderCode, boolean isLoading) {
        Intent intent = new UnusualOrderDetaiActivity_.IntentBuilder_(mContext).get();
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("isLoading", isLoading);
        intent.putExtra("signInOrderCode", signInOrderCode);
        return intent;
    }

    private QueryOrderDetailEngine mEngine;

    /**
     * Built once and reused, so the listener is attached a single time; it updates the views only
     * on success but always dismisses the loading dialog.
     */
    public QueryOrderDetailEngine getEngine() {
        if(mEngine == null) {
            mEngine = new QueryOrderDetailEngine(this).setmListener(new QueryOrderDetailEngine.OnQueryOrderDetailCompleteListener() {
                @Override
                public void onQueryOrderDetailComplete(boolean isSuccessful, AssuranceOrders bigOrder) {
                    if(isSuccessful) {
                        UnusualOrderDetaiActivity.this.bigOrder = bigOrder;
                        initView();
                    }

                    dismissLoadingDialog();
                }
            });
        }

        return mEngine;
    }

    @AfterViews
    public void afterViews() {
        initStatusBar(llBar);
        // All three labels get the same width argument 5, which equals the character count of the
        // longest label, 货源联系人.
        tvOrderNumLeft.setText(AlignedTextUtils.formatText("运单号", 5));
        tvStockHolderLeft.setText(AlignedTextUtils.formatText("货源联系人", 5));
        tvUnloadTimeLeft.setText(AlignedTextUtils.formatText("卸货时间", 5));
        signInOrderCode = getIntent().getStringExtra("signInOrderCode");
        isLoading = getIntent().getBooleanExtra("isLoading", false);
        // The order number must be set on the engine before the fetch starts.
        getEngine().setOrderNum(getIntent().getStringExtra("orderNum"));
        getEngine().fetchDataByNetwork();
        showLoadingDialog();
    }

    private void initView() {
        updateDriverInfo();

        // Stock details are optional: without stockInfo the route, holder and address views keep
        // their layout text.
        if(bigOrder != null && bigOrder.stockInfo != null) {
            if (!TextUtils.isEmpty(bigOrder.stockInfo.sourcename)) {
                tvSrcDest.setText(bigOrder.stockInfo.sourcename);
            }

            if (!TextUtils.isEmpty(bigOrder.stockInfo.targetname)) {
                tvTargetDest.setText(bigOrder.stockInfo.targetname);
            }

            StringBuilder holderName = new StringBuilder();

            if (!TextUtils.isEmpty(bigOrder.stockInfo.holdername)) {
                holderName.append(bigOrder.stockInfo.holdername);
            } else {
                // An empty holder name is shown as a dash placeholder, the same one used for a
                // missing order number or unload time.
                holderName.append("——");
            }

            tvStockHolder.setText(holderName);

            // One AddressItem view per target address is appended to the container in list order.
            if(bigOrder.stockInfo.targetaddresses != null ) {
                for (AddressDetail ad : bigOrder.stockInfo.targetaddresses) {
                    llAddressContainer.addView(AddressItem.build(this).update(ad));
                }
            }
        }

        // 运单号
        if(bigOrder != null && bigOrder.assuranceOrder != null) {
            tvOrderNum.setText(TextUtils.isEmpty(bigOrder.assuranceOrder.orderNumber) ? "——" :
                    bigOrder.assuranceOrder.orderNumber);
            // 卸货时间
            String unLoadTime = new TimeStamp(bigOrder.assuranceOrder.signUpLoadTime / 1000).toStringIgnoreSecond();
            tvUnloadTime.setText(TextUtils.isEmpty(unLoadTime) ? "——" : unLoadTime);
        }
    }

    private void updateDriverInfo() {
        // 是否承运单
        if(bigOrder != null && bigOrder.chengyunDriver != null) {
            tvIsChengyun.setVisibility(View.VISIBLE);
            tvDriverName.setText(bigOrder.chengyunDriver.driverName);
            tvPhoneNum.setText(bigOrder.chengyunDriver.driverMobile);
            tvPlateNum.setText(bigOrder.chengyunDriver.vehicleTruckNum);
        } else  {
            tvIsChengyun.setVisibility(View.GONE);
            tvDriverName.setText(bigOrder.driverInfo.userName);
            tvPhoneNum.setText(bigOrder.driverInfo.userMobile);
            tvPlateNum.setText(bigOrder.vehicle.plateCode);
        }
    }

    @Click(R.id.btn_back)
    public void back() {
        onBackPressed();
    }

    @Click(R.id.btn_dial)
    public void dial() {
        try {
            // The number shown is the one dialled: the carrier driver's when there is one.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tvPhoneNum.getText()));
            // NEW_TASK lets the dialer open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity handling ACTION_DIAL, is reported with a toast
            // instead of crashing.
            Toast.makeText(this, "该设备没有拨号功能", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Click(R.id.tv_upload_unload_pic)
    public void uploadPic() {
        Intent intent = UploadUnloadPicActivity.build(this, signInOrderCode, isLoading);
        // Request code 111 is matched in onActivityResult.
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result must be 111; then this detail screen closes as well, returning
        // the user past it.
        if(requestCode == 111 && resultCode == 111) {
            finish();
        }
    }
}
