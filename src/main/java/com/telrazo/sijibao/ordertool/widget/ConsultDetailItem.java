/*
 * One horizontal name-value row. setAlignedDirectionLeft picks a mode: with it on, the name is
 * passed through AlignedTextUtils.formatText with width 4 and the value is left-aligned; otherwise
 * the name is shown as given and the value is right-aligned. hookBlack chooses black or orange for
 * the value, and in aligned mode also turns the name orange. The colours and views are filled in
 * by the ConsultDetailItem_ subclass that build returns.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;
import com.telrazo.sijibao.ordertool.utils.AlignedTextUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(value = R.layout.item_consult_detail)
public class ConsultDetailItem extends LinearLayout {

    /**
     * The two colour fields are loaded from resources when the subclass is constructed, so they
     * are set before update runs.
     */
    @ColorRes(R.color.normal_txt_color)
    int colorBlack;

    @ColorRes(R.color.fangkong_danbao_color)
    int colorOrange;

    /**
     * name 两端靠齐
     */
    private boolean isAlignedLeft;

    @ViewById(R.id.tv_value)
    TextView tvValue;

    @ViewById(R.id.tv_name)
    TextView tvName;

    public static ConsultDetailItem build(Context context) {
        return ConsultDetailItem_.build(context);
    }

    public ConsultDetailItem(Context context) {
        super(context);
    }

    public ConsultDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {
        // Forces a horizontal row so the name and value sit side by side whatever the layout
        // declares.
        setOrientation(HORIZONTAL);
    }

    /**
     * Must be called before update to take effect, because update reads the flag when it formats;
     * returns this for chaining.
     */
    public ConsultDetailItem setAlignedDirectionLeft(boolean alignedLeft) {
        this.isAlignedLeft = alignedLeft;
        return this;
    }

    public void update(LittleKeyValueBean model, boolean hookBlack) {
        if (model != null) {
            if (isAlignedLeft) {
                // Only in aligned mode is the name reformatted and possibly recoloured; the other
                // branch never changes the name's colour.
                tvName.setText(AlignedTextUtils.formatText(model.name, 4));
                if (!hookBlack) {
                    tvName.setTextColor(colorOrange);
                }
            } else {
                tvName.setText(model.name);
            }
            // Left gravity pairs with the aligned names, and right gravity pushes the value to the
            // row's end.
            tvValue.setGravity(isAlignedLeft ? Gravity.LEFT : Gravity.RIGHT);
            StringBuilder sb = new StringBuilder();
            // The unit is appended with no separator, e.g. value 12 with unit kg shows 12kg; an
            // empty or null unit is skipped.
            sb.append(model.value);
            if (!TextUtils.isEmpty(model.valueUnit)) {
                sb.append(model.valueUnit);
            }
            tvValue.setText(sb.toString());
            tvValue.setTextColor(hookBlack ? colorBlack : colorOrange);
        }
    }

    public void update(LittleKeyValueBean model) {
        // The one-argument form always uses black for the value.
        update(model, true);
    }
}
