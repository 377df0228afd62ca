/*
 * Shows one statistics detail row of three text fields in a LinearLayout filled from
 * item_statistics_detail. Instances come from build, which hands off to StatisticsDetailItem_ so
 * that the layout is inflated and the three TextView fields are bound before use; update then
 * writes the date, plate number and carrier order number into them.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_statistics_detail)
public class StatisticsDetailItem extends LinearLayout {

    @ViewById(R.id.tv_1)
    TextView tv1;
    @ViewById(R.id.tv_plate_num)
    TextView tvPlateNum;
    @ViewById(R.id.tv_2)
    TextView tv2;


    public static StatisticsDetailItem build(Context context) {
        return StatisticsDetailItem_.build(context);
    }

    public StatisticsDetailItem(Context context) {
        super(context);
    }

    public StatisticsDetailItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {

    }

    /**
     * Needs an instance from build: the plain constructors never inflate or bind, so tv1 would
     * still be null here and setText would throw.
     */
    public void update(String date, String plateNum, String carrierOrderNo) {
        tv1.setText(date);
        tvPlateNum.setText(plateNum);
        tv2.setText(carrierOrderNo);
    }

}
