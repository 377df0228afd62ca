/*
 * Binds a list of day cells to grid item views, inflating each view once and caching its children
 * in a ViewHolder kept in the view's tag. Each bind first resets text colour, boldness, the lunar
 * label and both end-cap overlays, because a recycled view still carries the previous day's
 * styling. It then applies the cell's range state, selection and today status, with later checks
 * overriding earlier ones. A null list entry, or a cell with no date, is hidden with GONE.
 */
package com.telnovan.datapicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private LayoutInflater   mInflater;
    private Context          ctx;
    /**
     * Reassigned on every getView call, so it only ever holds the holder of the view currently
     * being bound.
     */
    private ViewHolder       viewHolder = null;
    private List<MonthCell>  mDates;

    public CalendarAdapter(Context ctx, List<MonthCell> mDates) {
        this.ctx = ctx;
        this.mDates = mDates;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return this.mDates.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with false gives the view the grid's layout params without
            // attaching it; the grid adds it itself.
            convertView = mInflater.inflate(R.layout.calendar_day_view, parent, false);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_calendar_day);
            viewHolder.txtLunarDate = (TextView) convertView.findViewById(R.id.txt_lunar_date);
            viewHolder.cellView = (CalendarCellView) convertView.findViewById(R.id.calendar_day_view);
            viewHolder.first = (RelativeLayout) convertView.findViewById(R.id.first);
            viewHolder.last = (RelativeLayout) convertView.findViewById(R.id.last);
            viewHolder.firstBg = (LinearLayout) convertView.findViewById(R.id.first_bg);
            viewHolder.lastBg = (LinearLayout) convertView.findViewById(R.id.last_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry is a blank slot: the view is hidden, whatever day it showed before.
        if (mDates.get(position) == null) {
            convertView.setVisibility(View.GONE);
        } else {
            Date date = this.mDates.get(position).getDate();
            Date dateToday = new Date();
            MonthCell cell = mDates.get(position);
            if (date == null) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                // Shows the day of the month, so a date on the 5th shows "5".
                viewHolder.txtDate.setText(String.valueOf(date.getDate()));
                // Defaults are restored before any state is applied; without this, a reused view
                // could keep an earlier day's white, green or orange text.
                viewHolder.txtDate.setTextColor(Color.parseColor("#333333"));
                viewHolder.txtDate.getPaint().setFakeBoldText(false);
                viewHolder.txtLunarDate.setVisibility(View.GONE);
                // Range endpoints get white text and days between the endpoints get green,
                // whatever their selected flag says.
                if (cell.getRangeState() == RangeState.FIRST_SEL || cell.getRangeState() == RangeState.LAST_SEL) {
                    viewHolder.txtDate.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (cell.getRangeState() == RangeState.MIDDLE || cell.getRangeState() == RangeState.FIRST || cell.getRangeState()
                        == RangeState.LAST) {
                    viewHolder.txtDate.setTextColor(Color.parseColor("#1CC466"));
                }
                // A lone selected day that is not part of a range also gets white text.
                if (cell.isSelected() && cell.getRangeState() == RangeState.NONE) {
                    viewHolder.txtDate.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Day, month and year are compared against the current time. Because this check
                // runs last, today's orange bold text wins over any selection colour, and only
                // today shows the lunar label.
                if ((dateToday.getDate() == date.getDate()) && (dateToday.getYear() == date.getYear()) && (dateToday.getMonth() == date
                        .getMonth()))
                {
                    viewHolder.txtDate.setTextColor(Color.parseColor("#FF9900"));
                    viewHolder.txtDate.getPaint().setFakeBoldText(true);
                    viewHolder.txtLunarDate.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.cellView.setSelectable(cell.isSelectable());
            // In-between range days skip setSelected, so their cell view keeps the selected flag
            // it already had.
            if (cell.getRangeState() != RangeState.MIDDLE && cell.getRangeState() != RangeState.FIRST && cell.getRangeState() != RangeState.LAST)
            {
                viewHolder.cellView.setSelected(cell.isSelected());
            }

            // Both cap overlays are hidden first so that at most one is shown per bind.
            viewHolder.last.setVisibility(View.GONE);
            viewHolder.first.setVisibility(View.GONE);

            if (cell.getRangeState() == RangeState.FIRST_SEL) {
                viewHolder.first.setVisibility(View.VISIBLE);
                viewHolder.firstBg.setVisibility(View.VISIBLE);
                // In the picker's Monday-first grid, Sunday is the last column. A range start
                // there keeps its background strip's space but does not draw it.
                if (cell.getDayOfweek() == Calendar.SUNDAY) {
                    viewHolder.firstBg.setVisibility(View.INVISIBLE);
                }
            } else if (cell.getRangeState() == RangeState.LAST_SEL) {
                viewHolder.last.setVisibility(View.VISIBLE);
                viewHolder.lastBg.setVisibility(View.VISIBLE);
                // Monday is the first column, so a range end there keeps its strip's space but
                // does not draw it.
                if (cell.getDayOfweek() == Calendar.MONDAY) {
                    viewHolder.lastBg.setVisibility(View.INVISIBLE);
                }
            } else if (cell.isSelected()
                    && cell.getRangeState() == RangeState.NONE) {

                // A single selection with no range reuses the start overlay, with its background
                // strip hidden.
                viewHolder.first.setVisibility(View.VISIBLE);
                viewHolder.firstBg.setVisibility(View.INVISIBLE);
            }

            viewHolder.cellView.setCurrentMonth(cell.isCurrentMonth());
            viewHolder.cellView.setToday(cell.isToday());
            viewHolder.cellView.setRangeState(cell.getRangeState());
            viewHolder.cellView.setHighlighted(cell.isHighlighted());
            viewHolder.cellView.setRangeUnavailable(cell.isUnavailable());
            // Cells are always marked active; no deactivated state is ever passed in.
            viewHolder.cellView.setDeactivated(false);
        }
        return convertView;
    }

    /**
     * Caches the child views found once at inflation so later binds skip findViewById.
     */
    class ViewHolder {
        TextView          txtDate;
        TextView          txtLunarDate;
        RelativeLayout    first;
        RelativeLayout    last;
        LinearLayout      firstBg;
        LinearLayout      lastBg;
        CalendarCellView  cellView;
    }
}
