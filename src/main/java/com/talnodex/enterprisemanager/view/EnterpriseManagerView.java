/*
 * View contract through which the presenter hands over loaded employee quota data.
 */
package com.talnodex.enterprisemanager.view;

import com.talnodex.enterprisemanager.model.EmployeeQuota;

public interface EnterpriseManagerView {
    void showData(EmployeeQuota data);
}
