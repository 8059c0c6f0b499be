/*
 * Runs a repeating background job while the user is logged in. It first performs a data sync
 * through MainSyncHandler and, once that sync succeeds, checks module and function authorities
 * against the remote source. Three integer status fields act as a small state machine per task (0
 * not started, 1 waiting, 2 running, 4 finished). execute advances whichever task is waiting, the
 * Handler and the data-source callbacks move a task to 4 or back to 1, and tryStopService stops
 * the timed service once all three reach 4. A failed sync or authority query returns its task to
 * 1, so the next execute retries it.
 */
package com.talnodex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.cache.local.LocalAuthorityDataSource;
import com.talnodex.authority.cache.remote.RemoteAuthorityDataSource;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.service.location.ServiceUtil;
import com.talnodex.sync.model.MainSyncHandler;
import com.talnodex.widget._dialogactivity.DialogBundleBuilder;
import com.talnodex.widget._dialogactivity.DialogHostActivity;

import java.util.List;

public class LoginService extends TimedService {
	private static final String TAG = "LoginService";

	/**
	 * Intent extra key; true asks for a partial sync, while an absent or false value gives a full
	 * one.
	 */
	private static final String SYNC_PART = "sync_part";
	private MainSyncHandler syncTaskManager;
	/**
	 * Set from each start intent; a null intent keeps the previous value. It also decides whether
	 * syncComplete starts the other services.
	 */
	private boolean syncPart;

	/**
	 * Returned by getTimeInterval as the repeat interval handed to TimedService.
	 */
	private static final int REPEAT_TIME = 10;

	private RemoteAuthorityDataSource mAuthorityRemoteDataSource;
	private LocalAuthorityDataSource  mAuthorityLocalDataSource;

	// task status: 0 not started, 1 waiting to run, 2 running, 4 finished
	private int mSyncDataTaskStatus;
	private int mCheckModuleAuthorityTaskStatus;
	private int mCheckFunctionAuthorityTaskStatus;

	/**
	 * Each Loaded flag limits the local authority read to once per service instance; each HasLocal
	 * flag records whether that read succeeded and is checked when the remote result arrives.
	 */
	private boolean mIsLocalModuleAuthorityLoaded;
	private boolean mHasLocalModuleAuthoritySetting;
	private boolean mIsLocalFunctionAuthorityLoaded;
	private boolean mHasLocalFunctionAuthoritySetting;

	/**
	 * Receives messages from the MainSyncHandler it is passed to: what 1 carries an Integer
	 * progress in obj, 0 means success and 2 means failure; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Logs.info(TAG, "sync progress: " + ((Integer) msg.obj).intValue());
				break;
			case 0:
				Logs.info(TAG, "sync success, to stop service");
				// On success, a full sync starts the other services, the sync is marked 4, and
				// both authority checks are released to 1 and started at once. tryStopService only
				// stops the service after both checks later reach 4.
				syncComplete();
				mSyncDataTaskStatus             = 4;
				mCheckModuleAuthorityTaskStatus = 1;
				checkModuleAuthority();
				mCheckFunctionAuthorityTaskStatus = 1;
				checkFunctionAuthority();
				tryStopService();
				break;
			case 2:
				Logs.info(TAG, "sync fail, to retry service");
				// On failure the status goes back to 1 so the next execute calls startSyncTaskUp
				// again; syncComplete still starts the other services for a full sync.
				mSyncDataTaskStatus = 1;
				syncComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts the service with no extra, so syncPart is false and a full sync runs. Start failures
	 * are caught and printed, not rethrown.
	 */
	public static void startFullSyncService(Context context) {
		Logs.info(TAG, "startFullSyncService");
		try {
			context.startService(new Intent(context, LoginService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets SYNC_PART to true, so onStartCommand passes false as MainSyncHandler.create's second
	 * argument and syncComplete skips ServiceUtil.startServices.
	 */
	public static void startPartSyncService(Context context) {
		Logs.info(TAG, "startPartSyncService");
		try {
			Intent service = new Intent(context, LoginService.class);
			service.putExtra(SYNC_PART, true);
			context.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a full sync goes on to call ServiceUtil.startServices, after success and after failure
	 * alike.
	 */
	private void syncComplete() {
		if(!syncPart){
			ServiceUtil.startServices();
		}
	}

	@Override
	public IBinder onBind(final Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Marks the service as a daemon for TimedService before initVariables seeds the task
		// states.
		super.setDaemonService(true);
		initVariables();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			syncPart = intent.getBooleanExtra(SYNC_PART, false);
		}
		// A new MainSyncHandler is created on every start command, replacing any earlier one, with
		// !syncPart as its flag.
		syncTaskManager = MainSyncHandler.create(handler, !syncPart);
		return super.onStartCommand(intent, flags, startId);
	}

	private void initVariables() {
		mAuthorityRemoteDataSource      = new RemoteAuthorityDataSource();
		mAuthorityLocalDataSource       = new LocalAuthorityDataSource(SOSApplication.getAppContext());

		mIsLocalModuleAuthorityLoaded   = false;
		mHasLocalModuleAuthoritySetting = false;

		// The sync starts out waiting so the first execute starts it; the authority checks stay at
		// 0 until a sync succeeds.
		mSyncDataTaskStatus             = 1;
		mCheckModuleAuthorityTaskStatus = 0;
		mCheckFunctionAuthorityTaskStatus = 0;
	}

	@Override
	public long getTimeInterval() {
		return REPEAT_TIME;
	}

	@Override
	public void execute(final Intent arg0) {
		Logs.info(TAG, "to execute login service");
		if (!ApiUrls.isLoggedIn()) {
			stopTimedService();
			return;
		}

		syncData();
		checkModuleAuthority();
		checkFunctionAuthority();

		tryStopService();
	}

	/**
	 * Only a waiting sync (1) is started. Marking it 2 first keeps later ticks from starting it
	 * again while it runs.
	 */
	private void syncData() {
		if (mSyncDataTaskStatus == 1) {
			mSyncDataTaskStatus = 2;
			startSyncTaskUp();
		}
	}

	/**
	 * Starts the module query only from state 1. States 0 (sync not done), 2 (in flight) and 4
	 * (done) are left alone.
	 */
	private void checkModuleAuthority() {
		if (mCheckModuleAuthorityTaskStatus == 1) {
			mCheckModuleAuthorityTaskStatus = 2;
			queryModuleAuthority();
		}
	}

	/**
	 * Runs on a pooled thread. It reads local module authorities into AuthorityManager once, then
	 * loads the remote ones. On remote success it compares the result with AuthorityManager's
	 * current modules before replacing them, and shows a non-cancelable dialog with event id 1
	 * when no local setting was loaded or hasSameModules returned false. The task then becomes 4;
	 * a remote failure returns it to 1 for a retry on the next execute.
	 */
	private void queryModuleAuthority() {
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				if (!mIsLocalModuleAuthorityLoaded) {
					mAuthorityLocalDataSource.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
						@Override
						public void onSuccess(List<ModuleAuthority> moduleAuthorities) {
							AuthorityManager.getInstance().updateModules(moduleAuthorities);
							mHasLocalModuleAuthoritySetting = true;
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							mHasLocalModuleAuthoritySetting = false;
						}
					});
					// Set after the call whether the local read succeeded or failed, so a failed
					// local read is not repeated.
					mIsLocalModuleAuthorityLoaded = true;
				}

				mAuthorityRemoteDataSource.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
					@Override
					public void onSuccess(List<ModuleAuthority> moduleAuthorities) {
						boolean isDiff = AuthorityManager.getInstance().hasSameModules(moduleAuthorities);
						AuthorityManager.getInstance().updateModules(moduleAuthorities);
						// Example: a failed local read leaves mHasLocalModuleAuthoritySetting
						// false, so the dialog shows even when the remote list matches.
						if (!mHasLocalModuleAuthoritySetting || !isDiff) {
							Bundle build = new DialogBundleBuilder().setCancelable(false).setEventId(1).
									setTitle(ResourceHelper.getString2(R.string.wenxintishi)).
									setContent(ResourceHelper.getString2(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai)).
									setButtonText(ResourceHelper.getString2(R.string.zhidaole)).build();
							DialogHostActivity.start(SOSApplication.getAppContext(), build);
						}
						mCheckModuleAuthorityTaskStatus = 4;
						tryStopService();
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						mCheckModuleAuthorityTaskStatus = 1;
					}
				});
			}
		});
	}

	/**
	 * Starts the function query only from state 1, the same way checkModuleAuthority does for
	 * modules.
	 */
	private void checkFunctionAuthority(){
		if (mCheckFunctionAuthorityTaskStatus == 1) {
			mCheckFunctionAuthorityTaskStatus = 2;
			queryFunctionAuthority();
		}
	}

	/**
	 * Follows the same steps as queryModuleAuthority for functions, using hasSameFunctions and
	 * updateFunctions and dialog event id 5.
	 */
	private void queryFunctionAuthority() {
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				if (!mIsLocalFunctionAuthorityLoaded) {
					mAuthorityLocalDataSource.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
						@Override
						public void onSuccess(List<FunctionAuthority> functionAuthorities) {
							AuthorityManager.getInstance().updateFunctions(functionAuthorities);
							mHasLocalFunctionAuthoritySetting = true;
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							mHasLocalFunctionAuthoritySetting = false;
						}
					});
					mIsLocalFunctionAuthorityLoaded = true;
				}

				mAuthorityRemoteDataSource.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
					@Override
					public void onSuccess(List<FunctionAuthority> functionAuthorities) {
						boolean isFunctionDiff = AuthorityManager.getInstance().hasSameFunctions(functionAuthorities);
						AuthorityManager.getInstance().updateFunctions(functionAuthorities);
						if (!mHasLocalFunctionAuthoritySetting || !isFunctionDiff) {
							Bundle build = new DialogBundleBuilder().setCancelable(false).setEventId(5).
									setTitle(ResourceHelper.getString2(R.string.wenxintishi)).
									setContent(ResourceHelper.getString2(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai)).
									setButtonText(ResourceHelper.getString2(R.string.zhidaole)).build();
							DialogHostActivity.start(SOSApplication.getAppContext(), build);
						}
						mCheckFunctionAuthorityTaskStatus = 4;
						tryStopService();
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						mCheckFunctionAuthorityTaskStatus = 1;
					}
				});
			}
		});
	}

	/**
	 * The service stops only when all three tasks are 4; any task at 0, 1 or 2 keeps the timer
	 * running.
	 */
	private void tryStopService() {
		boolean isAllTaskFinish = mSyncDataTaskStatus == 4
				&& mCheckModuleAuthorityTaskStatus == 4
				&& mCheckFunctionAuthorityTaskStatus == 4;
		if (isAllTaskFinish) {
			stopTimedService();
		}
	}

	@Override
	public void onStop() {
		Logs.info(TAG, "loginservice onstop");
		if(syncTaskManager != null){
			syncTaskManager.stopSync();
		}
		syncTaskManager = null ;
	}

	/**
	 * If the manager already reports synced, the sync is marked 4 without running and both
	 * authority checks are released for execute to start. Otherwise it queues the credit and
	 * achievement refresh, plus module or function authority refresh only when the local source
	 * already holds that data. It then starts the sync, whose outcome comes back through handler.
	 */
	private void startSyncTaskUp() {
		if (null == syncTaskManager)
		{
			syncTaskManager = MainSyncHandler.create(handler);
		}
		if (syncTaskManager.isSynced()) {
			Logs.info(TAG, "sync is already success, to stop service");
			mSyncDataTaskStatus = 4;
			mCheckModuleAuthorityTaskStatus = 1;
			mCheckFunctionAuthorityTaskStatus = 1;
			tryStopService();
			return;
		}
		Logs.info(TAG, "to start sync by service");
		syncTaskManager.refreshCreditAndAchievement();
		if (mAuthorityLocalDataSource.hasModuleGroups()) {
			syncTaskManager.refreshModuleAuthority();
		}
		if (mAuthorityLocalDataSource.hasFunctions()) {
			syncTaskManager.refreshFunctionAuthority();
		}
		syncTaskManager.startSync();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logs.info(TAG, "LoginService onDestroy");
	}

	@Override
	public boolean needDoWork() {
		if (SOSApplication.getInstance().isBackground())
		{
			Logs.info(TAG,"service on background");
			return false;
		}
		Logs.info(TAG,"service on foreground");
		return true;
	}

}
