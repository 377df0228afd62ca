/*
 * One row of a company filter list, showing a check hook and a company name. build returns the
 * ComFilterItem_ subclass, which inflates item_com_filter and binds both views so update can be
 * called.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.item_com_filter)
public class ComFilterItem extends LinearLayout {

    @ViewById(R.id.iv_hook)
    ImageView ivHook;

    @ViewById(R.id.tv_com_name)
    TextView tvComName;

    public static ComFilterItem build(Context context) {
        return ComFilterItem_.build(context);
    }

    public ComFilterItem(Context context) {
        super(context);
    }

    public ComFilterItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {

    }

    public void update(boolean isSelected, String comName) {
        // INVISIBLE rather than GONE keeps the hook's space, so names stay in the same column
        // whether or not the row is selected.
        ivHook.setVisibility(isSelected ? VISIBLE : INVISIBLE);
        tvComName.setText(comName);
    }
}
