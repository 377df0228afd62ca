/*
 * A form row whose value is chosen on a separate page instead of a popup: tapping the value text
 * reports this row, its bean and the text now shown to an OnOpenSelectPageListener. A choice
 * reaches the row through updateKeyValue, which shows the key and stores the value. A non-empty
 * default value is mapped to a stored value through the bean's map, shown, and locks the row.
 */
package com.telrazo.sijibao.ordertool.widget.formitem;

import android.content.Context;
import android.os.IBinder;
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
 * 选择列表类型的表格项
 */
@EViewGroup(R.layout.item_text_type2)
public class ListInputItemV2 extends RelativeLayout implements FormItemInterf {

    private KeyValueBean itemDTO;
    @ViewById(R.id.tvName)
    TextView tvName;
    @ViewById(R.id.tvValue)
    TextView tvValue;
    @ViewById(R.id.bottom_line)
    View bottomLine;

    public interface OnOpenSelectPageListener {
        void onPageOpen(FormItemInterf item, KeyValueBean bean, String currValue);
    }

    private OnOpenSelectPageListener mListener;

    /**
     * Builds through the generated subclass, which inflates the layout and binds the views before
     * afterView runs.
     */
    public static ListInputItemV2 builder(Context context, KeyValueBean itemDTO,
            OnOpenSelectPageListener itemChooseListener) {
        return ListInputItemV2_.build(context, itemDTO, itemChooseListener);
    }

    public ListInputItemV2(Context context, KeyValueBean itemDTO, OnOpenSelectPageListener itemChooseListener) {
        super(context);
        this.itemDTO = itemDTO;
        this.mListener = itemChooseListener;
    }


    @AfterViews
    public void afterView() {
        if (itemDTO == null) {
            return;
        }

        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(itemDTO.name);
        if (!TextUtils.isEmpty(itemDTO.vauleUnit)){
            nameBuilder.append("（").append(itemDTO.vauleUnit).append("）");
        }
        tvName.setText(nameBuilder.toString());

        tvValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Passes the shown text, which after a choice is the chosen key, not the
                    // stored value.
                    mListener.onPageOpen(ListInputItemV2.this, itemDTO, tvValue.getText().toString());
                }
            }
        });

        //do not allow to change anymore.
        if (!TextUtils.isEmpty(itemDTO.defaultValue)) {
            String defValue = itemDTO.defaultValue;
            // The default is treated as a display key that the map turns into the stored value,
            // e.g. a default "A" mapped to "1" shows "A" and stores "1". With no map, value keeps
            // whatever the bean held; a key absent from the map stores null.
            if (itemDTO.map != null) {
                itemDTO.value = itemDTO.map.get(defValue);
            }
            itemDTO.chosenValueString = defValue;
            if (!TextUtils.isEmpty(defValue)) {
                tvValue.setText(defValue);
            }
            // A disabled view doesn't handle clicks, so a row with a default can't open the select
            // page again.
            tvValue.setEnabled(false);
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty means no stored value, even when a key is displayed, as after a default with no
        // matching map entry.
        return TextUtils.isEmpty(itemDTO.value);
    }

    @Override
    public String getName() {
        return itemDTO.name;
    }

    @Override
    public void updateKeyValue(String key, String value) {
        tvValue.setText(key);
        itemDTO.value = value;
        itemDTO.chosenValueString = key;
    }

    @Override
    public String getJsonString() {
        return itemDTO.toJsonString();
    }

    @Override
    public void setBottomLineShow(boolean isShow) {
        bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public IBinder getToken() {
        return null;
    }

    @Override
    public KeyValueBean getBean() {
        return itemDTO;
    }
}
