package com.talnodex.sync.task;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.sync.SyncTask;

import io.reactivex.d.e_2;
import io.reactivex.d.f_2;
import io.reactivex.g.a_2;
import io.reactivex.o;
import io.reactivex.s;

import java.util.List;

/**
 * Sync task registered under "EMPLOYEE", the same key whose update time SyncNotifyHandler compares
 * against.
 */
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
        // syncInactiveEmployees is only requested inside the callback that receives the list from
        // syncFromServer, so the inactive sync always follows the main one. An error in either
        // step ends in setFinished(false).
        employeeRepository.syncFromServer(refresh)
                .a(new f_2<List<Employee>, s<List<Employee>>>() {
                    @Override
                    public s<List<Employee>> a(List<Employee> items) throws
                            Exception {
                        return o
                                .a(items)
                                .a((s) employeeRepository.syncInactiveEmployees())
                                .c();
                    }
                })
                .b(a_2.c())
                .a(a_2.c())
                .a(new e_2<List<Employee>>() {
                    @Override
                    public void a(List<Employee> items) throws Exception {
                        // Success is reported only after both syncs have delivered a list.
                        setFinished(true);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        setFinished(false);
                    }
                });
    }
}
