/*
 * Placeholder view with an image and a hint text, inflated from layout_empty_view. Its @ViewById
 * fields are filled in by the EmptyView_ subclass, so instances should come from build(). After
 * that, updateTxt changes the hint.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_empty_view)
public class EmptyView extends LinearLayout{

    @ViewById(R.id.tv_hint)
    TextView tvHint;
    @ViewById(R.id.iv_img)
    ImageView ivImg;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews(){
    }
    public void updateTxt(String txt){
        // tvHint is assigned only after the views are bound, so this must run on an instance from
        // build() or one inflated from XML.
        tvHint.setText(txt);
    }
    public static EmptyView build(Context c){
        // Returns an EmptyView_ whose layout is already inflated and whose fields are already
        // bound.
        return EmptyView_.build(c);
    }
}
