/*
 * Fills a vertical white panel, inflated from frg_stock_base_info, with one stock listing and,
 * optionally, its assurance order. updateView is the entry point. It stores both objects and
 * writes the route, dispatch date, cargo fields, freight, remarks, destination addresses and
 * transit time from StockInfo. It then calls initOrderDetail, which shows the order block only
 * when both objects are present. A null StockInfo leaves every view untouched. Instances come from
 * build, which hands off to StockBaseinfoView_ so that the views are bound before updateView runs.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AddressDetail;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrder;
import com.telrazo.sijibao.ordertool.bean.StockInfo;
import com.telrazo.sijibao.ordertool.utils.AlignedTextUtils;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import com.telrazo.sijibao.utl.TimeStamp;

/**
 * 功能:货源基本信息
 */
@EViewGroup(R.layout.frg_stock_base_info)
public class StockBaseinfoView extends LinearLayout {

    @ViewById(R.id.tv_src_dest)
    TextView tvSrcDest;
    @ViewById(R.id.tv_target_dest)
    TextView tvTargetDest;
    @ViewById(R.id.tv_dispatch_date)
    TextView tvDispatchDate;
    @ViewById(R.id.tv_stock_type)
    TextView tvStockType;
    @ViewById(R.id.tv_weight_and_size)
    TextView tvWeightAndSize;
    @ViewById(R.id.tv_construct)
    TextView tvConstruct;
    @ViewById(R.id.tv_length)
    TextView tvLength;
    @ViewById(R.id.tv_yunshu_xianshi)
    TextView tvYunshuXianshi;
    @ViewById(R.id.tv_freight_rates)
    TextView tvFreightRates;
    @ViewById(R.id.tv_beizhu)
    TextView tvBeizhu;
    @ViewById(R.id.tv_order_num)
    TextView tvOrderNum;
    @ViewById(R.id.tv_ticket_num)
    TextView tvTicketNum;
    @ViewById(R.id.tv_contact_name)
    TextView tvContactName;
    @ViewById(R.id.tv_create_time)
    TextView tvCreateTime;
    @ViewById(R.id.ll_address_container)
    LinearLayout llAddressContainer;

    //货源信息
    private StockInfo stockInfo;
    //运单信息
    private AssuranceOrder assuranceOrder;

    public StockBaseinfoView(Context context) {
        super(context);
    }

    public StockBaseinfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static StockBaseinfoView build(Context context) {
        return StockBaseinfoView_.build(context);
    }


    /**
     * Runs after the fields are bound, so the panel's background and vertical stacking are set
     * however the view was built.
     */
    @AfterViews
    public void afterViews() {
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateView(StockInfo stockInfo, AssuranceOrder order) {
        this.stockInfo = stockInfo;
        this.assuranceOrder = order;
        if (stockInfo != null) {
            tvSrcDest.setText(stockInfo.sourcename);
            tvTargetDest.setText(stockInfo.targetname);
            // With a null order this branch writes nothing, so the date view keeps whatever text
            // it had before.
            if ("4689417599999".equals(stockInfo.dispatchdate)) {//特殊发货日期值, 显示运单创建日期
                if (order != null) {
                    tvDispatchDate.setText(TimeStamp.newInstanceHaomiao(order.createDate).toStringBySimple2());
                }
            } else {//发货日期
                // Any other value is parsed as epoch milliseconds; a null or non-numeric value
                // makes parseLong throw, and the catch shows —— instead.
                try {
                    Calendar nowCalendar = Calendar.getInstance();
                    nowCalendar.setTimeInMillis(System.currentTimeMillis());
                    int nowyear = nowCalendar.get(Calendar.YEAR);//获取当前时间的年、月、日
                    int nowmonth = nowCalendar.get(Calendar.MONTH);
                    int nowday = nowCalendar.get(Calendar.DAY_OF_MONTH);
                    Calendar dispatchcandar = Calendar.getInstance();
                    dispatchcandar.setTimeInMillis(Long.parseLong(stockInfo.dispatchdate));
                    int dispatchyear = dispatchcandar.get(Calendar.YEAR);//获取发货日期的年、月、日
                    int dispatchmonth = dispatchcandar.get(Calendar.MONTH);
                    int dispatchday = dispatchcandar.get(Calendar.DAY_OF_MONTH);
                    // Relative labels apply only when year and month both match today; the day
                    // difference then picks 明天 for 1, 后天 for 2 or 今天 for 0. For example, today the
                    // 10th and dispatch the 11th of the same month gives 明天, while a date in
                    // another month or a past day uses the slash form.
                    if (dispatchyear == nowyear && dispatchmonth == nowmonth && (dispatchday - nowday) == 1) {
                        // Calendar.MONTH counts from zero, hence the +1 in every displayed month,
                        // so May shows as 5月.
                        tvDispatchDate.setText((dispatchmonth + 1) + "月" + dispatchday + "日 明天");
                    } else if (dispatchyear == nowyear && dispatchmonth == nowmonth && (dispatchday - nowday) == 2) {
                        tvDispatchDate.setText((dispatchmonth + 1) + "月" + dispatchday + "日 后天");
                    } else if (dispatchyear == nowyear && dispatchmonth == nowmonth && (dispatchday - nowday) == 0) {
                        tvDispatchDate.setText((dispatchmonth + 1) + "月" + dispatchday + "日 今天");
                    } else {
                        String dispatchTime = dispatchyear + "/" + (dispatchmonth + 1) + "/" + dispatchday;
                        tvDispatchDate.setText(dispatchTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvDispatchDate.setText("——");
                }
            }
            // A null or empty cargo kind shows the —— placeholder; unit, construct and length
            // below follow the same rule.
            if (stockInfo.stockkind == null || stockInfo.stockkind.equals("")) {
                tvStockType.setText("——");
            } else {
                tvStockType.setText(stockInfo.stockkind);
            }

            if (TextUtils.isEmpty(stockInfo.unit)) {
                tvWeightAndSize.setText("——");
            } else {
                tvWeightAndSize.setText(stockInfo.unit);
            }
            if (stockInfo.construct == null || stockInfo.construct.equals("")) {
                tvConstruct.setText("——");
            } else {
                tvConstruct.setText(stockInfo.construct);
            }
            if (!TextUtils.isEmpty(stockInfo.length)) {
                // 米 is added only when the text lacks it, so 9.6 becomes 9.6米 and 9.6米 stays
                // unchanged.
                if (stockInfo.length.contains("米")) {
                    tvLength.setText(stockInfo.length);
                } else {
                    tvLength.setText(stockInfo.length + "米");
                }
            } else {
                tvLength.setText("——");
            }

            // Ranks 3 and 4 read the numeric freightRates, where 0 means 面议; every other rank
            // reads the price string instead.
            if (stockInfo.stockrank == 3 || stockInfo.stockrank == 4) {
                if (stockInfo.freightRates == 0) {
                    tvFreightRates.setText("面议");
                } else {
                    tvFreightRates.setText("￥" + WalletUtils.format(stockInfo.freightRates));
                }
            } else {
                if (TextUtils.isEmpty(stockInfo.price)) {
                    tvFreightRates.setText("面议");
                } else {
                    try {
                        // The parsed value is discarded and only decides the prefix: 1200 shows as
                        // ￥1200, while a non-numeric price is shown as written.
                        Double.parseDouble(stockInfo.price);
                        tvFreightRates.setText("￥" + stockInfo.price);
                    } catch (Exception e) {
                        tvFreightRates.setText(stockInfo.price);
                    }
                }
            }

            String tvBeizhuStr = "——";
            if (stockInfo.stockdesc == null || stockInfo.stockdesc.trim().equals("")) {

                tvBeizhu.setText(tvBeizhuStr);
            } else {
                // l marks where the gray remark ends and the theme-colored reminder begins; for a
                // 4-character remark the gray span covers 0 to 4 and the theme span runs from 4 to
                // the end.
                tvBeizhuStr = stockInfo.stockdesc.trim();
                int l = tvBeizhuStr.length();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(tvBeizhuStr).append(" (致电请告知对方您是司机宝用户)");
                spannableStringBuilder.setSpan(getSpan(GRAY), 0, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(getSpan(THEME_COLOR), l, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvBeizhu.setText(spannableStringBuilder);
            }

            // The list is cleared and rebuilt only when destinations exist; a null or empty list
            // leaves rows from an earlier call in place.
            if (stockInfo.targetaddresses != null && stockInfo.targetaddresses.size() > 0) {
                llAddressContainer.removeAllViews();
                for (AddressDetail addressDetail : stockInfo.targetaddresses) {
                    llAddressContainer.addView(AddressItem.build(getContext()).update(addressDetail));
                }
            }

            // A transitTime of 0 means no limit (不限); otherwise it shows in days, so 3 gives 3天.
            tvYunshuXianshi.setText(stockInfo.transitTime == 0 ? "不限" : stockInfo.transitTime + "天");

            initOrderDetail();
        }
    }

    /**
     * Resolves a color resource id through this view's context into a new foreground span.
     */
    private CharacterStyle getSpan(int color) {
        return new ForegroundColorSpan(getContext().getResources().getColor(color));
    }

    private static final int YELLOW = R.color.fangkong_danbao_color;
    /**
     * Color resource ids handed to getSpan for the remark text.
     */
    private static final int GRAY = R.color.secondary_txt_color;
    private static final int THEME_COLOR = R.color.theme_color;
    private static final int NORMAL_TXT_COLOR = R.color.normal_txt_color;

    @ViewById(R.id.tv_order_num_left)
    TextView tvOrderNumLeft;
    @ViewById(R.id.tv_contact_name_left)
    TextView tvContactNameLeft;
    @ViewById(R.id.tv_create_time_left)
    TextView tvCreateTimeLeft;
    @ViewById(R.id.tv_ticket_num_left)
    TextView tvTicketNumLeft;
    @ViewById(R.id.order_detail_top)
    View orderDetailTop;

    /**
     * Called only at the end of updateView, after both fields are stored. When either object is
     * missing, the whole order block is hidden. Otherwise the left column is labelled through
     * AlignedTextUtils.formatText at width 5, and the order number, ticket number, contact and
     * creation time are filled in.
     */
    private void initOrderDetail() {
        if (assuranceOrder == null || stockInfo == null) {//hide all
            orderDetailTop.setVisibility(GONE);
            return;
        } else {
            orderDetailTop.setVisibility(VISIBLE);
            tvOrderNumLeft.setText(AlignedTextUtils.formatText("运单号", 5));
            tvTicketNumLeft.setText(AlignedTextUtils.formatText("发货单号", 5));
            tvContactNameLeft.setText(AlignedTextUtils.formatText("货源联系人", 5));
            tvCreateTimeLeft.setText(AlignedTextUtils.formatText("创建时间", 5));

            tvOrderNum.setText(TextUtils.isEmpty(assuranceOrder.orderNumber) ? "——" : assuranceOrder.orderNumber);
            // A missing order number shows ——, but a missing ticket number shows 无.
            tvTicketNum.setText(TextUtils.isEmpty(stockInfo.stockorder) ? "无" : stockInfo.stockorder);
            //contact name and number:
            StringBuilder sb = new StringBuilder();
            // Name and mobile are joined by one space, each replaced by —— when empty, so a name
            // with no mobile ends in a space and ——.
            sb.append(TextUtils.isEmpty(stockInfo.holdername) ? "——" : stockInfo.holdername)
                    .append(" ")
                    .append(TextUtils.isEmpty(stockInfo.holdermobile) ? "——" : stockInfo.holdermobile);
            tvContactName.setText(sb.toString());

            // createDate is divided by 1000 before it reaches this constructor, while the
            // dispatch-date branch in updateView passes it undivided to newInstanceHaomiao.
            com.telrazo.sijibao.utl.TimeStamp ts = new com.telrazo.sijibao.utl.TimeStamp(assuranceOrder.createDate / 1000);
            tvCreateTime.setText(ts.toString());
        }
    }
}
