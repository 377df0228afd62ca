/*
 * Backs a sticky-header list of orders grouped by the day key that TimeStamp.toYMD gives for each
 * order's signLoadTime. Orders on the same day share a header id, so the library puts them under
 * one header. The sections map holds each day key with its order count and is rebuilt in the
 * constructor and in setmOrders. Each header shows the month, the day and that count, and each row
 * is drawn by OrderCardItem.
 */
package com.telrazo.sijibao.ordertool.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.widget.OrderCardItem;
import com.telrazo.sijibao.ordertool.widget.OrderDividerItem;
import com.telrazo.sijibao.utl.TimeStamp;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OrderListStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Maps each day key to the number of orders that fall on that day; getHeaderView reads the
     * count from here.
     */
    private ArrayMap<Long, Integer> sections = new ArrayMap<>();
    private List<AssuranceOrders> mOrders;
    private Context mContext;

    public OrderListStickyAdapter(Context context, List<AssuranceOrders> orders) {
        mOrders = orders;
        mContext = context;
        updateSection();
    }

    /**
     * Recounts the sections each time the list is replaced, so header counts match the new orders.
     */
    public void setmOrders(List<AssuranceOrders> mOrders) {
        this.mOrders = mOrders;
        updateSection();
    }

    @Override
    public int getCount() {
        return mOrders == null ? 0 : mOrders.size();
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
        if (convertView == null) {
            convertView = OrderCardItem.build(mContext);
        }
        ((OrderCardItem) convertView).update(mOrders.get(position));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returns the day keys from the map as the section objects.
        return sections.keySet().toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new divider view is built on every call, and convertView is not reused.
        OrderDividerItem orderDividerItem = OrderDividerItem.build(mContext);
        // header id is yyyyMMdd; keep MMdd
        long strLong = getHeaderId(position) % 10000;
        // For a key ending in 0915, strLong is 915, so month is 9 and day is 15.
        long month = strLong / 100;
        long day = strLong % 100;
        StringBuilder sb = new StringBuilder();
        // Looks up the same day key in sections to append that day's order count in brackets.
        sb.append(month).append("月").append(day).append("日").append("(").append(sections.get(getHeaderId(position))).append(")");
        orderDividerItem.setTxt(sb.toString());
        return orderDividerItem;
    }

    @Override
    public long getHeaderId(int position) {
        // Orders whose signLoadTime falls on the same day get the same id, which is how they end
        // up grouped under one header.
        return TimeStamp.toYMD( mOrders.get(position).assuranceOrder.signLoadTime);
    }

    private void updateSection() {
        // The counts are rebuilt only when the list has orders; otherwise the map is left as it
        // was.
        if (null != mOrders && mOrders.size() > 0) {
            sections.clear();
            for (AssuranceOrders order : mOrders) {
                Long ymd = TimeStamp.toYMD(order.assuranceOrder.signLoadTime);
                Integer count = sections.get(ymd);
                if (null == count) {
                    count = 0;
                }
                // The pre-increment stores the new count, so the first order of a day stores 1 and
                // a third order on the same day stores 3.
                sections.put(ymd, ++count);
            }
        }
    }
}
