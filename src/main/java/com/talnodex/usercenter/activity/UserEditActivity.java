/*
 * Shows the signed-in user's profile and lets them change it, reading and writing the shared
 * UserInfo.getUserInfo() object. onCreate fills the views from that cached object at once, then
 * loadUserInfo fetches fresh details in the background and redraws when they arrive. Taps on the
 * email, title and address rows open editor activities, and the request code that comes back to
 * onActivityResult picks which single text view to reread from UserInfo. Birthday edits stay
 * inside this activity: a bottom PopupWindow with a DatePicker sends the new date through
 * updateUserField, and the date is written to the view and to UserInfo only after the server
 * answers with result "0".
 */
package com.talnodex.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.BirthdayActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.AvatarUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.NavigationBarHelper;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息编辑
 * userFlags 首个值为 u8 的用户不能编辑邮箱、职务和电话
 */

public class UserEditActivity extends UserTrackActivity implements View.OnClickListener {
    private TextView backButton, userNameText;

    /**
     * Overlay made visible while the birthday popup is open; see showMask and hideMask.
     */
    private View maskView;
    private RelativeLayout birthdayWishesLayout;
    private View nameLayout, emailLayout, dutyLayout, consigneeAddressLayout,
            selfPersonLayout, telephoneLayout;
    private TextView departmentText, dutyText, telephoneText, emailText, personLevelText, addressText;
    /**
     * Original text colors captured in initViews, so a row that switched to the divider_list color
     * for its placeholder gets its normal color back once a value exists.
     */
    private ColorStateList dutyTextColor, telephoneTextColor, emailTextColor, addressTextColor;
    private ImageView photoImage;
    /**
     * Reference taken from UserInfo.getUserInfo() in refreshUserInfoViews; onActivityResult reads
     * cases 17 to 20 through it.
     */
    private UserInfo userInfo;
    private Context context;
    private TextView birthdayText;
    private LinearLayout birthdayLayout;
    /**
     * Handle of the latest updateUserField request, kept so onDestroy can cancel it while still
     * pending.
     */
    private RequestHandle requestHandle;
    private ImageView cakeImage;

    /**
     * When true, the email, title and phone rows open the u8 dialog instead of an editor; it is
     * set from the first userFlags entry in loadUserInfo.
     */
    private boolean isU8User = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must run first because the avatar call and
        // refreshUserInfoViews write into the views it looks up. refreshUserInfoViews then shows
        // the cached UserInfo right away, and loadUserInfo later overwrites it with server data.
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        initViews();
        AvatarUtils.showSelfAvatar(this, photoImage);
        refreshUserInfoViews();
        loadUserInfo();
        // Created last; it is only read in showBirthdayPicker, which runs from a click after
        // onCreate has finished.
        navigationBarHelper = NavigationBarHelper.forActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending birthday save so its callback does not reach this activity after it is
        // gone.
        if (requestHandle != null && !requestHandle.isCancelled())
            requestHandle.cancel(true);
        if (navigationBarHelper != null) {
            navigationBarHelper = null;
        }
        super.onDestroy();
    }

    private void loadUserInfo() {

        // The request is handed to ThreadPools.getCachedExecutor(), and the user is identified
        // only by the empCode of the shared UserInfo.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url = ApiUrls.getOrganizationDetailUrl();
                RequestBuilder builder = new RequestBuilder();
                builder.put("code", UserInfo.getUserInfo().getEmpCode());
                SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), url, builder.buildParams(), new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(ApiResponse<JsonElement> response, String responseString) {
                        if (response.isSuccess()) {
                            try {
                                // The raw response string is parsed again rather than the typed
                                // body. optString gives an empty string for a missing key, so an
                                // absent "title" clears the title and refreshUserInfoViews then
                                // shows the weishezhi placeholder. A missing "data" object makes
                                // jsonObject null and the first setter throws, which the catch
                                // only prints, leaving the views as they were.
                                JSONObject jsonObject = new JSONObject(responseString).optJSONObject("data");
                                UserInfo.getUserInfo().setName(jsonObject.optString("name"));
                                UserInfo.getUserInfo().setTitle(jsonObject.optString("title"));
                                UserInfo.getUserInfo().setEmail(jsonObject.optString("email"));
                                UserInfo.getUserInfo().setBirthday(jsonObject.optString("birthday"));
                                // optJSONArray returns null when "userFlags" is absent, so the
                                // UI refresh below still runs. isU8User is only ever set to
                                // true here, never back to false.
                                JSONArray array = jsonObject.optJSONArray("userFlags");
                                if (array != null && array.length() > 0) {
                                    if (TextUtils.equals(array.getString(0), "u8")) {
                                        isU8User = true;
                                    }
                                }
                                // View updates go through uiHandler instead of running directly
                                // inside this network callback.
                                UserEditActivity.this.uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshUserInfoViews();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {

                    }
                });
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setContentView(R.layout.activity_user_edit);
        userNameText = (TextView) findViewById(R.id.info_user_name_tv);

        selfPersonLayout = findViewById(R.id.info_self_person_rl);
        selfPersonLayout.setOnClickListener(this);

        nameLayout = findViewById(R.id.nameLayout);

        emailLayout = findViewById(R.id.emailLayout);
        emailLayout.setOnClickListener(this);

        dutyLayout = findViewById(R.id.dutyLayout);
        dutyLayout.setOnClickListener(this);

        consigneeAddressLayout = findViewById(R.id.consigneeAddressLayout);
        consigneeAddressLayout.setOnClickListener(this);

        backButton = (TextView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);

        photoImage = (ImageView) findViewById(R.id.info_photo_image);
        departmentText = (TextView) findViewById(R.id.department);

        telephoneLayout = findViewById(R.id.telephone_layout);
        telephoneLayout.setOnClickListener(this);

        dutyText = (TextView) findViewById(R.id.duty);
        telephoneText = (TextView) findViewById(R.id.telephone);
        emailText = (TextView) findViewById(R.id.email);
        personLevelText = (TextView) findViewById(R.id.person_level);
        addressText = (TextView) findViewById(R.id.consigneeAddress);
        dutyTextColor = dutyText.getTextColors();
        telephoneTextColor = telephoneText.getTextColors();
        emailTextColor = emailText.getTextColors();
        addressTextColor = addressText.getTextColors();
        cakeImage = (ImageView) findViewById(R.id.iv_cake);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        birthdayLayout = (LinearLayout) findViewById(R.id.birthdayLayout);
        birthdayLayout.setOnClickListener(this);
        maskView = findViewById(R.id.fl_zhezhao);
        birthdayWishesLayout = (RelativeLayout) findViewById(R.id.birthdayWishesLayout);
        birthdayWishesLayout.setOnClickListener(this);
        // The cake icon shows only when the preference stored under the employee code followed by
        // "birthday_wish" equals "not_empty"; a missing key gives null and hides it.
        if (TextUtils.equals("not_empty", PreferenceHelper.getDefaultPrefs().getString(UserInfo.getUserInfo().getEmpCode() + "birthday_wish", null))) {
            cakeImage.setVisibility(View.VISIBLE);
        } else {
            cakeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; each case just redraws one view from the current UserInfo,
        // which shows the old value again when nothing changed.
        switch (requestCode) {
            // Cases 18, 19 and 20 match the request codes onClick uses for the email, title and
            // address editors; they copy the text straight in, without the placeholder and color
            // handling of refreshUserInfoViews.
            case 17:
                userNameText.setText(userInfo.getName());
                break;
            case 18:
                emailText.setText(userInfo.getEmail());
                break;
            case 19:
                dutyText.setText(userInfo.getTitle());
                break;
            case 20:
                addressText.setText(userInfo.getAddress());
                break;
            // Result of SelectPhotoActivity started with 4640; the cropped image path arrives in
            // the "cutPic" extra, and an empty or missing path skips the upload.
            case 4640:
                if (data != null) {
                    String photoPath = data.getStringExtra("cutPic");
                    if (!TextUtils.isEmpty(photoPath)) {
                        new AvatarUtils().uploadHeadPhoto(photoPath, this, new AvatarUtils.AvatarCallback() {
                            @Override
                            public void onUploadSuccess() {
                                // Both upload callbacks hop to the UI thread with runOnUiThread
                                // before touching a view or showing a toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AvatarUtils.showSelfAvatar(context, photoImage);
                                    }
                                });
                            }

                            @Override
                            public void onUploadFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(UserEditActivity.this, ResourceHelper.getString2(R.string.touxiangshangchuanshibai));
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            // Reads the birthday from UserInfo.getUserInfo() directly rather than through the
            // userInfo field.
            case 1001:
                birthdayText.setText(UserInfo.getUserInfo().getBirthday());

                break;
            default:
                break;
        }

    }

    /**
     * 初始化视图数据
     */
    @SuppressLint("ResourceAsColor")
    private void refreshUserInfoViews() {
        // Rereads the shared object on each call so data stored by loadUserInfo is picked up; a
        // null UserInfo leaves every view unchanged.
        userInfo = UserInfo.getUserInfo();
        if (userInfo == null) return;
        Logs.info("Test", "user info: " + userInfo);
        userNameText.setText(userInfo.getName());
        departmentText.setText(userInfo.getOrgName());
        // Each row follows the same rule: a real value is shown in its original color, and an
        // empty one is replaced by the weishezhi string in the divider_list color.
        if (!TextUtils.isEmpty(userInfo.getTitle())) {
            dutyText.setText(userInfo.getTitle());
            dutyText.setTextColor(dutyTextColor);
        } else {
            dutyText.setText(ResourceHelper.getString2(R.string.weishezhi));
            dutyText.setTextColor(getResources().getColor(R.color.divider_list));
        }
        // Phone and address also treat the literal text "null" as empty, so a stored "null" shows
        // the placeholder rather than the word.
        if (!TextUtils.isEmpty(userInfo.getTelPhone()) && !"null".equals(userInfo.getTelPhone())) {
            telephoneText.setText(userInfo.getTelPhone());
            telephoneText.setTextColor(telephoneTextColor);
        } else {
            telephoneText.setText(ResourceHelper.getString2(R.string.weishezhi));
            telephoneText.setTextColor(getResources().getColor(R.color.divider_list));
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            emailText.setText(userInfo.getEmail());
            emailText.setTextColor(emailTextColor);
        } else {
            emailText.setText(ResourceHelper.getString2(R.string.weishezhi));
            emailText.setTextColor(getResources().getColor(R.color.divider_list));
        }

        if (!TextUtils.isEmpty(userInfo.getAddress()) && !"null".equals(userInfo.getAddress())) {
            addressText.setText(userInfo.getAddress());
            addressText.setTextColor(addressTextColor);
        } else {
            addressText.setText(ResourceHelper.getString2(R.string.weishezhi));
            addressText.setTextColor(getResources().getColor(R.color.divider_list));
        }
        // An empty birthday leaves birthdayText as it was instead of showing a placeholder, and
        // showBirthdayPicker then starts from today's date.
        if (!TextUtils.isEmpty(userInfo.getBirthday()))
            birthdayText.setText(userInfo.getBirthday());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.go_back) {
            finish();
        } else if (i == R.id.info_self_person_rl) {
            // The two extras configure SelectPhotoActivity, and its answer comes back to
            // onActivityResult under the same 4640.
            Intent intent = new Intent(this, SelectPhotoActivity.class);
            intent.putExtra("SETTING_HEADER", "HEADER_RECT");
            intent.putExtra("HAS_RETURN_VALUE", true);
            startActivityForResult(intent, 4640);
        } else if (i == R.id.emailLayout) {
            // u8 users see showU8Dialog for email, title and phone; the address row has no such
            // check.
            if (isU8User) {
                showU8Dialog();
            } else {
                Intent emailEditIntent = new Intent(this, UserDetailEditActivity.class);
                emailEditIntent.putExtra("flag_type", "flag_type_email");
                startActivityForResult(emailEditIntent,
                        18);
            }
        } else if (i == R.id.dutyLayout) {
            if (isU8User) {
                showU8Dialog();
            } else {
                Intent dutyEditIntent = new Intent(this, UserDetailEditActivity.class);
                dutyEditIntent.putExtra("flag_type", "flag_type_title");
                startActivityForResult(dutyEditIntent,
                        19);
            }
        } else if (i == R.id.consigneeAddressLayout) {
            Intent addressEditIntent = new Intent(this, UserDetailEditActivity.class);
            addressEditIntent.putExtra("flag_type", "flag_type_address");
            startActivityForResult(addressEditIntent,
                    20);
        } else if (i == R.id.telephone_layout) {
            if (isU8User) {
                showU8Dialog();
            } else {
                // The phone is not edited through a request-code editor:
                // AccountBindingStatusActivity is started without a result, with account_type 0
                // and the current number.
                Intent phoneIntent = new Intent(this, AccountBindingStatusActivity.class);
                phoneIntent.putExtra("account_type", 0);
                phoneIntent.putExtra("binding_account", userInfo.getTelPhone());
                startActivity(phoneIntent);
            }
        } else if (i == R.id.birthdayLayout) {
            // A second tap while the popup is up is blocked inside showBirthdayPicker by
            // pickerShowing.
            showBirthdayPicker(birthdayText.getText().toString().trim());
        } else if (i == R.id.birthdayWishesLayout) {
            BirthdayActivity.start(this, "TYPE_WISHES_BROWSE");
        }
    }

    /**
     * One Dialog instance is created lazily and reused across calls.
     */
    private Dialog u8Dialog;

    private void showU8Dialog() {
        // The check keeps a second tap from showing it again while it is up; a new content view is
        // inflated and set each time it is shown.
        if (u8Dialog == null || !u8Dialog.isShowing()) {
            if (u8Dialog == null)
                u8Dialog = new Dialog(this, R.style.DialogNoTitle);
            View v = LayoutInflater.from(this).inflate(R.layout.u8_dialog, null);
            ((TextView) v.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    u8Dialog.dismiss();
                }
            });
            u8Dialog.setContentView(v);
            u8Dialog.show();
        }
    }

    /**
     * Guards showBirthdayPicker against opening a second popup; it is set when the popup is built
     * and cleared only by the popup's dismiss listener.
     */
    private boolean pickerShowing = false;
    private NavigationBarHelper navigationBarHelper;

    private void showBirthdayPicker(String content) {

        if (pickerShowing) {
            return;
        }
        pickerShowing = true;
        View view = getLayoutInflater().inflate(R.layout.dialog_schedule_timepicker, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it, and that dismissal also runs the listener that resets pickerShowing and
        // hides the mask.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);

        final DatePicker picker = (DatePicker) view.findViewById(R.id.tp_datepicker);
        picker.setCalendarViewShown(false);

        TimePicker timepicker = (TimePicker) view
                .findViewById(R.id.tp_timepicker);

        Calendar calendar = Calendar.getInstance();

        // The picker starts at the date currently shown, parsed as yyyy-MM-dd, or at today when
        // the text is empty; Calendar and DatePicker both count months from 0, so the month passes
        // through unchanged.
        String selectedDate = birthdayText.getText().toString();
        if (!TextUtils.isEmpty(selectedDate)) {
            Date date = DateUtils3.parseDate(selectedDate, "yyyy-MM-dd");
            calendar.setTime(date);
        }
        // Only the date part of the shared layout is used.
        timepicker.setVisibility(View.GONE);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        TextView canceltextView = (TextView) view.findViewById(R.id.tv_cancel);
        canceltextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView confirmtextView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmtextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new Calendar keeps the current time of day and only swaps in the picked
                // date, and the result must not be later than the start of today. Picking today at
                // 15:00 gives a time after today's midnight and is rejected, so only dates up to
                // yesterday are accepted.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, picker.getYear());
                calendar.set(Calendar.MONTH, picker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());

                if (calendar.getTimeInMillis() > DateUtils3.getDayStartMillis(System.currentTimeMillis())) {
                    ToastUtils.showToast(getBaseContext(), ResourceHelper.getString2(R.string.qingxuanzejintianyiqianderiqi));
                } else {
                    // Network availability is checked before any request is sent, and the popup
                    // stays open on every error path so the user can pick again.
                    if (!CommonUtils.isNetworkConnected(SOSApplication.getAppContext())) {
                        ToastUtils.showToast(getBaseContext(), ResourceHelper.getString2(R.string.wangluobukeyong_qingjianchashe));
                    } else {
                        final String dateString = DateUtils3.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
                        // Field type 5 is the birthday, as updateUserField's doc states.
                        updateUserField(5, dateString, new DataCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                try {
                                    JSONObject jObj = new JSONObject(value);
                                    // The save counts as done only when "result" is the string
                                    // "0"; any other string shows the server's "desc". A
                                    // non-string value such as a number fails the cast and lands
                                    // in the catch with the save_failure toast.
                                    String result = (String) jObj.opt("result");
                                    if (!TextUtils.equals("0", result)) {
                                        ToastUtils.showToast(getBaseContext(), (String) jObj.opt("desc"));
                                    } else {
                                        // Only on success are the popup, the view and the shared
                                        // UserInfo changed, so the three stay in step.
                                        popupWindow.dismiss();
                                        birthdayText.setText(dateString);
                                        UserInfo.getUserInfo().setBirthday(dateString);
                                        ToastUtils.showToast(getBaseContext(), ResourceHelper.getString2(R.string.save_success));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showToast(getBaseContext(), ResourceHelper.getString2(R.string.save_failure));
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int errCode, String s) {
                                // The raw code and message are shown joined by a bar, for example
                                // 500|error.
                                ToastUtils.showToast(getBaseContext(), errCode + "|" + s);
                            }
                        });
                    }
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pickerShowing = false;
                hideMask();
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The mask goes up before the popup appears and comes down in the dismiss listener.
        showMask();
        int navigationbarHeight = 0;
        // The popup is anchored to the bottom of the content view and lifted by the navigation bar
        // height, so with a 96-pixel bar its bottom sits 96 pixels up; without a bar the offset
        // stays 0.
        if (navigationBarHelper.hasNavigationBar()) {
            navigationbarHeight = navigationBarHelper.getNavigationBarHeight();
        }
        View parent = getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, navigationbarHeight);

    }

    /**
     * Both mask methods do nothing when maskView is null.
     */
    public void showMask() {
        if (maskView != null) maskView.setVisibility(View.VISIBLE);
    }

    public void hideMask() {
        if (maskView != null) maskView.setVisibility(View.GONE);
    }

    /**
     * 更新用户资料
     *
     * @param fieldType 字段类型，5 为生日
     * @param content   内容
     */
    private void updateUserField(int fieldType, final String content, final DataCallback<String> callback) {
        // The user is identified by uid and entCode from the shared UserInfo, and type selects
        // which field content replaces.
        RequestParams params = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("type", fieldType)
                .put("content", content)
                .buildParams();

        String url = ApiUrls.getUploadEmplInfoUrl();
        // The handle is stored in requestHandle so onDestroy can cancel it; only the latest
        // request is kept.
        requestHandle = SOSApplication.getInstance().getHttpClient().post(this, url, params, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> o, String s) {
                handleResponse((ApiResponse<String>) o, s);
            }

            // The callback gets the raw response string rather than the typed body, and the
            // birthday code in showBirthdayPicker parses it itself.
            protected void handleResponse(ApiResponse<String> response, final String responseString) {
                Logs.info("PersonInfoActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + response.toString());
                // Both paths hand off to the UI thread, so DataCallback methods can touch views
                // and show toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(responseString);
                    }
                });
            }

            @Override
            protected void onFailure(final int code, boolean b, final String message) {
                Logs.info("PersonInfoActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, message);
                    }
                });
            }
        });
    }


}
