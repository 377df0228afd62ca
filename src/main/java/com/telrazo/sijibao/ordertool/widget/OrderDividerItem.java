/*
 * Divider row with a single text view, tv_time_and_count, set through setTxt(); like the order
 * card, it has to be created through build() so that OrderDividerItem_ inflates and binds it.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_order_divider)
public class OrderDividerItem extends LinearLayout {

    @ViewById(R.id.tv_time_and_count)
    TextView tvTimeAndCount;

    public OrderDividerItem(Context context) {
        super(context);
    }

    public OrderDividerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static OrderDividerItem build(Context context) {
        return OrderDividerItem_.build(context);
    }

    @AfterViews
    public void afterViews() {

    }

    /**
     * Works only on a bound instance; on a plain OrderDividerItem, tvTimeAndCount is null.
     */
    public void setTxt(String str){
        tvTimeAndCount.setText(str);
    }
}
