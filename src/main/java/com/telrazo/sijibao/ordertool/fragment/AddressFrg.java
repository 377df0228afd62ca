/*
 * Lists a StockInfo's source addresses followed by its target addresses as AddressDetailItem rows
 * in one container. Nothing is shown unless both lists are present and non-empty, and addresses
 * with empty text are skipped.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.AddressDetail;
import com.telrazo.sijibao.ordertool.bean.StockInfo;
import com.telrazo.sijibao.ordertool.widget.AddressDetailItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * description：地址详情界面的收发货地址界面
 */
@EFragment(R.layout.frg_address)
public class AddressFrg extends Fragment {

    @ViewById(R.id.ll_address_container)
    LinearLayout llAddressContainer;

    private StockInfo mStockInfo;

    /**
     * Wraps the parcelable StockInfo in the arguments and returns the generated subclass, which
     * binds the views and calls afterViews.
     */
    public static AddressFrg build(StockInfo stockInfo) {
        AddressFrg addressFrg = new AddressFrg_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_info", stockInfo);
        addressFrg.setArguments(bundle);
        return addressFrg;
    }

    @AfterViews
    public void afterViews() {
        mStockInfo = this.getArguments().getParcelable("stock_info");

        // An empty or missing list on either side leaves the whole container empty, even if the
        // other side has addresses.
        if (mStockInfo != null && mStockInfo.sourceaddresses != null && mStockInfo.sourceaddresses.size() > 0 && mStockInfo.targetaddresses != null && mStockInfo.targetaddresses.size() > 0) {
            for (AddressDetail srcAddressDetail : mStockInfo.sourceaddresses) {
                if (isAddressValid(srcAddressDetail)) {
                    llAddressContainer.addView(createDDAddressItem(srcAddressDetail, true));
                }
            }
            for (AddressDetail targetAddressDetail : mStockInfo.targetaddresses) {
                if (isAddressValid(targetAddressDetail)) {
                    llAddressContainer.addView(createDDAddressItem(targetAddressDetail, false));
                }
            }
        }
    }

    /**
     * An address counts only if its address text is neither null nor empty.
     */
    private boolean isAddressValid(AddressDetail address) {
        return !TextUtils.isEmpty(address.address);
    }

    /**
     * Each row also gets the stock code and a flag that tells it whether it is a source (true) or
     * target (false) address.
     */
    private AddressDetailItem createDDAddressItem(AddressDetail bean, boolean isFromSource) {
        AddressDetailItem addItem = AddressDetailItem.build(getActivity());
        if (mStockInfo != null) {
            addItem.updateItem(bean, isFromSource, mStockInfo.stockcode);
        }
        return addItem;
    }
}
