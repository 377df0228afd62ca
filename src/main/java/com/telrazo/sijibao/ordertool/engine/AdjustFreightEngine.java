/*
 * Sends an order's sign request with its freight split into ETC, oil-card and cash amounts. The
 * caller sets a SignEngine.Req and the three amounts first; the request then carries the inherited
 * parameters plus the amounts, under the adjust method.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;

import com.telrazo.sijibao.ordertool.constant.NetworkConfig;

import java.util.Map;

/**
 * Signs an order with its freight paid partly as oil card and ETC money, the rest as cash.
 */
public class AdjustFreightEngine extends SignEngine {
    private long etcMoney;
    private long oilMoney;
    private long cashMoney;

    public AdjustFreightEngine(Context context) {
        super(context);
    }

    public AdjustFreightEngine setMoney(long etcMoney, long oilMoney, long cashMoney) {
        this.etcMoney = etcMoney;
        this.oilMoney = oilMoney;
        this.cashMoney = cashMoney;
        return this;
    }

    public AdjustFreightEngine setReq(SignEngine.Req req) {
        this.mReq = req;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.lanuch.assureorder.consult.adjust");
        setMethodVersion("2.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        super.initNetParams(map);
        // Each long goes as its plain decimal string, e.g. 1500 becomes "1500", in whatever unit
        // the caller used.
        map.put("etcmoney", String.valueOf(etcMoney));
        map.put("oilmoney", String.valueOf(oilMoney));
        map.put("cashmoney", String.valueOf(cashMoney));
    }
}
