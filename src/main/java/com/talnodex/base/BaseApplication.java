/*
 * Application delegate loaded through Tinker's DefaultApplicationLike that sets up the app process
 * and then tracks its activities. onBaseContextAttached installs MultiDex and Tinker first.
 * onCreate then starts the SDKs and builds the Dagger graph from CommonModule plus the subclass
 * modules. Only in the main process does it go on to set up crash reporting, IM, location and
 * broadcast receivers. The activity callbacks count started activities to post foreground and
 * background events, send users back to the splash screen when permissions are missing, and apply
 * a pending kick-out on resume. Shared HTTP clients and IM caches are created lazily through
 * getters, and after an uncaught crash an exit thread shows a toast and then closes every
 * activity.
 */
package com.talnodex.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.broadcast.BatteryChangeReceiver;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.di.CommonModule;
import com.talnodex.employee.dao.FriendSettingsManager;
import com.talnodex.ent_plugin.product.ProductProvider;
import com.talnodex.im.customer.CustomerConversationManager;
import com.talnodex.im.message_receive.GroupChangeRegistrar;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.utils.DisplayMetricsProvider;
import com.talnodex.lib.HQTCommonLibFactory;
import com.talnodex.lib.authority.AuthorityLibFactory;
import com.talnodex.lib.base.inject.Injectable;
import com.talnodex.lib.common.loader.ConfiguredListenerLoader;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.error.RxHttpClient;
import com.talnodex.lib.http.request.AppAsyncHttpClient;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.LocationCallback;
import com.talnodex.location.LocationComponentFactory;
import com.talnodex.location.VirtualLocationPolicy;
import com.talnodex.localdb.ConfigHandler;
import com.talnodex.log.Logs;
import com.talnodex.log2.LogConfigLoader;
import com.talnodex.mgm.ShareSdkConfig;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.splash.SplashActivity;
import com.talnodex.tinker.MainActivity;
import com.talnodex.tinker.TinkerCrashManager;
import com.talnodex.tinker.update.utils.PatchUtils;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.util.ActivityStack;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.GrowingIOUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.schedule5.LocationScheduleUpdater;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.jingdong.sdk.jdcrashreport.JDCrashReportConfig;
import com.jingdong.sdk.jdcrashreport.JdCrashReport;
import com.loopj.android.http.AsyncHttpClient;
import com.ixnofen.location.LocationEnabledChecker;
import com.ixnofen.location.LocationTracker;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.yanzhenjie.permission.PermissionActivity;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import patch.tinker.app.log.TinkerLogImpl;
import patch.tinker.app.util.TinkerGlobals;
import patch.tinker.app.util.TinkerInstallHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Subclasses supply extra Dagger modules through getModules and the card setup through
 * initSecretaryCardFactory, and onCreate calls both.
 */
public abstract class BaseApplication extends DefaultApplicationLike
		implements
			Application.ActivityLifecycleCallbacks,
			Injectable {
	/**
	 * Built in onCreate, so inject must not be called before onCreate has run, or in the
	 * LeakCanary analyzer process where onCreate returns early.
	 */
	private ObjectGraph graph;
	private static final String TAG = "SOSApplication";
	/**
	 * Number of activities between onStart and onStop. The step from 0 to 1 marks entering the
	 * foreground and the step from 1 to 0 marks going to the background.
	 */
	private int startCount;
	/**
	 * Timeout in milliseconds for both HTTP clients, so 120000 is two minutes.
	 */
	private static final int HTTP_TIME_OUT = 120000;
	/**
	 * Last resumed activity that is a UserTrackActivity. This class sets it but never clears it.
	 */
	public UserTrackActivity currentActivity;
	protected Toast crashToast;
	public boolean m_bKeyRight = true;
	public String areaTableNameString = "m60_areas.db";
	/**
	 * Created empty on first read by getConcernSetReal.
	 */
	private Set<String> concernSetReal;
	protected ProductProvider mProduct;

	public final ProductProvider getProduct() {
		return mProduct;
	}

	protected void setProduct(ProductProvider product) {
		this.mProduct = product;
	}

	/**
	 * These modules are appended after CommonModule when the graph is built. The list must not be
	 * null, because onCreate calls addAll on it.
	 */
	protected abstract List<?> getModules();

	/**
	 * Returns a new mutable list, so onCreate can append the subclass modules to it.
	 */
	private List getDefaultModule() {
		List module = new ArrayList<>();
		module.add(new CommonModule());
		return module;
	}

	@Override
	public void inject(Object object) {
		graph.inject(object);
	}

	/**
	 * Incremented only for activities created while the permissions are granted, but decremented
	 * on every destroy.
	 */
	private int mActivityCount;
	private int mItemH;
	private int mSelect;

	/**
	 * Set to the Application in onBaseContextAttached. isForeground, isMainProcess and the
	 * receivers below rely on that having run.
	 */
	private static Context context;

	private Map<String, String> openUrlMap = new HashMap<>();

	public Map<String, String> getOpenUrlMap() {
		return openUrlMap;
	}

	public void setOpenUrlMap(Map<String, String> openUrlMap) {
		this.openUrlMap = openUrlMap;
	}

	public int getItemH() {
		return mItemH;
	}

	public void setItemH(int mItemH) {
		System.out.println("mItemH  = " + mItemH);
		this.mItemH = mItemH;
	}

	public int getSelect() {
		return mSelect;
	}

	public void setSelect(int mSelect) {
		this.mSelect = mSelect;
	}

	/**
	 * TypedHttpClient also passes through here, so it must be an AppAsyncHttpClient subtype.
	 */
	private void setHttpClientProperty(AppAsyncHttpClient asyncHttpClient) {
		asyncHttpClient.setTimeout(HTTP_TIME_OUT);
	}

	private AppAsyncHttpClient asyncHttpClient;

	/**
	 * Builds the shared async client on first use with the two-minute timeout, locking on this so
	 * that two first calls build only one client. RxHttpClient and getIMHttpClient receive this
	 * same instance.
	 */
	public AsyncHttpClient getHttpClient() {
		if (asyncHttpClient == null) {
			synchronized (this) {
				if (asyncHttpClient == null) {
					asyncHttpClient = new AppAsyncHttpClient();
					setHttpClientProperty(asyncHttpClient);
				}
			}
		}
		return asyncHttpClient;
	}

	/**
	 * Returns the shared client, not a separate one for IM.
	 */
	public AsyncHttpClient getIMHttpClient() {
		return getHttpClient();
	}

	protected TypedHttpClient mSyncHttpClient;

	/**
	 * Uses the same lazy, locked pattern as getHttpClient but keeps a separate instance with the
	 * same timeout.
	 */
	public com.talnodex.lib.http.request.TypedHttpClient getSyncHttpClient() {
		if (mSyncHttpClient == null) {
			synchronized (this) {
				if (mSyncHttpClient == null) {
					mSyncHttpClient = new TypedHttpClient();
					setHttpClientProperty(mSyncHttpClient);
				}
			}
		}
		return mSyncHttpClient;
	}

	public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	/**
	 * Runs before onCreate. MultiDex is installed before anything else is loaded, then the Tinker
	 * globals are set and the helper is initialised, set up and installed in that order.
	 */
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		MultiDex.install(base);
		context = getApplication();
		TinkerGlobals.application = getApplication();
		TinkerGlobals.appContext = getApplication();
		TinkerInstallHelper.init(this);
		TinkerInstallHelper.setup();
		TinkerInstallHelper.setDebug(true);

		// 设置 tinker日志接口
		TinkerInstaller.setLogIml(new TinkerLogImpl());
		TinkerInstallHelper.install(this);

	}

	/**
	 * Forwards to the real Application, because this delegate is not an Application itself.
	 * onCreate passes this object in to receive the activity callbacks.
	 */
	@TargetApi(14)
	public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
		getApplication().registerActivityLifecycleCallbacks(callbacks);
	}

	public boolean isBackground() {
		return !AppStateUtils.isAppForeground(context);
	}

	public boolean isForeground() {
		return AppStateUtils.isAppForeground(context);
	}

	/**
	 * Compares the current process name with the package name, ignoring case. A process named
	 * "pkg:remote" returns false, and so does a null name when the pid is not found.
	 */
	private boolean isMainProcess() {
		String processName = getAppName(android.os.Process.myPid());
		if (processName == null || !processName.equalsIgnoreCase(context.getPackageName())) {
			Log.e(TAG, "enter the service process!");
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Steps before the isMainProcess check run in every process, and the steps after it run only
	 * in the main process.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		//判断进程是否是分析堆栈的进程
		if (LeakCanary.isInAnalyzerProcess(context)) {
			// In the heap-analysis process nothing else is initialised, including the object
			// graph.
			return;
		}
		//内存优化tool
		LeakCanary.install(getApplication());
		//初始化
		DisplayMetricsProvider.init(context);
		initFonts();
		ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
		// Only map-valued entries are registered as platform settings, and other values are
		// skipped. Map values must be HashMaps for the cast to succeed.
		for (String key : ShareSdkConfig.PLATFORM_CONFIG.keySet()) {
			Object object = ShareSdkConfig.PLATFORM_CONFIG.get(key);
			if (object instanceof Map) {
				ShareSDK.setPlatformDevInfo(key, (HashMap) object);
			}
		}

		Logs.init(getApplication());
		Logs.setLogCatEnabled(false);

		PageRouter.install(getApplication().getClassLoader());
		List<Object> objects = getDefaultModule();
		objects.addAll(getModules());

		// The array holds CommonModule first and then the subclass modules. injectStatics then
		// fills the static injection points declared by those modules.
		graph = ObjectGraph.create(objects.toArray());
		graph.injectStatics();
		// RxHttpClient shares the lazily created async client instead of building its own.
		RxHttpClient.setHttpClient(getHttpClient());
		SDKInitializer.initialize(getApplication());

		AppInfo.init(context);

		if (ApiUrls.isLoggedIn()) {
			// Config is loaded only for a logged-in user, and this happens in every process.
			new ConfigHandler(getApplication()).loadConfig();
		}

		if (!isMainProcess()) {
			// Processes other than the main one, such as service processes, stop here.
			return;
		}

		initLib();
		//初始化crash日志管理工具
		initBuglly();

		//群组变革 注册
		mHXSDKManager = new GroupChangeRegistrar(context);
		mHXSDKManager.register();

		registerHXMessageListener();

		// Registering here means the counters and redirects below work only in the main process.
		registerActivityLifecycleCallbacks(this);
		registerBroadcaster();
		initSecretaryCardFactory();
		initGrowingIO();

		// 注册到定位中心，便于分配定位
		LocationTracker.getInstance().addListener(new VirtualLocationPolicy());
		LocationTracker.getInstance().addListener(new LocationComponentFactory());
		LocationTracker.getInstance().addListener(new LocationCallback(context));
		LocationTracker.getInstance().addListener(LocationScheduleUpdater.getInstance());
		// This checker reports enabled only when the debug config chooses the Google client.
		LocationTracker.getInstance().addListener(new LocationEnabledChecker() {

			@Override
			public boolean isEnabled() {
				return LocationDebugConfig.useGoogleClient();
			}
		});

		// When the package id is empty, the device token is used as its default.
		if (TextUtils.isEmpty(AppInfo.getInstance().getPackageId())) {
			AppInfo.getInstance().setPackageId(DeviceInfo.getDeviceToken(getApplication()));
		}
		registerListenerForInstallPatchInSDCard();
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// The NetReceiver singleton listens for connectivity changes.
		registerReceiver(NetReceiver.getInstance(), intentFilter);

		JDCrashReportConfig jdCrashReportConfig = new JDCrashReportConfig
				.Builder()
				.setContext(getApplication())
				.setAppId("YOUR_JD_CRASH_APP_ID")
				.build();
		JdCrashReport.init(jdCrashReportConfig);
	}

	/**
	 * ConfiguredListenerLoader resolves the listeners for the action taken from the
	 * em_message_listener string resource. Each one is added to the Hyphenate chat manager, and an
	 * empty list adds none.
	 */
	private void registerHXMessageListener() {
		String action = getApplication().getString(R.string.em_message_listener);
		List<EMMessageListener> list = new ConfiguredListenerLoader<EMMessageListener>(getApplication(), action).load();
		for (EMMessageListener listener : list) {
			EMClient.getInstance().chatManager().addMessageListener(listener);
		}
	}

	private void registerListenerForInstallPatchInSDCard() {
		// Builds an action name of the package name followed by "_install_sdcard_patch".
		String action = AppInfoUtils.getPackageInfo(context).packageName + "_install_sdcard_patch";
		IntentFilter intentFilter = new IntentFilter(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later the receiver is registered as not exported, so other apps'
			// broadcasts are not delivered to it.
			context.registerReceiver(new InstallPatchReceiver(action), intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(new InstallPatchReceiver(action), intentFilter);
		}
	}

	/**
	 * Opens the Tinker MainActivity with INSTALL_LOCAL_PATCH set to true. FLAG_ACTIVITY_NEW_TASK
	 * is needed because the receiver's context is not an activity.
	 */
	private class InstallPatchReceiver extends BroadcastReceiver {
		private String action;

		public InstallPatchReceiver(String action) {
			this.action = action;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(action)) {
				Intent intent1 = new Intent(context, MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.putExtra("INSTALL_LOCAL_PATCH", true);
				context.startActivity(intent1);
			}
		}
	}

	/**
	 * Scans the running processes for the given pid and returns its name. It returns null when the
	 * list is null or no pid matches.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		if (l != null) {
			Iterator i = l.iterator();
			while (i.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
				try {
					if (info.pid == pID) {
						processName = info.processName;
						return processName;
					}
				} catch (Exception e) {
				}
			}
		}
		return processName;
	}

	private void initLib() {
		HQTCommonLibFactory.getInstance().init(this);
		AsyncHttpOssLibFactory.getInstance().init(this);
		AuthorityLibFactory.getInstance().init(this);
	}

	private void initGrowingIO() {
		System.out.println("~~~~~~~~~~~~~~~initGrowingIO~~~~~~~~~~~~~~~");
		GrowingIOUtil.initGrowingIO(getApplication());
	}

	private volatile boolean isFirstCrash = true;

	/**
	 * Starts the exit thread, then configures Bugly with ANR monitoring, the channel, the patch
	 * version as the app version, and uploads from the main process only.
	 */
	private void initBuglly() {
		LogConfigLoader.initBuglyLogger();

		mExitHandlerThread.start();
		mExitHandler = new Handler(mExitHandlerThread.getLooper());
		// 设置channel渠道
		String packageName = context.getPackageName();
		String processName = AppStateUtils.getProcessName(android.os.Process.myPid());
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		strategy.setEnableANRCrashMonitor(true);
		strategy.setAppChannel(AppInfoUtils.getChannel(context));
		strategy.setAppVersion(PatchUtils.getPatchVersion(context));
		boolean mainProcess = false;
		// A process whose name cannot be read is treated as the main process, so it still uploads.
		if (processName == null || processName.equals(packageName)) {
			mainProcess = true;
		}
		strategy.setUploadProcess(mainProcess);
		String bugly_id = context.getString(R.string.BUGLY_ID);
		//调试时，将第三个参数设置为true 查看崩溃堆栈日志时需要关闭
		CrashReport.initCrashReport(getApplication(), bugly_id, false, strategy);
		// Attaches the local Tinker patch info as JSON to every report.
		CrashReport.putUserData(getApplication(), "tinkerLocalConfig", PatchUtils.getPatchInfoJson());

		//处理方式为：直接提交异常到腾讯bugly 然后退出应用
		TinkerCrashManager.getInstance().setExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, final Throwable ex) {
				if (UserInfo.getUserInfo() != null) {
					CrashReport.setUserId(UserInfo.getUserInfo().getAccount());
				} else {
					CrashReport.setUserId("未获取用户UID,可能未登录");
				}
				Logs.error("SosApplication", "exception=" + ex.getMessage() + ";  " + Log.getStackTraceString(ex));
				ex.printStackTrace();
				CrashReport.putUserData(getApplication(), "crashPosition", "UncaughtException");
				CrashReport.postCatchedException(ex);
				Logs.flush();
				exitApp();
			}
		});
	}

	private void initFonts() {
		// Sets fonts/milanting.ttf as the default font for views that do not set the fontPath
		// attribute.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/milanting.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build());
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		getApplication().registerReceiver(receiver, filter);
	}

	private void registerBroadcaster() {
		//监测电量
		BatteryChangeReceiver batteryChangeReceiver = new BatteryChangeReceiver();
		IntentFilter filter = new IntentFilter();
		// Only the low-battery broadcast is watched.
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		registerReceiver(batteryChangeReceiver, filter);
	}

	private boolean hasNecessaryPermissions() {
		List<String> necessaryPermissions = Arrays.asList(PermissionHelper.getRequiredPermissions());
		return PermissionHelper.hasAllPermissionsInList(SOSApplication.getAppContext(), necessaryPermissions);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Logs.info(TAG, "activity" + activity.getComponentName());
		if (!hasNecessaryPermissions()) {
			String name = activity.getComponentName().getClassName();
			if (TextUtils.equals(name, SplashActivity.class.getName()) || TextUtils.equals(name, PermissionActivity.class.getName())) {
				return;
			}
			Logs.info(TAG, "activity" + activity.getComponentName() + "no Permissions");

			Intent intent1 = new Intent();
			intent1.setClass(activity, SplashActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent1);
			activity.finish();

			return;
		}
		Logs.info(TAG, "activity" + activity.getComponentName() + "has Permissions");
		mActivityCount++;
		ActivityStack.getInstance().register(activity);
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onCreated");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onStarted");
		startCount++;
		if (startCount == 1) {
			EventBus.getDefault().post(new NetStatusHolder());
			Logs.info(TAG, "应用切换到前台");
		}

	}

	@Override
	public void onActivityResumed(Activity activity) {
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onResume");

		// 账户被踢
		if (PreferenceHelper.isKickedOut()) {
			Logs.info("Test", "to kick out");
			PreferenceHelper.setKickedOut(false);
			LogoutUtil.kickOut(activity, PreferenceHelper.getKickedOutMsg());
			Logs.info("user_logout", PreferenceHelper.getKickedOutMsg());
			Logs.flush();
		}

		// Both checks are needed because the IM manager or its notifier may not exist yet.
		if (ImManager.getInstance() != null && ImManager.getInstance().getNotifier() != null) {
			ImManager.getInstance().getNotifier().clearAllNotifications();
		}
		if (activity instanceof UserTrackActivity) {
			currentActivity = (UserTrackActivity) activity;
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onPause");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onStop");
		startCount--;
		if (startCount == 0) {
			EventBus.getDefault().post(new NetStatus());
			Logs.info(TAG, "应用切换到后台");
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onSaveInstance");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mActivityCount--;
		ActivityStack.getInstance().unregister(activity);
		BuglyLog.i("BaseApplication", activity.getComponentName().getClassName() + " onDestroy");
	}

	private Handler mExitHandler;
	/**
	 * Created together with this object but started only in initBuglly, which also creates
	 * mExitHandler.
	 */
	private HandlerThread mExitHandlerThread = new HandlerThread("ExitThread");

	/**
	 * Only the first call proceeds, and later crashes return at once. The toast is shown on the
	 * exit thread, and after 3 * 1000 = 3000 ms ActivityStack closes every activity, which leaves
	 * the short toast time to appear.
	 */
	public void exitApp() {
		if (isFirstCrash) {
			isFirstCrash = false;
		} else {
			return;
		}
		mExitHandler.post(new Runnable() {
			@Override
			public void run() {
				if (crashToast != null) {
					crashToast.cancel();
				}
				crashToast = Toast.makeText(getApplication(),
						getApplication().getResources().getString(R.string.crash_toast), Toast.LENGTH_SHORT);
				crashToast.show();
			}
		});

		mExitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityStack.getInstance().exitApp();
			}
		}, 3 * 1000);
	}

	/**
	 * Creates an empty set when none exists. If setConcernSetReal stores null, the next read
	 * replaces it with a new empty set.
	 */
	public Set<String> getConcernSetReal() {
		if (null == concernSetReal) {
			concernSetReal = new HashSet<String>();
		}
		return concernSetReal;
	}

	public void setConcernSetReal(Set<String> concernSet) {
		this.concernSetReal = concernSet;
	}

	private GroupChangeRegistrar mHXSDKManager;

	private Map<String, CustomerConversation> mIMCustomerMap;

	private Map<String, FriendSettings> mFriendSettingsMap;

	private Map<String, Draft> mDraftMap;

	private Map<String, IMGroup> mGroupMap;

	/**
	 * Returns the cached map without loading it, so the result may be null.
	 */
	public Map<String, CustomerConversation> getIMCustomerMapInMem() {
		return mIMCustomerMap;
	}

	/**
	 * Loads the conversations on first use. Setting null forces a reload on the next call.
	 */
	public Map<String, CustomerConversation> getIMCustomerMap() {
		if (mIMCustomerMap == null) {
			mIMCustomerMap = CustomerConversationManager.loadConversations(getApplication().getApplicationContext());
		}
		return mIMCustomerMap;
	}

	public void setIMCustomerMap(Map<String, CustomerConversation> imCustomerMap) {
		this.mIMCustomerMap = imCustomerMap;
	}

	/**
	 * Lazy load like getIMCustomerMap, reading from FriendSettingsManager.
	 */
	public Map<String, FriendSettings> getFriendSettingsMap() {
		if (mFriendSettingsMap == null) {
			mFriendSettingsMap = new FriendSettingsManager().getFriendSettingsMap();
		}
		return mFriendSettingsMap;
	}

	public void setmFriendSettingsMap(Map<String, FriendSettings> imCustomerSettingsMap) {
		this.mFriendSettingsMap = imCustomerSettingsMap;
	}

	/**
	 * Lazy load of every draft through DraftDao.
	 */
	public Map<String, Draft> getDraftMap() {
		if (mDraftMap == null) {
			Draft.DraftDao draftDao = new Draft.DraftDao(getApplication().getApplicationContext());
			mDraftMap = draftDao.getAllDraftToMap();
		}
		return mDraftMap;
	}

	public void setDraftMap(Map<String, Draft> draftMap) {
		this.mDraftMap = draftMap;
	}

	/**
	 * Copies the keys into a new list, loading the group map first if needed, so changes to the
	 * list do not touch the map.
	 */
	public List<String> getAllGroupId() {
		List<String> groupIds = new ArrayList<>();
		groupIds.addAll(getGroupMap().keySet());
		return groupIds;
	}

	public Map<String, IMGroup> getGroupMap() {
		if (mGroupMap == null) {
			IMGroup.GroupDao dao = new IMGroup.GroupDao(getApplication().getApplicationContext());
			mGroupMap = dao.getAllgroupToMap();
		}
		return mGroupMap;
	}

	public void setGroupMap(Map<String, IMGroup> groupMap) {
		this.mGroupMap = groupMap;
	}

	/**
	 * Called from onCreate only in the main process.
	 */
	protected abstract void initSecretaryCardFactory();
}
