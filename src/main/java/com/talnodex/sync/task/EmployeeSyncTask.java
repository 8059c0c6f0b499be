/*
 * Runs an employee sync in two stages, active employees from the server followed by inactive ones.
 * It then refreshes the stored org name and reports the result through SyncTask's finished flag,
 * under the name "EMPLOYEE".
 */
package com.talnodex.sync.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTool;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class EmployeeSyncTask extends SyncTask {
    private final EmployeeRepository employeeRepository;
    private final boolean refresh;

    private EmployeeSyncTask(EmployeeRepository employeeRepository, boolean refresh) {
        super("EMPLOYEE");
        this.employeeRepository = employeeRepository;
        this.refresh = refresh;
    }

    public static EmployeeSyncTask create(boolean refresh) {
        return new EmployeeSyncTask(DepartmentProviderFactory.createEmployeeRepository(), refresh);
    }

    @Override
    public void run() {
        // refresh is passed straight to syncFromServer. Through flatMap, each emitted active list
        // starts its own inactive-employee sync.
        employeeRepository.syncFromServer(refresh)
                .flatMap(new Function<List<Employee>, ObservableSource<List<Employee>>>() {
                    @Override
                    public ObservableSource<List<Employee>> apply(List<Employee> items) throws
                            Exception {
                        // Appends the inactive-employee sync after the active list and keeps only
                        // the last emission after completion. The subscriber therefore sees the
                        // inactive sync's final list, or the active list when that sync completes
                        // without emitting. An error in either stage reaches the error consumer.
                        return Observable
                                .just(items)
                                .concatWith((ObservableSource) employeeRepository.syncInactiveEmployees())
                                .takeLast(1)
                                .share();
                    }
                })
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline())
                .subscribe(new Consumer<List<Employee>>() {
                    @Override
                    public void accept(List<Employee> items) throws Exception {
                        // The user's department name is read from the stored employees, which the
                        // IM sync may have looked up before they came.
                        new SyncTool(SOSApplication.getAppContext()).refreshOrgName();
                        setFinished(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure no org-name refresh happens; only the finished flag is set.
                        setFinished(false);
                    }
                });
    }
}
