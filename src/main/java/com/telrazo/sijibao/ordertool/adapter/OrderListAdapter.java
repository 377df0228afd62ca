/*
 * Feeds a list view with OrderCardItem rows, one for each AssuranceOrders entry. Every row is also
 * told whether it belongs to the unusual-order list, a flag fixed when the adapter is built.
 */
package com.telrazo.sijibao.ordertool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.widget.OrderCardItem;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<AssuranceOrders> mAssuranceOrdersList;
    private Context mContext;
    /**
     * Set once in a constructor and passed to every row's update; the one-argument constructor
     * sets it to false.
     */
    private boolean isUnusualOrder;

    public OrderListAdapter(Context context) {
        mContext = context;
        isUnusualOrder = false;
    }

    public OrderListAdapter(Context context, boolean isUnusualOrder) {
        mContext = context;
        this.isUnusualOrder = isUnusualOrder;
    }

    /**
     * Only replaces the list reference; nothing here notifies the view about the change.
     */
    public void setmAssuranceOrdersList(List<AssuranceOrders> mAssuranceOrdersList) {
        this.mAssuranceOrdersList = mAssuranceOrdersList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so getView is not called for it.
        return mAssuranceOrdersList == null ? 0 : mAssuranceOrdersList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; this relies on every row view being an
        // OrderCardItem.
        if (convertView == null) {
            convertView = OrderCardItem.build(mContext);
        }
        ((OrderCardItem) convertView).update(mAssuranceOrdersList.get(position), isUnusualOrder);
        return convertView;
    }
}
