package com.talnodex.org.repository.factory;

import com.talnodex.employee.dao2.EmployeeDataSource;

/**
 * The in-memory layer of the employee repository; one for the process.
 */
public class EmployeeFactory implements EmployeeDataSource {

    private static final EmployeeFactory INSTANCE = new EmployeeFactory();

    public static EmployeeFactory getInstance() {
        return INSTANCE;
    }
}
