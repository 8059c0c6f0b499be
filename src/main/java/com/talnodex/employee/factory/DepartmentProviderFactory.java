/*
 * Static wiring that builds the employee repository, the department cache and the menu tree
 * builder. Each method takes its DAOs from the shared DaoSession and the preferences from the
 * application context. Both repositories are singletons, so repeated calls return the existing
 * instances once created.
 */
package com.talnodex.employee.factory;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DepartmentDao;
import com.talnodex.db.dao.EmployeeDao;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.employee.dao2.cache.DepartmentCacheFactory;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.dao2.MenuTreeBuilder;
import com.talnodex.org.repository.factory.DepartmentFactory;
import com.talnodex.org.repository.factory.EmployeeFactory;
import com.talnodex.org.repository.local.EmployeeCacheFactory;
import com.talnodex.util.database.AppPreferences;

public class DepartmentProviderFactory {

    /**
     * Builds a new MenuTreeBuilder on each call, from the shared employee repository and
     * department cache.
     */
    public static MenuTreeBuilder createDepartmentService() {
        EmployeeRepository employeeRepository = createEmployeeRepository();
        DepartmentCache departmentRepository = createDepartmentRepository();
        return MenuTreeBuilder.create(employeeRepository, departmentRepository);
    }

    public static EmployeeRepository createEmployeeRepository() {
        EmployeeDao employeeDao = DaoManager.getDaoSession().getEmployeeDao();
        return EmployeeRepository.getInstance(new DataRecordsRepository(), employeeDao,
                EmployeeFactory.getInstance(),
                EmployeeCacheFactory.getInstance(employeeDao),
                AppPreferences.getInstance(SOSApplication.getAppContext()));
    }

    /**
     * Uses the same collaborators that DepartmentCache.onUserChanged rebinds, including a second
     * call to createEmployeeRepository; the arguments take effect only on the first call.
     */
    public static DepartmentCache createDepartmentRepository() {
        DepartmentDao departmentDao = DaoManager.getDaoSession().getDepartmentDao();
        return DepartmentCache.getInstance(createEmployeeRepository(),
                UserInfo.getUserInfo(),
                DepartmentFactory.create(),
                DepartmentCacheFactory.createDepartmentCache(departmentDao),
                departmentDao,
                new DataRecordsRepository(),
                AppPreferences.getInstance(SOSApplication.getAppContext()));
    }
}
