/*
 * A form row whose value is picked from a KeyValueWheelViewPop opened by tapping the value text.
 * The popup is built on the first tap and reused after that; the chosen pair comes back through
 * onItemChosen, which shows the key and stores the value in the bean. An optional listener hears
 * when the popup opens and closes.
 */
package com.telrazo.sijibao.ordertool.widget.formitem;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.widget.KeyValueWheelViewPop;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_text_type2)
public class ListInputItem extends RelativeLayout implements KeyValueWheelViewPop.OnChooseWheelItemInterf, FormItemInterf {

    /**
     * Bean shown and edited by this row; it is also passed to the popup when the popup is built.
     */
    private KeyValueBean itemDTO;
    @ViewById(R.id.tvName)
    TextView tvName;
    @ViewById(R.id.tvValue)
    TextView tvValue;
    @ViewById(R.id.bottom_line)
    View bottomLine;

    private Context context;
    private OnPopStateChangedListener mListener;

    public ListInputItem(Context context, KeyValueBean itemDTO, OnPopStateChangedListener listener) {
        super(context);
        this.context = context;
        this.itemDTO = itemDTO;
        this.mListener = listener;
    }

    public static ListInputItem builder(Context context, KeyValueBean itemDTO, OnPopStateChangedListener listener) {
        return ListInputItem_.build(context, itemDTO, listener);
    }

    /**
     * Created lazily on the first tap and kept, so later taps reuse the same popup and its dismiss
     * hook.
     */
    private KeyValueWheelViewPop pop;

    @AfterViews
    void afterView() {
        // With no bean the label and click handler are never set, so tapping the value text does
        // nothing.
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
                // First tap builds the popup with this row as its callback, routes its dismissal
                // to mListener.onDismiss, then shows it at the bottom; later taps call
                // refreshListOrder before showing it again.
                if (pop == null) {
                    pop = new KeyValueWheelViewPop(context, ListInputItem.this, itemDTO);
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (mListener!=null){
                                mListener.onDismiss();
                            }
                        }
                    });
                    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                } else {
                    pop.refreshListOrder();
                    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                // onShow fires after every show, whichever branch ran.
                if (mListener!=null){
                    mListener.onShow();
                }
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Empty means no value has been chosen yet, whether or not the field is required.
        return TextUtils.isEmpty(itemDTO.value);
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
        return itemDTO.toJsonString();
    }

    @Override
    public void onItemChosen(String key, String value) {
        // The key is what the row displays while the value is what the bean sends, e.g. picking
        // key "A" with value "1" shows "A" and stores "1".
        tvValue.setText(key);
        itemDTO.value = value;
        itemDTO.chosenValueString = key;
    }

    @Override
    public void setBottomLineShow(boolean isShow) {
        bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public IBinder getToken() {
        // Returns null because this row has no text input of its own.
        return null;
    }

    @Override
    public KeyValueBean getBean() {
        return itemDTO;
    }

    public interface OnPopStateChangedListener {

        void onShow();

        void onDismiss();
    }
}
