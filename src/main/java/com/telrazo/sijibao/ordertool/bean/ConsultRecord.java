/*
 * Describes one negotiation record on an order: when it was raised and answered, money amounts,
 * weights, settlement rule values, self-decided items and the computed income split, filled from
 * JSON through the SerializedName keys. Several Java names differ from their JSON keys; for
 * example, receiveTon is read from actualUnit and checkBillFee from fee. The record and its nested
 * IncomeResult are Parcelable, and the Parcel constructor reads each of the record's own fields in
 * exactly the order writeToParcel writes them.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telrazo.net.RopResult;

import java.util.ArrayList;
import java.util.List;

public class ConsultRecord extends RopResult implements Parcelable {


    /**
     * consultDate : 什么时间提请协商，毫秒单位的时间戳
     * consultDealDate : 协商回馈时间戳，毫秒单位
     * consultEvidenceUrls : 凭据图片Url,可能有多条, 如果没有的话，是一个空数组
     * consultIncome : 司机收入，单位：分
     * consultOthersReason : 自定义的协商原因
     * consultPay : 货主付款，单位：分。已弃用，改用consultIncome
     * consultReason : 协商原因类型
     * consultRecordCode : 协商记录编码
     * consultType : 1:提请协商，2:回馈协商
     * consultResult :  回馈协商，回馈结果 1:同意，2:拒绝
     * receiveTon : 收货重量
     * checkBillFee : 扣费
     * orderNumber : 订单号
     * sendTon : 货主发货重量
     * coalSinglePrice : 单价
     * coalType : 货物类型
     * endureValue : 额定值
     * killZeroType : 清零规则
     * coalPriceFloat : 涨跌价
     * variate : 自决变量
     * consultItems : 协商自决项
     * incomeResult : 收入计算结果
     */

    @SerializedName("consultDate")
    public long consultDate;
    @SerializedName("consultDealDate")
    public long consultDealDate;
    @SerializedName("consultEvidenceUrls")
    public List<String> consultEvidenceUrls;
    @SerializedName("consultIncome")
    public long consultIncome;
    @SerializedName("consultOthersReason")
    public String consultOthersReason;
    /**
     * Private and reachable only through the deprecated getConsultPay, yet still parcelled, so a
     * record keeps this value across a Parcel round trip.
     */
    @SerializedName("consultPay")
    private long consultPay;
    @SerializedName("consultReason")
    public String consultReason;
    @SerializedName("consultRecordCode")
    public String consultRecordCode;
    @SerializedName("consultType")
    public int consultType;
    @SerializedName("consultResult")
    public int consultResult;
    @SerializedName("actualUnit")
    public double receiveTon;
    @SerializedName("fee")
    public long checkBillFee;
    @SerializedName("orderNumber")
    public String orderNumber;
    @SerializedName("originalUnit")
    public double sendTon;
    @SerializedName("price")
    public long coalSinglePrice;
    @SerializedName("quality")
    public String coalType;
    @SerializedName("range")
    public double endureValue;
    @SerializedName("rule")
    public int killZeroType;
    @SerializedName("upFee")
    public long coalPriceFloat;
    @SerializedName("results")
    public ArrayList<LittleKeyValueBean> consultItems;
    @SerializedName("variate")
    public ArrayList<LittleKeyValueBean> variate;

    /*新增的收入计算结果*/
    @SerializedName("incomeResultDto")
    public IncomeResult incomeResult;

    /**
     * Holds the income split as three longs, oilmoney, cashmoney and etcmoney; its Parcel
     * constructor reads them in the same order writeToParcel writes them.
     */
    public static class IncomeResult implements Parcelable{
    public long oilmoney;
    public long cashmoney;
    public long etcmoney;
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.oilmoney);
        dest.writeLong(this.cashmoney);
        dest.writeLong(this.etcmoney);
    }
    public IncomeResult() {
    }
    protected IncomeResult(Parcel in) {
        this.oilmoney = in.readLong();
        this.cashmoney = in.readLong();
        this.etcmoney = in.readLong();
    }
    public static final Creator<IncomeResult> CREATOR = new Creator<IncomeResult>() {
        @Override
        public IncomeResult createFromParcel(Parcel source) {
            return new IncomeResult(source);
        }
        @Override
        public IncomeResult[] newArray(int size) {
            return new IncomeResult[size];
        }
    };
}

    /*结算单号*/
    @SerializedName("settlementNum")
    public String settlementnum;

    public ConsultRecord(){}

    @Deprecated
    public long getConsultPay() {
        return consultPay;
    }

    /**
     * Returns consultIncome rather than consultPay; callers moving off getConsultPay read the
     * amount from here.
     */
    public long getConsultPayV2() {
        return consultIncome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.consultDate);
        dest.writeLong(this.consultDealDate);
        // writeStringList pairs with createStringArrayList in the constructor, which rebuilds the
        // evidence URLs as a new ArrayList.
        dest.writeStringList(this.consultEvidenceUrls);
        dest.writeLong(this.consultIncome);
        dest.writeString(this.consultOthersReason);
        dest.writeLong(this.consultPay);
        dest.writeString(this.consultReason);
        dest.writeString(this.consultRecordCode);
        dest.writeInt(this.consultType);
        dest.writeInt(this.consultResult);
        dest.writeDouble(this.receiveTon);
        dest.writeLong(this.checkBillFee);
        dest.writeString(this.orderNumber);
        dest.writeDouble(this.sendTon);
        dest.writeLong(this.coalSinglePrice);
        dest.writeString(this.coalType);
        dest.writeDouble(this.endureValue);
        dest.writeInt(this.killZeroType);
        dest.writeLong(this.coalPriceFloat);
        // Both lists go through writeList, which marshals each LittleKeyValueBean element as a
        // Parcelable; the constructor must read them back in the same order, consultItems before
        // variate.
        dest.writeList(this.consultItems);
        dest.writeList(this.variate);
        // writeParcelable records the class name before the data, so a null incomeResult is
        // written as null and read back as null.
        dest.writeParcelable(this.incomeResult,0);
        dest.writeString(this.settlementnum);
    }

    /**
     * Used by CREATOR; a change in the order or type of any read here corrupts every field read
     * after it.
     */
    protected ConsultRecord(Parcel in) {
        this.consultDate = in.readLong();
        this.consultDealDate = in.readLong();
        this.consultEvidenceUrls = in.createStringArrayList();
        this.consultIncome = in.readLong();
        this.consultOthersReason = in.readString();
        this.consultPay = in.readLong();
        this.consultReason = in.readString();
        this.consultRecordCode = in.readString();
        this.consultType = in.readInt();
        this.consultResult = in.readInt();
        this.receiveTon = in.readDouble();
        this.checkBillFee = in.readLong();
        this.orderNumber = in.readString();
        this.sendTon = in.readDouble();
        this.coalSinglePrice = in.readLong();
        this.coalType = in.readString();
        this.endureValue = in.readDouble();
        this.killZeroType = in.readInt();
        this.coalPriceFloat = in.readLong();
        // Fresh lists are created first because readList fills an existing list rather than
        // returning one; LittleKeyValueBean's class loader is needed to find its CREATOR.
        this.consultItems = new ArrayList<LittleKeyValueBean>();
        in.readList(this.consultItems,LittleKeyValueBean.class.getClassLoader());
        this.variate = new ArrayList<LittleKeyValueBean>();
        in.readList(this.variate,LittleKeyValueBean.class.getClassLoader());
        // IncomeResult's class loader lets readParcelable locate the CREATOR for the class name
        // written by writeToParcel.
        this.incomeResult = in.readParcelable(IncomeResult.class.getClassLoader());
        this.settlementnum = in.readString();
    }

    public static final Creator<ConsultRecord> CREATOR = new Creator<ConsultRecord>() {
        @Override
        public ConsultRecord createFromParcel(Parcel source) {
            return new ConsultRecord(source);
        }

        @Override
        public ConsultRecord[] newArray(int size) {
            return new ConsultRecord[size];
        }
    };
}
