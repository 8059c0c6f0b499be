/*
 * Callback contract a sign map screen implements to receive an employee summary, errors and
 * loading changes.
 */
package com.talnodex.report.module.sign.view;

import com.talnodex.report.module.sign.entity.EmployeeList;

public interface SignMapView {

    void showSummary(EmployeeList summary);

    void showError(String errorType);

    void showLoading3();

    void hideLoading3();
}
