/*
 * Renders one order row from an AssuranceOrders record. update pulls out the stock and order parts
 * and fills the views from them: driver name, cargo title, waybill number, dispatch time, price
 * with optional credit icon, a coloured status label, and creation time. The view and colour
 * fields are set by OrderListItem_ before update can run, so instances should come from build
 * rather than the plain constructors. update returns without touching anything when the record or
 * either part is null, so a reused row keeps whatever it last showed.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrder;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.StockInfo;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.utl.DimenTool;
import com.telrazo.sijibao.utl.TimeStamp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.item_order_list)
public class OrderListItem extends LinearLayout {

    @ViewById(R.id.tv_driver_name)
    TextView tvDriverName;
    @ViewById(R.id.tv_stock_title)
    TextView tvStockTitle;
    @ViewById(R.id.tv_price)
    TextView tvPrice;
    @ViewById(R.id.tv_other_info)
    TextView tvOtherInfo;
    @ViewById(R.id.tv_order_state)
    TextView tvOrderState;
    @ViewById(R.id.tv_create_time)
    TextView tvCreateTime;
    @ViewById(R.id.tv_dispatch_time)
    TextView tvDispatchTime;
    /**
     * Colour ints resolved once when the view is created and used only for the state label: red
     * for rating states, theme colour for active ones, gray for cancelled or expired ones.
     */
    @ColorRes(R.color.red)
    int redColor;
    @ColorRes(R.color.theme_color)
    int themeColor;
    @ColorRes(R.color.secondary_txt_color)
    int grayColor;

    public OrderListItem(Context context) {
        this(context, null);
    }

    public OrderListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates to OrderListItem_ so the layout is inflated and the TextView fields are bound; a
     * view made with a plain constructor leaves those fields null.
     */
    public static OrderListItem build(Context context) {
        return OrderListItem_.build(context);
    }

    @AfterViews
    public void afterViews() {

    }

    /**
     * Each view is rewritten on every call except tvOrderState, which keeps its earlier text and
     * colour when dynamicState matches none of the listed cases.
     */
    public void update(AssuranceOrders assuranceOrders) {
        if (assuranceOrders == null) {
            return;
        }
        StockInfo stockInfo = assuranceOrders.stockInfo;
        AssuranceOrder assuranceOrder = assuranceOrders.assuranceOrder;
        if (stockInfo == null||assuranceOrder==null) {
            return;
        }
        //承运司机名称
        tvDriverName.setText(TextUtils.isEmpty(assuranceOrders.driverInfo.userName) ? "" : "承运司机:" + assuranceOrders.driverInfo.userName);
        // Title is two lines: the stock name, then kind and unit separated by a space, each shown
        // as -- when empty. For example, name A, empty kind and unit t give "A\n-- t".
        StringBuilder sb = new StringBuilder();
        sb.append(stockInfo.stockname).append("\n");
        sb.append(TextUtils.isEmpty(stockInfo.stockkind) ? "--" : stockInfo.stockkind);
        sb.append(" ");
        sb.append(TextUtils.isEmpty(stockInfo.unit) ? "--" : stockInfo.unit);
        tvStockTitle.setText(sb.toString());
        setData(assuranceOrder, stockInfo);


        // dispatchdate is a string of milliseconds; a null or non-numeric value makes parseLong
        // throw, tm stays null and the label falls back to --.
        TimeStamp tm = null;
        try {
            tm = TimeStamp.newInstanceHaomiao(Long.parseLong(stockInfo.dispatchdate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tm != null) {
            tvDispatchTime.setText("配送时间:" + tm.toStringMD());
        } else {
            tvDispatchTime.setText("配送时间:--");
        }

        // Ranks 3 and 4 are priced by the numeric freightRates, where 0 means negotiable (面议).
        // Other ranks use the price string, where an empty value means negotiable.
        if (stockInfo.stockrank == 3||stockInfo.stockrank == 4){
            if (stockInfo.freightRates==0){
                tvPrice.setText("面议");
            }else {
                tvPrice.setText("￥" + WalletUtils.format1(stockInfo.freightRates));
            }
        }else {
            if (TextUtils.isEmpty(stockInfo.price)) {
                tvPrice.setText("面议");
            } else {
                tvPrice.setText("￥" + stockInfo.price);
            }
        }
        // Credit orders get a trailing pay icon with 5dp padding. setBounds is needed because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
        // bounds. The else branch clears any icon a reused row still carries.
        if (stockInfo.iscredit) {
            Drawable drawable = getResources().getDrawable(R.drawable.pay);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPrice.setCompoundDrawables(null, null, drawable, null);
            tvPrice.setCompoundDrawablePadding(DimenTool.dip2px(getContext(), 5));
        } else {
            tvPrice.setCompoundDrawables(null, null, null, null);
        }


        // Maps dynamicState to a label and a colour, and several codes share a label: 2 and 4 both
        // show cancelled, 7 and 8 both show negotiating, and 13 and 14 both show complaint.
        switch (assuranceOrder.dynamicState) {
            case 1://未支付
                tvOrderState.setText("未支付");
                tvOrderState.setTextColor(themeColor);
                break;
            case 2:
                tvOrderState.setText("已取消");
                tvOrderState.setTextColor(grayColor);
                break;
            case 3:
                tvOrderState.setText("待付款");
                tvOrderState.setTextColor(themeColor);
                break;
            case 4:
                tvOrderState.setText("已取消");
                tvOrderState.setTextColor(grayColor);
                break;
            case 5://已失效
                tvOrderState.setText("已失效");
                tvOrderState.setTextColor(grayColor);
                break;
            // State 6 splits by orderKind. Kind 1 shows a single pending-completion label; any
            // other kind shows sign-in progress from signinState, and unlisted values, including
            // 0, show awaiting loading.
            case 6:
                if (assuranceOrder.orderKind == 1) {
                    tvOrderState.setText("待完成");
                    tvOrderState.setTextColor(themeColor);
                } else { //按签收状态显示
                    switch (assuranceOrder.signinState) {
                        case 1:
                            tvOrderState.setText("待卸货");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 2:
                            tvOrderState.setText("未签收");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 3:
                            tvOrderState.setText("签收待确认");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 4:
                            tvOrderState.setText("等待司机同意协商");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 5:
                            tvOrderState.setText("完成签收");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 6:
                            tvOrderState.setText("回单待确认");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 7:
                            tvOrderState.setText("回单款协商中");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        case 8:
                            tvOrderState.setText("待评价");
                            tvOrderState.setTextColor(redColor);
                            break;
                        case 9:
                            tvOrderState.setText("装货待确认");
                            tvOrderState.setTextColor(themeColor);
                            break;
                        default:
                            tvOrderState.setText("待装货");
                            tvOrderState.setTextColor(themeColor);
                            break;
                    }
                }
                break;
            case 7://协商中
                tvOrderState.setText("协商中");
                tvOrderState.setTextColor(themeColor);
                break;
            case 8:
                tvOrderState.setText("协商中");
                tvOrderState.setTextColor(themeColor);
                break;
            // State 9 shows completed when informationfees is zero or less, and refunding when it
            // is positive.
            case 9:
                if(assuranceOrder.informationfees<=0){
                    tvOrderState.setText("已完成");
                }else {
                    tvOrderState.setText("退款中");
                }
                tvOrderState.setTextColor(themeColor);
                break;
            case 10:
                tvOrderState.setText("待评价");
                tvOrderState.setTextColor(redColor);
                break;
            case 11:
                tvOrderState.setText("待完成");
                tvOrderState.setTextColor(themeColor);
                break;
            case 12:
                tvOrderState.setText("已失效");
                tvOrderState.setTextColor(grayColor);
                break;
            case 13:
            case 14:
                tvOrderState.setText("投诉中");
                tvOrderState.setTextColor(themeColor);
                break;
            case 15:
                tvOrderState.setText("待评价");
                tvOrderState.setTextColor(redColor);
                break;
            case 16:
                tvOrderState.setText("已评价");
                tvOrderState.setTextColor(redColor);
                break;
            case 17:
                tvOrderState.setText("已评价");
                tvOrderState.setTextColor(themeColor);
                break;
            case 22:
                tvOrderState.setText("待管理员付款");
                tvOrderState.setTextColor(getResources().getColor(R.color.theme_color));
                break;
            default:
                break;
        }

        // createDate is divided by 1000 before it reaches the TimeStamp constructor, whereas
        // dispatchdate goes through newInstanceHaomiao. Integer division drops the remainder, so
        // 1500000000999 becomes 1500000000.
        tvCreateTime.setText(new TimeStamp(assuranceOrder.createDate / 1000).toStringBySimple4()+"创建");
    }

    /**
     * Shows the waybill number with its prefix when present and hides the view otherwise. GONE
     * collapses the space, so an order without a number leaves no blank line in the row.
     */
    private void setData(AssuranceOrder assuranceOrder, StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(assuranceOrder.orderNumber)) {
            tvOtherInfo.setText("运单号:" + assuranceOrder.orderNumber);
            tvOtherInfo.setVisibility(View.VISIBLE);
        } else {
            tvOtherInfo.setVisibility(View.GONE);
        }
    }
}
