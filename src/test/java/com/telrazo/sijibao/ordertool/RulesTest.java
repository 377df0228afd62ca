/*
 * Pins down three things: how a request object turns into form parameters, how amounts are written
 * in Chinese capital numerals, and the phone-number check with day start and end times in
 * milliseconds.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.sijibao.ordertool.engine.SignEngine;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.ordertool.utils.Num2ChineseTransfer;

import java.util.Map;

import org.junit.Test;

/** The rules the engines and the sign preview rest on. */
public class RulesTest {

    @Test
    public void requestFieldsBecomeFormParametersWithoutStaticsOrNulls() {
        SignEngine.Req req = new SignEngine.Req();
        req.ordernumber = "YD1";
        req.stockcost = 900000L;
        req.unit = 30.0;
        req.session = "s1";
        // Numbers take their Java string forms: the long as 900000 and the double as 30.0. The
        // static CREATOR and the unset images field are left out of the map.
        Map<String, String> map = req.getValueMap(req);
        assertEquals("YD1", map.get("ordernumber"));
        assertEquals("900000", map.get("stockcost"));
        assertEquals("30.0", map.get("unit"));
        assertEquals("s1", map.get("session"));
        assertFalse(map.containsKey("CREATOR"));
        assertFalse(map.containsKey("images"));
    }

    @Test
    public void amountsInChineseCapitals() {
        Num2ChineseTransfer t = new Num2ChineseTransfer();
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", t.format("1234.56"));
        // Zeros inside a number collapse to one 零, as 10010 shows. Whole amounts end in 整, and an
        // amount under one yuan gives only the jiao part.
        assertEquals("壹万零壹拾元整", t.format("10010"));
        assertEquals("壹亿零壹元整", t.format("100000001"));
        assertEquals("叁元零伍分", t.format("3.05"));
        assertEquals("伍角", t.format("0.5"));
        assertEquals("零元整", t.format("0"));
    }

    @Test
    public void phoneNumbersAndDayBounds() {
        // Eleven digits starting with 13 pass. A 12 prefix fails, and so do ten digits.
        assertTrue(CommonUtils.isChinaPhoneLegal("13800138000"));
        assertFalse(CommonUtils.isChinaPhoneLegal("12800138000"));
        assertFalse(CommonUtils.isChinaPhoneLegal("1380013800"));
        // false gives the first millisecond of the day and true the last, so they differ by
        // 86,400,000 minus one. The next day's start follows one full day later.
        long start = CommonUtils.getTimestamp13(2026, 11, 16, false);
        long end = CommonUtils.getTimestamp13(2026, 11, 16, true);
        assertEquals(24 * 3600 * 1000L - 1, end - start);
        assertEquals(start + 24 * 3600 * 1000L, CommonUtils.getTimestamp13(2026, 11, 17, false));
    }
}
