/*
 * A month navigator: a title naming the shown month between two arrow buttons. It is bounded by
 * monthTime months before the month at construction and by that month itself. monthsBack measures
 * the distance from that month to the shown one. move checks the bound before it steps, and
 * refresh uses the same distance to set the title and enable the buttons. The listener hears the
 * new month's first day after each button step, but not after setCurrentTime.
 */
package com.telnovan.gecgalley;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.datapicker.OnMonthChangeListener;

import java.util.Calendar;

/**
 * The month switcher above the day grid: the month shown, with buttons to the month before and
 * after. It reaches back monthTime months from the current one and no further than the current.
 */
public class GalleryView extends LinearLayout {
    private final TextView title;
    private final TextView previous;
    private final TextView next;
    /**
     * Fixed at construction, so the window does not shift if the view stays alive past the end of
     * a month.
     */
    private final Calendar current = Calendar.getInstance();
    private Calendar shown = Calendar.getInstance();
    private int monthTime = 12;
    private OnMonthChangeListener listener;

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        previous = button("‹");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        next = button("›");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
        refresh();
    }

    private TextView button(String text) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextSize(22);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, 0, pad, 0);
        addView(b);
        return b;
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        this.listener = listener;
    }

    /** How many months before the current one can be shown. */
    public void setMonthTime(int monthTime) {
        this.monthTime = monthTime;
        refresh();
    }

    public void setCurrentTime(Calendar calendar) {
        shown = (Calendar) calendar.clone();
        refresh();
    }

    /**
     * Calendar months count from 0. With current in March (2) and shown in November (10) of the
     * year before, this is 1×12 + 2 − 10 = 4.
     */
    private int monthsBack() {
        return (current.get(Calendar.YEAR) - shown.get(Calendar.YEAR)) * 12 + current.get(Calendar.MONTH) - shown.get(Calendar.MONTH);
    }

    private void move(int months) {
        // back is the distance after the step: a step back (−1) raises it and a step forward
        // lowers it. A step that would leave 0..monthTime is ignored.
        int back = monthsBack() - months;
        if (back < 0 || back > monthTime) {
            return;
        }
        // Setting day 1 first makes the listener receive the month's first day, and keeps a 31st
        // from being clamped to a shorter month's last day.
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.add(Calendar.MONTH, months);
        refresh();
        if (listener != null) {
            listener.onChanged(shown.getTime());
        }
    }

    private void refresh() {
        title.setText(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月");
        // The buttons follow the bounds that move enforces: previous turns off at monthTime months
        // back, and next turns off at the current month.
        previous.setEnabled(monthsBack() < monthTime);
        next.setEnabled(monthsBack() > 0);
    }
}
