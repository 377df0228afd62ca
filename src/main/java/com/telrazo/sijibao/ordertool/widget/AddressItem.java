/*
 * Fills a four-line address card (place name, address, contact and phone) from an AddressDetail,
 * prefixing each line with its label and putting a dash placeholder where a value is missing.
 * build returns the AddressItem_ subclass, which inflates item_address and binds the four
 * TextViews before update can be used.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AddressDetail;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 包括发货方或收货方地址
 */
@EViewGroup(value = R.layout.item_address)
public class AddressItem extends LinearLayout {

    @ViewById(R.id.tv_address_name)
    TextView tvAddressName;
    @ViewById(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @ViewById(R.id.tv_relation_name)
    TextView tvRelationName;
    @ViewById(R.id.tv_relation_phone)
    TextView tvRelationPhone;

    public static AddressItem build(Context context) {
        return AddressItem_.build(context);
    }

    public AddressItem(Context context) {
        super(context);
    }

    public AddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {

    }

    public AddressItem update(AddressDetail address) {
        // A null address changes nothing and leaves the previous texts on screen;
        // TextUtils.isEmpty treats null and "" alike, so an empty contastTel, for example, shows
        // the phone label followed by the dash.
        if (address != null){
            tvAddressName.setText(TextUtils.isEmpty(address.zoneName) ? "——" : address.zoneName);
            tvAddressDetail.setText(TextUtils.isEmpty(address.address) ? "地址: ——" : "地址: " +address.address);
            tvRelationName.setText(TextUtils.isEmpty(address.contastName) ? "联系人: ——" : "联系人: " +address.contastName);
            tvRelationPhone.setText(TextUtils.isEmpty(address.contastTel) ? "手机号: ——" : "手机号: " +address.contastTel);
        }
        // Returns this so a caller can chain calls, e.g.
        // AddressItem.build(context).update(detail).
        return this;
    }
}
