/*
 * Holds one payment share of a freight deal, meaning its amount, node, ratio and method, and
 * parcels it so StockInfo can carry a list of these records. writeToParcel and the Parcel
 * constructor handle the five numeric fields in the same order. getPercent and getColor derive
 * chart values from payRatio and payNode.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.sijibao.ordertool.R;

/**
 * 支付记录
 */
public class TradePayRecord implements Parcelable {
    /**
     * 货源种类
     */
    public int freightKind;
    /**
     * 本次支付金额
     */
    public long payFee;
    /**
     * 本次付款节点
     */
    public int payNode;
    /**
     * 本次付款比例
     */
    public int payRatio;
    /**
     * 付款方式
     */
    public int payWay;

    public TradePayRecord() {
    }


    public TradePayRecord(int freightKind, long payFee, int payNode, int payRatio, int payWay) {
        this.freightKind = freightKind;
        this.payFee = payFee;
        this.payNode = payNode;
        this.payRatio = payRatio;
        this.payWay = payWay;
    }

    /**
     * Turns a whole-number percentage into a fraction, so payRatio 30 gives 0.3f. The float
     * multiply stops integer division from cutting the result to 0.
     */
    public float getPercent() {
        return payRatio * 1.0f / 100;
    }


    /**
     * Maps payNode 1, 2 and 3 to pie-chart color resource ids, not to resolved color values. Any
     * other node returns -1, which is no resource id, so callers have to check for it.
     */
    public int getColor() {
        switch (payNode) {
            case 1:
                return R.color.pie_chart_green;
            case 2:
                return R.color.pie_chart_yellow;
            case 3:
                return R.color.pie_chart_blue;
            default:
                return -1;
        }
    }


    public static final Creator<TradePayRecord> CREATOR = new Creator<TradePayRecord>() {
        @Override
        public TradePayRecord createFromParcel(Parcel source) {
            return new TradePayRecord(source);
        }

        @Override
        public TradePayRecord[] newArray(int size) {
            return new TradePayRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.freightKind);
        dest.writeLong(this.payFee);
        dest.writeInt(this.payNode);
        dest.writeInt(this.payRatio);
        dest.writeInt(this.payWay);
    }


    /**
     * Must read the fields in the same order writeToParcel writes them, or the values land in the
     * wrong fields.
     */
    protected TradePayRecord(Parcel in) {
        this.freightKind = in.readInt();
        this.payFee = in.readLong();
        this.payNode = in.readInt();
        this.payRatio = in.readInt();
        this.payWay = in.readInt();
    }
}
