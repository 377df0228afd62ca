/*
 * Shows a completion screen titled "完成" with a "已签收" hint and an optional tips banner. build
 * stores the tips in the fragment's arguments, afterViews reads them back to show or hide the
 * header, and the done button leaves through the activity's back handling.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frg_operation_done)
public class OperationDoneFrg extends BaseFragment {
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.ll_header)
    LinearLayout llHeader;
    @ViewById(R.id.tv_tips)
    TextView tvTips;
    @ViewById(R.id.tv_operation_done_hint)
    TextView tvoOperationDoneHint;

    /**
     * The tips travel in the arguments Bundle so they are still there if the fragment is
     * recreated; null or empty tips hide the header.
     */
    public static OperationDoneFrg build(final String tips) {
        final OperationDoneFrg frg = new OperationDoneFrg_();
        final Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        frg.setArguments(bundle);
        return frg;
    }

    @AfterViews
    public void afterViews() {
        tvTitle.setText("完成");
        tvoOperationDoneHint.setText("已签收");
        final String tips = getArguments().getString("tips");
        if(TextUtils.isEmpty(tips)) {
            llHeader.setVisibility(View.GONE);
        } else {
            llHeader.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }
    }

    @Click(R.id.tv_done)
    public void done(){
        // Whatever Back does in the host activity, such as popping the back stack or finishing, is
        // how this screen closes.
        getActivity().onBackPressed();
    }

}
