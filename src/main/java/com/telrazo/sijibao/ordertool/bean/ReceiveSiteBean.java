/*
 * Holds four settlement values read from JSON keys fee, upFee, rule and range, the same keys
 * ConsultRecord also reads.
 */
package com.telrazo.sijibao.ordertool.bean;

import com.google.gson.annotations.SerializedName;

public class ReceiveSiteBean {

    /**
     * checkBillFee : 扣费
     * coalPriceFloat : 涨跌价
     * ruleType : 规则
     * endureValue : 额定值
     */

    @SerializedName("fee")
    public long checkBillFee;
    @SerializedName("upFee")
    public long coalPriceFloat;
    @SerializedName("rule")
    public int ruleType;
    @SerializedName("range")
    public double endureValue;
}
