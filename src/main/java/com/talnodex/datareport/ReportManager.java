/*
 * Keeps one report manager per signed-in user. It serves the template list from a local source and
 * falls back to a remote one, can trigger a remote fetch that only signals completion, and holds a
 * weakly referenced report id. getInstance compares the current uid with the uid captured at
 * construction and builds a fresh instance when they differ, so the data sources and any stored
 * report id start over after a user switch.
 */
package com.talnodex.datareport;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.data.history.UserHistory;
import com.talnodex.datareport.data.LocalModuleDataSource;
import com.talnodex.datareport.data.RemoteModuleDataSource;
import com.talnodex.datareport.template.DataReportItem;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReportManager {

    private static volatile ReportManager instance;
    private WeakReference<String> reportIdRef;

    private String userId;

    private ReportManager() {
        userId = UserInfo.getUserInfo().getUid();
    }

    public static ReportManager getInstance() {
        // The stale-or-missing test is repeated inside the lock, so two threads racing here
        // replace the instance only once. The field is volatile, so a thread skipping the lock
        // sees a fully built instance.
        if (instance == null || !instance.isSameUser()) {
            synchronized (UserHistory.class) {
                if (instance == null || !instance.isSameUser()) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public boolean isSameUser() {
        return UserInfo.getUserInfo()
                       .getUid().equals(userId);
    }

    private LocalModuleDataSource templateSource = new LocalModuleDataSource();

    private RemoteModuleDataSource reportCallbackSource = new RemoteModuleDataSource();

    /**
     * fetchModules() is invoked when this chain is assembled, but its observable is only
     * subscribed when the local load signals an error.
     */
    public Observable<List<DataReportItem>> observeTemplates() {
        return templateSource.loadModules()
                .onErrorResumeNext(reportCallbackSource.fetchModules())
                .subscribeOn(Schedulers.io());
    }

    public void loadTemplates(final SimpleCallback callback) {
        // The fetched list is discarded and callback.onDone runs for each emitted list. No
        // scheduler is applied here, so the callbacks run wherever fetchModules emits. Failures
        // are reported with code -1 and the throwable's message.
        reportCallbackSource.fetchModules().subscribe(new Consumer<List<DataReportItem>>() {
            @Override
            public void accept(List<DataReportItem> o) throws Exception {
                callback.onDone();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onError(-1, throwable.getMessage());
            }
        });

    }

    // 只保留弱引用，null 值不会覆盖已保存的值
    public synchronized void setReportId(String reportId) {
        if (reportId != null) this.reportIdRef = new WeakReference<>(reportId);
    }

    /**
     * Returns null if no id was ever set, after clearReportId, or once the weakly held string has
     * been collected.
     */
    public synchronized String getReportId() {
        return reportIdRef != null ? reportIdRef.get() : null;
    }

    public synchronized void clearReportId(){
        reportIdRef = null;
    }

}
