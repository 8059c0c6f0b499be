package com.talnodex.sync.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.sync.task.DepartmentSyncTask;
import com.talnodex.sync.task.EmployeeSyncTask;

import de.greenrobot.event.EventBus;

/**
 * 只包含员工和部门的同步类
 */
@SuppressWarnings("rawtypes")
public class EmployeeSyncHandler extends MainSyncHandler {
    private static EmployeeSyncHandler INSTANCE;
    private boolean isSyncing;
    /**
     * 注册需要同步的任务
     */
    @Override
    protected void registerTasks() {
        // The base constructor calls this through registerLightTasks, so only these two are
        // queued.
        syncTasks.put("EMPLOYEE", EmployeeSyncTask.create(true));
        syncTasks.put("DEPARTMENT", DepartmentSyncTask.create(true));
    }

    @Override
    protected void injectDependencies() {
    }
    private EmployeeSyncHandler() {
        // A failed run drops INSTANCE too, as onSyncSuccess does, so the next start runs afresh.
        super(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == SYNC_FAIL) {
                    INSTANCE = null;
                }
                return false;
            }
        }), false);
    }

    public static EmployeeSyncHandler getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new EmployeeSyncHandler();
        }
        return INSTANCE;
    }

    /**
     * 开始同步
     */
    @Override
    public void startSync() {
        // Never cleared. A new run needs the fresh instance that onSyncSuccess, or a failed run's
        // SYNC_FAIL message, allows by dropping INSTANCE.
        if(isSyncing) {
            return;
        }
        isSyncing = true;
        super.startSync();
    }

    @Override
    public void onSyncSuccess() {
        // The base work is skipped because super is not called.
        PreferenceUtils.save(SOSApplication.getAppContext(), "sync_employee_time", System.currentTimeMillis());
        EventBus.getDefault().post(new ImContactEvent().build());
        INSTANCE = null;
    }
}
