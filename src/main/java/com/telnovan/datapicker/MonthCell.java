package com.telnovan.datapicker;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the month grid: its date, whether it is chosen, and its place in a chosen range.
 */
public class MonthCell {
    private final Date date;
    private final int dayOfWeek;
    private final boolean today;
    private boolean selected;
    private RangeState rangeState = RangeState.NONE;

    public MonthCell(Date date, boolean selected, int dayOfWeek) {
        this.date = date;
        this.selected = selected;
        this.dayOfWeek = dayOfWeek;
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        today = now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public Date getDate() {
        return date;
    }

    /** Calendar.SUNDAY to Calendar.SATURDAY. */
    public int getDayOfweek() {
        return dayOfWeek;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
    }

    /** Every day of the grid can be picked. */
    public boolean isSelectable() {
        return true;
    }

    /** The grid holds only the days of its own month. */
    public boolean isCurrentMonth() {
        return true;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isHighlighted() {
        return false;
    }

    public boolean isUnavailable() {
        return false;
    }
}
