/*
 * Lets the user edit one reminder setting, held as JSON from the intent "value" extra, and returns
 * it as JSON in the "value" result extra. onSyncPrepare picks one of two preset lists by the
 * "type" extra, inflates one row per preset, then parses the settings and calls refreshTimeItems.
 * refreshTimeItems redraws the rows, the butixing icon and the bida rows from the JSON. Each
 * handler that changes state (row taps, butixing, the bida checkbox and type rows, the date-time
 * popup, handleMessage) writes into settings first and then calls refreshTimeItems, so the views
 * only mirror the JSON.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.visit.schedule5.VisitPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnCheckedChangeListener itself, so the bida checkbox feeds straight into
 * onCheckedChanged, while rows and fixed views go through onClick.
 */
public class VisitNoticeTimeActivity extends VisitNoticeRepeatBaseActivity implements CompoundButton.OnCheckedChangeListener {
	private RelativeLayout noRemindItem;
	private LinearLayout itemContainer;
	private CheckBox bidaCheckBox;
	private RelativeLayout bidaAppItem;
	private RelativeLayout bidaMsgItem;
	private RelativeLayout bidaTelItem;
	/**
	 * The JSON being edited, with keys label, value, isbida and bidatype; it is null until
	 * onSyncPrepare parses the intent extra, and handleMessage can replace it wholesale.
	 */
	private JsonObject2 settings;
	@AuthorityRule(value = "F_BIDA", action = "CREATE")
	View llBida;
	private ImageView noticeIcon;
	private View firstDivider;
	private View secondDivider;
	private View thirdDivider;
	private View fourthDivider;
	private TextView descText;
	private FrameLayout rootContainer;
	/**
	 * Receives settings after each edit through notifyChanged; calls are skipped while it is null.
	 */
	private SettingsChangeListener changeListener;
	/**
	 * Presets for timeMode 0, built once by buildTimeItems; item i is drawn by child i of
	 * itemContainer.
	 */
	private List<TimeItem> defaultItems;
	/**
	 * Presets used for any timeMode other than 0; buildTimeItems fills it only when timeMode is 1.
	 */
	private List<TimeItem> offsetItems;
	/**
	 * Read from the intent "type" extra: 0 selects defaultItems and hides descText, any other
	 * value selects offsetItems and shows descText.
	 */
	private int timeMode = 0;
	@AuthorityRule(value = "F_BIDA", action = "CREATE")
	TextView tvBidaMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshAuthority();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_noticetime_settings;
	}

	@Override
	public void initView() {
		super.initView();
		noRemindItem = (RelativeLayout) findViewById(R.id.visit_notice_time_0);
		noticeIcon = (ImageView) findViewById(R.id.iv_notice_time_0);
		itemContainer = (LinearLayout) findViewById(R.id.listview_timeitem);
		bidaCheckBox = (CheckBox) findViewById(R.id.time_isbida);
		bidaAppItem = (RelativeLayout) findViewById(R.id.notice_time_bida_app);
		bidaMsgItem = (RelativeLayout) findViewById(R.id.notice_time_bida_msg);
		bidaTelItem = (RelativeLayout) findViewById(R.id.notice_time_bida_tel);
		firstDivider = findViewById(R.id.line1);
		secondDivider = findViewById(R.id.line2);
		thirdDivider = findViewById(R.id.line3);
		fourthDivider = findViewById(R.id.line4);
		descText = (TextView) findViewById(R.id.tv_timeitemdesc);
		rootContainer = (FrameLayout) findViewById(R.id.fl_container);

		// Because the checkbox listener is attached here, any later setChecked that flips the box
		// also runs onCheckedChanged.
		noRemindItem.setOnClickListener(this);
		bidaCheckBox.setOnCheckedChangeListener(this);
		bidaAppItem.setOnClickListener(this);
		bidaMsgItem.setOnClickListener(this);
		bidaTelItem.setOnClickListener(this);
		llBida = findViewById(R.id.ll_bida);
		tvBidaMsg = (TextView) findViewById(R.id.tv_bida_msg);
	}

	@Override
	public void onSyncPrepare() {
		super.onSyncPrepare();
		Intent intent = getIntent();
		timeMode = intent.getIntExtra("type", 0);
		titleText.setText(ResourceHelper.getString(R.string.tixing));
		topRightText.setVisibility(View.VISIBLE);
		((TextView) topRightText).setText(ResourceHelper.getString(R.string.queding));
		buildTimeItems();
		TimeItem item = null;
		List<TimeItem> items = timeMode == 0 ? defaultItems : offsetItems;
		int size = items.size();
		int height = TimeUtils.dpToPx(this, 48.0F);
		// Rows are added in list order, so child i of itemContainer shows item i. refreshTimeItems and
		// onClick both rely on that match.
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			View view =
					LayoutInflater.from(this).inflate(R.layout.activity_noticetime_item, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			bindItem(view, item);
			view.setOnClickListener(this);
			itemContainer.addView(view);
		}
		// Parse only after the rows exist, because refreshTimeItems rebinds the rows by child index.
		try {
			settings = new JsonObject2(intent.getStringExtra("value"));
			refreshTimeItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bida controls are shown only when VisitPermissions allows it, whatever the stored isbida
		// flag says.
		if (VisitPermissions.canUseBida()) {
			llBida.setVisibility(View.VISIBLE);
			tvBidaMsg.setVisibility(View.VISIBLE);
		} else {
			llBida.setVisibility(View.GONE);
			tvBidaMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies a TimeItem's label and value into a row and shows the row's check icon only when the
	 * item is selected; it reads the item, never settings.
	 */
	private void bindItem(View view, TimeItem item) {
		TextView label = (TextView) view.findViewById(R.id.tv_timeitem);
		label.setText(item.getLabel());
		label = (TextView) view.findViewById(R.id.tv_timeitem_value);
		label.setText(item.getValue());
		ImageView icon = (ImageView) view.findViewById(R.id.iv_timeitem);
		if (item.selected) {
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message code 0 is handled: its "data" string replaces settings entirely and all
		// controls are redrawn from it.
		if (msg.what == 0) {
			try {
				settings = new JsonObject2(msg.getData().getString("data"));
				refreshTimeItems();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Redraws every control from settings. Rows are matched by exact label text, so at most one
	 * preset is selected, and a label that matches none leaves all rows cleared.
	 */
	private void refreshTimeItems() {
		String type = settings.optString("label");
		String value = settings.optString("value");
		if (ResourceHelper.getString(R.string.butixing).equals(type)) {
			noticeIcon.setVisibility(View.VISIBLE);
		} else {
			noticeIcon.setVisibility(View.GONE);
		}
		TimeItem item = null;
		List<TimeItem> items = timeMode == 0 ? defaultItems : offsetItems;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if (item.label.equals(type)) {
				// Only the zidingyi row turns its value into text: the stored value is epoch
				// millis, formatted with the pattern below, and a value that is not a number
				// yields an empty string instead of an exception.
				if (ResourceHelper.getString(R.string.zidingyi).equals(type) && !TextUtils.isEmpty(value)) {
					try {
						item.value =
								TimeUtils.formatTimestamp(Long.parseLong(value), "MM月dd日 a hh:mm");
					} catch (Exception e) {
						item.value = "";
					}
				} else {
					item.value = value;
				}
				item.selected = true;
			} else {
				// Unselected rows drop any old value, so switching presets never leaves a stale
				// time shown.
				item.value = "";
				item.selected = false;
			}
			// Assumes child i shows item i, as set up in onSyncPrepare.
			bindItem(itemContainer.getChildAt(i), item);
		}
		if (timeMode == 0) {
			descText.setVisibility(View.GONE);
		} else {
			descText.setVisibility(View.VISIBLE);
		}
		// setChecked fires onCheckedChanged only when the box actually flips; that callback writes
		// the same isbida back, calls this method again and notifies the listener, and the nested
		// call stops there because the box no longer flips.
		if (settings.optBoolean("isbida")) {
			bidaCheckBox.setChecked(true);
			bidaAppItem.setVisibility(View.VISIBLE);
			bidaMsgItem.setVisibility(View.VISIBLE);
			bidaTelItem.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
			thirdDivider.setVisibility(View.VISIBLE);
			fourthDivider.setVisibility(View.VISIBLE);
			String bidaType = settings.optString("bidatype");
			// Child 1 of each bida row is its check mark: all three are hidden, then only the one
			// named by bidatype is shown, so an unknown or missing bidatype leaves none marked.
			bidaAppItem.getChildAt(1).setVisibility(View.GONE);
			bidaMsgItem.getChildAt(1).setVisibility(View.GONE);
			bidaTelItem.getChildAt(1).setVisibility(View.GONE);
			if ("app".equals(bidaType)) {
				bidaAppItem.getChildAt(1).setVisibility(View.VISIBLE);
			} else if ("msg".equals(bidaType)) {
				bidaMsgItem.getChildAt(1).setVisibility(View.VISIBLE);
			} else if ("tel".equals(bidaType)) {
				bidaTelItem.getChildAt(1).setVisibility(View.VISIBLE);
			}
		} else {
			bidaCheckBox.setChecked(false);
			bidaAppItem.setVisibility(View.GONE);
			bidaMsgItem.setVisibility(View.GONE);
			bidaTelItem.setVisibility(View.GONE);
			secondDivider.setVisibility(View.GONE);
			thirdDivider.setVisibility(View.GONE);
			fourthDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the preset list for the current timeMode only once; later calls keep the existing
	 * list and its selection state. Presets start empty and unselected until refreshTimeItems
	 * fills them.
	 */
	private void buildTimeItems() {
		if (timeMode == 0) {
			if (defaultItems == null) {
				defaultItems = new ArrayList<>();
				defaultItems.add(new TimeItem(ResourceHelper.getString(R.string.dangtianshangwu9_00), "", false));
				defaultItems.add(new TimeItem("1天前上午9:00", "", false));
				defaultItems.add(new TimeItem("2天前上午9:00", "", false));
				defaultItems.add(new TimeItem(ResourceHelper.getString(R.string.zidingyi), "", false));
			}
		} else if (timeMode == 1) {
			if (offsetItems == null) {
				offsetItems = new ArrayList<>();
				offsetItems.add(new TimeItem(ResourceHelper.getString(R.string.kaishigongzuoshi), "", false));
				offsetItems.add(new TimeItem("5分钟前", "", false));
				offsetItems.add(new TimeItem("15分钟前", "", false));
				offsetItems.add(new TimeItem("30分钟前", "", false));
				offsetItems.add(new TimeItem("1小时前", "", false));
				offsetItems.add(new TimeItem("2小时前", "", false));
				offsetItems.add(new TimeItem("1天前", "", false));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Fixed ids are checked first; any other view is handled as a preset row if it is a child
		// of itemContainer.
		int id = v.getId();
		if (id == R.id.visit_notice_time_0) {
			selectNoRemind();
		} else if (id == R.id.notice_time_bida_app || id == R.id.notice_time_bida_msg || id == R.id.notice_time_bida_tel) {
			selectBidaType(v.getId());
		} else if (id == R.id.top_left_text) {
			finish();
		} else if (id == R.id.top_right_text) {
			saveAndFinish();
		} else {
			// indexOfChild returns -1 for a view outside the container, so such clicks do nothing.
			// Example: in timeMode 0, tapping the third row gives index 2 and picks the third
			// defaultItems entry.
			int index = itemContainer.indexOfChild(v);
			if (index >= 0) {
				TimeItem item = null;
				List<TimeItem> items = timeMode == 0 ? defaultItems : offsetItems;
				item = items.get(index);
				// Tapping the zidingyi row does not change settings itself; only the popup's
				// confirm button does.
				if (ResourceHelper.getString(R.string.zidingyi).equals(item.getLabel())) {
					showTimePicker();
				} else {
					// Re-tapping the selected preset does nothing, so notifyChanged fires only for
					// a real change; a new preset clears value so no old custom time carries over.
					if (!item.getLabel().equals(settings.optString("label"))) {
						try {
							settings.put("label", item.getLabel());
							settings.put("value", "");
						} catch (JsonException e) {
							e.printStackTrace();
						}
						refreshTimeItems();
						notifyChanged();
					}
				}
			}
		}
	}

	/**
	 * Returns the JSON as a string with RESULT_OK; back also lands here, so back keeps edits,
	 * while the top-left button finishes without calling setResult.
	 */
	private void saveAndFinish() {
		Intent data = new Intent();
		data.putExtra("value", settings.toString());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void handleBack() {
		saveAndFinish();
	}

	/**
	 * Each of the three bida rows turns isbida on and records its own type; the refresh then shows
	 * the rows and marks the chosen one.
	 */
	private void selectBidaType(int type) {
		try {
			if (type == R.id.notice_time_bida_app) {
				settings.putBoolean("isbida", true);
				settings.put("bidatype", "app");
			} else if (type == R.id.notice_time_bida_msg) {
				settings.putBoolean("isbida", true);
				settings.put("bidatype", "msg");
			} else if (type == R.id.notice_time_bida_tel) {
				settings.putBoolean("isbida", true);
				settings.put("bidatype", "tel");
			}
			refreshTimeItems();
			notifyChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectNoRemind() {
		// Skipped when butixing is already the label. Choosing it clears value and turns isbida
		// off, which hides the bida rows on refresh.
		if (!ResourceHelper.getString(R.string.butixing).equals(settings.optString("label"))) {
			try {
				settings.put("label", ResourceHelper.getString(R.string.butixing));
				settings.put("value", "");
				settings.putBoolean("isbida", false);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			refreshTimeItems();
			notifyChanged();
		}
	}

	private void notifyChanged() {
		if (changeListener != null) {
			changeListener.onSettingsChanged(settings);
		}
	}

	/**
	 * Seeds the pickers from the stored epoch millis, or from the current time when value is empty
	 * or not a number, and shows them in a bottom popup over rootContainer.
	 */
	private void showTimePicker() {
		ScheduleViewHelper helper = new ScheduleViewHelper(this, null);
		final boolean is24 = DateFormat.is24HourFormat(this);
		String origin = settings.optString("value");
		final Calendar calendar = Calendar.getInstance();
		if (TextUtils.isEmpty(origin)) {
			calendar.setTime(new Date());
		} else {
			try {
				calendar.setTimeInMillis(Long.parseLong(origin));
			} catch (Exception e) {
				calendar.setTime(new Date());
				e.printStackTrace();
			}
		}
		View view = getLayoutInflater().inflate(R.layout.dialog_schedule_timepicker, null);
		final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The background drawable plus outside-touchable lets a tap outside dismiss the popup;
		// every dismissal runs the dismiss listener, which hides the mask shown just before
		// opening.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.window_frombottom);
		final DatePicker picker = (DatePicker) view.findViewById(R.id.tp_datepicker);
		picker.setCalendarViewShown(false);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_timepicker);
		timePicker.setVisibility(View.VISIBLE);
		timePicker.setIs24HourView(is24);
		helper.adjustPickerWidths(picker, this, true);
		helper.adjustPickerWidths(timePicker, this, false);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Calendar.MONTH and DatePicker both count months from 0, so the value passes straight
		// through.
		picker.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Label and value are written together, so the zidingyi row becomes selected
					// with the picked time; cancelling writes nothing.
					settings.put("label", ResourceHelper.getString(R.string.zidingyi));
					int year = picker.getYear();
					int month = picker.getMonth();
					int day = picker.getDayOfMonth();
					int hour = timePicker.getCurrentHour();
					int minute = timePicker.getCurrentMinute();
					calendar.set(year, month, day, hour, minute, 0);
					// Stored as epoch millis, the form that refreshTimeItems and this picker parse
					// back.
					settings.putLong("value", calendar.getTimeInMillis());
					refreshTimeItems();
					notifyChanged();
				} catch (JsonException e) {
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hideMask();
			}
		});
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		showMask();
		popupWindow.showAtLocation(rootContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			// isbida follows the box both ways; unchecking only clears the flag and leaves label
			// and value unchanged.
			settings.putBoolean("isbida", isChecked);
			if (isChecked) {
				// Turning bida on while "no reminder" is selected moves the label to the first
				// preset of the current mode, so bida always has a time to use.
				if (settings.optString("label").equals(ResourceHelper.getString(R.string.butixing))) {
					settings.put("label", timeMode == 0 ? ResourceHelper.getString(R.string.dangtianshangwu9_00)
							: ResourceHelper.getString(R.string.kaishigongzuoshi));
				}
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
		refreshTimeItems();
		notifyChanged();
	}

	/**
	 * One preset row's state: label is fixed and compared with the settings label, while value and
	 * selected are rewritten by refreshTimeItems on each redraw.
	 */
	class TimeItem {
		private String label;
		private String value;
		private boolean selected;

		public TimeItem(String label, String value, boolean selected) {
			this.label = label;
			this.value = value;
			this.selected = selected;
		}

		public String getLabel() {
			return label;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Receives the live settings object itself, the same reference this activity keeps editing.
	 */
	public interface SettingsChangeListener {
		void onSettingsChanged(JsonObject2 settings);
	}
}
