/*
 * Builds and drives the view of a date-range filter backed by a DateRangeFilter. It offers six
 * preset buttons, stored as checked indices 0 to 5, and two text fields for a custom start and end
 * date, both filled through one shared DatePickerDialog. A preset click stores its index and
 * computes the range at once. Picking a date sets the index to -1, which marks a custom range that
 * complete or save later parses from the text fields. complete packs the range into a map keyed by
 * the filter's index, and the static helpers read that map back.
 */
package com.talnodex.commonfilters.entity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimeChooseFilterView implements DatePickerDialog.OnDateSetListener, View.OnClickListener, FilterView {

	/** 一天的总毫秒数 */
	private static final long TOTALMILLSPERDAY = 24*60*60*1000;

	private TextView tvTitle;
	private RelativeLayout today, weeks, month, yesterday, lastWeek, lastMonth;
	private TextView todayTv, weeksTv, monthTv, yesterdayTv, lastWeeksTv, lastMonthTv;
	private TextView start_edit, end_edit;
	private Context mContext;
	private DateRangeFilter timeChooseFilterData;
	private DatePickerDialog dpd;
	/**
	 * Set by a field's click handler just before the shared dialog opens, so onDateSet knows which
	 * field to fill.
	 */
	private boolean isSelectStart; // isSelectStart 为true表示选择的开始时间，为false表示选择结束时间

	public TimeChooseFilterView(Context context, DateRangeFilter timeChooseFilterData) {
		this.mContext = context;
		this.timeChooseFilterData = timeChooseFilterData;
		// The dialog is built once here and reused for both fields. selectDate only moves its date
		// before each show.
		initDatePickerDialog();
	}

	@Override
	public void generateViews(LinearLayout contentLayout) {
		// Returning here leaves every view field unassigned. clear, complete, save and the click
		// paths all need this method to have built the views first.
		if (timeChooseFilterData.isEmpty()) {
			/** 当不需要显示当前界面时不生成视图 */
			return;
		}
		View view = View.inflate(mContext, R.layout.activity_common_time_filter, null);
		view.findViewById(R.id.bottom_line).setVisibility(timeChooseFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		today = (RelativeLayout) view.findViewById(R.id.today);
		weeks = (RelativeLayout) view.findViewById(R.id.weeks);
		month = (RelativeLayout) view.findViewById(R.id.month);
		yesterday = (RelativeLayout) view.findViewById(R.id.yesterday);
		lastWeek = (RelativeLayout) view.findViewById(R.id.last_week);
		lastMonth = (RelativeLayout) view.findViewById(R.id.last_month);
		// Each preset's label is taken as the first child of its layout, so the layout must keep
		// the text view in that position.
		todayTv = (TextView) today.getChildAt(0);
		weeksTv = (TextView) weeks.getChildAt(0);
		monthTv = (TextView) month.getChildAt(0);
		yesterdayTv = (TextView) yesterday.getChildAt(0);
		lastWeeksTv = (TextView) lastWeek.getChildAt(0);
		lastMonthTv = (TextView) lastMonth.getChildAt(0);

		today.setOnClickListener(this);
		weeks.setOnClickListener(this);
		month.setOnClickListener(this);
		yesterday.setOnClickListener(this);
		lastWeek.setOnClickListener(this);
		lastMonth.setOnClickListener(this);
		start_edit = (TextView) view.findViewById(R.id.start_edit);
		end_edit = (TextView) view.findViewById(R.id.end_edit);

		start_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelectStart = true;
				String startTimeStr = start_edit.getText().toString().trim();
				selectDate(startTimeStr);
			}
		});
		end_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelectStart = false;
				String endTimeStr = end_edit.getText().toString().trim();
				selectDate(endTimeStr);
			}
		});
		
		String title = timeChooseFilterData.getTitle();
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		// A timestamp of 0 means unset. Set values are shown back as yyyy-MM-dd text.
		if(timeChooseFilterData.getStartTimeStamp() != 0){
			String startTimeStr = TimeUtils.formatMillis(timeChooseFilterData.getStartTimeStamp(), "yyyy-MM-dd");
			start_edit.setText(startTimeStr);
		}
		if(timeChooseFilterData.getEndTimeStamp() != 0){
			String endTimeStr = TimeUtils.formatMillis(timeChooseFilterData.getEndTimeStamp(), "yyyy-MM-dd");
			end_edit.setText(endTimeStr);
		}

		// Runs after the texts are restored. For a preset, selected clears the fields and
		// recomputes the range from the current clock. For -1 it returns at once and keeps the
		// restored custom dates.
		selected(timeChooseFilterData.getCheckedIndex());
		contentLayout.addView(view);
	}

	@Override
	public void clear() {
		// clearAllTaps also sets the index to -1, so a later complete treats the state as a custom
		// range with both fields empty, giving 0 and 0.
		clearAllTaps();
		start_edit.setText("");
		end_edit.setText("");
		timeChooseFilterData.setEndTimeStamp(0);
		timeChooseFilterData.setStartTimeStamp(0);

	}

	@Override
	public Map complete() {
		// Only a custom range is parsed here. A preset already stored its timestamps when selected
		// ran.
		if (timeChooseFilterData.getCheckedIndex() == -1) {
			//确定的时候，因为年月日都是以00:00为开始计算的，所以，当天的统计，应该是23:59:59:999为结束
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if (!TextUtils.isEmpty(start_edit.getText())) {
				try {
					long startTime = mSimpleDateFormat.parse(start_edit.getText().toString()).getTime();
					timeChooseFilterData.setStartTimeStamp(startTime);
				} catch (ParseException e) {
					// Text that fails to parse counts as unset, the same as an empty field.
					e.printStackTrace();
					timeChooseFilterData.setStartTimeStamp(0);
				}
			} else {
				timeChooseFilterData.setStartTimeStamp(0);
			}
			if (!TextUtils.isEmpty(end_edit.getText())) {
				try {
					long endTime = mSimpleDateFormat.parse(end_edit.getText().toString()).getTime();
					// Makes the end date inclusive. Midnight plus 86,400,000 minus 1 ms is the
					// last millisecond of that same day.
					timeChooseFilterData.setEndTimeStamp(endTime + TOTALMILLSPERDAY -1);// 当天23时59分59秒999
				} catch (ParseException e) {
					e.printStackTrace();
					timeChooseFilterData.setEndTimeStamp(0);
				}
			} else {
				timeChooseFilterData.setEndTimeStamp(0);
			}
		}

		// Result shape: the filter's index as key, mapped to a HashMap with startTimestamp and
		// endTimestamp (Long) and selectedIndex (Integer). The static helpers look up these keys.
		Map map = new HashMap<>();
		Map timeMap = new HashMap();
		timeMap.put("startTimestamp", timeChooseFilterData.getStartTimeStamp());
		timeMap.put("endTimestamp", timeChooseFilterData.getEndTimeStamp());
		timeMap.put("selectedIndex", timeChooseFilterData.getCheckedIndex());
		map.put(timeChooseFilterData.getIndex(), timeMap);
		return map;
	}
	
	/**
	 * 解析过滤结果
	 * @param results ： 统一返回的结果
	 * @param index ： 按时间过滤在列表中的索引
	 * @return 返回显示的日期：
	 * 1、如果选择了时间，返回以逗号分隔的开始日期和结束日期
	 * 2、用户未选择时间，返回空字符串""
	 * 3、如果返回为null，表示结果转换失败
	 */
	public static String parseFilterResult(Map results, int index) {
		String timeString = null;
		if(!CollectionUtils.isEmpty(results)) {
			Object timeObject = results.get(index);
			if(timeObject != null && timeObject instanceof HashMap) {
				HashMap timeMap = (HashMap) timeObject;
				if(!CollectionUtils.isEmpty(timeMap)) {
					Long startTimestamp = (Long)timeMap.get("startTimestamp");
					Long endTimestamp = (Long)timeMap.get("endTimestamp");
					// Both 0 means no range was chosen, giving an empty string. If only the end is
					// 0, it is replaced by the current time, so the range runs up to now.
					if (startTimestamp == 0 && endTimestamp == 0) {
						timeString = "";
					} else {
						if(endTimestamp == 0){
							endTimestamp = DateUtils2.now();
						}
						// Both ends go through DateUtils2.formatDate and are joined by a comma.
						timeString = DateUtils2.formatDate(startTimestamp) + "," + DateUtils2.formatDate(endTimestamp);
					}
				}
			}
		}
		return timeString;
	}


	/**
	 * 解析过滤结果(long时间)
	 * @param results ： 统一返回的结果
	 * @param index ： 按时间过滤在列表中的索引
	 * @return 返回的时间：
	 * 1、如果选择了时间，返回以逗号分隔的开始和结束毫秒数
	 * 2、用户未选择时间，返回空字符串""
	 * 3、如果返回为null，表示结果转换失败
	 */
	public static String parseFilterResultWithLongTime(Map results, int index) {
		String timeString = null;
		if(!CollectionUtils.isEmpty(results)) {
			Object timeObject = results.get(index);
			if(timeObject != null && timeObject instanceof HashMap) {
				HashMap timeMap = (HashMap) timeObject;
				if(!CollectionUtils.isEmpty(timeMap)) {
					Long startTimestamp = (Long)timeMap.get("startTimestamp");
					Long endTimestamp = (Long)timeMap.get("endTimestamp");
					if (startTimestamp == 0 && endTimestamp == 0) {
						timeString = "";
					} else {
						if(endTimestamp == 0){
							endTimestamp = DateUtils2.now();
						}
						// Same rules as parseFilterResult, but the two ends are joined as raw
						// millisecond values.
						timeString = startTimestamp + "," + endTimestamp;
					}
				}
			}
		}
		return timeString;
	}

	public static int getTimeIndex(Map results, int index) {
		// Stays -1 when the map, the entry for this index or its inner map is missing or empty.
		int timeindex = -1;
		if (!CollectionUtils.isEmpty(results)) {
			Object timeObject = results.get(index);
			if (timeObject != null && timeObject instanceof HashMap) {
				HashMap timeMap = (HashMap) timeObject;
				if (!CollectionUtils.isEmpty(timeMap)) {
					int selectedIndex = (Integer) timeMap.get("selectedIndex");
					timeindex = selectedIndex;
				}
			}
		}
		return timeindex;
	}

	@Override
	public void save() {
		// Same parsing as complete, but the end stays at midnight of the end date, without the
		// extra day, and no map is built.
		if (timeChooseFilterData.getCheckedIndex() == -1) {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if (!TextUtils.isEmpty(start_edit.getText())) {
				try {
					long startTime = mSimpleDateFormat.parse(start_edit.getText().toString()).getTime();
					timeChooseFilterData.setStartTimeStamp(startTime);
				} catch (ParseException e) {
					e.printStackTrace();
					timeChooseFilterData.setStartTimeStamp(0);
				}
			} else {
				timeChooseFilterData.setStartTimeStamp(0);
			}
			if (!TextUtils.isEmpty(end_edit.getText())) {
				try {
					long endTime = mSimpleDateFormat.parse(end_edit.getText().toString()).getTime();
					timeChooseFilterData.setEndTimeStamp(endTime);
				} catch (ParseException e) {
					e.printStackTrace();
					timeChooseFilterData.setEndTimeStamp(0);
				}
			} else {
				timeChooseFilterData.setEndTimeStamp(0);
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// A picked date cancels any preset, clearing its highlight and setting the index to -1.
		clearAllTaps();
		timeChooseFilterData.setCheckedIndex(-1);
		String monthCharsequence = String.valueOf(monthOfYear + 1);
		String dayfCharsequence = String.valueOf(dayOfMonth);
		// monthOfYear is zero-based, so 1 is added. Month and day are padded to two digits.
		// Example: monthOfYear 2 and dayOfMonth 5 become "-03-05", which matches the yyyy-MM-dd
		// pattern that complete parses.
		String dateString = year + "-" + ((monthOfYear + 1) < 10 ? ("0" + monthCharsequence) : monthCharsequence) + "-"
				+ (dayOfMonth < 10 ? ("0" + dayfCharsequence) : dayfCharsequence);
		if (isSelectStart) {
			start_edit.setText(dateString);
		} else {
			end_edit.setText(dateString);
		}
		dpd.dismiss();
	}

	private void initDatePickerDialog() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The upper limit is the start of today, so no later day can be picked.
		dpd = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
		// 设置不能选择今天以后的日期
		dpd.getDatePicker().setMaxDate(TimeUtils.getTodayStartMillis());

	}

	private void selectDate(String timeStr) {
		// An empty field opens the dialog at today's date.
		if (TextUtils.isEmpty(timeStr)) {
			// 如果为空默认是今天
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			dpd.updateDate(year, month, day);
		} else {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// The field text is turned back into year, month and day in the default time zone
				// to position the dialog.
				Date date = mSimpleDateFormat.parse(timeStr);
				TimeZone timeZone = TimeZone.getDefault();
				Calendar calendar = Calendar.getInstance(timeZone);
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				dpd.updateDate(year, month, day);
			} catch (ParseException e) {
				// On a parse failure the dialog keeps its last date and still opens below.
				e.printStackTrace();
			}
		}
		dpd.show();

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.today) {
			// Each branch first clears every highlight and resets the index, then stores and
			// applies the clicked preset. Otherwise two presets could stay highlighted.
			clearAllTaps();
			timeChooseFilterData.setCheckedIndex(0);
			selected(0);
		} else if (viewId == R.id.weeks) {
			clearAllTaps();
			timeChooseFilterData.setCheckedIndex(1);
			selected(1);
		} else if (viewId == R.id.month) {
			clearAllTaps();
			timeChooseFilterData.setCheckedIndex(2);
			selected(2);
		} else if (viewId == R.id.yesterday) {
			clearAllTaps();
			timeChooseFilterData.setCheckedIndex(3);
			selected(3);
		} else if (viewId == R.id.last_week) {
			clearAllTaps();
			timeChooseFilterData.setCheckedIndex(4);
			selected(4);
		} else if (viewId == R.id.last_month) {
			clearAllTaps();
			timeChooseFilterData.setCheckedIndex(5);
			selected(5);
		}
	}

	private void clearAllTaps() {
		timeChooseFilterData.setCheckedIndex(-1);
		// Every preset goes back to its unselected colour and background, and the index becomes
		// -1.
		todayTv.setTextColor(Color.rgb(51, 51, 51));
		weeksTv.setTextColor(Color.rgb(51, 51, 51));
		monthTv.setTextColor(Color.rgb(51, 51, 51));
		yesterdayTv.setTextColor(Color.rgb(51, 51, 51));
		lastWeeksTv.setTextColor(Color.rgb(51, 51, 51));
		lastMonthTv.setTextColor(Color.rgb(51, 51, 51));

		today.setBackgroundResource(R.drawable.text_corner_bg);
		weeks.setBackgroundResource(R.drawable.text_corner_bg);
		month.setBackgroundResource(R.drawable.text_corner_bg);
		yesterday.setBackgroundResource(R.drawable.text_corner_bg);
		lastWeek.setBackgroundResource(R.drawable.text_corner_bg);
		lastMonth.setBackgroundResource(R.drawable.text_corner_bg);
	}

	private void selected(int filterIndex) {
		// -1 means a custom range, so the text fields and stored timestamps are left as they are.
		if (filterIndex == -1) {
			return;
		}
		// A preset wipes the custom dates so the fields never show values that disagree with the
		// stored range.
		start_edit.setText("");
		end_edit.setText("");
		if (filterIndex == 0) {
			todayTv.setTextColor(Color.rgb(225, 81, 81));
			today.setBackgroundResource(R.drawable.text_corner_bg_selected);
			// Each preset's range is computed from the clock at the moment of the call. A saved
			// preset index therefore shifts with the current date whenever generateViews runs
			// again.
			timeChooseFilterData.setStartTimeStamp(CommonUtils.getTodayStart());
			timeChooseFilterData.setEndTimeStamp(CommonUtils.getTodayEnd());
		} else if (filterIndex == 1) {
			weeksTv.setTextColor(Color.rgb(225, 81, 81));
			weeks.setBackgroundResource(R.drawable.text_corner_bg_selected);
			timeChooseFilterData.setStartTimeStamp(CommonUtils.getWeekStart());
			timeChooseFilterData.setEndTimeStamp(CommonUtils.getWeekEnd());
		} else if (filterIndex == 2) {
			monthTv.setTextColor(Color.rgb(225, 81, 81));
			month.setBackgroundResource(R.drawable.text_corner_bg_selected);
			timeChooseFilterData.setStartTimeStamp(CommonUtils.getMonthStart());
			timeChooseFilterData.setEndTimeStamp(CommonUtils.getMonthEnd());
		} else if (filterIndex == 3) {
			yesterdayTv.setTextColor(Color.rgb(225, 81, 81));
			yesterday.setBackgroundResource(R.drawable.text_corner_bg_selected);
			timeChooseFilterData.setStartTimeStamp(DateUtils4.getYesterdayStart(new Date()));
			timeChooseFilterData.setEndTimeStamp(DateUtils4.getYesterdayEnd(new Date()));
		} else if (filterIndex == 4) {
			lastWeeksTv.setTextColor(Color.rgb(225, 81, 81));
			lastWeek.setBackgroundResource(R.drawable.text_corner_bg_selected);
			timeChooseFilterData.setStartTimeStamp(DateUtils4.getLastWeekStart(new Date()));
			timeChooseFilterData.setEndTimeStamp(DateUtils4.getLastWeekEnd(new Date()));
		} else if (filterIndex == 5) {
			lastMonthTv.setTextColor(Color.rgb(225, 81, 81));
			lastMonth.setBackgroundResource(R.drawable.text_corner_bg_selected);
			timeChooseFilterData.setStartTimeStamp(DateUtils4.getLastMonthStart(new Date()));
			timeChooseFilterData.setEndTimeStamp(DateUtils4.getLastMonthEnd(new Date()));
		}
	}
}
