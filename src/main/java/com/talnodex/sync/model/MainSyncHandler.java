/*
 * Builds a named set of SyncTask objects (the full set, or a lighter one), lets an injected hook
 * adjust it, and queues every task into a SyncTaskManager with the same weight. startSync,
 * resumeSync and stopSync pass control straight to that manager. The manager calls onSyncSuccess
 * once all queued tasks succeed in a run started with a listener; it then registers an HTTP
 * listener, reloads the concern set, saves the employee sync time and posts a contact event. The
 * Handler given to the constructor receives SYNC_SUCCESS, SYNC_PROGRESS or SYNC_FAIL, plus any
 * other event type a task sends.
 */
package com.talnodex.sync.model;

import android.content.Context;
import android.os.Handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.advert.sync.AdvertSyncTask;
import com.talnodex.attendance.sync.AttendanceSyncTask;
import com.talnodex.datareport.task.ReportModulesTask;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.dispatch.HttpListenerManager;
import com.talnodex.org.repository.factory.SyncNotifyHandler;
import com.talnodex.sync.task.DepartmentSyncTask;
import com.talnodex.sync.task.EmployeeSyncTask;
import com.talnodex.personaldesign.task.AutoShareSyncTask;
import com.talnodex.phonerecognize.task.ContactPhoneSyncTask;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.purchase_sale_stock.sync.CommodityBrandSyncTask;
import com.talnodex.purchase_sale_stock.sync.CommodityConfigSyncTask;
import com.talnodex.purchase_sale_stock.sync.CommodityTagSyncTask;
import com.talnodex.purchase_sale_stock.sync.CommodityTypeSyncTask;
import com.talnodex.purchase_sale_stock.sync.DinghuoSettingsSyncTask;
import com.talnodex.purchase_sale_stock.sync.OrderApprovalSyncTask;
import com.talnodex.purchase_sale_stock.sync.OrderFlowSyncTask;
import com.talnodex.purchase_sale_stock.sync.WarehouseSettingsSyncTask;
import com.talnodex.purchase_sale_stock.order.sync.OrderConfigSyncTask;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.sync.WarehouseSyncTask;
import com.talnodex.report.ElectricFenceSyncTask;
import com.talnodex.report.LocationGroupSyncTask;
import com.talnodex.homepage.data.subscription.RefreshSubscriptionTask;
import com.talnodex.location.attendance.data.AttendanceConfigSyncTask;
import com.talnodex.location.attendance.data.AttendanceTypeSyncTask;
import com.talnodex.servertime.SyncServerTimeTask;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTaskManager;
import com.talnodex.sync.SyncTool;
import com.talnodex.userdefined.daily.DailyEditSyncTask;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.ScheduleSyncTask;
import com.talnodex.visit.schedule3.ScheduleConfigApi;
import com.talnodex.sync.model.task.AreaDbCopyTask;
import com.talnodex.sync.model.task.CommodityModelTask;
import com.talnodex.sync.model.task.CustomDefinedSyncTask;
import com.talnodex.sync.model.task.CustomerTypeTask;
import com.talnodex.sync.model.task.EnvironmentTask;
import com.talnodex.sync.model.task.FunctionAuthorityTask;
import com.talnodex.sync.model.task.ImLoginTask;
import com.talnodex.sync.model.task.LocalDataSyncTask;
import com.talnodex.sync.model.task.ModuleAuthorityTask;
import com.talnodex.sync.model.task.MyAchievementSyncTask;
import com.talnodex.sync.model.task.ServerConfigTask;
import com.talnodex.sync.model.task.SynchronizationTask;
import com.talnodex.sync.model.task.SyncToolTask;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * 数据同步管理器 <br/>
 * <ul>
 * <li />使用
 * {@link #create(Handler, boolean)}创建对象一次
 * <li />使用{@link #startSync()}开始同步
 * <li />使用{@link #stopSync()}停止所有同步
 * </ul>
 * 
 */
@SuppressWarnings("rawtypes")
public class MainSyncHandler implements SyncTaskManager.SyncListener {
	/**
	 * These are the keys of syncTasks. Most are also passed to the task as its name, which
	 * SyncTaskManager uses to match the name-based progress and finish callbacks.
	 */
	public static final String DATA_BASE = "base";
	public static final String DATA_AREADB = "areadb";
	public static final String DATA_IM = "im_contact_server";
    public static final String DATA_IM_CONVERSATION = "im_conversation_hx";
	public static final String DATA_ACH = "achievement";
	public static final String DATA_CREDIT = "credit";
	public static final String DATA_SCHEDULE_MANAGE = "data_schedule_manage";
	public static final String DATA_SCHEDULE = "schedule";
	public static final String DATA_ENT_CONFIG = "entconfig";
	public static final String DATA_GREENDAO_DB = "greendao";
	public static final String DATA_ELECTRICFENSECONFIG = "DATA_ELECTRICFENSECONFIG";
	public static final String DATA_LOCATIONGROUPCONFIG = "DATA_LOCATIONGROUPCONFIG";
	public static final String DATA_CUSTOMER_FOLLOW = "DATA_CUSTOMER_FOLLOW";
	public static final String DATA_ATTENDANCE_TYPE = "DATA_ATTENDANCE_TYPE";
	public static final String DATA_ATTENDANCE_TYPE_2018 = "DATA_ATTENDANCE_TYPE_2018";
	public static final String DATA_ATTENDANCE_CONFIG = "DATA_ATTENDANCE_CONFIG";
	public static final String DATA_OTHERS = "DATA_OTHERS";
	public static final String DATA_TEMPLATES = "templates";
	public static final String DATA_PLUGINS = "plugins";

	/** Handler 收到 同步成功事件 */
	public static final int SYNC_SUCCESS = 0;
	/** Handler 收到 进度提示事件 */
	public static final int SYNC_PROGRESS = 1;
	/** Handler 收到 同步失败事件 */
	public static final int SYNC_FAIL = 2;

	public static final int PROGRESS_FINISHED = 100;

	/**
	 * Protected so that subclass registerTasks overrides can fill it. Only what it holds when the
	 * constructor runs queueAllTasks is ever queued.
	 */
	protected HashMap<String, SyncTask> syncTasks = new HashMap<String, SyncTask>();
	private SyncTaskManager taskManager;
	private Context context;
	private SyncTool syncTool;

    /**
     * Filled by injectDependencies. If it is still null, attachHook does nothing.
     */
    @Inject
    public MainSyncHandlerHook hook;

	public MainSyncHandler(Handler handler, boolean syncALL) {
        // Runs first so that hook is set before attachHook. registerTasks, registerLightTasks and
        // injectDependencies can be overridden and run inside this constructor, so an override
        // cannot rely on its own subclass's instance fields being initialised.
        injectDependencies();
		taskManager = new SyncTaskManager(handler);
		context = SOSApplication.getAppContext();
		syncTool = new SyncTool(context, taskManager);
		syncTasks = new HashMap<String, SyncTask>();
		if (syncALL) {
			registerTasks();
		}
		else {
			registerLightTasks();
		}
		// The hook runs after registration and before queueing, so tasks it adds or replaces are
		// the ones queued.
		attachHook();
		queueAllTasks();
	}

    protected void injectDependencies() {
        SOSApplication.getInstance().inject(this);
    }
	/**
	 * 开始同步
	 */
	public void startSync() {
		// Only this path sets the listener. A run started first with resumeSync does not call
		// onSyncSuccess.
		taskManager.setListener(this);
		taskManager.startAll();
	}

	public void resumeSync() {
		// It reruns failed tasks and leaves finished ones alone, and it does nothing while a run
		// is in progress or after stopSync.
		taskManager.startAll();
	}

	public boolean isSynced() {
		// True only when every queued task succeeded. An empty task set reports NEW, so this is
		// false then.
		return taskManager.getState() == SyncTaskManager.TaskState.SUCCESS;
	}

	/**
	 * 注册需要同步的任务
	 */
	protected void registerTasks() {
		// HashMap.put replaces any earlier task under the same key, so each key holds one task.
		syncTasks.put(DATA_AREADB, new AreaDbCopyTask(context, DATA_AREADB));
		syncTasks.put(DATA_ACH, new MyAchievementSyncTask(context, DATA_ACH));
		syncTasks.put(DATA_CREDIT, new CustomDefinedSyncTask(DATA_CREDIT));
		syncTasks.put(DATA_IM, new SynchronizationTask(syncTool, DATA_IM));
		syncTasks.put(DATA_CUSTOMER_FOLLOW, new LocalDataSyncTask(DATA_CUSTOMER_FOLLOW));

		syncTasks.put(DATA_GREENDAO_DB, new SyncToolTask(syncTool,
				DATA_GREENDAO_DB));

		syncTasks.put(DATA_SCHEDULE, new ScheduleSyncTask(
				DATA_SCHEDULE));

		syncTasks.put(DATA_ENT_CONFIG, new ServerConfigTask(DATA_ENT_CONFIG));
		syncTasks.put(DATA_ELECTRICFENSECONFIG, new ElectricFenceSyncTask(
				syncTool, DATA_ELECTRICFENSECONFIG));
		syncTasks.put(DATA_LOCATIONGROUPCONFIG, new LocationGroupSyncTask(
				syncTool, DATA_LOCATIONGROUPCONFIG));
		syncTasks.put(DATA_ATTENDANCE_TYPE, new AttendanceTypeSyncTask(
				DATA_ATTENDANCE_TYPE));

		syncTasks.put(DATA_ATTENDANCE_TYPE_2018, new AttendanceSyncTask(
				DATA_ATTENDANCE_TYPE_2018));

		syncTasks.put(DATA_ATTENDANCE_CONFIG, new AttendanceConfigSyncTask(
				DATA_ATTENDANCE_CONFIG));

		syncTasks.put(DATA_IM_CONVERSATION, new ImLoginTask(DATA_IM_CONVERSATION));

		syncTasks.put("EMPLOYEE", EmployeeSyncTask.create(true));
		syncTasks.put("DEPARTMENT", DepartmentSyncTask.create(true));



		syncTasks.put("MODULE_AUTHORITY_TASK", new ModuleAuthorityTask(context,
				"MODULE_AUTHORITY_TASK"));

		syncTasks.put("FUNCTION_AUTHORITY_TASK", new FunctionAuthorityTask(context,
				"FUNCTION_AUTHORITY_TASK"));

		syncTasks.put("HOME_PAGE_SUBSCRIBED_LIST_TASK", new RefreshSubscriptionTask(context,"HOME_PAGE_SUBSCRIBED_LIST_TASK"));

		syncTasks.put("GOOGLE_ENVIRONMENT", new EnvironmentTask(context,
				"GOOGLE_ENVIRONMENT"));

		syncTasks.put("CommodityModelTask", new CommodityModelTask("CommodityModelTask"));

		syncTasks.put("CustomerTypeTask", new CustomerTypeTask("CustomerTypeTask"));

		// Plugin sync is registered only when plugins are enabled. The task calls
		// setFinished(true) after checkPluginList's callback completes.
		if (PluginManager.getInstance().isEnabled()) {
			syncTasks.put(DATA_PLUGINS, new SyncTask(DATA_PLUGINS) {
				@Override
				public void run() {
					PluginManager.getInstance().checkPluginList(true, new PluginManager.PluginListCallback() {
						@Override
						public void onComplete() {
							setFinished(true);
						}
					});
				}
			});
		}

		// The task passes itself as the second argument to syncTemplateList. Nothing is called on
		// it when TemplateManager.getInstance returns null.
		syncTasks.put(DATA_TEMPLATES, new SyncTask(DATA_TEMPLATES) {
			@Override
			public void run() {
				TemplateManager templateManager = TemplateManager.getInstance();
				if (templateManager != null) {
					templateManager.syncTemplateList("", this);
				}
			}
		});
		syncTasks.put(DATA_SCHEDULE_MANAGE, new SyncTask(DATA_SCHEDULE_MANAGE) {
			@Override
			public void run() {
				// The task passes itself to fetchConfig as the argument.
				ScheduleConfigApi.fetchConfig(this);
			}
		});
		syncTasks.put(SyncServerTimeTask.TAG, new SyncServerTimeTask(SyncServerTimeTask.TAG));
		syncTasks.put("psi-WarehouseSyncTask",
				new WarehouseSyncTask("psi-WarehouseSyncTask"));
		syncTasks.put("CommodityBrandListTask",
				new CommodityBrandSyncTask("CommodityBrandListTask"));
		syncTasks.put("CommodityConfigTask",
				new CommodityConfigSyncTask("CommodityConfigTask"));
		syncTasks.put("CommodityTagListTask",
				new CommodityTagSyncTask("CommodityTagListTask"));
		syncTasks.put("CommodityTypeListTask",
				new CommodityTypeSyncTask("CommodityTypeListTask"));
		syncTasks.put("OrderFlowConfigTask",
				new OrderFlowSyncTask("OrderFlowConfigTask"));
		syncTasks.put("AdvertSyncTask", new AdvertSyncTask("AdvertSyncTask"));

		syncTasks.put("OrderConfigTask",
				new OrderConfigSyncTask("CommodityConfigTask"));

		syncTasks.put("WarehouseSettingsTask",
				new WarehouseSettingsSyncTask("WarehouseSettingsTask"));

		syncTasks.put("DinghuoSettingsTask",
				new DinghuoSettingsSyncTask("DinghuoSettingsTask"));

		syncTasks.put("OrderApprovalConfigTask",
				new OrderApprovalSyncTask("OrderApprovalConfigTask"));

		syncTasks.put(ContactPhoneSyncTask.TASK_NAME, new ContactPhoneSyncTask(ContactPhoneSyncTask.TASK_NAME));

		syncTasks.put("DailyEditSyncTask", new DailyEditSyncTask("DailyEditSyncTask"));

		syncTasks.put("PersonalDesignScheduleShareSyncTask", new AutoShareSyncTask("PersonalDesignScheduleShareSyncTask"));
		syncTasks.put("DataReportTask", new ReportModulesTask("DataReportTask"));
	}

	public void registerLightTasks() {
		// Builds the full set and then drops the heavier entries. Removing a key that is absent
		// (for example DATA_PLUGINS when plugins are disabled) does nothing, so the result still
		// depends on the registerTasks that runs.
		registerTasks();
		syncTasks.remove(DATA_AREADB);
		syncTasks.remove("GOOGLE_ENVIRONMENT");
		syncTasks.remove(DATA_PLUGINS);
		syncTasks.remove(DATA_TEMPLATES);
		syncTasks.remove("CommodityModelTask");
		syncTasks.remove("psi-WarehouseSyncTask");
		syncTasks.remove("CommodityBrandListTask");
		syncTasks.remove("CommodityConfigTask");
		syncTasks.remove("CommodityTagListTask");
		syncTasks.remove("CommodityTypeListTask");
		syncTasks.remove("OrderFlowConfigTask");
		syncTasks.remove("OrderConfigTask");
		syncTasks.remove("WarehouseSettingsTask");
		syncTasks.remove("DinghuoSettingsTask");
		syncTasks.remove("OrderApprovalConfigTask");
		syncTasks.remove("DailyEditSyncTask");
		syncTasks.remove("DataReportTask");
	}
	/**
	 * 将所有任务添加到队列中
	 */
	private void queueAllTasks() {
		// Every task gets weight 10, so each finished task adds the same share: with 20 tasks,
		// each one adds 5 percent. HashMap iteration order is unspecified, so the order in which
		// tasks are submitted is too.
		for (Map.Entry<String, SyncTask> entry : syncTasks.entrySet()) {
			taskManager.addTask(10, entry.getValue());
		}
	}

	private void attachHook() {
		if (hook != null) {
			hook.apply(syncTasks, syncTool, DATA_OTHERS);
		}
	}

	/**
	 * 创建同步任务管理器
	 * 
	 * @param handler
	 * @param isAll
	 *            是否所有的任务都会添加进去
	 * @return
	 */
	public static MainSyncHandler create(Handler handler, boolean isAll) {
		// Each call builds a new manager, thread pool and task set.
		return new MainSyncHandler(handler, isAll);
	}
	/**
	 * 创建同步任务管理器，所有任务都会添加进去
	 * @param handler
	 * @return
	 */
	public static MainSyncHandler create(Handler handler) {
		// Same as create(handler, true), which registers the full task set.
		return  new MainSyncHandler(handler, true);
	}

	/**
	 * 停止整个运行中的同步
	 */
	public void stopSync() {
		// After this the manager's stopped flag stays set, so neither startSync nor resumeSync
		// starts anything on this instance again.
		taskManager.cancelAll();
		syncTool.cancelAll();
	}

	@Override
	public void onSyncSuccess() {
        injectDependenciesForPrefs();
		// The check keeps repeated successful runs from adding a second SyncNotifyHandler.
		if (!HttpListenerManager.getInstance()
				.hasListener(SyncNotifyHandler.class)) {
			HttpListenerManager.getInstance().addListener(
					new SyncNotifyHandler(new DataRecordsRepository(), GsonUtils.getGson()));
		}
		EmployeeManager.getInstance().reloadConcernSet();
		PreferenceUtils.save(SOSApplication.getAppContext(), "sync_employee_time", System.currentTimeMillis());
		EventBus.getDefault().post(new ImContactEvent().build());
	}

	/**
	 * 用于标记某项同步已经被手动执行过
	 */
	public void refreshCreditAndAchievement() {
		// containsKey guards each lookup, so keys that aren't registered, as in a light set or a
		// subclass set, are skipped instead of causing a null dereference.
		if (syncTasks.containsKey(DATA_CREDIT)) {
			syncTasks.get(DATA_CREDIT).setFinished(true);
		}
		if (syncTasks.containsKey(DATA_ACH)) {
			syncTasks.get(DATA_ACH).setFinished(true);
		}
	}

	/**
	 * 用于标记某项同步已经被手动执行过
	 */
	public void refreshModuleAuthority() {
		// Same guard: nothing is done when the light set or a subclass leaves this key out.
		if (syncTasks.containsKey("MODULE_AUTHORITY_TASK")) {
			syncTasks.get("MODULE_AUTHORITY_TASK").setFinished(true);
		}
	}

	/**
	 * 用于标记某项同步已经被手动执行过
	 */
	public void refreshFunctionAuthority() {
		// Same guard for the function authority entry.
		if (syncTasks.containsKey("FUNCTION_AUTHORITY_TASK")) {
			syncTasks.get("FUNCTION_AUTHORITY_TASK").setFinished(true);
		}
	}
    public void injectDependenciesForPrefs() {
        // Called at the start of onSyncSuccess, so these preference values are written before the
        // listener, concern reload and event steps that follow.
        PreferenceHelper.setFirstStartUp(true);
        PreferenceHelper.setLastLoadingTimeForDemo(AppInfoUtils.getChannel(SOSApplication.getAppContext()));
        PreferenceHelper.setAuthorityChangedCommit(false);
    }
}
