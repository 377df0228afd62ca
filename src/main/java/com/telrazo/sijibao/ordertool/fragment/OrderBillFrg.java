/*
 * Renders a summary of an assurance order and its stock info as one text block appended to
 * layout3. build packs both objects into the arguments as Parcelables, and afterView reads them
 * back and passes them to setData, which assembles the lines and builds a styled TextView.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrder;
import com.telrazo.sijibao.ordertool.bean.StockInfo;
import com.telrazo.sijibao.utl.DimenTool;
import com.telrazo.sijibao.utl.TimeStamp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frg_order_bill)
public class OrderBillFrg extends Fragment {

    private boolean isFirstLLShow;
    private boolean isSecondLLShow;
    private AssuranceOrder assuranceOrder;
    private StockInfo stockInfo;

    @ViewById(R.id.layout1)
    LinearLayout linearLayout1;

    @ViewById(R.id.layout2)
    LinearLayout linearLayout2;

    @ViewById(R.id.layout3)
    LinearLayout linearLayout3;

    /**
     * Either object may be null; setData then draws nothing.
     */
    public static OrderBillFrg build(AssuranceOrder assuranceOrder, StockInfo stockInfo){
        OrderBillFrg fragment = new OrderBillFrg_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("assurance_order", assuranceOrder);
        bundle.putParcelable("stock_info", stockInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    public void afterView(){
        assuranceOrder = getArguments().getParcelable("assurance_order");
        stockInfo = getArguments().getParcelable("stock_info");
        setData(assuranceOrder,stockInfo);
    }

    /**
     * Does nothing unless both objects are non-null; each call appends a new TextView to
     * linearLayout3.
     */
    public void setData(AssuranceOrder assuranceOrder, StockInfo stockInfo){
        if(assuranceOrder != null && stockInfo != null){
            StringBuffer stringBuffer = new StringBuffer();
            // The order-number line appears only when that number is non-empty.
            if(!TextUtils.isEmpty(assuranceOrder.orderNumber)){
                stringBuffer.append("运单号：" + assuranceOrder.orderNumber + "\n");
            }
            // The stock-order line is always written, with "无" standing in when the value is
            // empty.
            if(!TextUtils.isEmpty(stockInfo.stockorder)){
                stringBuffer.append("发货单号：" + stockInfo.stockorder + "\n");
            }else {
                stringBuffer.append("发货单号：无" + "\n");
            }
            // The contact line needs both a name and a mobile number, which are joined by two
            // tabs.
            if(!TextUtils.isEmpty(stockInfo.holdername) && !TextUtils.isEmpty(stockInfo.holdermobile)){
                stringBuffer.append("货源联系人：" + stockInfo.holdername + "\t\t" + stockInfo.holdermobile + "\n");
            }
            // A zero createDate skips the time line; otherwise it is divided by 1000 before going
            // to TimeStamp, e.g. 1500000000000 becomes 1500000000.
            if(assuranceOrder.createDate != 0){
                TimeStamp timeStamp = new TimeStamp(assuranceOrder.createDate / 1000);
                stringBuffer.append("创建时间：" + timeStamp.toString());
            }
            // Because the stock-order line is always appended, this check passes whenever both
            // objects are non-null.
            if(!TextUtils.isEmpty(stringBuffer.toString())){
                TextView textView = new TextView(getActivity());
                // Adds 3dp of extra spacing with a 1.2 multiplier; setTextSize(12) is in sp.
                textView.setLineSpacing(DimenTool.dip2px(getActivity(),3), 1.2f);
                textView.setTextColor(getActivity().getResources().getColor(R.color.normal_txt_color));
                textView.setTextSize(12);
                textView.setText(stringBuffer.toString());
                linearLayout3.addView(textView);
            }
        }
    }

}
