/*
 * Order card that fills a vertical row from one AssuranceOrders: route title, a bracketed state
 * label, cargo and price, driver, plate number, unload time and final-payment state. It posts a
 * DialEvent when the call icon is tapped. Its views, colours and drawables are bound by
 * OrderCardItem_, so a card must come from build(), which inflates the layout and runs
 * afterViews() before update() can be used. update() stores the order in mAssure so that call()
 * can later read the driver's mobile. update() also hands the state label to setOrderState()
 * unless the card is shown as an unusual order.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrder;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.StockInfo;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.sijibao.utl.DimenTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import com.telrazo.sijibao.utl.TimeStamp;

/**
 * 注释 : 订单卡片部件
 */
@EViewGroup(R.layout.item_order_card)
public class OrderCardItem extends LinearLayout {

    @ViewById(R.id.tv_stock_title)
    TextView tvStockTitle;

    /**
     * Bracketed state label; its text and colour come either from the unusual-order branch in
     * update() or from setOrderState().
     */
    @ViewById(R.id.tv_order_state)
    TextView tvOrderState;

    /**
     * Call icon; each state branch shows or hides it, and a tap runs call() through the listener
     * OrderCardItem_ attaches.
     */
    @ViewById(R.id.iv_call)
    ImageView ivCall;

    @ViewById(R.id.tv_stock_info)
    TextView tvStockInfo;

    /**
     * Final-payment line; it is shown only for finalPayState 1 or 2.
     */
    @ViewById(R.id.tv_laterpay_state)
    TextView tvLaterpayState;

    @ViewById(R.id.tv_driver_info)
    TextView tvDriverInfo;

    @ViewById(R.id.tv_plate_num)
    TextView tvPlateNum;

    /**
     * Visible only when update() is told the order is unusual.
     */
    @ViewById(R.id.tv_unload_time)
    TextView tvUnloadTime;

    /**
     * The four colour fields are read from resources by OrderCardItem_ when the view is
     * constructed, so they are ready before any update().
     */
    @ColorRes(R.color.theme_color)
    int greenColor;

    @ColorRes(R.color.red)
    int redColor;

    @ColorRes(R.color.fangkong_danbao_color)
    int orangeColor;

    @ColorRes(R.color.secondary_txt_color)
    int grayColor;

    /**
     * Both drawables go on the left of tvLaterpayState through setCompoundDrawables, which needs
     * the bounds afterViews() sets.
     */
    @DrawableRes(R.drawable.ico_list_yingfu)
    Drawable iconListYingfu;

    @DrawableRes(R.drawable.ico_list_yifu)
    Drawable iconListYifu;

    /**
     * Last non-null order given to update(). It stays null until then, so call() posts nothing on
     * a card that was never filled.
     */
    private AssuranceOrders mAssure;

    /**
     * Bus event carrying the number to dial; call() posts it through BusProvider for whichever
     * subscriber handles it.
     */
    public static class DialEvent {
        public String telNum;
        public DialEvent(String telNum){
            this.telNum = telNum;
        }
    }

    /**
     * The plain constructors bind nothing: on an instance that is not an OrderCardItem_, every
     * view field stays null.
     */
    public OrderCardItem(Context context) {
        super(context);
    }

    public OrderCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns an OrderCardItem_ that is already inflated and bound, so update() can be called on
     * it right away.
     */
    public static OrderCardItem build(Context context) {
        return OrderCardItem_.build(context);
    }

    @AfterViews
    public void afterViews() {
        // setCompoundDrawables draws a drawable at its current bounds, which start empty, so
        // without these calls the payment icons would not show.
        iconListYifu.setBounds(0, 0, iconListYifu.getMinimumWidth(), iconListYifu.getMinimumHeight());
        iconListYingfu.setBounds(0, 0, iconListYingfu.getMinimumWidth(), iconListYingfu.getMinimumHeight());
        // Padding is 16dp left and right, 5dp top and 10dp bottom, each converted to pixels for
        // the device density.
        int padding16 = DimenTool.dip2px(getContext(), 16);
        int padding5 = DimenTool.dip2px(getContext(), 5);
        int padding10 = DimenTool.dip2px(getContext(), 10);
        setPadding(padding16, padding5, padding16, padding10);
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Normal-card shortcut: the state label comes from setOrderState().
     */
    public void update(AssuranceOrders assuranceOrder){
        update(assuranceOrder, false);
    }

    /**
     * A null argument changes nothing. A non-null one is stored in mAssure even when stockInfo or
     * assuranceOrder is null, and in that case every view keeps what it showed before.
     */
    public void update(AssuranceOrders assuranceOrders, boolean isUnusualOrder) {
        if (assuranceOrders != null) {
            mAssure = assuranceOrders;
            StockInfo stockInfo = assuranceOrders.stockInfo;
            AssuranceOrder assuranceOrder = assuranceOrders.assuranceOrder;
            if (stockInfo != null && assuranceOrder != null) {
                // Route title joins source and target with an em dash, so "A" and "B" give "A—B";
                // a null name is printed as "null" by string concatenation.
                tvStockTitle.setText(stockInfo.sourcename + "—" + stockInfo.targetname);
                if(isUnusualOrder){
                    // Unusual orders skip setOrderState(): signInOrderType 1 gives "[待补装货图]" and
                    // any other value gives "[待补卸货图]", always in orange with the call icon shown.
                    tvOrderState.setText(assuranceOrder.signInOrderType == 1 ? "[待补装货图]" : "[待补卸货图]");
                    tvOrderState.setTextColor(orangeColor);
                    ivCall.setVisibility(View.VISIBLE);
                }else {
                    setOrderState(assuranceOrder);
                }

                String price;

                // stockrank 3 or 4 takes the numeric freightRates through WalletUtils.format, and
                // 0 shows "面议". Any other rank uses the price string unchanged, and a null or
                // empty one shows "面议". For example, rank 1 with price "800" gives "￥800".
                if(stockInfo.stockrank == 3 || stockInfo.stockrank == 4){
                    if(stockInfo.freightRates == 0){
                        price = "面议";
                    }else {
                        price = "￥" + WalletUtils.format(stockInfo.freightRates);
                    }
                }else {
                    if(TextUtils.isEmpty(stockInfo.price)){
                        price = "面议";
                    }else {
                        price = "￥" + stockInfo.price;
                    }
                }

                StringBuilder strStockInfo = new StringBuilder();
                // Builds "kind | unit | price" and puts "--" for an empty kind or unit; kind "钢材",
                // no unit and no price give "钢材 | -- | 面议".
                strStockInfo.append(TextUtils.isEmpty(stockInfo.stockkind) ? "--" : stockInfo.stockkind)
                        .append(" | ")
                        .append(TextUtils.isEmpty(stockInfo.unit) ? "--" : stockInfo.unit)
                        .append(" | ")
                        .append(price);
                tvStockInfo.setText(strStockInfo.toString());

                StringBuilder strDriverInfo = new StringBuilder();
                // chengyunDriver, when present, is shown instead of driverInfo. A null or empty
                // name or mobile becomes "", but the separating space is always added, so a name
                // with no mobile ends in a space. With neither, the line stays empty.
                if (assuranceOrders.chengyunDriver == null && assuranceOrders.driverInfo != null){
                    strDriverInfo.append(TextUtils.isEmpty(assuranceOrders.driverInfo.userName) ? "" : assuranceOrders.driverInfo.userName)
                            .append(" ")
                            .append(TextUtils.isEmpty(assuranceOrders.driverInfo.userMobile) ? "" : assuranceOrders.driverInfo.userMobile);
                }else if (assuranceOrders.chengyunDriver != null) {
                    strDriverInfo.append(TextUtils.isEmpty(assuranceOrders.chengyunDriver.driverName) ? "" : assuranceOrders.chengyunDriver.driverName)
                            .append(" ")
                            .append(TextUtils.isEmpty(assuranceOrders.chengyunDriver.driverMobile) ? "" : assuranceOrders.chengyunDriver.driverMobile);
                }
                tvDriverInfo.setText(strDriverInfo.toString());

                // 车牌号码
                if(assuranceOrders.vehicle != null && !TextUtils.isEmpty(assuranceOrders.vehicle.plateCode)){
                    // Shown only for a non-empty plateCode; otherwise it is hidden so that an
                    // earlier plate does not linger.
                    tvPlateNum.setVisibility(VISIBLE);
                    tvPlateNum.setText(assuranceOrders.vehicle.plateCode);
                }else {
                    tvPlateNum.setVisibility(GONE);
                }

                if(isUnusualOrder){
                    tvUnloadTime.setVisibility(VISIBLE);
                    StringBuilder sb = new StringBuilder("卸货时间:");
                    // signUpLoadTime is divided by 1000 before TimeStamp receives it, so
                    // 1500000000000 becomes 1500000000. If the formatted text is empty, the line
                    // shows only the "卸货时间:" label.
                    TimeStamp t = new TimeStamp(assuranceOrder.signUpLoadTime / 1000);
                    String str = t.toStringIgnoreSecond();
                    if(!TextUtils.isEmpty(str)) sb.append(str);
                    tvUnloadTime.setText(sb);
                }else {
                    tvUnloadTime.setVisibility(GONE);
                }

                // 设置账期状态
                if(assuranceOrder.finalPayState == 0){
                    // finalPayState 1 shows a green "账期已付" with the yifu icon, and 2 shows an
                    // orange "应付账期" with the yingfu icon. 0 or any other value hides the line.
                    tvLaterpayState.setVisibility(GONE);
                }else if(assuranceOrder.finalPayState == 1){
                    tvLaterpayState.setVisibility(VISIBLE);
                    tvLaterpayState.setTextColor(greenColor);
                    tvLaterpayState.setCompoundDrawables(iconListYifu, null, null, null);
                    tvLaterpayState.setText("账期已付");
                }else if(assuranceOrder.finalPayState == 2){
                    tvLaterpayState.setVisibility(VISIBLE);
                    tvLaterpayState.setTextColor(orangeColor);
                    tvLaterpayState.setCompoundDrawables(iconListYingfu, null, null, null);
                    tvLaterpayState.setText("应付账期");
                }else {
                    tvLaterpayState.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * A review state in orderCheckState (2, 3 or 4) wins over dynamicState. Only for any other
     * orderCheckState is the label chosen by dynamicState, with orderKind and signinState refining
     * dynamicState 6. Each listed branch sets text, colour and icon visibility together.
     */
    private void setOrderState(AssuranceOrder assuranceOrder){
        // 审核状态
        if(assuranceOrder.orderCheckState == 2){
            tvOrderState.setText("[待复核]");
            tvOrderState.setTextColor(orangeColor);
            ivCall.setVisibility(VISIBLE);
        }else if(assuranceOrder.orderCheckState == 3){
            tvOrderState.setText("[拒绝付款]");
            tvOrderState.setTextColor(redColor);
            ivCall.setVisibility(VISIBLE);
        }else if(assuranceOrder.orderCheckState == 4){
            tvOrderState.setText("[复核通过]");
            tvOrderState.setTextColor(greenColor);
            ivCall.setVisibility(GONE);
        }else {
            // 订单状态
            switch (assuranceOrder.dynamicState){
                case 1:
                    tvOrderState.setText("[未支付]");
                    tvOrderState.setTextColor(orangeColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 2:
                    tvOrderState.setText("[已取消]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 3:
                    tvOrderState.setText("[待付款]");
                    tvOrderState.setTextColor(orangeColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 4:
                    tvOrderState.setText("[已取消]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 5:
                    tvOrderState.setText("[已失效]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 6:
                    // For dynamicState 6, orderKind 1 ends at "[待完成]". Any other kind is labelled
                    // by signinState, where 0 or any value outside 1–9 falls to the default
                    // "[待装货]".
                    if(assuranceOrder.orderKind == 1){
                        tvOrderState.setText("[待完成]");
                        tvOrderState.setTextColor(orangeColor);
                        ivCall.setVisibility(VISIBLE);
                    }else {
                        switch (assuranceOrder.signinState){
                            case 1:
                                tvOrderState.setText("[待卸货]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(VISIBLE);
                                break;
                            case 2: // 待签收
                                tvOrderState.setText("[待签收]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(VISIBLE);
                                break;
                            case 3: // 签收待确认
                                tvOrderState.setText("[签收待确认]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(VISIBLE);
                                break;
                            case 4: // 等待司机同意
                                tvOrderState.setText("[等待司机同意协商]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(VISIBLE);
                                break;
                            // signinState 5 to 8 all read "[已签收]" and hide the call icon; only 7
                            // uses orange instead of gray.
                            case 5:
                                tvOrderState.setText("[已签收]");
                                tvOrderState.setTextColor(grayColor);
                                ivCall.setVisibility(View.GONE);
                                break;
                            case 6:
                                tvOrderState.setText("[已签收]");
                                tvOrderState.setTextColor(grayColor);
                                ivCall.setVisibility(View.GONE);
                                break;
                            case 7:
                                tvOrderState.setText("[已签收]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(View.GONE);
                                break;
                            case 8:
                                tvOrderState.setText("[已签收]");
                                tvOrderState.setTextColor(grayColor);
                                ivCall.setVisibility(View.GONE);
                                break;
                            case 9:
                                tvOrderState.setText("[装货待确认]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(View.VISIBLE);
                                break;
                            default:
                                tvOrderState.setText("[待装货]");
                                tvOrderState.setTextColor(orangeColor);
                                ivCall.setVisibility(VISIBLE);
                                break;
                        }
                    }
                    break;
                case 7: // 协商中
                    tvOrderState.setText("[协商中]");
                    tvOrderState.setTextColor(orangeColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 8: // 协商中
                    tvOrderState.setText("[协商中]");
                    tvOrderState.setTextColor(orangeColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 9:
                    // dynamicState 9 shows "[已签收]" without the call icon when informationfees is
                    // zero or negative, and "[退款中]" with the icon otherwise; the colour is orange
                    // either way.
                    if(assuranceOrder.informationfees <= 0){
                        tvOrderState.setText("[已签收]");
                        ivCall.setVisibility(GONE);
                    }else {
                        tvOrderState.setText("[退款中]");
                        ivCall.setVisibility(VISIBLE);
                    }
                    tvOrderState.setTextColor(orangeColor);
                    break;
                case 10:
                    tvOrderState.setText("[已签收]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(View.GONE);
                    break;
                case 11:
                    tvOrderState.setText("[待完成]");
                    tvOrderState.setTextColor(orangeColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 12:
                    tvOrderState.setText("[已失效]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                // 13 and 14 share the same gray "[投诉中]" label.
                case 13:
                case 14:
                    tvOrderState.setText("[投诉中]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(VISIBLE);
                    break;
                case 15:
                    tvOrderState.setText("[已签收]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(View.GONE);
                    break;
                case 16:
                    tvOrderState.setText("[已签收]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(View.GONE);
                    break;
                case 17:
                    tvOrderState.setText("[已签收]");
                    tvOrderState.setTextColor(grayColor);
                    ivCall.setVisibility(View.GONE);
                    break;

                case 22: //待货主付款给管理员
                    tvOrderState.setText("[待管理员付款]");
                    // Reads theme_color through getResources(), the same resource greenColor
                    // already holds.
                    tvOrderState.setTextColor(getResources().getColor(R.color.theme_color));
                    ivCall.setVisibility(VISIBLE);
                    break;

                default:
                    // Unlisted dynamicState values, such as 0 or 18 to 21, only show the call
                    // icon. The label text and colour stay as the previous update, or the layout,
                    // left them.
                    ivCall.setVisibility(VISIBLE);
            }
        }
    }

    @Click(R.id.iv_call)
    public void call() {
        // Dials the driverInfo mobile only, even when the card lists chengyunDriver instead. With
        // no stored order, no driverInfo or an empty mobile, nothing is posted.
        if(mAssure != null && mAssure.driverInfo != null && !TextUtils.isEmpty(mAssure.driverInfo.userMobile)){
            BusProvider.getInstance().post(new DialEvent(mAssure.driverInfo.userMobile));
        }
    }
}
