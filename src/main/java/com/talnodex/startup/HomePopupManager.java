/*
 * Runs the checks and dialogs for the home screen's start, all bound to one FragmentActivity.
 * checkStartupDialogs starts the maintenance check, auto-login, trial guide and birthday wish in
 * that order. The maintenance and birthday results arrive later and add dialogs to the activity's
 * fragment manager. The birthday flow keeps a preference keyed by employee code plus
 * "birthday_wish", so a wish already handled that day is not requested again; the preference is
 * cleared on other days. release dismisses the maintenance dialog and drops the reference to it.
 */
package com.talnodex.startup;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.birthday.BirthdayDialog;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.system.SystemMaintenanceChecker;
import com.talnodex.system.SystemMaintenanceListener;
import com.talnodex.system.status.model.MaintenanceStatus;
import com.talnodex.system.view.SystemMaintenanceDialog;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class HomePopupManager {

    /**
     * Hosts every dialog, and the network callbacks use it after replies arrive, so it must still
     * be usable at that point.
     */
    private FragmentActivity activity;
    /**
     * Kept so release can dismiss it; it is set only when a maintenance status that carries data
     * is shown.
     */
    private SystemMaintenanceDialog maintenanceDialog;

    public HomePopupManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The calls do not wait on one another's results.
     */
    public void checkStartupDialogs() {
        checkSystemStatus();
        checkLicense();
        checkNewVersion();
        showBirthdayWish();
    }

    /**
     * 生日祝福语
     */
    private void showBirthdayWish() {
        // When no birthday is on file, the flag is removed so nothing carries over.
        if (TextUtils.isEmpty(UserInfo.getUserInfo().getBirthday())) {
            com.talnodex.user.helper.PreferenceHelper.remove(PreferenceHelper.getDefaultPrefs(), UserInfo.getUserInfo().getEmpCode() + "birthday_wish");
        } else {
            // The birthday is parsed as yyyy-MM-dd and compared by month and day only; for
            // example, "1990-05-12" becomes "05-12" and matches 12 May of any year.
            Date d = DateUtils3.parseDate(UserInfo.getUserInfo().getBirthday(), "yyyy-MM-dd");
            String birthday = DateUtils3.formatMillis(d.getTime(), "MM-dd");
            String dayNow = DateUtils3.formatMillis(System.currentTimeMillis(), "MM-dd");
            // On any other day the flag is removed, so the next birthday starts fresh.
            if (!TextUtils.equals(birthday, dayNow)) {
                com.talnodex.user.helper.PreferenceHelper.remove(PreferenceHelper.getDefaultPrefs(), UserInfo.getUserInfo().getEmpCode() + "birthday_wish");
            } else {
                String haveWish = com.talnodex.user.helper.PreferenceHelper.getString(PreferenceHelper.getDefaultPrefs(), UserInfo.getUserInfo().getEmpCode() + "birthday_wish");
                // The flag is empty only if this birthday has not been handled yet. Both answers
                // below set it to a non-empty value, so later starts that day skip the request.
                if (TextUtils.isEmpty(haveWish)) {
                    JSONObject obj = new JSONObject();
                    ApiUrls.getQueryWishRemarkUrl();
                    RequestParams params = new RequestParams();
                    params.put("userStr", obj.toString());
                    SOSApplication.getInstance().getHttpClient().post(ApiUrls.getHaveBirthdayWishUrl(), params, new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String responseString) {
                            // onSuccess hands off to parseResponse, which parses the raw response
                            // string rather than result.
                            parseResponse(result, responseString);
                        }

                        protected void parseResponse(ApiResponse<String> result, String responseString) {
                            try {
                                JSONObject body = new JSONObject(responseString);
                                String responseCode = (String) body.opt("result");
                                // Only result "0" counts as success. Any other code shows nothing
                                // and leaves the flag unset, so the next start asks again.
                                if (TextUtils.equals("0", responseCode)) {
                                    JSONObject data = body.getJSONObject("data");
                                    String haveBirthdayWish = (String) data.opt("haveBirthdayWish");
                                    // "1" means a wish exists, and its jumpUrl goes to the dialog;
                                    // any other value shows the dialog with an empty link.
                                    if (TextUtils.equals("1", haveBirthdayWish)) {
                                        //有祝福
                                        BirthdayDialog dialog = BirthdayDialog.newInstance(haveBirthdayWish, (String) data.opt("jumpUrl"));
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.add(dialog, "dialog");
                                        // commitAllowingStateLoss lets the dialog be added even
                                        // when the reply arrives after the activity has saved its
                                        // state.
                                        ft.commitAllowingStateLoss();
                                        com.talnodex.user.helper.PreferenceHelper.putString(PreferenceHelper.getDefaultPrefs(), UserInfo.getUserInfo().getEmpCode() + "birthday_wish", "not_empty");
                                    } else {
                                        //无祝福
                                        BirthdayDialog dialog = BirthdayDialog.newInstance(haveBirthdayWish, "");
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.add(dialog, "dialog");
                                        ft.commitAllowingStateLoss();
                                        com.talnodex.user.helper.PreferenceHelper.putString(PreferenceHelper.getDefaultPrefs(), UserInfo.getUserInfo().getEmpCode() + "birthday_wish", "empty");
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing data object is only printed, so no
                                // dialog is shown and the flag stays unset.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean isCache, String errorMsg) {
                            // A failure is only logged; the flag stays unset, so the next start
                            // retries.
                            Logs.error("CHECK_BIRTHDAY", statusCode + " " + isCache + errorMsg);
                        }
                    });
                }
            }
        }
    }

    public void release() {
        dismissMaintenanceDialog();
    }

    private void checkSystemStatus() {
        new SystemMaintenanceChecker(activity).checkMaintenance(new SystemMaintenanceListener() {
            @Override
            public void onMaintenanceStatus(final MaintenanceStatus status) {
                // The listener can be called off the main thread, so showing the dialog is posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSystemMaintenance(status);
                    }
                });
            }
        });
    }

    private boolean checkNewVersion() {
        boolean showed = false;

        if (GuideHelper.isTrialGuideDone()) {
            GuideHelper.startTrialGuide(activity);
            showed = true;
        }
        return showed;
    }

    private void checkLicense() {
        LoginManager.autoLogin(activity);
    }

    private void showSystemMaintenance(MaintenanceStatus status) {
        try {
            MaintenanceStatus.MaintenanceStatusInfo info = status.getData();
            // A status without data shows nothing.
            if (null != info) {
                String tag = "flag_system_status";
                // Reuses a dialog already registered under the tag, so repeated checks do not
                // stack copies.
                maintenanceDialog = (SystemMaintenanceDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
                if (maintenanceDialog == null) {
                    maintenanceDialog = SystemMaintenanceDialog.newInstance(info.getImgUrl(), info.getTitle(), info.getContent());
                }

                // The isAdded check keeps the same fragment from being shown twice.
                if (maintenanceDialog != null && !maintenanceDialog.isAdded()) {
                    maintenanceDialog.show(activity.getSupportFragmentManager(), tag);
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and goes no further.
            e.printStackTrace();
        }
    }

    private void dismissMaintenanceDialog() {
        if (maintenanceDialog != null) {
            maintenanceDialog.dismissSafely();
            // The reference is cleared after dismissal, so a second release does nothing.
            maintenanceDialog = null;
        }
    }
}
