/*
 * Runs a department sync through the repository from DepartmentProviderFactory and reports the
 * outcome through SyncTask's finished flag, under the name "DEPARTMENT", which is the same record
 * name SyncNotifyHandler reads.
 */
package com.talnodex.sync.task;

import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.sync.SyncTask;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DepartmentSyncTask extends SyncTask {
    private final DepartmentCache departmentRepository;
    private final boolean refresh;

    private DepartmentSyncTask(DepartmentCache departmentRepository, boolean refresh) {
        super("DEPARTMENT");
        this.departmentRepository = departmentRepository;
        this.refresh = refresh;
    }

    /**
     * This factory is the public way in, since the constructor is private. refresh is passed
     * straight to syncDepartments.
     */
    public static DepartmentSyncTask create(boolean refresh) {
        return new DepartmentSyncTask(DepartmentProviderFactory.createDepartmentRepository(), refresh);
    }

    @Override
    public void run() {
        // Trampoline schedulers keep both subscription and delivery on the calling thread rather
        // than a pool. Success marks the task finished with true and any error with false; the
        // returned list itself is ignored.
        departmentRepository.syncDepartments(refresh).subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline())
                .subscribe(new Consumer<List<Department>>() {
                    @Override
                    public void accept(List<Department> items) throws Exception {
                        setFinished(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setFinished(false);
                    }
                });
    }
}
