package com.talnodex.org.repository.local;

import com.talnodex.db.dao.EmployeeDao;
import com.talnodex.employee.dao2.EmployeeDataSource;

/**
 * The database layer of the employee repository, over the current user's employee table.
 */
public class EmployeeCacheFactory implements EmployeeDataSource {

    private final EmployeeDao employeeDao;

    private EmployeeCacheFactory(EmployeeDao employeeDao) {
        this.employeeDao = employeeDao;
    }

    public static EmployeeCacheFactory getInstance(EmployeeDao employeeDao) {
        return new EmployeeCacheFactory(employeeDao);
    }
}
