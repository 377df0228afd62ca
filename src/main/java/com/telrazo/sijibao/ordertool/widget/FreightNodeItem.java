/*
 * Row showing one freight payment node: a coloured dot, the stage and its percentage, the amount
 * and the payment way. update fills all of these from a TradePayRecord and stores payNode for
 * getNodeType. setPoint and isPointVisible let a caller override and query the dot. Views are
 * bound by the FreightNodeItem_ subclass, so rows should come from build().
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.TradePayRecord;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_freight_node)
public class FreightNodeItem extends RelativeLayout{

    @ViewById(R.id.tv_money)
    TextView tvMoney;
    @ViewById(R.id.iv_point)
    ImageView ivPoint;
    @ViewById(R.id.tv_pay_type)
    TextView tvPayType;
    @ViewById(R.id.tv_percent)
    TextView tvPercent;

    public static FreightNodeItem build(Context c){
        return FreightNodeItem_.build(c);
    }

    public FreightNodeItem(Context context) {
        super(context);
    }

    public FreightNodeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreightNodeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void afterView(){

    }

    /**
     * This holds the stage code from the last update; it stays 0 until update is called.
     */
    private int payNode;
    public void update(TradePayRecord node){
        payNode=node.payNode;
        // Codes 1, 2 and 3 are the loading, unloading and receipt stages; any other code leaves
        // the percentage, dot and amount unchanged.
        switch (node.payNode){
            case 1:
                //装货
                if(node.payRatio<1){
                    tvPercent.setText("装货—付 小于1%");
                }else {
                    tvPercent.setText("装货—付"+node.payRatio+"%");
                }
                // Only stage 1 forces the dot visible; stages 2 and 3 change the image but leave
                // its visibility as it was.
                ivPoint.setVisibility(VISIBLE);
                ivPoint.setImageResource(R.drawable.pie_chart_green_point);
                // The displayed amount is payFee divided by 10000.
                tvMoney.setText("￥"+node.payFee/10000);
                break;
            case 2:
                //卸货
                if(node.payRatio<1){
                    tvPercent.setText("卸货—付 小于1%");
                }else {
                    tvPercent.setText("卸货—付"+node.payRatio+"%");
                }
                ivPoint.setImageResource(R.drawable.pie_chart_yellow_point);
                tvMoney.setText("￥"+node.payFee/10000);
                break;
            case 3:
                //回单
                if(node.payRatio<1){
                    tvPercent.setText("回单—付 小于1%");
                }else {
                    tvPercent.setText("回单—付"+node.payRatio+"%");
                }
                ivPoint.setImageResource(R.drawable.pie_chart_blue_point);
                tvMoney.setText("￥"+node.payFee/10000);
                break;
        }
        // For any payWay other than 1 or 2, the pay-type text is left unchanged.
        if(node.payWay==1){//1:油卡,2:现金
            //油卡
            tvPayType.setText("[油卡]");
        }else if(node.payWay==2){
            //现金
            tvPayType.setText("[现金]");
        }
    }
    public void setPoint(int resId,boolean isVisibility){
        // INVISIBLE keeps the dot's space in the layout, and the image is replaced only when the
        // dot is shown.
        ivPoint.setVisibility(isVisibility?VISIBLE:View.INVISIBLE);
        if(isVisibility){
            ivPoint.setImageResource(resId);
        }
    }
    public boolean isPointVisible(){
        return ivPoint.getVisibility()==VISIBLE;
    }
    public int  getNodeType(){
        return payNode;
    }

}
