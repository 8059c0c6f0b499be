/*
 * Employee picking callbacks: selection and list refresh, added to OperationCallback and
 * LoadingStateView.
 */
package com.talnodex.im.view;

import com.talnodex.db.entity.Employee;
import com.talnodex.im.utils.OperationCallback;

public interface EmployeeSelectView extends OperationCallback, LoadingStateView {

    void onEmployeeSelected(Employee employee);

    void refreshList();
}
