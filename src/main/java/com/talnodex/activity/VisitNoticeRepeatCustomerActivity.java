/*
 * Edits a custom repeat rule for a schedule entry, held in the JSON object repeatValue with keys
 * type ("1" daily, "2" weekly, "3" monthly, "4" yearly), definition and endTime. The rule arrives
 * as a "REPEAT_VALUE" string from the launching intent or the saved instance state, or as a "data"
 * string in a what==1 message, and showRepeatType then expands the matching section. Tapping a
 * section header runs selectRepeatType, which collapses the other sections, seeds a default
 * definition from today's date and redraws. Calendar taps and the day-count field write definition
 * back as the user edits. The confirm button validates the section named by type, takes the end
 * date from that section's picker only when the picker is visible, and returns the JSON under the
 * same "REPEAT_VALUE" key.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.RepeatCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jsoup.helper.StringUtil;

/**
 * Description:日程详细信息中自定义重复提醒的界面
 */
public class VisitNoticeRepeatCustomerActivity extends VisitNoticeRepeatBaseActivity
		implements View.OnClickListener, DatePicker.OnDateChangedListener, RepeatCalendarView.OnSelectChangeListener {

	private RelativeLayout dayLayout; //按天重复按钮
	private RelativeLayout weekLayout;//按周重复按钮
	private RelativeLayout monthLayout;//按月重复按钮
	private RelativeLayout yearLayout;//按年重复按钮
	private LinearLayout dayDetailLayout;//按天重复的详细选择界面
	private LinearLayout weekDetailLayout;//按周重复的详细选择界面
	private LinearLayout monthDetailLayout;//按月
	private LinearLayout yearDetailLayout;//按年
	private RelativeLayout daySetLayout;//按天下的结束日期设置按钮
	private RelativeLayout weekSetLayout;//按周下的结束日期设置按钮
	private RelativeLayout monthSetLayout;//按月下的结束日期设置按钮
	private RelativeLayout yearSetLayout;//按年下的结束日期设置按钮

	private DatePicker dayEndPicker;//结束日期选择器
	private TextView dayEndText;//编辑完结束日期后的显示按钮
	private TextView dayRepeatText;//结束日期设置按钮
	/**
	 * Number of days between repeats for the daily rule; every edit goes through DayCountWatcher
	 * to checkDayInput, which copies a normalized count into definition.
	 */
	private EditText dayInput;
	/**
	 * The week, month and year sections reuse the day section's trio: an end-date picker, the text
	 * showing the chosen end date, and the label whose color and icon mark whether an end date is
	 * set.
	 */
	private DatePicker weekEndPicker;
	private TextView weekEndText;
	private TextView weekRepeatText;
	private DatePicker monthEndPicker;
	private TextView monthEndText;
	private TextView monthRepeatText;
	private DatePicker yearEndPicker;
	private TextView yearEndText;
	private TextView yearRepeatText;

	/**
	 * Passed to SimpleDateFormat in the show methods, so it must be a pattern that class accepts.
	 */
	private String dateFormat;//日期格式


	private Drawable normalIcon;//未选中时按钮左侧的小图标
	private Drawable pressedIcon;//选中时按钮左侧的小图标

	private RepeatCalendarView weekCalendar;//以周为基准的星期选择器
	private RepeatCalendarView monthCalendar;//以月为基准的日期选择器
	private RepeatCalendarView yearCalendar;//以年为基准的月份选择器

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so SUNDAY (1) maps to index 0; showWeekDetail
	 * decrements the weekly rule's 1-based values the same way.
	 */
	private final String[] weekNames = {ResourceHelper.getString2(R.string.zhouri),ResourceHelper.getString2(R.string.zhouyi),ResourceHelper.getString2(R.string.zhouer),
			ResourceHelper.getString2(R.string.zhousan),ResourceHelper.getString2(R.string.zhousi),ResourceHelper.getString2(R.string.zhouwu),ResourceHelper.getString2(R.string.zhouliu)};//周日到周六的名称

	/**
	 * type is "1" to "4" for day, week, month and year; the show methods read definition as a day
	 * count for "1" and as a comma list of 1-based numbers otherwise; endTime is epoch
	 * milliseconds as a string, empty when no end date is set.
	 */
	private JsonObject2 repeatValue;//日程详细信息界面传入的重复提醒数据参数,{"type":"重复类型","definition":"重复数据","endTime":"结束时间"}

	@Override
	public void onSyncPrepare() {
		super.onSyncPrepare();
		// setCompoundDrawables draws a drawable with its current bounds, so each icon is given
		// bounds equal to its minimum size here; with empty bounds it would not show.
		normalIcon = getResources().getDrawable(R.drawable.schedule_repeatcheck_normal);
		normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
		pressedIcon = getResources().getDrawable(R.drawable.schedule_repeatcheck_press);
		pressedIcon.setBounds(0, 0, pressedIcon.getMinimumWidth(), pressedIcon.getMinimumHeight());

		titleText.setText(ResourceHelper.getString2(R.string.zidingyizhongfu));
		((TextView) topRightText).setText(ResourceHelper.getString2(R.string.queding));
		topRightText.setVisibility(View.VISIBLE);
		final Calendar calendar = Calendar.getInstance();
		// Passing this registers onDateChanged, so later picker changes update the matching
		// end-date text; dayEndPicker gets the same init call in toggleEndDate.
		weekEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		monthEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		yearEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);

		// A parse failure is only logged and leaves repeatValue unchanged; if it is still null,
		// selectRepeatType and onTopRightClick build an empty rule through initDefaultValue.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				repeatValue = new JsonObject2(intent.getStringExtra("REPEAT_VALUE"));
				showRepeatType();
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			try {
				repeatValue = new JsonObject2(savedInstanceState.getString("REPEAT_VALUE"));
				showRepeatType();
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("REPEAT_VALUE", repeatValue.toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				try {
					String data = msg.getData().getString("data");
					repeatValue = new JsonObject2(data);
					showRepeatType();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void initView() {
		super.initView();
		dateFormat = getResources().getString(R.string.report_trajectory_request_date_format);
		dayLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_day);
		weekLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_0);
		weekDetailLayout = (LinearLayout) findViewById(R.id.visit_notice_customer_0more0);
		weekEndPicker = (DatePicker) findViewById(R.id.visit_notice_customer_0more1);

		dayDetailLayout = (LinearLayout) findViewById(R.id.visit_notice_customer_daymore0);
		daySetLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_dayset1);
		dayEndPicker = (DatePicker) findViewById(R.id.visit_notice_customer_daymore1);
		dayInput = (EditText) findViewById(R.id.dayCalendarView);
		dayEndText = (TextView) findViewById(R.id.customer_daysettext1);
		dayRepeatText = (TextView) findViewById(R.id.customer_daysettext2);

		weekCalendar = (RepeatCalendarView) findViewById(R.id.weekCalendarView);
		weekSetLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_0set1);
		weekEndText = (TextView) findViewById(R.id.customer_0settext1);
		weekRepeatText = (TextView) findViewById(R.id.customer_0settext2);

		monthLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_1);
		monthDetailLayout = (LinearLayout) findViewById(R.id.visit_notice_customer_1more0);
		monthEndPicker = (DatePicker) findViewById(R.id.visit_notice_customer_1more1);
		monthCalendar = (RepeatCalendarView) findViewById(R.id.monthCalendarView);
		monthSetLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_1set1);
		monthEndText = (TextView) findViewById(R.id.customer_1settext1);
		monthRepeatText = (TextView) findViewById(R.id.customer_1settext2);

		yearLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_2);
		yearDetailLayout = (LinearLayout) findViewById(R.id.visit_notice_customer_2more0);
		yearEndPicker = (DatePicker) findViewById(R.id.visit_notice_customer_2more1);
		yearCalendar = (RepeatCalendarView) findViewById(R.id.yearCalendarView);
		yearSetLayout = (RelativeLayout) findViewById(R.id.visit_notice_customer_2set1);
		yearEndText = (TextView) findViewById(R.id.customer_2settext1);
		yearRepeatText = (TextView) findViewById(R.id.customer_2settext2);

		dayLayout.setOnClickListener(this);
		daySetLayout.setOnClickListener(this);
		weekLayout.setOnClickListener(this);
		monthLayout.setOnClickListener(this);
		yearLayout.setOnClickListener(this);
		weekSetLayout.setOnClickListener(this);
		monthSetLayout.setOnClickListener(this);
		yearSetLayout.setOnClickListener(this);

		weekCalendar.setOnSelectChangeLis(this);
		monthCalendar.setOnSelectChangeLis(this);
		yearCalendar.setOnSelectChangeLis(this);

    	/*初始化天数输入的监听器，当输入天数的时候需要实时显示*/
		dayInput.addTextChangedListener(new DayCountWatcher());

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_noticerepeat_customer;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.visit_notice_customer_day) {//如果选择了按天重复的选项
			selectRepeatType("1");
		} else if (id == R.id.visit_notice_customer_0) {//如果选择了按周重复的选项
			selectRepeatType("2");
		} else if (id == R.id.visit_notice_customer_1) {//如果选择了按月重复的选项
			selectRepeatType("3");
		} else if (id == R.id.visit_notice_customer_2) {//如果选择了按年重复的选项
			selectRepeatType("4");
		} else if (id == R.id.visit_notice_customer_dayset1) {//按日重复时，结束时间的设定
			toggleEndDate("1");
		} else if (id == R.id.visit_notice_customer_0set1) {
			toggleEndDate("2");
		} else if (id == R.id.visit_notice_customer_1set1) {
			toggleEndDate("3");
		} else if (id == R.id.visit_notice_customer_2set1) {
			toggleEndDate("4");
		}
	}


	/**
	 * desciption:切换结束日期的显示与隐藏
	 */
	private void toggleEndDate(String actType) {
		// Each type repeats one pattern. isShown is true only when the picker and all its
		// ancestors are visible, so a picker inside a collapsed section counts as off. Turning off
		// hides the picker, blanks the end text and greys the label; turning on resets the picker
		// to today, shows today's date plus weekday name and switches the label color and icon,
		// discarding any date picked earlier.
		if ("1".equals(actType)) {
			if (dayEndPicker.isShown()) {
				dayEndPicker.setVisibility(View.GONE);
				dayEndText.setText("");
				dayRepeatText.setTextColor(getResources().getColor(R.color.endtime_notset));
				dayRepeatText.setCompoundDrawables(normalIcon, null, null, null);
			} else {
				dayEndPicker.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				dayEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
				String temp = TimeUtils.formatMillis(calendar.getTime().getTime(), dateFormat);
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the weekNames
				// index; Saturday, 7, maps to index 6.
				dayEndText.setText(temp + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				dayRepeatText.setTextColor(getResources().getColor(R.color.repeat_end_time));
				dayRepeatText.setCompoundDrawables(pressedIcon, null, null, null);
			}

		} else if ("2".equals(actType)) {
			if (weekEndPicker.isShown()) {
				weekEndPicker.setVisibility(View.GONE);
				weekEndText.setText("");
				weekRepeatText.setTextColor(getResources().getColor(R.color.endtime_notset));
				weekRepeatText.setCompoundDrawables(normalIcon, null, null, null);
			} else {
				weekEndPicker.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				weekEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
				String temp = TimeUtils.formatMillis(calendar.getTime().getTime(), dateFormat);
				weekEndText.setText(temp + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				weekRepeatText.setTextColor(getResources().getColor(R.color.repeat_end_time));
				weekRepeatText.setCompoundDrawables(pressedIcon, null, null, null);
			}

		} else if ("3".equals(actType)) {
			if (monthEndPicker.isShown()) {
				monthEndPicker.setVisibility(View.GONE);
				monthEndText.setText("");
				monthRepeatText.setTextColor(getResources().getColor(R.color.endtime_notset));
				monthRepeatText.setCompoundDrawables(normalIcon, null, null, null);
			} else {
				monthEndPicker.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				monthEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
				String temp = TimeUtils.formatMillis(calendar.getTime().getTime(), dateFormat);
				monthEndText.setText(temp + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				monthRepeatText.setTextColor(getResources().getColor(R.color.repeat_end_time));
				monthRepeatText.setCompoundDrawables(pressedIcon, null, null, null);
			}

		} else if ("4".equals(actType)) {
			if (yearEndPicker.isShown()) {
				yearEndPicker.setVisibility(View.GONE);
				yearEndText.setText("");
				yearRepeatText.setTextColor(getResources().getColor(R.color.endtime_notset));
				yearRepeatText.setCompoundDrawables(normalIcon, null, null, null);
			} else {
				yearEndPicker.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				yearEndPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
				String temp = TimeUtils.formatMillis(calendar.getTime().getTime(), dateFormat);
				yearEndText.setText(temp + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				yearRepeatText.setTextColor(getResources().getColor(R.color.repeat_end_time));
				yearRepeatText.setCompoundDrawables(pressedIcon, null, null, null);
			}
		}
	}

	/**
	 * 切换重复的方式
	 */
	private void selectRepeatType(String actType) {
		//先全部设置不显示，然后下面判断执行
		hideOtherTypes(actType);
		// Today's date supplies the default definition for the week, month and year types.
		Calendar calendar = Calendar.getInstance();
		//这里当选中不同重复方式的时候，直接显示选择框
		if (repeatValue == null) {//如果空，则需要新建一个循环对象
			initDefaultValue();
		}
		// The visibility check makes a tap on an already open header do nothing, so the current
		// selection is kept; only opening a section writes type and a default definition.
		if ("1".equals(actType)) {
			if (dayDetailLayout.getVisibility() != View.VISIBLE) {

				try {
					repeatValue.put("type", actType);
					// Daily keeps whatever count is in the field; an empty field leaves definition
					// empty, and showDayDetail then shows the R.string.qingxuanzeshijian prompt.
					repeatValue.put("definition", dayInput.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				showDayDetail();

			}

		} else if ("2".equals(actType)) {
			if (weekDetailLayout.getVisibility() != View.VISIBLE) {
				try {
					repeatValue.put("type", actType);
					// Stored as a 1-based weekday, e.g. a Wednesday gives 4, which showWeekDetail
					// turns into weekNames[3] and calendar cell 3.
					repeatValue.putInt("definition", calendar.get(Calendar.DAY_OF_WEEK));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showWeekDetail();
			}

		} else if ("3".equals(actType)) {
			if (monthDetailLayout.getVisibility() != View.VISIBLE) {
				try {
					repeatValue.put("type", actType);
					// Day of month 1 to 31, e.g. the 15th gives 15, which selects cell 14 in
					// showMonthDetail.
					repeatValue.putInt("definition", calendar.get(Calendar.DAY_OF_MONTH));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showMonthDetail();
			}

		} else if ("4".equals(actType)) {
			if (yearDetailLayout.getVisibility() != View.VISIBLE) {
				try {
					repeatValue.put("type", actType);
					// Calendar.MONTH is 0-based, so adding 1 stores March as 3, matching the
					// 1-based months that showYearDetail decrements back to cell 2.
					repeatValue.putInt("definition", calendar.get(Calendar.MONTH) + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showYearDetail();
			}
		}
	}

	/**
	 * 根据重复数据中的类型显示对应的界面
	 */
	private void showRepeatType() {
		// With a type other than "1" to "4", hideOtherTypes resets all four sections and none is
		// reopened.
		String repeatType = repeatValue.optString("type");
		hideOtherTypes(repeatType);
		if ("1".equals(repeatType)) {
			showDayDetail();
		} else if ("2".equals(repeatType)) {
			showWeekDetail();
		} else if ("3".equals(repeatType)) {
			showMonthDetail();
		} else if ("4".equals(repeatType)) {
			showYearDetail();
		}

	}

	/**
	 * Resets every section except the one for actType, so an unknown code resets all four. The
	 * keyboard is hidden whenever the day section, the only one with a text field, is not the
	 * target.
	 */
	private void hideOtherTypes(String actType) {
		if (!"1".equals(actType)) {
			hideKeyboard();
			resetDayType();
		}
		if (!"2".equals(actType)) {
			resetWeekType();
		}
		if (!"3".equals(actType)) {
			resetMonthType();
		}
		if (!"4".equals(actType)) {
			resetYearType();
		}
	}

	/**
	 * desciption:重置按钮上右侧显示的内容，并且隐藏直接显示的设置内容
	 */
	private void resetDayType() {
		// Relies on child order: the header's child 1 is the summary TextView and child 2 the
		// check-mark ImageView; the end-date row's child 0 shows the date and child 1 is the
		// label. Reordering the layout breaks these casts, and the other three reset methods
		// depend on the same order.
		dayDetailLayout.setVisibility(View.GONE);
		dayEndPicker.setVisibility(View.GONE);
		((TextView) dayLayout.getChildAt(1)).setText("");
		((ImageView) dayLayout.getChildAt(2)).setVisibility(View.GONE);

		((TextView) daySetLayout.getChildAt(0)).setText("");

		TextView children2 = (TextView) daySetLayout.getChildAt(1);
		children2.setTextColor(getResources().getColor(R.color.endtime_notset));
		children2.setCompoundDrawables(normalIcon, null, null, null);
	}

	private void resetWeekType() {
		weekDetailLayout.setVisibility(View.GONE);
		weekEndPicker.setVisibility(View.GONE);
		((TextView) weekLayout.getChildAt(1)).setText("");
		((ImageView) weekLayout.getChildAt(2)).setVisibility(View.GONE);

		((TextView) weekSetLayout.getChildAt(0)).setText("");

		TextView children2 = (TextView) weekSetLayout.getChildAt(1);
		children2.setTextColor(getResources().getColor(R.color.endtime_notset));
		children2.setCompoundDrawables(normalIcon, null, null, null);
	}

	private void resetMonthType() {
		monthDetailLayout.setVisibility(View.GONE);
		monthEndPicker.setVisibility(View.GONE);
		((TextView) monthLayout.getChildAt(1)).setText("");
		((ImageView) monthLayout.getChildAt(2)).setVisibility(View.GONE);

		((TextView) monthSetLayout.getChildAt(0)).setText("");

		TextView children2 = (TextView) monthSetLayout.getChildAt(1);
		children2.setTextColor(getResources().getColor(R.color.endtime_notset));
		children2.setCompoundDrawables(normalIcon, null, null, null);
	}

	private void resetYearType() {
		yearDetailLayout.setVisibility(View.GONE);
		yearEndPicker.setVisibility(View.GONE);
		((TextView) yearLayout.getChildAt(1)).setText("");
		((ImageView) yearLayout.getChildAt(2)).setVisibility(View.GONE);

		((TextView) yearSetLayout.getChildAt(0)).setText("");

		TextView children2 = (TextView) yearSetLayout.getChildAt(1);
		children2.setTextColor(getResources().getColor(R.color.endtime_notset));
		children2.setCompoundDrawables(normalIcon, null, null, null);
	}

	/**
	 * 显示按月重复的详细信息
	 */
	private void showMonthDetail() {
		// Expands the month section, marks its header, rebuilds the calendar selection and summary
		// from definition, and restores the end date when endTime is set. onSelectChanged calls it
		// after every tap, so the calendar is cleared and reselected from the string each time.
		String definition = repeatValue.optString("definition");
		String endTime = repeatValue.optString("endTime");

		monthDetailLayout.setVisibility(View.VISIBLE);
		TextView children = (TextView) monthLayout.getChildAt(1);
		//打勾
		((ImageView) monthLayout.getChildAt(2)).setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(definition)) {
			// Clearing first makes the calendar match definition exactly; otherwise days dropped
			// from the list would stay selected.
			monthCalendar.clearSelection();
			StringBuffer sb = new StringBuffer();
			// For definition "1,15" the loop selects cells 0 and 14 and builds "1" + R.string.ri +
			// "、" + "15" + R.string.ri, then appends R.string.zhongfu; a non-numeric entry throws
			// NumberFormatException, which this method does not catch.
			String[] split = definition.split(",");
			int size = split.length;
			for (int i = 0; i < size; i++) {
				String date = split[i];
				int nowDay = Integer.parseInt(date);
				sb.append(date).append(ResourceHelper.getString2(R.string.ri));
				monthCalendar.select(nowDay - 1);
				if (i != size - 1) {
					sb.append("、");
				}
			}
			sb.append(ResourceHelper.getString2(R.string.zhongfu));

			children.setText(sb.toString());
		} else {
			children.setText(ResourceHelper.getString2(R.string.qingxuanzeshijian));
		}
		// The end-date row is child 1 of the detail layout, holding the date text at child 0 and
		// the label at child 1.
		RelativeLayout monthMore = (RelativeLayout) monthDetailLayout.getChildAt(1);
		TextView monthmoretext1 = (TextView) monthMore.getChildAt(0);
		TextView monthmoretext2 = (TextView) monthMore.getChildAt(1);
		if (!TextUtils.isEmpty(endTime)) {//判断是否选择了结束日期
			// The picker and icon are switched on before parsing, so an endTime that is not a
			// number leaves them visible with the date text unchanged and the picker on its
			// previous date.
			monthEndPicker.setVisibility(View.VISIBLE);
			monthmoretext2.setCompoundDrawables(pressedIcon, null, null, null);
			try {
				Calendar calendar = Calendar.getInstance();
				// endTime is read as epoch milliseconds in the default time zone; its date fills
				// both the text, with the weekday name, and the picker.
				calendar.setTimeInMillis(Long.valueOf(endTime));
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				String temp = sdf.format(calendar.getTime());
				monthmoretext1.setText(temp + " " + weekNames[day - 1]);
				monthEndPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void showDayDetail() {
		// Daily counterpart of showMonthDetail: instead of selecting calendar cells, definition is
		// written into the count field with the cursor placed at its end.
		String definition = repeatValue.optString("definition");
		String endTime = repeatValue.optString("endTime");

		dayLayout.setVisibility(View.VISIBLE);
		dayDetailLayout.setVisibility(View.VISIBLE);
		TextView children = (TextView) dayLayout.getChildAt(1);
		//打勾
		((ImageView) dayLayout.getChildAt(2)).setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(definition)) {
			// setText fires DayCountWatcher, which rewrites definition and the day summary through
			// checkDayInput before the next lines run.
			dayInput.setText(definition);
			dayInput.setSelection(definition.length());
			children.setText(getResources().getString(R.string.common_per_day, definition));
		} else {
			children.setText(ResourceHelper.getString2(R.string.qingxuanzeshijian));
		}
		RelativeLayout dayMore = (RelativeLayout) dayDetailLayout.getChildAt(1);
		TextView dayMoreText1 = (TextView) dayMore.getChildAt(0);
		TextView dayMoreText2 = (TextView) dayMore.getChildAt(1);
		if (!TextUtils.isEmpty(endTime)) {//判断是否选择了结束日期
			dayEndPicker.setVisibility(View.VISIBLE);
			dayMoreText2.setCompoundDrawables(pressedIcon, null, null, null);
			dayMoreText2.setTextColor(getResources().getColor(R.color.repeat_end_time));
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.valueOf(endTime));
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				String temp = sdf.format(calendar.getTime());
				dayMoreText1.setText(temp + " " + weekNames[day - 1]);
				dayEndPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void showYearDetail() {
		// Yearly counterpart of showMonthDetail: definition lists 1-based months, e.g. "3,12"
		// selects cells 2 and 11 and builds a summary with R.string.yue after each month.
		String definition = repeatValue.optString("definition");
		String endTime = repeatValue.optString("endTime");
		yearDetailLayout.setVisibility(View.VISIBLE);
		TextView children = (TextView) yearLayout.getChildAt(1);
		//打勾
		((ImageView) yearLayout.getChildAt(2)).setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(definition)) {
			yearCalendar.clearSelection();
			StringBuffer sb = new StringBuffer();
			String[] split = definition.split(",");
			int size = split.length;
			for (int i = 0; i < size; i++) {
				String date = split[i];
				int nowMonth = Integer.parseInt(date);
				sb.append(date).append(ResourceHelper.getString2(R.string.yue));
				yearCalendar.select(nowMonth - 1);
				if (i != size - 1) {
					sb.append("、");
				}
			}
			sb.append(ResourceHelper.getString2(R.string.zhongfu));

			children.setText(sb.toString());
		} else {
			children.setText(ResourceHelper.getString2(R.string.qingxuanzeshijian));
		}
		RelativeLayout yearMore = (RelativeLayout) yearDetailLayout.getChildAt(1);
		TextView yearMoreText1 = (TextView) yearMore.getChildAt(0);
		TextView yearMoreText2 = (TextView) yearMore.getChildAt(1);
		if (!TextUtils.isEmpty(endTime)) {//判断是否选择了结束日期
			yearEndPicker.setVisibility(View.VISIBLE);
			yearMoreText2.setCompoundDrawables(pressedIcon, null, null, null);
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.valueOf(endTime));
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				String temp = sdf.format(calendar.getTime());
				yearMoreText1.setText(temp + " " + weekNames[day - 1]);
				yearEndPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void showWeekDetail() {
		// Weekly counterpart of showMonthDetail, but the summary is built from weekday names
		// instead of numbers.
		String weekDays = repeatValue.optString("definition");
		String endTime = repeatValue.optString("endTime");

		weekDetailLayout.setVisibility(View.VISIBLE);
		TextView children = (TextView) weekLayout.getChildAt(1);
		//打勾
		((ImageView) weekLayout.getChildAt(2)).setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(weekDays)) {
			//清空日历里的选中,周日是0
			weekCalendar.clearSelection();

			StringBuffer sb = new StringBuffer();
			String[] split = weekDays.split(",");
			int length = split.length;
			for (int i = 0; i < length; i++) {
				// Each entry is a 1-based Calendar weekday: "1,7" becomes indices 0 and 6, giving
				// the first and last weekNames entries joined by "、".
				int nowDay = Integer.parseInt(split[i]);
				nowDay--;
				sb.append(weekNames[nowDay]);
				weekCalendar.select(nowDay);
				if (i != length - 1) {
					sb.append("、");
				}
			}
			sb.append(ResourceHelper.getString2(R.string.zhongfu));

			children.setText(sb.toString());
		} else {
			children.setText(ResourceHelper.getString2(R.string.qingxuanzeshijian));
		}
		RelativeLayout weekMore = (RelativeLayout) weekDetailLayout.getChildAt(1);
		TextView weekMoreText1 = (TextView) weekMore.getChildAt(0);
		TextView weekMoreText2 = (TextView) weekMore.getChildAt(1);
		if (!TextUtils.isEmpty(endTime)) {//判断是否选择了结束日期
			weekEndPicker.setVisibility(View.VISIBLE);
			weekMoreText2.setCompoundDrawables(pressedIcon, null, null, null);
			weekMoreText2.setTextColor(getResources().getColor(R.color.repeat_end_time));
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.valueOf(endTime));
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				String temp = sdf.format(calendar.getTime());
				weekMoreText1.setText(temp + " " + weekNames[day - 1]);
				weekEndPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * desciption:新建重复数据，类型取当前展开的重复方式，结束时间和重复数据为空
	 */
	private void initDefaultValue() {
		// Builds a fresh rule whose type comes from the first expanded section matched by the
		// chain below; if no branch matches, type stays unset.
		try {
			repeatValue = new JsonObject2();
			if (monthLayout.getVisibility() == View.VISIBLE && dayDetailLayout.getVisibility() == View.VISIBLE) {
				repeatValue.put("type", "1");
			} else if (weekDetailLayout.getVisibility() == View.VISIBLE) {
				repeatValue.put("type", "2");
			} else if (monthDetailLayout.getVisibility() == View.VISIBLE) {
				repeatValue.put("type", "3");
			} else if (yearDetailLayout.getVisibility() == View.VISIBLE) {
				repeatValue.put("type", "4");
			}
			// Empty strings are what the show methods test with TextUtils.isEmpty, choosing the
			// prompt over a summary and a hidden end date over a shown one.
			repeatValue.put("endTime", "");
			repeatValue.put("definition", "");
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTopRightClick() {
		// endTime is cleared first so that a picker hidden at confirm time drops any earlier end
		// date. Each known type needs a non-empty entry, otherwise a toast is shown and the method
		// returns without finishing; any other type skips validation and is returned with only
		// endTime cleared.
		super.onTopRightClick();
		if (repeatValue == null) {//如果空，则需要新建一个循环对象
			initDefaultValue();
		}
		String repeatType = repeatValue.optString("type");
		try {//先将重复类型中的结束时间字段置空
			repeatValue.put("endTime", "");
			if ("1".equals(repeatType)) {
				// Only this branch trims; checkDayInput parses the untrimmed text, so " 5" passes
				// this check but is stored as 1.
				String time = dayInput.getText().toString().trim();
				if (time.length() == 0) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.qingxuanzeshijian));
					return;
				}
				checkDayInput();
				if (dayEndPicker.getVisibility() == View.VISIBLE) {
					Calendar calendar = Calendar.getInstance();
					// Calendar.set(year, month, day) leaves the hour, minute and second from
					// getInstance untouched, so endTime is the chosen date at the current time of
					// day, stored as a millisecond string.
					calendar.set(dayEndPicker.getYear(), dayEndPicker.getMonth(), dayEndPicker.getDayOfMonth());
					repeatValue.put("endTime", calendar.getTimeInMillis() + "");
				}
			} else if ("2".equals(repeatType)) {
				if (weekCalendar.getAllSelectedArray().size() == 0) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.qingxuanzeshijian));
					return;
				}
				// jsoup's StringUtil.join joins the selected entries with commas, and the result
				// replaces definition.
				String trim = StringUtil.join(weekCalendar.getAllSelectedArray(), ",");
				repeatValue.put("definition", trim);
				if (weekEndPicker.getVisibility() == View.VISIBLE) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(weekEndPicker.getYear(), weekEndPicker.getMonth(), weekEndPicker.getDayOfMonth());
					repeatValue.put("endTime", calendar.getTimeInMillis() + "");
				}
			} else if ("3".equals(repeatType)) {
				if (monthCalendar.getAllSelectedArray().size() == 0) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.qingxuanzeshijian));
					return;
				}
				String trim = StringUtil.join(monthCalendar.getAllSelectedArray(), ",");
				repeatValue.put("definition", trim);
				if (monthEndPicker.getVisibility() == View.VISIBLE) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(monthEndPicker.getYear(), monthEndPicker.getMonth(), monthEndPicker.getDayOfMonth());
					repeatValue.put("endTime", calendar.getTimeInMillis() + "");
				}
			} else if ("4".equals(repeatType)) {
				if (yearCalendar.getAllSelectedArray().size() == 0) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.qingxuanzeshijian));
					return;
				}
				String trim = StringUtil.join(yearCalendar.getAllSelectedArray(), ",");
				repeatValue.put("definition", trim);
				if (yearEndPicker.getVisibility() == View.VISIBLE) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(yearEndPicker.getYear(), yearEndPicker.getMonth(), yearEndPicker.getDayOfMonth());
					repeatValue.put("endTime", calendar.getTimeInMillis() + "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		finishWithResult();
	}

	@Override
	public void onSelectChanged(RepeatCalendarView rcv) {
		String join = StringUtil.join(rcv.getAllSelectedArray(), ",");
		try {
			repeatValue.put("definition", join);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		if (rcv == weekCalendar) {
			showWeekDetail();
		} else if (rcv == monthCalendar) {
			showMonthDetail();
		} else if (rcv == yearCalendar) {
			showYearDetail();
		}
	}

	/**
	 * 检查输入的天数，如果不合法 包括不为数字或者小于等于0，则显示为1
	 */
	public void checkDayInput() {
		// Normalizes the count: "7" stays 7, while "0", "-3", "abc" or empty text all become 1.
		// The finally block writes definition and the header summary in every case, so both hold a
		// positive count after each check.
		String numberString = dayInput.getText().toString();
		int date = 0;
		try {
			date = Integer.valueOf(numberString);
			if (date <= 0) {
				date = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			date = 1;
		} finally {
			try {
				repeatValue.put("definition", date + "");
			} catch (JsonException e) {
				e.printStackTrace();
			}
			((TextView) dayLayout.getChildAt(1)).setText(getResources().getString(R.string.common_per_day, date + ""));
		}
	}

	/**
	 * 时间选择控件状态变化的监听器，这里在选择了一个变化后就要通知显示
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		// Only the visible end-date text follows picker changes, e.g. picking a Sunday appends
		// weekNames[0]; onTopRightClick reads the picker itself, so this text does not affect the
		// stored endTime.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, dayOfMonth);
		String temp = TimeUtils.formatMillis(calendar.getTime().getTime(), dateFormat)
				+ weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		//如果选择的为天的结束日期
		if (view == dayEndPicker) {
			dayEndText.setText(temp);
		}
		//如果选择的是周的结束日期
		else if (view == weekEndPicker) {
			weekEndText.setText(temp);
		}
		//选择的为月的结束日期
		else if (view == monthEndPicker) {
			monthEndText.setText(temp);
		} else if (view == yearEndPicker) {
			yearEndText.setText(temp);
		}
	}


	/**
	 * Description:EditText输入监听器
	 */
	public class DayCountWatcher implements TextWatcher {
		/**
		 * Only afterTextChanged acts, so the count is checked once per edit, after the field holds
		 * the new text; the other two callbacks stay empty.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkDayInput();
		}

	}

	/**
	 * desciption:结束编辑返回显示
	 */
	public void finishWithResult() {
		// Returns the rule as its JSON string under "REPEAT_VALUE", the key this activity also
		// reads from its intent, with RESULT_OK, then closes the screen.
		Intent data = new Intent();
		data.putExtra("REPEAT_VALUE", repeatValue.toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
