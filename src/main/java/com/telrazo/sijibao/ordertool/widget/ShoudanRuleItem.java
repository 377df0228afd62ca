/*
 * Row view showing one collection rule. update writes the rule name and joins every detail entry
 * into a multi-line description, formatting each value according to its input type. Instances come
 * from build, which delegates to the generated ShoudanRuleItem_ binding.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.bean.ShoudanRule;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 收单规则条目
 */
@EViewGroup(R.layout.item_shoudan_rule)
public class ShoudanRuleItem extends RelativeLayout {
    @ViewById(R.id.tv_rule_name)
    TextView tvRuleName;
    @ViewById(R.id.tv_desc)
    TextView tvDesc;

    public ShoudanRuleItem(Context context) {
        super(context);
    }

    public ShoudanRuleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ShoudanRuleItem build(Context context) {
        return ShoudanRuleItem_.build(context);
    }


    @AfterViews
    public void afterViews() {

    }

    /**
     * A null rule leaves the views untouched; a null detail list sets only the name and keeps the
     * previous description.
     */
    public void update(ShoudanRule rule) {
        if (rule == null) {
            return;
        }
        tvRuleName.setText(rule.ruleName);
        if (rule.ruleDetailList == null) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rule.ruleDetailList.size(); i++) {
            KeyValueBean keyValueBean = rule.ruleDetailList.get(i);
            sb.append(keyValueBean.name).append("：");
            // inputType 1 shows the value itself. Money values (dataType 2) must be integer
            // strings for Long.parseLong and are passed through WalletUtils.format.
            if (keyValueBean.inputType == 1) {
                if (keyValueBean.dataType == 2) {//金额类型
                    sb.append(WalletUtils.format(Long.parseLong(keyValueBean.value)));
                } else {
                    sb.append(keyValueBean.value);
                }
                if (!TextUtils.isEmpty(keyValueBean.vauleUnit)) {
                    sb.append(keyValueBean.vauleUnit);
                }

            } else if (keyValueBean.inputType == 2) {
                // inputType 2 treats the value as a code. It is truncated to an int and compared
                // with each map value, and the first matching key in the map's iteration order is
                // appended; for example, "2.7" becomes 2 and matches an entry whose value is "2".
                try {
                    double d = Double.parseDouble(keyValueBean.value);
                    int value = (int) d;

                    if (keyValueBean.map != null) {
                        Set<Map.Entry<String, String>> entrySet = keyValueBean.map.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            double compareValue = Double.parseDouble(entry.getValue());
                            if (compareValue == value) {
                                sb.append(entry.getKey());
                                //找到匹配值即停止
                                break;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric value or map entry stops the lookup, leaving that entry with
                    // only its name.
                    e.printStackTrace();
                }
            }
            // A newline separates entries, with none after the last one.
            if (i < rule.ruleDetailList.size() - 1) {
                sb.append("\n");
            }
        }
        tvDesc.setText(sb.toString());

    }
}
