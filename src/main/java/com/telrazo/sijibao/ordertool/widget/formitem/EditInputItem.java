/*
 * A form row with a label and a text field bound to one KeyValueBean; the label is the bean's name
 * plus its unit in full-width brackets. After the views are bound, the bean's dataType picks the
 * keyboard: 1 and 2 get digits, 3 gets digits with a decimal point. A non-empty default value
 * fills the field and disables it. isEmpty and getJsonString both copy the field text back into
 * the bean's value, and for dataType 2 the stored value is the typed number times 10000 while the
 * screen shows the smaller number.
 */
package com.telrazo.sijibao.ordertool.widget.formitem;

import android.content.Context;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 文本输入类型的表格项
 */
@EViewGroup(R.layout.item_text_type1)
public class EditInputItem extends RelativeLayout implements FormItemInterf {

    private KeyValueBean itemDTO;
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.et_value)
    TextView etValue;
    @ViewById(R.id.bottom_line)
    View bottomLine;

    /**
     * The bean is kept as given and changed in place by later calls; the views are not bound yet
     * here, so all setup waits for afterView.
     */
    public EditInputItem(Context context, KeyValueBean itemDTO) {
        super(context);
        this.itemDTO = itemDTO;
    }

    /**
     * Goes through the generated subclass, which inflates the layout and injects the views;
     * calling the constructor alone leaves the view fields unset.
     */
    public static EditInputItem builder(Context context, KeyValueBean itemDTO) {
        return EditInputItem_.build(context, itemDTO);
    }

    @AfterViews
    public void afterView() {
        if(itemDTO !=null){
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(itemDTO.name);
            if (!TextUtils.isEmpty(itemDTO.vauleUnit))
                nameBuilder.append("（").append(itemDTO.vauleUnit).append("）");
            tvName.setText(nameBuilder.toString());

            //设置输入类型。
            if (itemDTO.dataType == 1) {
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (itemDTO.dataType == 2) { //万吨制的转化为 吨。
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (itemDTO.dataType == 3) {
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                        .TYPE_NUMBER_FLAG_DECIMAL);
            }

            //do not allow to change anymore.
            if (!TextUtils.isEmpty(itemDTO.defaultValue)) {
                // For dataType 2 the stored value is the default times 10000, e.g. "3" becomes
                // "30000" while the field still shows "3"; a default that isn't a whole number
                // stores "0".
                if (itemDTO.dataType == 2) {
                    try {
                        long value = Long.parseLong(itemDTO.defaultValue);
                        itemDTO.value = String.valueOf(value * 10000);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        itemDTO.value = "0";
                    }
                } else {
                    itemDTO.value = itemDTO.defaultValue;
                }
                etValue.setText(itemDTO.defaultValue);
                etValue.setEnabled(false);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Optional fields never count as empty. Required ones are empty when the trimmed text is
        // blank, or for dataType 3 when it doesn't parse as a double, e.g. "1.5" passes and "1..5"
        // fails; a passing value is stored trimmed into the bean as a side effect.
        if (itemDTO != null && !itemDTO.required) {
            return false;
        } else {
            String trim = etValue.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                return true;
            } else {
                if (itemDTO != null && itemDTO.dataType == 3) {
                    boolean valueCorrect = true;
                    try {
                        Double.parseDouble(trim);
                    } catch (NumberFormatException e) {
                        valueCorrect = false;
                        e.printStackTrace();
                    }
                    if (!valueCorrect) {
                        return true;
                    }
                }
                itemDTO.value = trim;
                return false;
            }
        }
    }

    @Override
    public String getName() {
        return itemDTO.name;
    }

    @Override
    public void updateKeyValue(String key, String value) {

    }

    @Override
    public String getJsonString() {
        if (itemDTO == null) {
            return "";
        }
        String valueString = etValue.getText().toString();
        // A blank optional field sends "" for dataType 4 and "0" for any other type. For dataType
        // 2 the text is multiplied by 10000, e.g. "12" becomes "120000"; if it doesn't parse,
        // value keeps whatever it held before. All other cases copy the text untrimmed.
        if (!itemDTO.required && TextUtils.isEmpty(valueString)) {
            if (itemDTO.dataType == 4) {
                itemDTO.value = "";
            } else {
                itemDTO.value = "0";
            }
        } else if (itemDTO.dataType == 2) {
            try {
                long v = Long.parseLong(valueString);
                itemDTO.value = String.valueOf(v * 10000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            itemDTO.value = valueString;
        }
        return itemDTO.toJsonString();
    }

    @Override
    public void setBottomLineShow(boolean isShow) {
        bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public IBinder getToken() {
        // Window token of the text field; it is null while the field isn't attached to a window.
        return etValue.getWindowToken();
    }

    @Override
    public KeyValueBean getBean() {
        return itemDTO;
    }
}
