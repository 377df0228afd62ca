/*
 * Dropdown popup with six selectable text options stacked over a blank area. The constructor
 * inflates the layout, collects the six TextViews in a fixed order, marks the first as selected,
 * and gives each a click handler. A tap selects only that entry, reports its 1-based position and
 * text to the listener and closes the popup. Tapping the blank area closes it without reporting
 * anything.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import java.util.ArrayList;

/**
 * 选择时间的PopupWindow
 */

public class ChoosePayTypePop extends PopupWindow {
    private OnPopItemClickListener mListener;
    /**
     * The order of this list sets the type codes: the entry at index i is reported as type i + 1.
     */
    private ArrayList<TextView> allTvs = new ArrayList<>();

    public ChoosePayTypePop(Context context, final OnPopItemClickListener mListener) {
        super(context);
        this.mListener = mListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_pay_type, null);

        allTvs.add((TextView) contentView.findViewById(R.id.tv_today));
        allTvs.add((TextView) contentView.findViewById(R.id.tv_yesterday));
        allTvs.add((TextView) contentView.findViewById(R.id.tv_this_week));
        allTvs.add((TextView) contentView.findViewById(R.id.tv_last_week));
        allTvs.add((TextView) contentView.findViewById(R.id.tv_this_month));
        allTvs.add((TextView) contentView.findViewById(R.id.tv_last_month));

        for (int i = 0; i < allTvs.size(); i++) {
            // The first entry starts out selected, so a fresh popup highlights it before any tap.
            allTvs.get(i).setSelected(i == 0);
            allTvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the third entry (index 2) deselects the other five and
                    // reports type 3 with that entry's text; type stays 0 only if the clicked id
                    // matches none of the six.
                    int type = 0;
                    for (int i = 0; i < allTvs.size(); i++) {
                        if (allTvs.get(i).getId() == v.getId()) {
                            allTvs.get(i).setSelected(true);
                            type = i + 1;
                        } else {
                            allTvs.get(i).setSelected(false);
                        }
                    }
                    if (mListener != null) {
                        mListener.onClick(type, ((TextView) v).getText().toString());
                    }
                    // Closes after the listener has run, so the listener receives the choice
                    // before the popup goes away.
                    dismiss();
                }
            });
        }

        // The blank area below the options acts as a tap-outside zone and only closes the popup.
        contentView.findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable lets the popup take focus, so it receives
        // the back key and can be dismissed by it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public interface OnPopItemClickListener {
        void onClick(int type, String content);
    }

}
