/*
 * Background task that asks the department repository to sync department data when the network is
 * available, and reports start and result to a SyncListener. onPreExecute calls onSyncStarted,
 * doInBackground runs doSync, and onPostExecute hands doSync's Boolean to onResult.
 */
package com.talnodex.treesift.organization;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.log.Logs;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.task.BaseAsyncTask;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 执行组织结构同步的单独线程任务
 */
public class OrgSyncTask extends BaseAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return doSync((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    public interface SyncListener {
        void onSyncStarted();

        void onResult(Boolean success);
    }

    private SyncListener listener;

    public OrgSyncTask(SyncListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onSyncStarted();
        }
    }

    protected Boolean doSync(Void... params) {
        boolean[] loadState = new boolean[1];
        loadState[0] = false;

        // Without a network connection the sync is skipped entirely.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            Logs.info("organizationTest","sync organization");
            // 同步组织数据
            try {
                // Exceptions thrown while creating the repository or subscribing are caught below
                // and printed, so they never reach the listener.
                DepartmentProviderFactory.createDepartmentRepository().syncDepartments(true)
                        .subscribe(new Consumer<List<Department>>() {
                                  @Override
                                  public void accept(List<Department> departments) throws Exception {

                                  }
                              }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (Boolean) loadState[0];
    }

    protected void notifyResult(Boolean loadState) {
        // Unlike onPreExecute, this calls the listener without a null check, so a task that
        // finishes needs a non-null listener.
        listener.onResult(loadState);
    }
}
