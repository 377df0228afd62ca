/*
 * Holds a rule type code, read from JSON key rule, and its value text, read from key ruleVaule.
 */
package com.telrazo.sijibao.ordertool.bean;

import com.google.gson.annotations.SerializedName;

public class KillZeroRuleBean {


    /**
     * ruleType : 1
     * ruleValue : 90%
     * rule : 0:一口价;1:%；2:吨;3:无区间
     * ruleVaule : “%”的前的数字或“一口价”数字
     */

    @SerializedName("rule")
    public int ruleType;
    @SerializedName("ruleVaule")
    public String ruleValue;

}
