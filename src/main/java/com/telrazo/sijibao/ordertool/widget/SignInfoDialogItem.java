/*
 * Shows one name and value pair in a dialog row, picking the value text by the item's inputType
 * and dataType.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_sign_info)
public class SignInfoDialogItem extends RelativeLayout {

    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_value)
    TextView tvValue;

    public static SignInfoDialogItem build(Context context) {
        return SignInfoDialogItem_.build(context);
    }

    public SignInfoDialogItem(Context context) {
        super(context);
    }


    public SignInfoDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {

    }

    /**
     * A null item changes nothing. For any inputType other than 1 or 2, only the name is updated
     * and the value keeps its earlier text.
     */
    public void update(KeyValueBean item) {
        if (item != null) {
            // The name is followed by a full-width colon.
            tvName.setText(item.name + "：");
            if (item.inputType == 2) {
                tvValue.setText(item.chosenValueString);
            } else if (item.inputType == 1) {
                StringBuilder sb = new StringBuilder();
                // For dataType 2 the value is parsed as a long and passed to WalletUtils.format.
                // If parsing fails, the number is dropped, so value "abc" with unit "u" shows just
                // "u".
                if (item.dataType == 2) {
                    try {
                        long value = Long.parseLong(item.value);
                        sb.append(WalletUtils.format(value));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    sb.append(item.value);
                }
                // The unit is appended with no separator, and only when non-empty.
                if (!TextUtils.isEmpty(item.vauleUnit)) {
                    sb.append(item.vauleUnit);
                }

                tvValue.setText(sb.toString());
            }

        }
    }

}
