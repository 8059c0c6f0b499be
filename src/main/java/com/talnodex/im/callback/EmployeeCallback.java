/*
 * Callback that reports a result code with error text, or a selected Employee.
 */
package com.talnodex.im.callback;

import com.talnodex.db.entity.Employee;

public interface EmployeeCallback {
    void onResult(int resultCode, String errorMsg);

    void onEmployeeSelected(Employee employee);
}
