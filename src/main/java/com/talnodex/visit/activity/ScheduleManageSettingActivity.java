/*
 * Shows and saves the schedule settings for one schedule type, which is read from the intent extra
 * "type". VisitReportPresenter loads the stored settings, and its view callbacks (showRecords,
 * setStartRecorded, setEndRecorded, showVisitType, showVisitResult) fill the screen. Display
 * columns and report templates are edited in child screens started with request codes 2 and 3, and
 * their results replace the matching fields here. Saving collects that state and hands it to
 * TemplateSavePresenter; type 1 first also submits the start/end switches and offset through
 * VisitReportPresenter. When ApiUrls.isNotSysAdmin() returns false, the edit controls are disabled
 * and every save or edit path only shows a toast.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.WorkReportItem;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.callback.VisitActionCallback;
import com.talnodex.visit.entity.FormColumn;
import com.talnodex.visit.entity.ReportFactorEntity;
import com.talnodex.visit.entity.VisitSettings;
import com.talnodex.visit.presenter.TemplateSavePresenter;
import com.talnodex.visit.presenter.VisitReportContract;
import com.talnodex.visit.presenter.VisitReportPresenter;
import com.talnodex.visit.widget.PickerScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ScheduleManageSettingActivity extends BaseActivity implements View.OnClickListener, VisitReportContract.VisitReportView, VisitActionCallback {

	/**
	 * Holds the raw JSON text of the records passed to showRecords. On save it is parsed into
	 * columns only if no column list came back from the column screen.
	 */
	private String columnArr; //显示字段
	/**
	 * Set by the request-2 result, or parsed from columnArr on save; when it is null after
	 * parsing, the save stops before templates are sent.
	 */
	private List<FormColumn> columns; //显示字段

	/**
	 * Overwritten both by showRecords (isImgReceive) and by the request-3 result. It is sent to
	 * WorkReportContentActivity and to the save call.
	 */
	private boolean switchIsChecked;
	/**
	 * Stays null until the request-3 result arrives; while null, save sends templateList instead
	 * of converting this list.
	 */
	private List<WorkReportItem> reportTemplates;

	private TextView reportItemText;
	private CheckBox endSwitch;
	private CheckBox startSwitch;
	private TextView offsetText;
	private EditText workRequireEdit;

	private LinearLayout visitSettingLayout;

	/**
	 * Values 1 to 4 pick the title, and any other value leaves it unset. Only type 1 shows the
	 * visit settings block and submits switches and offset on save.
	 */
	private int type;

	private Intent columnIntent;

	private TextView titleText;

	private LinearLayout container;

	private VisitReportPresenter presenter;

	/**
	 * Built lazily and cached by buildOffsetOptions; the picker's confirm handler indexes into
	 * this array, so it must be built before the picker shows.
	 */
	private String[] offsetOptions;

	private TemplateSavePresenter submitter;

    /**
     * Parsed from the templates in showRecords, or an empty list when none came, so save never
     * sends null when the templates screen was not visited.
     */
    private List<ReportFactorEntity> templateList;


    @Override
	public void initLayout() {
		setContentView(R.layout.activity_schedule_manage_setting);
		container = (LinearLayout) findViewById(R.id.ll_container);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		TextView backText = (TextView) findViewById(R.id.top_left_text);
		backText.setOnClickListener(this);
		TextView submitText = (TextView) findViewById(R.id.top_right_text);
		submitText.setText(ResourceHelper.getString2(R.string.baocun));
		submitText.setOnClickListener(this);
		offsetText = (TextView) findViewById(R.id.et_offset);
		findViewById(R.id.rl_offset).setOnClickListener(this);

		startSwitch = (CheckBox) findViewById(R.id.iv_start_switch);
		endSwitch = (CheckBox) findViewById(R.id.iv_end_switch);

		// When editing is allowed, the switches are enabled with no listener, so tapping only
		// toggles the checked state that save reads. Otherwise they are disabled and routed to
		// onClick, whose cases for them only show a toast.
		if (!ApiUrls.isNotSysAdmin()) {
			startSwitch.setOnClickListener(this);
			endSwitch.setOnClickListener(this);
			startSwitch.setEnabled(false);
			endSwitch.setEnabled(false);
		}else{
			startSwitch.setEnabled(true);
			endSwitch.setEnabled(true);
		}


		reportItemText = (TextView) findViewById(R.id.report_item_tv);
		// Shows a count of 0 until showRecords or the request-3 result replaces it.
		reportItemText.setText(String.format(ResourceHelper.getStringWithArgs(R.string.zhidingxiang, "0")));
		findViewById(R.id.schedule_type_rl).setOnClickListener(this);
		findViewById(R.id.work_report_content_rl).setOnClickListener(this);
		visitSettingLayout = (LinearLayout) findViewById(R.id.visit_setting_rl);
		workRequireEdit = (EditText) findViewById(R.id.work_require_et);
		if (!ApiUrls.isNotSysAdmin()) {
			workRequireEdit.setEnabled(false);
		}else{
			workRequireEdit.setEnabled(true);
		}
		// Must run after the views above are found, because it writes titleText and
		// visitSettingLayout.
		initData();
	}

	private void initData() {
		// With the default 0 no title branch matches and the visit settings block stays hidden.
		type = getIntent().getIntExtra("type", 0);

		presenter = new VisitReportPresenter(this);
		// The screen is filled only through the view callbacks this presenter calls back on, such
		// as showRecords.
		presenter.loadRecordsByType(type);

		String string = ResourceHelper.getString2(R.string.zidingyibaifangricheng);
		if (type == 1) {
			titleText.setText(String.format(string, ResourceHelper.getString2(R.string.baifang)));
			visitSettingLayout.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			titleText.setText(String.format(string, ResourceHelper.getString2(R.string.renwu)));
		} else if (type == 3) {
			titleText.setText(String.format(string, ResourceHelper.getString2(R.string.huiyi)));
		} else if (type == 4) {
			titleText.setText(String.format(string, ResourceHelper.getString2(R.string.peixun)));
		}

		submitter = new TemplateSavePresenter(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		presenter.refresh();
		super.onDestroy();
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			// Back does not finish right away; the screen closes only when onSummaryLoaded is
			// called back.
			presenter.loadSummary();
			break;
		case R.id.rl_offset:
			if (!ApiUrls.isNotSysAdmin()) {
				ToastUtils.showToast(this,    ResourceHelper.getString2(R.string.feiqiyeguanliyuanwuquanbianji));
				return;
			}
			showOffsetPicker();
			break;
		case R.id.iv_start_switch:
			ToastUtils.showToast(this,    ResourceHelper.getString2(R.string.feiqiyeguanliyuanwuquanbianji));
			return;
		case R.id.iv_end_switch:
			ToastUtils.showToast(this,    ResourceHelper.getString2(R.string.feiqiyeguanliyuanwuquanbianji));
			return;

		case R.id.top_right_text:
			if (!ApiUrls.isNotSysAdmin()) {
				ToastUtils.showToast(this, ResourceHelper.getString2(R.string.feiqiyeguanliyuanwuquanbianji));
				return;
			}
			// 保存
			if (type == 1) {
				presenter.submitRecord(ScheduleManageSettingActivity.this, startSwitch.isChecked(), endSwitch.isChecked(), offsetText.getText().toString().trim());

			}

			// Parses columnArr only when no list came from the column screen. Gson returns null
			// for null text, so if no records were ever loaded, save stops here.
			if (columns == null) {
				Gson gson = new Gson();
				columns = gson.fromJson(columnArr, new TypeToken<List<FormColumn>>() {}.getType());
				if (columns == null) {
					break;
				}
			}
			List<String> showColumnKeys = getShowColumnKeys(columns); // 显示字段
			List<String> notnullColumnKeys = getNotNullColumnKeys(columns); // 必填字段
			String workRequire = workRequireEdit.getText().toString().trim();
			// Read untrimmed, unlike the trimmed offset passed in the type-1 submit above.
			String expectOffset = offsetText.getText().toString();

            // Uses the edited templates, converted, if the content screen returned; otherwise it
            // uses the list loaded in showRecords.
            List<ReportFactorEntity>  templates=reportTemplates==null?templateList:convertToTemplates(reportTemplates);
            submitter.submitReport(ScheduleManageSettingActivity.this, type, templates,
                    showColumnKeys, notnullColumnKeys,
                    workRequire, switchIsChecked, startSwitch.isChecked(), endSwitch.isChecked(),
                    expectOffset);

			break;

		case R.id.schedule_type_rl:
			// Passes both the raw JSON and the current parsed list; the result comes back in
			// onActivityResult under request code 2.
			columnIntent = new Intent(ScheduleManageSettingActivity.this, ColumnSettingActivity.class);
			columnIntent.putExtra("columnArr", columnArr);
			columnIntent.putExtra("listColumn", (Serializable) columns);
			startActivityForResult(columnIntent, 2);
			break;

		case R.id.work_report_content_rl:
			// The result arrives under request code 3 and replaces switchIsChecked and
			// reportTemplates.
			Intent intent = new Intent(ScheduleManageSettingActivity.this, WorkReportContentActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("listTemplate", (Serializable) reportTemplates);
			intent.putExtra("switchIsCheck", switchIsChecked);
			startActivityForResult(intent, 3);
			break;
		}
	}

	@Override
	public void onSummaryLoaded() {
		back();
	}


	private void back() {
		finish();
	}

	/**
	 * Produces 36 ascending strings: 10 to 100 in steps of 10 (10 values), 150 to 1000 in steps of
	 * 50 (the loop breaks at i=18), then 1500 to 5000 in steps of 500 (the loop breaks at i=8).
	 */
	private String[] buildOffsetOptions() {
		if (CollectionUtils.isEmpty(offsetOptions)) {

			List<Integer> offsets = new ArrayList<Integer>();
			for (int i = 1; i <= 10; i++) {
				offsets.add(i * 10);

			}

			for (int i = 1; i <= 20; i++) {
				offsets.add(100 + i * 50);
				if (100 + i * 50 == 1000) {
					break;
				}
			}
			for (int i = 1; i <= 10; i++) {
				offsets.add(1000 + i * 500);
				if (1000 + i * 500 == 5000) {
					break;
				}
			}

			offsetOptions = new String[offsets.size()];
			for (int i = 0; i < offsets.size(); i++) {
				offsetOptions[i] = String.valueOf(offsets.get(i));
			}
		}
		return offsetOptions;
	}

	/**
	 * Needs an exact string match, so text with spaces or a value outside the list falls back to
	 * index 11, which is "200" (indexes 0 to 9 are 10 to 100, and 10 is 150).
	 */
	private int findOffsetIndex(String offset) {
		buildOffsetOptions();
		for (int i = 0; i < offsetOptions.length; i++) {
			if (offset.equals(offsetOptions[i])) {
				return i;
			}
		}
		return 11;
	}

	private void showOffsetPicker() {
		View view = getLayoutInflater().inflate(R.layout.dialog_expect_offset_picker, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.window_frombottom);
		final PickerScrollView pickerView = (PickerScrollView) view.findViewById(R.id.offset_picker);
		pickerView.setData(buildOffsetOptions());
		pickerView.setSelectedByIndex(findOffsetIndex(offsetText.getText().toString()));
		TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		TextView comfirmText = (TextView) view.findViewById(R.id.tv_confirm);
		comfirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the chosen value to the presenter without writing offsetText; the field
				// changes only if a callback such as showVisitType sets it.
				int expectOffset = Integer.parseInt(offsetOptions[pickerView.getSelectedIndex()]);
				presenter.loadRecords(expectOffset);
				popupWindow.dismiss();
			}
		});


		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void setStartRecorded(boolean isRecord) {
        startSwitch.setChecked(isRecord);
    }

	@Override
	public void setEndRecorded(boolean isRecord) {
        endSwitch.setChecked(isRecord);
    }

	@Override
	public void showVisitType(int type) {
		// Writes the number into the offset field, which the picker and save later read back as
		// text.
		offsetText.setText("" + type);
	}

	@Override
	public void showVisitResult(VisitSettings settings) {
		if (settings == null) {
			return;
		}

		// Only the value "1" opens the dialog; null, empty or any other value leaves the screen
		// open and does nothing.
		String isMobileEmployee = settings.getFirst();
		if (TextUtils.isEmpty(isMobileEmployee)) {
			return;
		}

		if ("1".equals(isMobileEmployee)) {
			DialogManager.getInstance(ScheduleManageSettingActivity.this).showConfirmDialog(ResourceHelper.getString2(R.string.tixingdajiashengjiruanjianba), ResourceHelper.getString2(R.string.tixingdajia_), new DialogManager.ConfirmListener() {
				@Override
				public void onConfirm() {

					// Confirming sends to every enterprise employee code and then closes the
					// screen; cancelling just closes it.
					ArrayList list = new ArrayList<>(OrgUtils.getEnterpriseEmployeeCodes());
					DuangSendActivity.startForTypeCodes(ScheduleManageSettingActivity.this, list);
					back();
				}


				@Override
				public void onCancel2() {
					back();

				}
			}, false, ResourceHelper.getString2(R.string.fasongbidatixing));
		}
	}


	@Override
	public void showRecords(JSONArray records, JSONArray templates, String extraRequire, boolean isImgReceive) {
		// Each call resets these fields from the loaded data, but columns is not cleared, so a
		// list already returned from the column screen still wins on save.
		switchIsChecked = isImgReceive;

		if (records != null) {
			columnArr = records.toString();
		}

		if (templates != null) {
			reportItemText.setText(String.format(ResourceHelper.getStringWithArgs(R.string.zhidingxiang, templates.length())));
			Gson gson = new Gson();
			templateList = gson.fromJson(templates.toString(), new TypeToken<List<ReportFactorEntity>>() {}.getType());
		}else{
            templateList=new ArrayList<>();
        }


		// Replaces any text typed before the records arrived.
		workRequireEdit.setText(extraRequire);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == 2) {
			// Replaces columns even when the extra is absent; a null here makes save parse
			// columnArr again.
			columns = (List<FormColumn>) data.getSerializableExtra("columnList");
		} else if (data != null && requestCode == 3) {
			switchIsChecked = data.getBooleanExtra("switchIsCheck", false);
			reportTemplates = (List<WorkReportItem>) data.getSerializableExtra("reportList");
			reportItemText.setText(String.format(ResourceHelper.getStringWithArgs(R.string.zhidingxiang, reportTemplates.size())));
		}
	}


	/**
	 * Skips default columns and hidden ones. For example, columns [default, shown, hidden] yield
	 * only the shown column's key.
	 */
	private List<String> getShowColumnKeys(List<FormColumn> allColumns) {
		List<String> columnKeys = new ArrayList<String>();
		for (FormColumn column : allColumns) {
			if (column.isDefault() || !column.isShow()) {
				continue;
			}
			columnKeys.add(column.getColumnKey());
		}
		return columnKeys;
	}

	/**
	 * Uses the same default-column exclusion as getShowColumnKeys, but keeps the columns marked
	 * not-null.
	 */
	private List<String> getNotNullColumnKeys(List<FormColumn> allColumns) {
		List<String> columnKeys = new ArrayList<String>();
		for (FormColumn column : allColumns) {
			if (column.isDefault() || !column.isNotnull()) {
				continue;
			}

			columnKeys.add(column.getColumnKey());

		}
		return columnKeys;
	}

	/**
	 * Keeps the input order. templateType "activity" maps to type "a" with the template id;
	 * otherwise a nonzero serviceId maps to "p" with that id as text (42 gives "42"); anything
	 * else maps to "t" with the template id.
	 */
	private List<ReportFactorEntity> convertToTemplates(List<WorkReportItem> templateItems) {
		List<ReportFactorEntity> list = new ArrayList<ReportFactorEntity>();
		ReportFactorEntity template = null;
		for (WorkReportItem item : templateItems) {


			template = new ReportFactorEntity();
			if ("activity".equals(item.getTemplateType())) {
				template.setType("a");
				template.setId(item.getTemplateId());
			} else if (item.getServiceId() != 0) {
				template.setType("p");
				template.setId("" + item.getServiceId());
			} else {
				template.setType("t");
				template.setId(item.getTemplateId());
			}
			template.setIsNotNull(item.getIsNotNull());
			list.add(template);
		}
		return list;

	}

	@Override
	public void onEdit() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		back();
	}
}
