/*
 * Computes a driver's settlement when an order is signed. Freight is owed on the smaller of sent
 * and received tonnage, then a shortage charge and a ticket-check fee are taken off. The rest is
 * rounded down by a kill rule and capped at the stock's total freight. Money fields are longs in
 * ten-thousandths of a yuan, while stockSingleFreightFee is in yuan. Setting sent tons, received
 * tons or coal price recalculates at once, but endure value, check fee, kill rule and price float
 * do not. Set those first or call calculateAllMoney afterwards. Each completed run notifies the
 * listener.
 */
package com.telrazo.sijibao.ordertool.utils;

import java.math.BigDecimal;

/**
 * 签单计算处理类
 */

public class CalculateWhenSignHelper {
    private String coalType;
    /**
     * This uses the same scale as the other money fields; calculateDeficitFee shifts it four
     * places left to get yuan.
     */
    private long coalSinglePrice;// 煤单价，大于 0
    private long coalPriceFloat;//煤价浮动
    private double sendCoalTons;// 发站吨数，大于 0
    private double receiveCoalTons;// 到站吨数，大于 0
    private long freightShouldPay;// 应付运费 = min(发站吨数, 到站吨数) * 单吨运费
    private double endureValue;// 亏吨容差值(吨)
    private long deficitFee;// 亏吨费用
    private long killZeroNum;// 抹零金额
    /**
     * The values match the constants in KillZeroHelper; any other value leaves the amount
     * unrounded.
     */
    private int killRule;// 抹零类型  1：不抹零，-1：抹5以下，2：抹10以下
    private long stockTotalFreightFee;// 库存总运费
    private double stockSingleFreightFee;// 库存的单吨运费，单位是元
    private long checkBillFee;//扣验票费
    private long actualPay;//司机实际获得
    private String actualPayChinese;//司机实际获得的汉字转化

    private OnParamsSetupListener mListener;

    public CalculateWhenSignHelper(double stockSingleFreightFee, long stockTotalFreightFee) {
        this.stockSingleFreightFee = stockSingleFreightFee;
        this.stockTotalFreightFee = stockTotalFreightFee;
    }

    public void setmListener(OnParamsSetupListener mListener) {
        this.mListener = mListener;
    }

    private void calculateFreightShouldPay() {
        double minTons = Math.min(this.sendCoalTons, this.receiveCoalTons);
        double result = ArithUtil.mul(minTons, this.stockSingleFreightFee);
        // Example: min(30.5, 30.2) * 50.0 yuan = 1510.0, which is rounded to fen and shifted four
        // places to give 15100000.
        BigDecimal bigDecimal = new BigDecimal(result);
        // 四舍五入保留两位小数后右移四位
        this.freightShouldPay = bigDecimal.divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).movePointRight(4).longValue();
    }

    /**
     * 计算亏吨费用
     * 亏吨费用 = (发站吨数 - 到站吨数 - 亏吨容差值) * (煤单价 + 煤价浮动)
     */
    private void calculateDeficitFee() {
        // This is the shortfall beyond the tolerance, e.g. 30.5 - (30.2 + 0.2) = 0.1 t. Zero or
        // less means no charge.
        double tempResult = ArithUtil.sub(this.sendCoalTons, ArithUtil.add(this.receiveCoalTons, this.endureValue));
        if (tempResult <= 0) {
            this.deficitFee = 0;
        } else {
            // Price plus float is scaled back to yuan so the product is in yuan. For 0.1 t at 600
            // yuan this gives 60.0, stored as 600000.
            double result = ArithUtil.mul(tempResult, new BigDecimal(this.coalSinglePrice + this.coalPriceFloat).movePointLeft(4).doubleValue());
            BigDecimal bigDecimal = new BigDecimal(result);
            this.deficitFee = bigDecimal.divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).movePointRight(4).longValue();
        }
    }

    /**
     * 抹零逻辑处理
     * 应付运费扣除亏吨费用和验票费后抹零，结果不超过库存总运费
     */
    private void processKillRule() {
        long tempResult = this.freightShouldPay - this.deficitFee - this.checkBillFee;
        if (tempResult <= 0) {
            this.actualPay = 0;
            this.killZeroNum = 0;
        } else {
            // Example: 14532700 under rule 2 becomes 14500000, so killZeroNum is 32700. The cap
            // below applies after killZeroNum is taken, so any amount removed by the cap is not
            // counted in it.
            long result = KillZeroHelper.killSpree(this.killRule, tempResult);
            this.killZeroNum = tempResult - result;
            if (result >= this.stockTotalFreightFee) {
                this.actualPay = this.stockTotalFreightFee;
            } else {
                this.actualPay = result;
            }
        }
    }

    /**
     * 计算出全部的值后，外面直接去拿就可以
     */
    public void calculateAllMoney() {
        // Until all four inputs are positive, this returns silently, keeping earlier results and
        // skipping the listener.
        if (this.sendCoalTons <= 0 || this.receiveCoalTons <= 0 || this.coalSinglePrice <= 0 || this.stockSingleFreightFee <= 0) {
            return;
        }
        // The order matters: each step reads the field written by the step before it.
        calculateFreightShouldPay();
        calculateDeficitFee();
        processKillRule();
        transferActualPay2Chinese();
        if (null != this.mListener) {
            this.mListener.onParamsSetup(this);
        }

    }

    public CalculateWhenSignHelper setSendCoalTons(double sendCoalTons) {
        this.sendCoalTons = sendCoalTons;
        calculateAllMoney();
        return this;
    }

    public CalculateWhenSignHelper setReceiveCoalTons(double receiveCoalTons) {
        this.receiveCoalTons = receiveCoalTons;
        calculateAllMoney();
        return this;
    }

    public CalculateWhenSignHelper setCoalSinglePrice(long coalSinglePrice) {
        this.coalSinglePrice = coalSinglePrice;
        calculateAllMoney();
        return this;
    }

    public CalculateWhenSignHelper setEndureValue(double endureValue) {
        this.endureValue = endureValue;
        return this;
    }

    public CalculateWhenSignHelper setCheckBillFee(long checkBillFee) {
        this.checkBillFee = checkBillFee;
        return this;
    }

    public CalculateWhenSignHelper setKillRule(int killRule) {
        this.killRule = killRule;
        return this;
    }

    public boolean need2ShowDeficitFee() {
        // 如果亏吨费大于 0 则显示，等于 0 则不显示，小于 0 得验证下为什么
        return this.deficitFee > 0;
    }

    public boolean need2ShowCheckBillFee() {
        // 验票费大于 0 则显示，等于 0 则不显示，小于 0 得验证下为什么
        return this.checkBillFee > 0;
    }

    public boolean need2ShowKillZeroNum() {
        // 抹零金额大于 0 则显示，等于 0 则不显示，小于 0 得验证下为什么
        return this.killZeroNum > 0;
    }

    public long getActualPay() {
        return actualPay;
    }

    public long getCheckBillFee() {
        return checkBillFee;
    }

    public long getDeficitFee() {
        return deficitFee;
    }

    public long getKillZeroMoney() {
        return killZeroNum;
    }

    public long getFreightShouldPay() {
        return freightShouldPay;
    }

    public double getReceiveCoalTons() {
        return receiveCoalTons;
    }

    public double getSendCoalTons() {
        return sendCoalTons;
    }

    public long getStockTotalFreightFee() {
        return stockTotalFreightFee;
    }

    public long getCoalSinglePrice() {
        return coalSinglePrice;
    }

    public void setCoalType(String coalType) {
        this.coalType = coalType;
    }

    public CalculateWhenSignHelper setCoalPriceFloat(long coalPriceFloat) {
        this.coalPriceFloat = coalPriceFloat;
        return this;
    }

    public String getCoalType() {
        return coalType;
    }

    private Num2ChineseTransfer transfer = new Num2ChineseTransfer();

    /**
     * 实际获得的金额转化成汉语
     */
    private void transferActualPay2Chinese() {
        if (this.actualPay <= 0) {
            this.actualPayChinese = "零";
        } else {
            // Whole yuan are passed as an integer string. Otherwise dividing by 100 drops the
            // digits below the fen, and multiplying by 0.01 gives yuan as a double, e.g. 145327 *
            // 0.01 for 14532700.
            if ((this.actualPay % 10000) == 0) {
                this.actualPayChinese = transfer.format(String.valueOf(this.actualPay / 10000));
            } else {
                this.actualPayChinese = transfer.format(String.valueOf((this.actualPay / 100) * 0.01));
            }
        }
    }

    public String getActualPayChinese() {
        return actualPayChinese;
    }

    /**
     * Receives the helper itself after each full recalculation, so results are read through its
     * getters.
     */
    public interface OnParamsSetupListener {
        void onParamsSetup(CalculateWhenSignHelper helper);
    }
}
