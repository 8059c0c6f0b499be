package com.talnodex.org.repository.factory;

import com.talnodex.employee.dao2.DepartmentLoader;

/**
 * Builds the in-memory layer under the department cache.
 */
public class DepartmentFactory implements DepartmentLoader {

    public static DepartmentLoader create() {
        return new DepartmentFactory();
    }
}
