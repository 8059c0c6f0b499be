/*
 * Bottom-anchored popup with a DatePicker, shown with its calendar view hidden, and two text
 * buttons that report the picked date to a DateSelectListener. The picker starts on today's date,
 * or on a given SimpleDate. SimpleDate months are 1-based while DatePicker months are 0-based, so
 * the code converts when writing to and reading from the picker. A button tap calls the matching
 * listener method with getSelectedDate() and then dismisses the popup.
 */
package com.talnodex.widget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.Calendar;

public class DatePickerPopupWindow extends PopupWindow implements View.OnClickListener {

	private final TextView leftButton;
	private final TextView rightButton;
	private final DatePicker datePicker;

	private DateSelectListener listener;

	public DatePickerPopupWindow(Context context) {
		View view = View.inflate(context, R.layout.popup_window_date_selector_two_button, null);
		setContentView(view);

		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		Calendar calendar = Calendar.getInstance();

		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.window_frombottom);
		setBackgroundDrawable(new BitmapDrawable());

		datePicker = (DatePicker) getContentView().findViewById(R.id.dp_date_picker);
		datePicker.setCalendarViewShown(false);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		leftButton = (TextView) getContentView().findViewById(R.id.tv_left_text);
		leftButton.setOnClickListener(this);
		rightButton = (TextView) getContentView().findViewById(R.id.tv_right_text);
		rightButton.setOnClickListener(this);
	}

	public DatePickerPopupWindow(Context context, SimpleDate simpleDate) {
		this(context);
		if (simpleDate != null) {
			// SimpleDate month 3 becomes DatePicker month 2.
			datePicker.updateDate(simpleDate.getYear(), simpleDate.getMonth() - 1, simpleDate.getDayOfMonth());
		}
	}

	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public void showAtBottom(View view) {
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View view) {
		if (view == leftButton) {
			// Without a listener, a tap neither reports the date nor dismisses the popup.
			if (listener != null) {
				listener.onLeftClick(getSelectedDate());
				dismiss();
			}
		} else if (view == rightButton) {
			if (listener != null) {
				listener.onRightClick(getSelectedDate());
				dismiss();
			}
		}
	}

	public SimpleDate getSelectedDate() {
		int year = datePicker.getYear();
		// DatePicker month 0 is reported as 1.
		int month = datePicker.getMonth() + 1;
		int day = datePicker.getDayOfMonth();
		return new SimpleDate(year, month, day);
	}

	public interface DateSelectListener {
		void onLeftClick(SimpleDate selectedDate);

		void onRightClick(SimpleDate selectedDate);
	}

	/**
	 * Holds year, 1-based month and day. toString() writes them as year-month-day with no zero
	 * padding, so month 3 prints as 3, not 03.
	 */
	public static class SimpleDate {
		private int year;
		private int month;
		private int dayOfMonth;

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getDayOfMonth() {
			return dayOfMonth;
		}

		public SimpleDate(int year, int month, int dayOfMonth) {
			this.year = year;
			this.month = month;
			this.dayOfMonth = dayOfMonth;
		}

		@Override
		public String toString() {
			return year + "-" + month + "-" + dayOfMonth;
		}

		/**
		 * Returns null for empty input, for fewer than three dash-separated parts or for a
		 * non-numeric part; parts after the third are ignored. Values are not range-checked, so
		 * month 13 is accepted.
		 */
		public static SimpleDate parse(String date) {
			SimpleDate simpleDate = null;
			if (!TextUtils.isEmpty(date)) {
				String[] split = date.split("-");
				if (split.length >= 3) {
					int year = -1, month = -1, day = -1;
					try {
						year = Integer.parseInt(split[0]);
						month = Integer.parseInt(split[1]);
						day = Integer.parseInt(split[2]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// -1 marks a failed parse and cannot come from the text, because the split
					// removes every dash. If the month fails after the year parsed, the month
					// stays -1 and null is returned.
					if (year != -1 && month != -1 && day != -1) {
						simpleDate = new SimpleDate(year, month, day);
					}
				}
			}
			return simpleDate;
		}
	}
}
