/*
 * Shows one statistics row, made of a route name, a count and an amount, in a LinearLayout filled
 * from item_statistics. build delegates to StatisticsItem_, which inflates the layout and binds
 * the three TextView fields, and update then writes into them.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_statistics)
public class StatisticsItem extends LinearLayout {

    @ViewById(R.id.tv_route_name)
    TextView tvRouteName;
    @ViewById(R.id.tv_num)
    TextView tvNum;
    @ViewById(R.id.tv_money)
    TextView tvMoney;


    public static StatisticsItem build(Context context) {
        return StatisticsItem_.build(context);
    }

    public StatisticsItem(Context context) {
        super(context);
    }

    public StatisticsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {

    }

    /**
     * Appends 笔 to the count and 元 to the amount after WalletUtils.format, so num 3 shows as 3笔.
     * It needs an instance from build, because the plain constructors leave the fields null.
     */
    public void update(String routeName, int num, long money) {
        tvRouteName.setText(routeName);
        tvNum.setText(num + "笔");
        tvMoney.setText(WalletUtils.format(money).concat("元"));
    }

}
