package com.talnodex.employee.dao2;

/**
 * A source of departments: the department cache itself, and the loaders it is built from.
 */
public interface DepartmentLoader {
}
