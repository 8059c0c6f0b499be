/*
 * Wraps a DepartmentDao in a private DepartmentLoader class, so callers reach the database layer
 * only through the interface.
 */
package com.talnodex.employee.dao2.cache;

import com.talnodex.db.dao.DepartmentDao;
import com.talnodex.employee.dao2.DepartmentLoader;

/**
 * Builds the database layer under the department cache.
 */
public class DepartmentCacheFactory {

    /**
     * Each call returns a new loader holding the given dao; nothing here checks the dao for null.
     */
    public static DepartmentLoader createDepartmentCache(DepartmentDao departmentDao) {
        return new DatabaseDepartmentLoader(departmentDao);
    }

    private static class DatabaseDepartmentLoader implements DepartmentLoader {
        private final DepartmentDao departmentDao;

        DatabaseDepartmentLoader(DepartmentDao departmentDao) {
            this.departmentDao = departmentDao;
        }
    }
}
