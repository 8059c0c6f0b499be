/*
 * Shows and edits a set of per-user display and attendance preferences on one screen. initLayout
 * binds each clickable row and switch to this activity as click listener, and fetches clock
 * reminder settings asynchronously when attendance is reported open. onResume redraws the locally
 * stored switches and labels each time the screen comes back into view. Simple toggles write to
 * AppPreferences at once, and some of them also upload the settings. The three attendance switches
 * and the start-work reminder only edit the in-memory attendanceSettings and set settingsChanged.
 * Those edits reach the repository only through saveAndExit, which then starts or stops the
 * auto-attend service and reschedules alerts.
 */
package com.talnodex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.alert.AttendanceAlertManager;
import com.talnodex.attendance.alert.AttendanceRepository;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.attendance.service.AutoAttendService;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.PhotoLocationChecker;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.support.NetworkUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.locationsettings.view.LocationDeviceSettingActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.personaldesign.ScheduleAutoShareSettingActivity;
import com.talnodex.personaldesign.entity.AutoShareSetting;
import com.talnodex.phonerecognize.sync.PhoneRecognizeSyncer;
import com.talnodex.phonerecognize.service.CallRecognizeService;
import com.talnodex.phonerecognize.util.OverlayPermissionChecker;
import com.talnodex.plugin.bridge.MultiSelectData.SelectOption;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.database.AppPreferences;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget._dialogactivity.DialogCloseListener;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性设置
 */
public class PersonalDesignActivity extends BaseActivity implements View.OnClickListener,
    DialogCloseListener {

    /**
     * Inflates the layout, caches views and registers this activity as click listener; onClick
     * tells the views apart by id. The location row and the phone-recognize suggestion are shown
     * only on API 23 and above. The attendance block and its settings load only when
     * AttendanceRemoteService reports attendance open; otherwise attendanceSettings keeps its
     * defaults.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.personal_design);
        scheduleAutoShareLayout = findViewById(R.id.rl_schedule_auto_share);
        scheduleAutoShareText = findViewById(R.id.tv_schedule_auto_share);
        weekBeginLayout = findViewById(R.id.week_begin);
        pictureQualityLayout = findViewById(R.id.picture_quality);
        multiLangagesLayout = findViewById(R.id.multi_langages);

        attendanceLayout = findViewById(R.id.attendance);
        locationLayout = findViewById(R.id.location);
        startWorkRemindLayout = (RelativeLayout) findView(R.id.startwork_remind);
        floatWindowsLayout = (RelativeLayout) findViewById(R.id.float_windows_setting);
        multiLangagesLayout.setOnClickListener(this);
        // 切换按钮
        cancelWorkSwitch = (ImageView) findViewById(R.id.iv_show_canceled);
        completeWorkSwitch = (ImageView) findViewById(R.id.iv_show_complete);
        pictureLocationSwitch = findViewById(R.id.iv_picture_location);
        endWorkRemindSwitch = (ImageView) findViewById(R.id.iv_end_work_remin);
        attendResultFeedbackSwitch = (ImageView) findViewById(R.id.iv_attend_result_feedback);
        autoPunchStartWorkSwitch = (ImageView) findViewById(R.id.iv_auto_punch_start_work);
        phoneRecognizeSwitch = (ImageView) findViewById(R.id.phonenumber_recognize_switch);
        scheduleAutoShareLayout.setOnClickListener(this);
        weekBeginLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        startWorkRemindLayout.setOnClickListener(this);
        floatWindowsLayout.setOnClickListener(this);
        pictureQualityLayout.setOnClickListener(this);
        cancelWorkSwitch.setOnClickListener(this);
        completeWorkSwitch.setOnClickListener(this);
        pictureLocationSwitch.setOnClickListener(this);
        phoneRecognizeSwitch.setOnClickListener(this);
        endWorkRemindSwitch.setOnClickListener(this);
        attendResultFeedbackSwitch.setOnClickListener(this);
        autoPunchStartWorkSwitch.setOnClickListener(this);
        TextView backTv = (TextView) findViewById(R.id.top_left_text);
        weekText = (TextView) findViewById(R.id.tv_week);
        photoQualityText = (TextView) findViewById(R.id.tv_photo);
        languageText = (TextView) findViewById(R.id.langages);
        backTv.setOnClickListener(this);
        showCanceledText = (TextView) findViewById(R.id.tv_show_canceled);
        showCompleteText = (TextView) findViewById(R.id.tv_show_complete);
        floatWindowsPermissionText = (TextView) findViewById(R.id.float_windows_premission_result);
        startWorkRemindText = findViewById(R.id.startwork_remind_label);
        updatePhoneRecognizeLabel = findViewById(R.id.update_phone_recognize_info_label);
        updatePhoneRecognizeLabel.setOnClickListener(this);
        phoneRecognizeSuggest = findViewById(R.id.phone_recognize_suggest);

        // Product-specific wording for the two visit filter rows; other products keep the layout's
        // text.
        if (ProductUtils.isWqProduct()) {
            showCanceledText.setText(R.string.xianshiyichexiaodebaifang);
            showCompleteText.setText(R.string.xianshiyiwanchengdebaifang);
        }

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            locationLayout.setVisibility(View.VISIBLE);
            phoneRecognizeSuggest.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
            phoneRecognizeSuggest.setVisibility(View.GONE);
        }

        boolean openAttend = AttendanceRemoteService.isAttendOpen();
        if (openAttend) {
            attendanceLayout.setVisibility(View.VISIBLE);

            // Asynchronous: the rows show the default settings until the fetch, or its fallback,
            // calls refreshAttendanceSettings.
            loadAttendanceSettings();

        } else {
            attendanceLayout.setVisibility(View.GONE);
        }

        // Lets the auto-share row reflect the stored state on open; onActivityResult repeats this
        // after the auto-share screen returns RESULT_OK.
        refreshScheduleAutoShare();
    }

    /**
     * Runs on first show and after every return from the detail, language, location or overlay
     * screens. Because of this, labels changed there are picked up without any result handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSwitches();
        refreshWeekStart();
        refreshPhotoQuality();
        refreshLanguage();
    }

    /**
     * 更新切换按钮
     */
    private void updateSwitches() {
        // 显示已取消开关
        if (!AppPreferences.getInstance(this).getBoolean("SHOW_CANCEL_WORK")) {
            // SHOW_CANCEL_WORK is read without an explicit default. SHOW_COMPLETE_WORK and
            // PHONE_RECOGNIZE_ENABLE count as on when unset.
            cancelWorkSwitch.setImageResource(R.drawable.icon_switch_close);
        } else {
            cancelWorkSwitch.setImageResource(R.drawable.icon_switch_open);
        }

        // 显示已完成开关
        if (!AppPreferences.getInstance(this).getBooleanOrDefault("SHOW_COMPLETE_WORK", true)) {
            completeWorkSwitch.setImageResource(R.drawable.icon_switch_close);
        } else {
            completeWorkSwitch.setImageResource(R.drawable.icon_switch_open);
        }

        // Picture location state comes from PhotoLocationChecker, not from reading the
        // PHOTO_LOCATION key directly.
        if (PhotoLocationChecker.canUsePhotoLocation()) {
            pictureLocationSwitch.setImageResource(R.drawable.icon_switch_open);
        } else {
            pictureLocationSwitch.setImageResource(R.drawable.icon_switch_close);
        }

        if (!AppPreferences.getInstance(this).getBooleanOrDefault("PHONE_RECOGNIZE_ENABLE", true)) {
            phoneRecognizeSwitch.setImageResource(R.drawable.icon_switch_close);
        } else {
            phoneRecognizeSwitch.setImageResource(R.drawable.icon_switch_open);
        }

        // Re-checked on every resume, so a permission granted in system settings after
        // openFloatWindowsSetting shows here when the user comes back.
        if (OverlayPermissionChecker.hasOverlayPermission(this)) {
            floatWindowsPermissionText.setText(R.string.yishouquan);
        } else {
            floatWindowsPermissionText.setText(R.string.weishouquan);
        }
    }

    /**
     * Indexed by WEEK_START minus one: a stored 1 maps to index 0 and 7 maps to index 6, the last
     * entry.
     */
    private String[] weekNames = new String[]{ResourceHelper.getString2(R.string.xingqiyi),
        ResourceHelper.getString2(R.string.xingqier),ResourceHelper.getString2(R.string.xingqisan),
        ResourceHelper.getString2(R.string.xingqisi),ResourceHelper.getString2(R.string.xingqiwu),
        ResourceHelper.getString2(R.string.xingqiliu),ResourceHelper.getString2(R.string.xingqiri)};

    /**
     * WEEK_START defaults to 7, which gives index 6. A stored value outside 1..7 throws
     * ArrayIndexOutOfBoundsException, and the catch, which also covers a failed prefs read, falls
     * back to index 6. For example, a stored 0 gives index -1 and lands in the catch.
     */
    public void refreshWeekStart() {
        try {
            int week = PreferenceHelper.getSessionPrefs().getInt("WEEK_START", 7);
            weekText.setText(weekNames[week - 1]);
        } catch (Exception e) {
            weekText.setText(weekNames[6]);
        }
    }

    /**
     * Ordered to match PicSaveRank 1, 2 and 3.
     */
    private String[] photoQualityNames = new String[]{ResourceHelper.getString2(R.string.gao),
        ResourceHelper.getString2(R.string.zhong), ResourceHelper.getString2(R.string.di)};

    /**
     * Maps PicSaveRank 1..3 to labels. Any other rank, e.g. 0 or 4, is reset to 2 on the user info
     * and shown as the middle entry, the same default the detail page ticks.
     */
    public void refreshPhotoQuality() {
        UserInfo userInfo = UserInfo.getUserInfo();
        switch (userInfo.getPicSaveRank()) {
            case 1:
                photoQualityText.setText(photoQualityNames[0]);
                break;
            case 2:
                photoQualityText.setText(photoQualityNames[1]);
                break;
            case 3:
                photoQualityText.setText(photoQualityNames[2]);
                break;
            default:
                userInfo.setPicSaveRank(2);
                photoQualityText.setText(photoQualityNames[1]);
                break;
        }
    }

    /**
     * Only zh, en and ar have labels; any other language code leaves the text already in the view.
     */
    public void refreshLanguage() {
        String language = TimeUtils.getCurrentLanguage();
        if ("zh".equals(language)) {
            languageText.setText("简体中文");
        } else if ("en".equals(language)) {
            languageText.setText("English");
        } else if ("ar".equals(language)) {
            languageText.setText("العربية");
        }
    }

    /**
     * A start reminder of -1 shows the off label; any other value is formatted into the
     * R.string.tiqianfenzhong template, so 15 fills it with 15. The three switches treat exactly 1
     * as on, and 0 or any other value as off.
     */
    private void refreshAttendanceSettings() {
        if (attendanceSettings == null) {
            return;
        }

        if (attendanceSettings.getStartClockRemind() == -1) {
            startWorkRemindText.setText(ResourceHelper.getString2(R.string.guanbi));
        } else {
            startWorkRemindText.setText(String.format(ResourceHelper.getString2(R.string.tiqianfenzhong),
                attendanceSettings.getStartClockRemind()));
        }
        endWorkRemindSwitch.setImageResource(attendanceSettings.getEndClockRemind() == 1 ?
            R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        attendResultFeedbackSwitch.setImageResource(attendanceSettings.getClockResultFeedback() == 1 ?
            R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        autoPunchStartWorkSwitch.setImageResource(attendanceSettings.getSpeedClock() == 1 ? R.drawable.icon_switch_open :
            R.drawable.icon_switch_close);
    }

    /**
     * Starts from defaultSettings so the edits in onClick and onActivityResult have an object to
     * change before the fetch completes, or when attendance is off.
     */
    private ClockRemindSettings attendanceSettings = ClockRemindSettings.defaultSettings();

    /**
     * Fetches on the io scheduler and applies the result on the main thread, because
     * refreshAttendanceSettings touches views. On error it falls back to the repository's cached
     * copy from getSetting when one exists, or keeps the current settings otherwise, and redraws
     * either way.
     */
    private void loadAttendanceSettings() {
        AttendanceRepository.getInstance().fetchSetting().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(clockRemindSettings -> {
                attendanceSettings = clockRemindSettings;
                // 刷新界面
                refreshAttendanceSettings();
            }, throwable -> {
                Logs.info("asdasd", throwable.getMessage());
                throwable.printStackTrace();
                ClockRemindSettings old = AttendanceRepository.getInstance().getSetting();
                if (old != null) {
                    attendanceSettings = old;
                }

                refreshAttendanceSettings();
            });
    }

    /**
     * Set by any attendance edit on this screen. saveAndExit pushes attendanceSettings to the
     * repository only when this is true, so opening and closing the screen without edits saves
     * nothing.
     */
    private boolean settingsChanged;

    /**
     * Single dispatcher for every registered view, keyed by view id. Each of the three attendance
     * switches maps 1 to 0 and any other value to 1, in memory only. It then marks settingsChanged
     * and redraws; persistence waits for saveAndExit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.week_begin) {
            openWeekBeginSetting();
        } else if (id == R.id.picture_quality) {
            openPictureQualitySetting();
        } else if (id == R.id.iv_show_canceled) {
            toggleShowCanceled();
        } else if (id == R.id.iv_show_complete) {
            toggleShowComplete();
        } else if (id == R.id.multi_langages) {
            openMultiLangages();
        } else if (id == R.id.iv_picture_location) {
            togglePictureLocation();
        } else if (id == R.id.phonenumber_recognize_switch) {
            togglePhoneRecognize();
        } else if (id == R.id.location) {
            openLocationSettings();
        } else if (id == R.id.float_windows_setting) {
            openFloatWindowsSetting();
        } else if (id == R.id.startwork_remind) {
            openScheduleRemindPicker();
        } else if (id == R.id.iv_end_work_remin) {
            attendanceSettings.setEndClockRemind(attendanceSettings.getEndClockRemind() == 1 ? 0 : 1);
            settingsChanged = true;
            refreshAttendanceSettings();
        } else if (id == R.id.iv_attend_result_feedback) {
            attendanceSettings.setClockResultFeedback(attendanceSettings.getClockResultFeedback() == 1 ? 0 : 1);
            settingsChanged = true;
            refreshAttendanceSettings();
        } else if (id == R.id.iv_auto_punch_start_work) {
            attendanceSettings.setSpeedClock(attendanceSettings.getSpeedClock() == 1 ? 0 : 1);
            settingsChanged = true;
            refreshAttendanceSettings();
        } else if (id == R.id.update_phone_recognize_info_label) {
            updatePhoneRecognizeInfo();
        } else if (id == R.id.rl_schedule_auto_share) {
            // The result comes back in onActivityResult under REQ_SCHEDULE_AUTO_SHARE.
            ScheduleAutoShareSettingActivity.startForResult(this, REQ_SCHEDULE_AUTO_SHARE);
        } else if (id == R.id.top_left_text) {
            // The back text saves pending attendance edits before finishing.
            saveAndExit();
        }
    }

    // 打开周设置
    public void openWeekBeginSetting() {
        openDetailPage(0);
    }

    // 打开图片质量设置
    public void openPictureQualitySetting() {
        openDetailPage(1);
    }

    /**
     * type 0 opens the week-start list and 1 the picture quality list. The detail page stores the
     * choice itself, so request code 0 is not handled in onActivityResult; onResume redraws the
     * labels instead.
     */
    public void openDetailPage(int type) {
        Intent intent = new Intent(this, PersonalDesignDetailActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    // 切换是否显示已取消
    public void toggleShowCanceled() {
        // Flips the stored flag and the icon together. It then posts a VisitFlagHolder on the
        // default EventBus so subscribers learn of the change, and uploads the settings.
        if (AppPreferences.getInstance(this).getBoolean("SHOW_CANCEL_WORK")) {
            cancelWorkSwitch.setImageResource(R.drawable.icon_switch_close);
            AppPreferences.getInstance(this).putBoolean("SHOW_CANCEL_WORK", false);
        } else {
            cancelWorkSwitch.setImageResource(R.drawable.icon_switch_open);
            AppPreferences.getInstance(this).putBoolean("SHOW_CANCEL_WORK", true);
        }
        EventBus.getDefault().post(new VisitFlagHolder());
        UserSettingsUploadAndSaveUtil.uploadScheduleEntity();
    }

    // 切换是否显示已完成
    public void toggleShowComplete() {
        // Same flow as toggleShowCanceled, except that an unset SHOW_COMPLETE_WORK counts as on,
        // so the first tap turns it off.
        if (AppPreferences.getInstance(this).getBooleanOrDefault("SHOW_COMPLETE_WORK", true)) {
            completeWorkSwitch.setImageResource(R.drawable.icon_switch_close);
            AppPreferences.getInstance(this).putBoolean("SHOW_COMPLETE_WORK", false);
        } else {
            completeWorkSwitch.setImageResource(R.drawable.icon_switch_open);
            AppPreferences.getInstance(this).putBoolean("SHOW_COMPLETE_WORK", true);
        }
        EventBus.getDefault().post(new VisitFlagHolder());
        UserSettingsUploadAndSaveUtil.uploadScheduleEntity();
    }

    /**
     * Turning off is immediate. Turning on first requests STORAGE permission through
     * PermissionHelper in a fragment tagged storage_tag, and PHOTO_LOCATION is stored true only in
     * the granted callback. pendingAction tells that callback which change to apply. A denial
     * shows a toast and leaves the switch off.
     */
    public void togglePictureLocation() {
        pendingAction = PendingAction.DO_PICTURE_LOCATION_CHANGE;
        if (PhotoLocationChecker.canUsePhotoLocation()) {
            pictureLocationSwitch.setImageResource(R.drawable.icon_switch_close);
            AppPreferences.getInstance(this).putBoolean("PHOTO_LOCATION", false);
            UserSettingsUploadAndSaveUtil.uploadScheduleEntity();
        } else {
            PermissionHelper.requestPermissionsInFragment(
                getSupportFragmentManager(),
                PermissionConstants.STORAGE,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        onPictureLocationPermissionGranted();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        Toast.makeText(PersonalDesignActivity.this,
                            ResourceHelper.getString2(R.string.huoququanxianshibai), Toast.LENGTH_SHORT).show();
                    }
                },
                "storage_tag"
            );
        }
    }

    /**
     * Inverts the stored flag and starts or stops CallRecognizeService to match. An unset flag
     * counts as on, so the first tap disables it. Unlike the visit toggles, this uploads nothing.
     */
    public void togglePhoneRecognize() {
        boolean enable = !AppPreferences.getInstance(this).getBooleanOrDefault("PHONE_RECOGNIZE_ENABLE", true);
        AppPreferences.getInstance(this).putBoolean("PHONE_RECOGNIZE_ENABLE", enable);
        if (!enable) {
            phoneRecognizeSwitch.setImageResource(R.drawable.icon_switch_close);
            CallRecognizeService.stop(this);
        } else {
            phoneRecognizeSwitch.setImageResource(R.drawable.icon_switch_open);
            CallRecognizeService.start(this);
        }
    }

    private void openLocationSettings() {
        startActivity(new Intent(this, LocationDeviceSettingActivity.class));
    }

    /**
     * REQUEST_OVERLAY_PERMISSION is not handled in onActivityResult; updateSwitches refreshes the
     * label on resume.
     */
    private void openFloatWindowsSetting() {
        OverlayPermissionChecker.requestOverlayPermission(this, REQUEST_OVERLAY_PERMISSION);
    }

    public void openMultiLangages() {
        Intent intent = new Intent();
        intent.setClass(this, MultiLangagesActivity.class);

        startActivity(intent);
    }

    /**
     * Wraps the callback-based PhoneRecognizeSyncer in a Completable so the sync starts on the io
     * scheduler and its outcome is handled on the main thread. The first syncFromServer argument
     * is true when no network is available and false otherwise. Success hides the loading view and
     * toasts the success text; failure hides it and toasts the error message.
     */
    public void updatePhoneRecognizeInfo() {
        showLoading3();
        Completable.create(emitter -> new PhoneRecognizeSyncer()
            .syncFromServer(NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext()) ? false : true, new SimpleCallback() {
                @Override
                public void onDone() {
                    emitter.onComplete();
                }

                @Override
                public void onFailure(int code, String message) {
                    emitter.onError(new RuntimeException(message));
                }
            })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            hideLoading3();
            Toast.makeText(this, ResourceHelper.getString2(R.string.gengxinchenggong), Toast.LENGTH_SHORT).show();
        }, throwable -> {
            throwable.printStackTrace();
            hideLoading3();
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Handles only REQUEST_WRITE_EXTERNAL_STORE_CODE. It re-checks WRITE_EXTERNAL_STORAGE through
     * CommonUtils instead of reading grantResults, and on a grant turns picture location on the
     * same way onPictureLocationPermissionGranted does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORE_CODE) {
            boolean granted = CommonUtils
                .checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (granted) {
                pictureLocationSwitch.setImageResource(R.drawable.icon_switch_open);
                AppPreferences.getInstance(this).putBoolean("PHOTO_LOCATION", true);
                UserSettingsUploadAndSaveUtil.uploadScheduleEntity();
            }
        }
    }

    /**
     * Opens MultiChosenActivity in single-select mode with the reminder options. The choice comes
     * back in onActivityResult under REQUEST_SCHEDULE_REMIND.
     */
    private void openScheduleRemindPicker() {
        Intent intent = new Intent(this, MultiChosenActivity.class);
        intent.putExtra("multiple", "0"); // 单选
        intent.putExtra("source", buildRemindOptions());
        intent.putExtra("title", ResourceHelper.getString2(R.string.shangbandakatiqiantixingshijian));
        startActivityForResult(intent, REQUEST_SCHEDULE_REMIND);
    }

    /**
     * Builds seven options: key -1 with the off label, then 5, 10, 15, 20, 25 and 30, with key and
     * value both the number. onActivityResult relies on -1 meaning off and on every other value
     * parsing as an integer.
     */
    private ArrayList<SelectOption> buildRemindOptions() {
        ArrayList<SelectOption> options = new ArrayList<>();
        SelectOption closeOption = new SelectOption();
        closeOption.setKey("-1");
        closeOption.setValue(ResourceHelper.getString2(R.string.guanbi));
        options.add(closeOption);
        for (int i = 5; i <= 30; i += 5) {
            SelectOption option = new SelectOption();
            option.setKey(i + "");
            option.setValue(i + "");
            options.add(option);
        }
        return options;
    }

    @Override
    public void close() {

    }

    /**
     * Records which permission-gated change is waiting for a grant;
     * onPictureLocationPermissionGranted acts only on DO_PICTURE_LOCATION_CHANGE.
     */
    enum PendingAction {
        DO_PICTURE_LOCATION_CHANGE,
        DO_LOCATION_IMPROVED
    }

    /**
     * For the reminder picker, any result carrying data is applied whatever the resultCode. The
     * first selected option sets startClockRemind: the -1 key stores -1, otherwise the value is
     * parsed, so value 15 stores 15. settingsChanged is set so saveAndExit persists it, while a
     * missing or empty list changes nothing. The auto-share result refreshes only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SCHEDULE_REMIND == requestCode) {
            if (data != null) {
                ArrayList<SelectOption> mSelectOptionList = (ArrayList<SelectOption>) data
                    .getSerializableExtra("result");
                if (!CollectionUtils.isEmpty(mSelectOptionList)) {
                    SelectOption option = mSelectOptionList.get(0);
                    settingsChanged = true;
                    if ("-1".equals(option.getKey())) {
                        attendanceSettings.setStartClockRemind(-1);
                    } else {
                        attendanceSettings.setStartClockRemind(Integer.valueOf(option.getValue()));
                    }
                    refreshAttendanceSettings();
                }
            }
        } else if (REQ_SCHEDULE_AUTO_SHARE == requestCode && Activity.RESULT_OK == resultCode) {
            refreshScheduleAutoShare();
        }
    }

    /**
     * Reads the auto-share setting stored as JSON in session prefs and shows the on label when
     * isOpen is true. A missing or empty string shows the off label.
     */
    private void refreshScheduleAutoShare() {
        String jsonObjStr = PreferenceHelper.getSessionPrefs().getString("sp_schedule_auto_share_setting", "");
        if (!TextUtils.isEmpty(jsonObjStr)) {
            Gson gson = new Gson();
            AutoShareSetting autoShareSetting = gson.fromJson(jsonObjStr, AutoShareSetting.class);
            scheduleAutoShareText.setText(autoShareSetting.isOpen() ? R.string.kaiqi : R.string.guanbi);
        } else {
            scheduleAutoShareText.setText(R.string.guanbi);
        }
    }

    /**
     * Checks pendingAction so a grant applies only the picture location change that asked for it.
     */
    private void onPictureLocationPermissionGranted() {
        if (PendingAction.DO_PICTURE_LOCATION_CHANGE == pendingAction) {
            pictureLocationSwitch.setImageResource(R.drawable.icon_switch_open);
            AppPreferences.getInstance(this).putBoolean("PHOTO_LOCATION", true);
            UserSettingsUploadAndSaveUtil.uploadScheduleEntity();
        }
    }

    /**
     * finish is called right away; when settingsChanged is true the save runs asynchronously and
     * its callbacks still use this activity as context. On success, speedClock 1 starts the
     * auto-attend service, any other value stops it, and alerts are rescheduled. A failed save
     * toasts the error message.
     */
    private void saveAndExit() {
        if (settingsChanged) {
            AttendanceRepository.getInstance().saveSetting(attendanceSettings).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    Logs.info("PersonalDesignActivity", "更新考勤配置成功");
                    // 刷新考勤闹铃
                    if (attendanceSettings.getSpeedClock() == 1) {
                        AutoAttendService.start(this);
                    } else {
                        AutoAttendService.stop(this);
                    }
                    AttendanceAlertManager.getInstance().scheduleAlerts(this);

                }, throwable -> ToastUtils.showToast(this, throwable.getMessage()));
        }
        finish();
    }

    /**
     * System back also goes through saveAndExit, so attendance edits made here are saved.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveAndExit();
    }

    /**
     * Request codes stay distinct from each other and from the 0 used by openDetailPage, so the
     * result handlers can tell the flows apart.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORE_CODE = 1111;
    private static final int REQUEST_OVERLAY_PERMISSION = 1112;

    private static final int REQUEST_SCHEDULE_REMIND = 1113;
    private static final int REQ_SCHEDULE_AUTO_SHARE = 1114;

    private TextView weekText;
    private TextView photoQualityText;
    private TextView languageText;
    private TextView showCanceledText;
    private TextView showCompleteText;
    private TextView floatWindowsPermissionText;
    private TextView startWorkRemindText;

    private ImageView cancelWorkSwitch;
    private ImageView completeWorkSwitch;
    private ImageView pictureLocationSwitch;
    private ImageView endWorkRemindSwitch;
    private ImageView attendResultFeedbackSwitch;
    private ImageView autoPunchStartWorkSwitch;
    private ImageView phoneRecognizeSwitch;

    private RelativeLayout scheduleAutoShareLayout;
    private TextView scheduleAutoShareText;

    private RelativeLayout weekBeginLayout;
    private RelativeLayout pictureQualityLayout;

    private LinearLayout attendanceLayout;

    private RelativeLayout locationLayout;
    private RelativeLayout multiLangagesLayout;

    private RelativeLayout startWorkRemindLayout;
    private RelativeLayout floatWindowsLayout;
    private TextView updatePhoneRecognizeLabel;
    private TextView phoneRecognizeSuggest;

    /**
     * Set in togglePictureLocation before the permission request, and read when the grant arrives.
     */
    private PendingAction pendingAction;
}
