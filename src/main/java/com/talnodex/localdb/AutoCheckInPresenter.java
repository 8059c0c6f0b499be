/*
 * Reads the auto check-in record that is kept as JSON in preferences, repairs it when it is
 * unreadable or has no times, and hands it to the handler inherited from TaskRunner.
 * readCachedCheckIn parses the stored string. When no time field is set, it sets state "0", fills
 * default windows around the employee's configured work hours, and writes the record back so later
 * reads find it complete. saveCheckIn replaces the stored record and then starts the settings
 * upload.
 */
package com.talnodex.localdb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.ixnofen.model.WorkTimeRange;

public class AutoCheckInPresenter extends TaskRunner {

	private static final String TAG = AutoCheckInPresenter.class.getSimpleName();
	private Gson gson;

	public AutoCheckInPresenter(BaseView view) {
		super(view);
		gson = new Gson();
	}

	public void requestAutoCheckIn() {

		AutoChockIng cached = readCachedCheckIn();

		// The record is read on the calling thread, and only the finished record goes to the
		// handler, as message 12.
		mHandler.obtainMessage(12, cached).sendToTarget();

	}

	private void fillDefaultTimes(AutoChockIng result) {
		// Defaults are written only when all four times are empty, so a record with any time set
		// is left as it is. The sign-in window runs from one hour before the default sign-in time
		// up to it. The sign-out window runs from the default sign-out time to one hour after it.
		// With the fallbacks that is 8 to 9 o'clock and 18 to 19 o'clock.
		boolean allEmpty = TextUtils.isEmpty(result.getSign_in_end_time())
				&& TextUtils.isEmpty(result.getSign_in_start_time())
				&& TextUtils.isEmpty(result.getSign_out_end_time())
				&& TextUtils.isEmpty(result.getSign_out_start_time());
		if (allEmpty) {
			result.setSign_in_start_time(shiftTime(getDefaultSignInTime(), -1 * 60 * 60 * 1000));
			result.setSign_in_end_time(shiftTime(getDefaultSignInTime(), 0));
			result.setSign_out_start_time(shiftTime(getDefaultSignOutTime(), 0));
			result.setSign_out_end_time(shiftTime(getDefaultSignOutTime(), 1 * 60 * 60 * 1000));
		}
	}

	private boolean hasAnyTime(AutoChockIng result) {
		boolean has = result != null;
		if (!has) {
			return false;
		}

		if (!TextUtils.isEmpty(result.getSign_in_end_time())
				|| !TextUtils.isEmpty(result.getSign_in_start_time())
				|| !TextUtils.isEmpty(result.getSign_out_end_time())
				|| !TextUtils.isEmpty(result.getSign_out_start_time())) {
			return true;
		}

		return false;
	}

	private AutoChockIng readCachedCheckIn() {
		String raw = PreferenceHelper.getAttendanceAutoRecord();

		AutoChockIng cached = null;
		if (!TextUtils.isEmpty(raw)) {
			try {
				cached = gson.fromJson(raw, AutoChockIng.class);
			} catch (JsonParseException e) {
				cached = null;
			}

			if (cached == null) {
				Logs.error(TAG, ResourceHelper.getString2(R.string.bendizidongkaoqinshujuyichang) + raw);
			}
		}

		if (!hasAnyTime(cached)) {
			// An existing record without times keeps its other fields, but its state is set to
			// "0".
			if (cached == null) {
				cached = new AutoChockIng();
			}
			cached.setState("0");

			fillDefaultTimes(cached);

			PreferenceHelper.setAttendanceAutoRecord(gson.toJson(cached));
		}

		return cached;
	}

	public void saveCheckIn(AutoChockIng checkIn) {
		if (checkIn == null) {
			return;
		}
		PreferenceHelper.setAttendanceAutoRecord(new Gson().toJson(checkIn));

		// The record is stored locally before the upload is started.
		UserSettingsUploadAndSaveUtil.uploadTypeFiveSetting();
	}

	private static final String DEFAULT_SIGN_IN_TIME = "09:00";
	private static final String DEFAULT_SIGN_OUT_TIME = "18:00";

	public String getDefaultSignInTime() {
		WorkTimeRange info = ConfigHelper.loadEmployeeInfo();
		String t = info == null ? DEFAULT_SIGN_IN_TIME : info.getBeginTime();
		// The configured time is used only when it has exactly five characters, as in "08:30". Any
		// other length, or no stored work time, falls back to the default.
		if (t.length() != 5) {
			t = DEFAULT_SIGN_IN_TIME;
		}
		return t;
	}

	public String getDefaultSignOutTime() {
		WorkTimeRange info = ConfigHelper.loadEmployeeInfo();
		String t = info == null ? DEFAULT_SIGN_OUT_TIME : info.getEndTime();
		if (t.length() != 5) {
			t = DEFAULT_SIGN_OUT_TIME;
		}
		return t;
	}

	public String shiftTime(String time, long shiftTime) {
		// The offset is in milliseconds and is added to the parsed time; for example "09:00" with
		// -3600000 gives a time one hour earlier.
		long millis = DateUtils3.parseMillis(time, "H:mm");
		millis += shiftTime;
		return DateUtils3.formatMillis(millis, "H:mm");
	}

}
