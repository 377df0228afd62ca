/*
 * Shows one stop of an address card (place name, address, contact and phone), with a load or
 * unload icon placed either in ivIcon or in ivFahuoIcon inside rlIcon. The AddressDetailItem_
 * subclass, which build returns, inflates the layout and assigns the annotated fields. The
 * updateItem overloads stack on each other: the boolean forms choose the icon and which icon view
 * shows it, then delegate to a one- or two-argument form that writes the four texts. The fields
 * stay null until that subclass has inflated the layout, so updateItem may only be called on an
 * instance from build or from XML inflation.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AddressDetail;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EViewGroup(value = R.layout.item_address_detail)
public class AddressDetailItem extends LinearLayout {

    @ViewById
    TextView nameTV;//地址名
    @ViewById
    TextView addressTV;//地址
    @ViewById(R.id.relationName)
    TextView nameText;//联系人
    @ViewById(R.id.relationPhone)
    TextView phoneText;//联系电话
    @ViewById(R.id.iv_icon)
    ImageView ivIcon;//icon 装字样
    @ViewById(R.id.iv_fahuo_icon)
    ImageView ivFahuoIcon;//发货方 字样
    @ViewById(R.id.rl_icon)
    RelativeLayout rlIcon;//发货方 字样父布局

    /**
     * Returns the subclass instance so the layout is already inflated and the fields are bound
     * when the caller gets it.
     */
    public static AddressDetailItem build(Context context) {
        return AddressDetailItem_.build(context);
    }

    public AddressDetailItem(Context context) {
        super(context);
    }

    public AddressDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterView() {
    }

    /**
     * 无装卸
     * @param zoneBean
     */
    public void updateItem(AddressDetail zoneBean){
        // zoneBean must be non-null because its fields are read directly; a null field is shown as
        // the text "null" after its label, since string concatenation turns null into that text.
        nameTV.setText(zoneBean.zoneName);
        addressTV.setText("地址："+zoneBean.address);
        nameText.setText("联系人："+zoneBean.contastName);
        phoneText.setText("联系电话："+zoneBean.contastTel);
    }
    public void updateItem(AddressDetail zoneBean, String stockCode) {
        nameTV.setText(zoneBean.zoneName);
        addressTV.setText("地址："+zoneBean.address);
        nameText.setText("联系人："+zoneBean.contastName);
        phoneText.setText("联系电话："+zoneBean.contastTel);
    }
    /**
     * 无发货方
     * @param zoneBean
     * @param isSrcDest
     */
    public void updateItem(AddressDetail zoneBean, boolean isSrcDest,String stockCode){
        // Hides the wrapper of the second icon so only ivIcon shows; true selects the load
        // drawable and false the unload drawable.
        rlIcon.setVisibility(GONE);
        ivIcon.setImageResource(isSrcDest? R.drawable.icon_huoyuan_zhuang :R.drawable.icon_huoyuan_xie);
        updateItem(zoneBean,stockCode);
    }
    /**
     * 无发货方
     * @param zoneBean
     * @param isSrcDest
     */
    public void updateItem(AddressDetail zoneBean, boolean isSrcDest){
        rlIcon.setVisibility(GONE);
        ivIcon.setImageResource(isSrcDest? R.drawable.icon_huoyuan_zhuang :R.drawable.icon_huoyuan_xie);
        updateItem(zoneBean);
    }
    /**
     * 有发货，无装卸
     * @param zoneBean
     * @param isSrcDest
     * @param eleOrder
     */
    public void updateItem(AddressDetail zoneBean, boolean isSrcDest, boolean eleOrder){
        // With eleOrder false the icon goes into ivIcon as in the two-argument form; with it true
        // the same drawable goes into ivFahuoIcon inside the visible rlIcon, and ivIcon is hidden
        // instead.
        if (!eleOrder){
            updateItem(zoneBean,isSrcDest);
            return;
        }
        rlIcon.setVisibility(VISIBLE);
        ivFahuoIcon.setImageResource(isSrcDest? R.drawable.icon_huoyuan_zhuang :R.drawable.icon_huoyuan_xie);
        ivIcon.setVisibility(GONE);
        updateItem(zoneBean);
    }

    public static class TongjiEvent{

    }
}
