/*
 * Shows an amount-due row whose expand icon toggles three breakdown rows for cash, oil and etc
 * amounts. Callers build it through build(), chain setShouldPayNameAndValue and setEveryPartMoney,
 * and call canExpand to decide whether the icon appears. The icon's selected state is the single
 * flag that expand() flips to show or hide the rows.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.utils.AlignedTextUtils;
import com.telrazo.sijibao.ordertool.utils.ExpandTouchAreaHelper;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_should_pay)
public class ShouldPayItem extends TableLayout {

    public ShouldPayItem(Context context) {
        super(context);
    }

    public ShouldPayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById(R.id.iv_expand)
    ImageView ivExpand;
    @ViewById(R.id.tv_should_pay)
    TextView tvShouldPay;
    @ViewById(R.id.tv_should_pay_value)
    TextView tvShouldPayValue;

    @ViewById(R.id.row_cash)
    TableRow rowCash;
    @ViewById(R.id.tv_cash)
    TextView tvCash;

    @ViewById(R.id.row_oil)
    TableRow rowOil;
    @ViewById(R.id.tv_oil)
    TextView tvOil;

    @ViewById(R.id.row_etc)
    TableRow rowEtc;
    @ViewById(R.id.tv_etc)
    TextView tvEtc;


    public static ShouldPayItem build(Context context) {
        return ShouldPayItem_.build(context);
    }

    @AfterViews
    public void afterViews() {
        // Starts unselected so the first tap expands; the helper call is given 20 for each of the
        // four sides of the icon.
        ivExpand.setSelected(false);
        ExpandTouchAreaHelper.expandViewTouchDelegate(ivExpand, 20, 20, 20, 20);
    }

    @Click(R.id.iv_expand)
    public void expand() {
        // The new selected state decides visibility: from the unselected start, the first tap
        // selects and shows all three rows, and the next tap hides them again.
        ivExpand.setSelected(!ivExpand.isSelected());
        if (ivExpand.isSelected()) {
            rowCash.setVisibility(View.VISIBLE);
            rowOil.setVisibility(View.VISIBLE);
            rowEtc.setVisibility(View.VISIBLE);
        } else {
            rowCash.setVisibility(View.GONE);
            rowOil.setVisibility(View.GONE);
            rowEtc.setVisibility(View.GONE);
        }

    }

    public ShouldPayItem setShouldPayNameAndValue(String name, String value) {
        // The name goes through AlignedTextUtils.formatText with 4 before display; the value is
        // shown exactly as given.
        tvShouldPay.setText(AlignedTextUtils.formatText(name, 4));
        tvShouldPayValue.setText(value);
        return this;
    }

    /**
     * Amounts are raw longs passed to WalletUtils.format. Returns this so the call can chain after
     * setShouldPayNameAndValue.
     */
    public ShouldPayItem setEveryPartMoney(long cash, long oil, long etc) {
        tvCash.setText(WalletUtils.format(cash));
        tvOil.setText(WalletUtils.format(oil));
        tvEtc.setText(WalletUtils.format(etc));
        return this;

    }

    public void canExpand(boolean canExpand) {
        if (canExpand) {
            ivExpand.setVisibility(VISIBLE);
        } else {
            ivExpand.setVisibility(GONE);
        }
        // The rows are hidden whatever the argument, so the breakdown always starts collapsed. The
        // icon's selected state is not touched here.
        rowCash.setVisibility(GONE);
        rowOil.setVisibility(GONE);
        rowEtc.setVisibility(GONE);
    }
}
