/*
 * Composite calendar widget that stacks a month gallery above a grid of days. A month change from
 * the gallery arrives in onChanged, which notifies the outside listener, moves mCalendar and
 * rebuilds the grid through renderCalendar. renderCalendar builds `dates`, a Monday-first list
 * padded with nulls before day 1, and hands it to a fresh CalendarAdapter. A grid click goes to
 * doSelectDate, which updates selectedCells and each cell's selected and range flags according to
 * SelectionMode. validateAndUpdate then passes the sorted selected dates to the
 * OnItemClickListener and refreshes the grid. Both listeners are called directly, so they must be
 * set before the first click or month change.
 */
package com.telnovan.datapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fourmob.datetimepicker.R;
import com.telnovan.gecgalley.GalleryView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DataPickerView extends LinearLayout
		implements AdapterView.OnItemClickListener,OnMonthChangeListener {

	private LayoutInflater      mLayoutInflater;
	private GridView            mGridView;
	private GalleryView         mGalleryView;
	private CalendarAdapter     mAdapter;
	private OnMonthChangeListener mMonthChangeListener;
	private OnItemClickListener mOnItemClickListener;
	private Calendar            mCalendar;

	public enum SelectionMode {
		SINGLE, MULTIPLE, RANGE
	}
	private SelectionMode mSelectionMode = SelectionMode.RANGE;
	private final List<MonthCell> dates = new ArrayList<MonthCell>();
	/**
	 * Clicked cells in click order; in RANGE mode it holds at most a start and an end.
	 */
	private final List<MonthCell> selectedCells = new ArrayList<>();


	public DataPickerView(Context context) {
		super(context);
		init(context);
	}

	public DataPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DataPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context mContext) {
		mCalendar = Calendar.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mLayoutInflater.inflate(R.layout.data_picker_view, this);
		mGridView = (GridView) findViewById(R.id.grid_calendar);
		mGalleryView = (GalleryView)findViewById(R.id.gallery_view);
		mGalleryView.setMonthChangeListener(this);
		selectedCells.clear();
		// The first render uses the current month, taken from Calendar.getInstance above.
		renderCalendar();
	}

	public DataPickerView setMode(SelectionMode mode) {
		mSelectionMode = mode;
		return this;
	}

	public void setMonthTime(int monthTime) {
		if(mGalleryView != null) {
			mGalleryView.setMonthTime(monthTime);
		}
	}

	public void setCurrentTime(Calendar mCalendar) {
		if(mGalleryView != null) {
			mGalleryView.setCurrentTime(mCalendar);
		}
	}

	private void renderCalendar() {
		Calendar calendar = (Calendar) mCalendar.clone();
		setMidnight(calendar);
		calendar.set(Calendar.DAY_OF_MONTH,1);
		// weeks start on Monday; Sunday counts as day 7
		int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if(firstDayOfWeek == 0) {
			firstDayOfWeek = 7;
		}
		int lastDayOfMonth = getCurrentMonthDay(calendar);
		// getCurrentMonthDay leaves the calendar on the month's last day, so this steps back to
		// day 1.
		calendar.add(Calendar.DAY_OF_MONTH,-(lastDayOfMonth - 1));
		// Example: a 30-day month starting on Wednesday (3) gives 32 slots, 2 nulls followed by 30
		// days.
		int viewCount = firstDayOfWeek + lastDayOfMonth - 1;
		dates.clear();
		// Re-rendering drops every selection, so changing month clears the picked days.
		selectedCells.clear();
		for(int i = 0; i < viewCount;i++) {
			if(i < firstDayOfWeek - 1) {
				dates.add(null);
			} else {
				// Each cell stores its Calendar day of week, which later ends range rows on Sunday
				// and Monday.
				dates.add(new MonthCell(calendar.getTime(),false,calendar.get(Calendar.DAY_OF_WEEK)));
				calendar.add(Calendar.DAY_OF_MONTH,1);
			}
		}
		mAdapter = new CalendarAdapter(getContext(),dates);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * Mutates its argument. Rolling back from day 1 wraps within the month to the last day, which
	 * also stays set on the calendar; a 31-day month returns 31.
	 */
	public static int getCurrentMonthDay(Calendar calendar) {
		calendar.set(Calendar.DAY_OF_MONTH,1);
		calendar.roll(Calendar.DAY_OF_MONTH,-1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onChanged(Date date) {
		// The outside listener hears of the change before the grid is rebuilt.
		mMonthChangeListener.onChanged(date);
		mCalendar.setTime(date);
		renderCalendar();
	}

	public void setMonthChangeListener(OnMonthChangeListener mMonthChangeListener) {
		this.mMonthChangeListener = mMonthChangeListener;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MonthCell cell = dates.get(position);
		if(cell == null) return ;
		Date mDate = cell.getDate();
		Calendar.getInstance().setTime(mDate);
		doSelectDate(mDate,cell);
	}

	private boolean doSelectDate(Date date,MonthCell cell) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		setMidnight(cal);
		// Previous endpoints lose their range state before the new selection is worked out.
		for (MonthCell selectedCell : selectedCells) {
			selectedCell.setRangeState(RangeState.NONE);
		}
		boolean validationCheck = false;
		if (date != null) {
			if (mSelectionMode == SelectionMode.RANGE) {
				if (selectedCells.size() == 0) {
					selectedCells.add(cell);
					cell.setSelected(true);
				} else if (selectedCells.size() == 1 && !selectedCells.get(0).equals(cell)) {

					if (cell.getDate().after(selectedCells.get(0).getDate())) {
						selectedCells.add(cell);
						cell.setSelected(true);
					} else {
						clearOldSelections();
						selectedCells.clear();
						selectedCells.add(cell);
						cell.setSelected(true);
					}
				} else if (selectedCells.size() == 2) {
					clearOldSelections();
					selectedCells.clear();
					selectedCells.add(cell);
					cell.setSelected(true);
				}
			} else {
				// A single day replaces the earlier one; multiple days add up.
				if (mSelectionMode == SelectionMode.SINGLE) {
					clearOldSelections();
				}
				selectedCells.add(cell);
				cell.setSelected(true);
			}

			// Example: for a range from Wednesday the 3rd to Tuesday the 9th, Thursday to Saturday
			// become MIDDLE, Sunday the 7th becomes LAST and Monday the 8th becomes FIRST, so the
			// band breaks at week rows.
			if (mSelectionMode == SelectionMode.RANGE && selectedCells.size() > 1) {
				Date startDate = (selectedCells.get(0).getDate());
				Date endDate = (selectedCells.get(1).getDate());

				MonthCell firstDate = selectedCells.get(0);
				MonthCell lastDate = selectedCells.get(1);
				firstDate.setRangeState(RangeState.FIRST_SEL);
				lastDate.setRangeState(RangeState.LAST_SEL);

				for (MonthCell monthCell : dates) {
					if (monthCell != null) {
						if (monthCell.getDate().equals(startDate) || monthCell.getDate().equals(endDate)) {
							monthCell.setSelected(true);
						}
						if (monthCell != null) {
							if (monthCell.getDate().after(startDate)
									&& (monthCell.getDate().before(endDate))) {
								monthCell.setRangeState(RangeState.MIDDLE);
								monthCell.setSelected(true);
								// days in the range that end or start a week row
								if (monthCell.getDayOfweek() == Calendar.SUNDAY) {
									monthCell.setRangeState(RangeState.LAST);
								}
								if (monthCell.getDayOfweek() == Calendar.MONDAY) {
									monthCell.setRangeState(RangeState.FIRST);
								}

							}
						}
					}
				}
			} else {
				// Without a complete range, every range state is cleared and only the first
				// clicked date is re-marked here.
				for (MonthCell monthCell : dates) {
					if (monthCell != null) {
						monthCell.setRangeState(RangeState.NONE);
						if (monthCell.getDate().equals(selectedCells.get(0).getDate())) {
							monthCell.setSelected(true);
						}
					}
				}
			}
		}

		validateAndUpdate();
		// Reports true whenever a date was given.
		return date != null ? true : validationCheck;
	}

	/**
	 * Unselects every cell in the shown month, not only the stored selections.
	 */
	private void clearOldSelections() {
		for (MonthCell selectedCell : dates) {
			if (selectedCell != null) {
				selectedCell.setSelected(false);
			}

		}
		selectedCells.clear();
	}

	private void validateAndUpdate() {
		if(mAdapter == null) {
			mGridView.setAdapter(mAdapter);
		}
		// The listener receives dates taken from the cells' flags, so in RANGE mode it also gets
		// the in-between days.
		mOnItemClickListener.onItemClick(getSelectedDates());
		mAdapter.notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(List<Date> selectedDates);
	}

	/**
	 * Zeroing the time fields makes dates from the same day compare equal.
	 */
	static void setMidnight(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Only cells of the currently rendered month count, sorted ascending.
	 */
	public List<Date> getSelectedDates() {
		List<Date> selectedDates = new ArrayList<Date>();
		for (MonthCell monthCell : dates) {
			if (monthCell != null && monthCell.isSelected()) {
				selectedDates.add(monthCell.getDate());
			}
		}
		Collections.sort(selectedDates);
		return selectedDates;
	}
}
