/*
 * Paints one day cell of the date picker from a set of flags and its range state. Each setter
 * stores its value and calls refresh, which recomputes both background and alpha from the whole
 * state, so the order of setter calls does not change the final look. setToday and setHighlighted
 * store nothing.
 */
package com.telnovan.datapicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The face of one day: its background tells a chosen day, a day inside a chosen range, and a
 * day that cannot be chosen.
 */
public class CalendarCellView extends LinearLayout {
    private static final int CHOSEN = Color.parseColor("#1CC466");
    private static final int IN_RANGE = Color.parseColor("#E3F7EB");

    private boolean selectable = true;
    private boolean currentMonth = true;
    private boolean rangeUnavailable;
    private boolean deactivated;
    private RangeState rangeState = RangeState.NONE;

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
        refresh();
    }

    /** Today is marked by the day's text (CalendarAdapter), not by the cell. */
    public void setToday(boolean today) {
    }

    public void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
        refresh();
    }

    /** No day is highlighted (MonthCell.isHighlighted). */
    public void setHighlighted(boolean highlighted) {
    }

    public void setRangeUnavailable(boolean rangeUnavailable) {
        this.rangeUnavailable = rangeUnavailable;
        refresh();
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
        refresh();
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    private void refresh() {
        // Any of these flags overrides selection and range, and the cell shows no colour. It is
        // dimmed to 40% only when deactivated or outside the current month, so an unselectable or
        // range-unavailable day keeps full opacity.
        if (deactivated || rangeUnavailable || !selectable || !currentMonth) {
            setBackgroundColor(Color.TRANSPARENT);
            setAlpha(deactivated || !currentMonth ? 0.4f : 1f);
            return;
        }
        // Alpha is reset here because an earlier refresh may have dimmed the cell.
        setAlpha(1f);
        // Both range ends take the solid colour, and so does a selected cell that is in no range.
        // A selected cell whose state is MIDDLE gets the light range colour instead.
        if (rangeState == RangeState.FIRST_SEL || rangeState == RangeState.LAST_SEL
                || (isSelected() && rangeState == RangeState.NONE)) {
            setBackgroundColor(CHOSEN);
        } else if (rangeState == RangeState.MIDDLE || rangeState == RangeState.FIRST || rangeState == RangeState.LAST) {
            setBackgroundColor(IN_RANGE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
