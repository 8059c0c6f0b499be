package com.talnodex.employee.dao2;

/**
 * A source of employees: the repository itself, its in-memory layer and its database layer.
 */
public interface EmployeeDataSource {
}
