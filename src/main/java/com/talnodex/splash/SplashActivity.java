/*
 * Acts as the launcher screen: it shows a cached splash image, asks for the required permissions,
 * and once they are granted it reports splash info to the server and schedules NavigateTask two
 * seconds later. onCreate fixes the order: login-state diagnostics, dropping a duplicate launcher
 * instance, recording screen sizes into ApiUrls, the splash image, the upgrade reward, and then
 * the permission request. The server's reply can download a new image and store its local path and
 * update time in the splash preferences, which a later launch reads back. NavigateTask reads login
 * state from AppInfo and UserInfo and deep-link data from the launch Intent, picks the next page
 * through routeOpenUrl or navigateToDefault, and finishes the splash.
 */
package com.talnodex.splash;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.activity.GestureVerifyActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.PageTracker;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.FileDownloadUtils;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.log2.DebugLogger;
import com.talnodex.mgm.jdy.R;
import com.talnodex.navigation.FragmentNavigator;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.ResourceHelper;
import com.talnodex.service.LoginService;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.page.welcome.WelcomeActivity;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.ixnofen.soslocation.SOSLocationService;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends UserTrackActivity {
    /**
     * Shared by NavigateTask, navigateToDefault and onActivityResult to read and record the
     * gesture-password state.
     */
    private GesturePasswordUtil gesturePasswordUtil = new GesturePasswordUtil();

    @Override
    protected boolean isUserTrackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Clearing the window background before super.onCreate keeps the theme's window drawable
        // from being drawn under the splash layout.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // Only logs, and may send a report to the crash reporter; it runs even for the duplicate
        // instance below and changes no state that navigation later reads.
        checkLoginState();
        /**
         * 启动应用时系统会为主界面Activity创建一个Task,之后我们再次点击桌面图标的时候,系统会查找具有对应Affinity的Task.
         * 由于系统已经有了一个Task,所以继续使用已存在的Task,框架会重新创建另一个MainActivity并放入已存在的Task中.
         *
         * 所以如果当前Activity不是Task的根时,直接结束当前Activity,避免会多个实例
         *
         */
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Returning here skips the permission request and NavigateTask, so the duplicate
            // instance never navigates.
            finish();
            return;
        }

        Logs.debug("SplashActivity", "SplashActivityonCreate");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size is kept in static ApiUrls fields shared across the process; the navigation
        // bar height below is a fixed 50 dp converted to pixels, not a measured value.
        ApiUrls.width = dm.widthPixels;
        ApiUrls.height = dm.heightPixels;
        // 获取顶部状态栏高度
        ApiUrls.heightStatusBar = DeviceInfo.getStatusBarHeight(this);
        // 获取底部导航栏高度
        ApiUrls.heightNavigationBar = TimeUtils.dpToPx(this, 50);


        // 设置窗口全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // showSplashImage calls setContentView, so the layout is set only after the fullscreen
        // flag above.
        showSplashImage();
        addIntegralIfUpgraded();
        // 请求权限
        PermissionHelper.requestPermissionsInFragment(    getSupportFragmentManager(),
                                                          PermissionHelper.getRequiredPermissions(),
                                                          new PermissionCallback() {
                                                                // Runs only after permissions are granted, so the
                                                                // device token, the server report and all navigation
                                                                // wait on the user's answer.
                                                                @Override public void onGranted(@NonNull List<String> grantedPermissions) {
                                                                    DebugLogger.log(grantedPermissions);
                                                                    Logs.info("SplashActivity", "SplashActivityPermissionHelper-onSucceed");
                                                                    // uuid
                                                                    AppInfo appInfo = AppInfo.getInstance();
                                                                    appInfo.setPackageId(DeviceInfo.getDeviceToken(SOSApplication.getAppContext()));
                                                                    reportSplashInfo();
                                                                    // The Handler is bound to this thread, so
                                                                    // NavigateTask cannot start before the rest of this
                                                                    // callback, including the upgrade handling below,
                                                                    // has finished.
                                                                    postDelayedStart(2000);
                                                                    try {
                                                                        // 首次启动/升级启动
                                                                        if (UserInfo.getUserInfo().getUid() != null && ApiUrls.isVersionChanged()) {
                                                                            // 如果换版本，需要重置引导
                                                                            GuideHelper.resetGuideFlags();
                                                                            PreferenceHelper.setCurFragment("");
                                                                            // 从650005版本升级且系统为8.0及以上时，取消定位服务的定时任务
                                                                            if (PreferenceHelper.getLastVersion() == 650005 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                                try {
                                                                                    AlarmManager manager = (AlarmManager) SplashActivity.this.getSystemService(Context.ALARM_SERVICE);
                                                                                    Intent service = new Intent(SplashActivity.this, SOSLocationService.class);
                                                                                    // The PendingIntent is rebuilt with request code 1
                                                                                    // and the same service Intent so that
                                                                                    // AlarmManager.cancel matches an alarm that was
                                                                                    // scheduled with an equal intent.
                                                                                    PendingIntent pendingIntent = PendingIntent.getForegroundService(SplashActivity.this, 1, service,
                                                                                                                                                     PendingIntent.FLAG_CANCEL_CURRENT);
                                                                                    manager.cancel(pendingIntent);
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                            PreferenceHelper.setLastVersion(AppInfoUtils.getPackageInfo(SplashActivity.this).versionCode);
                                                                        }
                                                                    } catch (NullPointerException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override public void onDenied(@NonNull List<String> deniedPermissions) {
                                                                    DebugLogger.log(deniedPermissions);
                                                                    // On denial the splash closes before
                                                                    // postDelayedStart is ever called, so no next page
                                                                    // is opened.
                                                                    SplashActivity.this.finish();
                                                                }
                                                            },
                                                          "splash");
    }

    /**
     * For a user who logged in before and has not logged out, checks that the per-uid preferences
     * file holds all five identity fields. If any field is empty, it reports a caught exception
     * carrying the serialized UserInfo; in every other case it only logs.
     */
    private void checkLoginState() {
        final String UID_SEPARATOR = "_";
        final String KEY_UID = "uid";
        final String KEY_TEL_PHONE = "tel_phone";
        final String KEY_ENT_CODE = "ent_code";
        final String KEY_EMP_CODE = "emp_code";
        final String KEY_ORG_CODE = "org_code";
        String uid = AppInfo.getInstance().getLastLoginUid();
        boolean needsLogin = AppInfo.getInstance().needsLogin();
        boolean isEverLogin = AppInfo.getInstance().isEverUserLogin();
        String tag = "SplashActivity";
        if (!TextUtils.isEmpty(uid) && isEverLogin) {
            // 之前有登陆, 直接使用uid来校验是否已登出,用以区分登陆用户,
            if (needsLogin) {
                Logs.info(tag, "用户已经登出， 之前登录的用户的uid为：" + uid);
            } else {
                // 校验该uid对应的用户信息是否完整, 不完整时上报异常
                String preferenceName = "user_info_uid" + UID_SEPARATOR + uid;
                SharedPreferences preferences = com.talnodex.user.helper.PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(),
                                                                                    preferenceName);
                String mUid = com.talnodex.user.helper.PreferenceHelper.getString(preferences, KEY_UID);
                String mPhoneNum = com.talnodex.user.helper.PreferenceHelper.getString(preferences, KEY_TEL_PHONE);
                String mEntCode = com.talnodex.user.helper.PreferenceHelper.getString(preferences, KEY_ENT_CODE);
                String mEmpCode = com.talnodex.user.helper.PreferenceHelper.getString(preferences, KEY_EMP_CODE);
                String mOrgCode = com.talnodex.user.helper.PreferenceHelper.getString(preferences, KEY_ORG_CODE);
                if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mEntCode)
                        || TextUtils.isEmpty(mEmpCode) || TextUtils.isEmpty(mOrgCode)) {
                    String message = "闪屏页直接载入UserInfo文件发生异常, UserInfo = \n" + new Gson().toJson(UserInfo.getUserInfo()) + "\n";
                    CrashReport.postCatchedException(new RuntimeException(message));
                }
            }
        } else {
            // 没有用户登陆过
            Logs.info(tag, "没有用户登录过, AppInfo中没有保存Uid");
        }
    }

    /**
     * Creates the Handler lazily on the calling thread's Looper, so NavigateTask later runs on
     * that thread; onDestroy clears it so the task cannot run on a destroyed activity.
     */
    protected void postDelayedStart(long delayMillis) {
        if (delayedStartHandler == null) {
            delayedStartHandler = new Handler();
        }
        delayedStartHandler.postDelayed(new NavigateTask(), delayMillis);
    }

    private Handler delayedStartHandler;

    /**
     * Dispatches a deep-link path built by parseOpenUrlParams; any path not listed here, such as
     * /other, falls back to navigateToDefault.
     */
    protected void routeOpenUrl(String path, Map<String, String> params) {
        switch (path) {
        case "/tz":
            // /tz clears the task and restarts it with the main screen at its root and
            // NoticeActivity on top.
            startActivities(buildRestartIntents(this));
            break;
        case "/main":
            openMainActivity();
            break;
        case "/bida": {
            FragmentNavigator.openIm(this);
            break;
        }
        case "/customergroup": {
            String telephone = UserInfo.getUserInfo().getTelPhone();
            String groupId = params.get("groupId");
            String tel = params.get("telephone");
            // All three values must be non-empty; if any is missing, this case opens no page, and
            // NavigateTask still finishes the splash afterwards.
            if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(tel)) {
                // crm中的账号和跳转账号一致, 直接跳转到圈子聊天
                if (telephone.equals(tel)) {
                    openImChat(groupId);
                } else {
                    openMainActivity();
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.hongquanCRMhehongquantongde));
                }
            }
            break;
        }
        default:
            navigateToDefault();
        }
    }

    /**
     * Chooses in priority order: gesture verification when a gesture password is set, then the
     * loading page when ApiUrls asks for an update check, and otherwise the main screen.
     */
    protected void navigateToDefault() {
        if (gesturePasswordUtil.isGestureEnabled(getApplicationContext())) {
            openGestureVerify();
        } else if (ApiUrls.needsUpdateCheck()){
            UserNavigator.gotoLoading(this);
        } else {
            openMainActivity();
        }
    }

    private void openGestureVerify() {
        Intent intent = new Intent(this, GestureVerifyActivity.class);
        intent.putExtra("PARAM_INTENT_CODE", 10);
        intent.putExtra("GESTURE_JUMP_MANAGE", 12);
        intent.putExtra("GESTURE_PASSWORD_NEXT", 10);
        startActivity(intent);
    }

    /**
     * Starts the account sync service before the main screen, so each path to the main screen from
     * this class also starts the service, as buildRestartIntents does for /tz.
     */
    protected void openMainActivity() {
        // 登陆状态下启动主界面
        // 启动服务
        startAccountService();
        Intent intent = new Intent(this, MainFragmentActivity.class);
        startActivity(intent);
    }

    private void openWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }

    private void openImChat(String groupId) {
        ChatNavigator.startGroupChat(this, groupId);
    }

    /**
     * 启动账户服务
     */
    private void startAccountService() {
        /*
         * 启动登录成功 常驻服务
         */
        Logs.debug("SplashActivity", "startAccountService form " + this);
        LoginService.startFullSyncService(this);
    }

    /**
     * The reward flag is kept per install channel in the default preferences. The reward is pushed
     * unless that key holds exactly "true", so a missing key counts as not yet rewarded.
     */
    private void addIntegralIfUpgraded() {
        // 安装升级后增加积分
        String channel = AppInfoUtils.getChannel(this);
        String saveKey = "UPGRADE_ADD_INTEGRAL" + channel;
        String hasKey = "true";
        boolean hasAdd = hasKey.equals(getAppPrefs().getString(saveKey, "false"));
        if (!hasAdd) {
            IntegralHelper.pushUpgradeReward(this, channel);
        }
    }

    /**
     * 汇报闪屏信息
     */
    private void reportSplashInfo() {
        // The update time stored by saveSplashInfo is sent back to the server; before any image
        // has been saved it is an empty string.
        JSONObject json = new JSONObject();
        try {
            // 启屏图上次更新时间
            String lastUpdateTime = getSplashPrefs().getString("SPLASH_IMAGE_LAST_UPDATETIME_DIY", "");
            json.put("lastUpdateTime", lastUpdateTime);
            // 包名
            json.put("packageName", CommonUtils.getAppPackageName(this) + "_diy");
            // 企业CODE
            json.put("entCode", UserInfo.getUserInfo().getEntCode());
            // DEIVCEID
            json.put("deviceId", DeviceInfo.getLegacyDeviceId(this));
            // 类型
            json.put("type", "welcomePic");
            Logs.info("SplashActivity", "V40 Login Json:" + json.toString());
        } catch (JSONException e1) {
            // A JSON error is only logged; the possibly partial object is still posted below.
            Logs.error("SplashActivity", Log.getStackTraceString(e1));
        }
        postJson(json, ApiUrls.getDownlinkUrl());
    }

    /**
     * Sets the splash layout and, when the splash preferences hold a saved local path, loads that
     * file into the image view through the image loader.
     */
    @SuppressLint("NewApi")
    private void showSplashImage() {
        // 加载展示图片
        setContentView(R.layout.layout_splash);
        ImageView splashImageView = (ImageView) findViewById(R.id.splashImageView);
        
        SharedPreferences sp = getSplashPrefs();
        if (sp != null) {
            // 闪屏页路径
            String splashImage = sp.getString("SPLASH_IMAGE_URL_DIY", "");
            try {
                if (!TextUtils.isEmpty(splashImage)) {
                    // The stored value is a local file path written by saveSplashInfo, so it is
                    // turned into a file URI; with no saved path, the image view stays as the
                    // layout defines it.
                    String uri = "file://" + splashImage;
                    ImageLoader.with(getApplicationContext()).load(uri).into(splashImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    // 接收手势密码Activity返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.info("SplashActivity", data + "");

        // The gesture-started state is recorded only when the returned extras carry result 10; in
        // every case the splash then finishes.
        if (data != null && 10 == data.getExtras().getInt("result")) {
            Logs.info("SplashActivity", data.getExtras().getInt("result") + ":onActivityResult");
            gesturePasswordUtil.setGesturePasswordStarted(this);
        }
        finish();

    }

    private void showToast(String result) {
        Toast toast = Toast.makeText(this, result, Toast.LENGTH_LONG);
        toast.show();
    }
    
    /**
     * Splash data is read from the session preferences when they exist and from the default ones
     * otherwise; reads and writes both go through here so they use the same choice.
     */
    private SharedPreferences getSplashPrefs() {
        SharedPreferences sp = PreferenceHelper
                .getSessionPrefs();
        if (sp == null) {
            sp = getAppPrefs();
        }
        return sp;
    }

    private SharedPreferences getAppPrefs() {
        return PreferenceHelper
                .getDefaultPrefs();
    }

    /**
     * 向制定的URL发送JSON数据。
     * 
     * @param json
     *            发送的json对象。
     * @param url
     *            URL。
     */
    private void postJson(JSONObject json, String url) {
        // Offline, no request is sent and only a toast is shown; navigation is unaffected because
        // postDelayedStart schedules it separately.
        if (TimeUtils.isNetworkAvailable(this)) {
            String jsonStr = json.toString();
            Logs.info("SplashActivity", ApiUrls.getApiBaseUrl() + ", 请求json:" + jsonStr);
            AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
            // The JSON goes in the downlinkReqStr field of the POST's form body.
            RequestParams params = new RequestParams("downlinkReqStr", jsonStr);
            httpClient.post(this, url, params, new HttpResponseHandler() {
                @Override
                public boolean isDemo() {
                    return false;
                }

                @Override
                public void onFailure(int statusCode,
                        Header[] headers, String responseString, Throwable throwable) {
                    // A failed request only logs, so the image saved earlier stays in use.
                    Logs.info("SplashActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Logs.info("SplashActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + responseString);
                    // 解析响应字符串
                    parseSplashResponse(responseString);
                }
            });
        } else {
            // 没有网络
            showToast(getResources().getString(R.string.log_in_no_net));
        }
    }
    
    /**
     * 解析响应
     */
    private void parseSplashResponse(String responseString) {
        // Reads lastUpdateTime, picPath and flag, each defaulting to an empty string, and
        // downloads only when flag is "1".
        if (!TextUtils.isEmpty(responseString)) {
            Logs.info("SplashActivity", responseString);
            String lastUpdateTime = "";
            String picPath = "";
            String flag = "";
            JSONObject dataObj;
            try {
                dataObj = new JSONObject(responseString);
                if (dataObj.has("lastUpdateTime")) {
                    lastUpdateTime = (dataObj.get("lastUpdateTime")).toString();
                }
                if (dataObj.has("picPath")) {
                    picPath = (dataObj.get("picPath")).toString();
                }
                if (dataObj.has("flag")) {
                    flag = (dataObj.get("flag")).toString();
                }
                String dirName = getSplashDir(this);
                if ("1".equals(flag)) {
                    // The local name is the part of picPath after its last slash, for example
                    // img/a.png gives a.png; a path with no slash keeps its whole text, because
                    // lastIndexOf returns -1.
                    String splashFile = dirName
                            + picPath
                                    .substring(picPath
                                            .lastIndexOf("/") + 1);
                    // 后台下载
                    downloadFile(picPath, splashFile);
                    // 保存更新
                    if (new File(splashFile).exists()) {
                        // Saves only if the file now exists; downloadFile deletes the file on an
                        // IOException, so a failed download leaves the previous splash settings in
                        // place.
                        saveSplashInfo(splashFile, lastUpdateTime);
                    }
                }
            }  catch (JSONException e) {
                e.printStackTrace();
            } 
        }
    }
    
    /**
     * Stores the local file path, not the server URL, under the image key, together with the
     * server's update time; apply writes the change asynchronously.
     */
    private void saveSplashInfo(String url, String updateTime) {
        getSplashPrefs()
                .edit()
                .putString("SPLASH_IMAGE_URL_DIY", url)
                .putString("SPLASH_IMAGE_LAST_UPDATETIME_DIY",
                        updateTime).apply();
    }

    /**
     * 文件下载
     */
    private void downloadFile(String urlStr, String path) {
        // An empty URL skips the download. On an IOException the file is removed and the error
        // logged.
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                FileDownloadUtils.downloadToFile(urlStr, path);
            } catch (IOException e) {
                new File(path).delete();
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取闪屏图片的存储路径
     */
    private static String getSplashDir(Context context) {
        // Returns a directory path with a trailing slash: under external storage plus the package
        // name when external storage is mounted, and under the app's files directory otherwise.
        // Any exception yields an empty string, so parseSplashResponse would then use the bare
        // file name.
        String result = "";
        File path;
        try {
            if (isExternalStorageMounted()) {
                path = new File(Environment.getExternalStorageDirectory()
                        + "/Android/system/" + context.getPackageName());
            } else {
                path = new File(context.getFilesDir() + "/Android/system/");
            }
            if (!path.exists()) {
                path.mkdirs();
            }
            result = path.toString() + "/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 外部存储是否已挂载
     */
    private static boolean isExternalStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Collects deep-link parts from the launch Intent's data URI; the map is empty when there is
     * no URI, and a value is null when that part of the URI is absent.
     */
    private Map<String, String> parseOpenUrlParams() {
        Map<String, String> result = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Logs.info("SplashActivity", uri.toString());
                try {
                    result.put("scheme", uri.getScheme());
                    result.put("host", uri.getHost());
                    List<String> pathSegments = uri.getPathSegments();
                    // Rebuilds the path with a leading slash before each segment, for example a
                    // single segment tz gives /tz, to match the cases in routeOpenUrl; a URI with
                    // no segments gives an empty path.
                    StringBuilder pathBuilder = new StringBuilder();
                    for (int i = 0; pathSegments != null && i < pathSegments.size(); i++) {
                        pathBuilder.append("/").append(pathSegments.get(i));
                    }
                    result.put("path", pathBuilder.toString());
                    result.put("query", uri.getQuery());
                    result.put("groupId", uri.getQueryParameter("groupId"));
                    result.put("telephone", uri.getQueryParameter("telephone"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logs.info("SplashActivity", "handleIntent:uri is null");
            }
        }
        return result;
    }

    /**
     * Starts the account service as a side effect, then returns the intents for startActivities:
     * the first clears the task and restarts it at the main screen, and the second opens
     * NoticeActivity above it.
     */
    private Intent[] buildRestartIntents(Context context) {
        startAccountService();
        return new Intent[]{
                Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class)),
                new Intent(context, NoticeActivity.class)
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayedStartHandler != null) {
            // Removes the pending NavigateTask so it cannot start pages or call finish after the
            // activity is destroyed.
            delayedStartHandler.removeCallbacksAndMessages(null);
        }
        Logs.info("SplashActivity", "SplashActivityonDestroy");
    }

    /**
     * Runs once after the splash delay, chooses the next page from the saved login state and the
     * deep-link data, and then always finishes the splash.
     */
    private class NavigateTask implements Runnable {
        @Override
        public void run() {
            AppInfo appInfo = AppInfo.getInstance();
            boolean isEverLogin = appInfo.isEverUserLogin();
            boolean needsLogin = appInfo.needsLogin();
            String phoneNumber = appInfo.getSavedPhoneNumber();
            String uid = appInfo.getLastLoginUid();
            Map<String, String> params = parseOpenUrlParams();
            // Deep-link data is stored on the application object whichever page is chosen below.
            SOSApplication.getInstance().setOpenUrlMap(params);
            // A returning user needs the ever-logged-in flag plus a saved phone number and uid; if
            // any of them is missing, the user goes to the welcome page.
            if (isEverLogin && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(uid)) {
                GuestSession.getGuest().setPhoneNumber(phoneNumber);
                if (needsLogin) {
                    UserNavigator.gotoLoginPassword(SplashActivity.this);
                } else {
                    // Incomplete user info clears the ever-logged-in flag, so unless something
                    // sets it again, a later launch also goes to the welcome page.
                    if (!UserInfo.getUserInfo().isFull()) {
                        appInfo.setEverUserLogin(false);
                        openWelcome();
                    } else { // 已经登陆过
                        // 如果有手势密码
                        if (gesturePasswordUtil.isGestureEnabled(getApplicationContext())) {
                            // With a gesture password set, the deep link is not routed;
                            // navigateToDefault opens gesture verification instead.
                            navigateToDefault();
                        } else { // 进行跳转
                            // parseOpenUrlParams never returns null, and the map is empty only
                            // when the Intent has no data URI, which sends the user to the default
                            // page.
                            if (params != null && params.size() > 0) {
                                String path = params.get("path");
                                if (!TextUtils.isEmpty(path)) {
                                    routeOpenUrl(path, params);
                                } else {
                                    navigateToDefault();
                                }
                            } else {
                                navigateToDefault();
                            }

                        }
                    }
                }
            } else {
                openWelcome();
            }
            finish();
        }
    }
}
