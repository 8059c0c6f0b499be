package com.talnodex.employee.dao;

/**
 * The employee attribute a lookup key stands for: the employee code, the IM login id, or the uid.
 */
public enum EmployeeField {
    USER_CODE,
    LOGIN_ID,
    UID
}
