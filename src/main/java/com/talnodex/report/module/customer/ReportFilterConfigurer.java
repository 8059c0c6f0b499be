/*
 * Fills a ReportFilter's department menu and visibility scope for one permission key as soon as it
 * is constructed; callers read the result back with getReportParams.
 */
package com.talnodex.report.module.customer;

import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.module.ReportFilter;

public class ReportFilterConfigurer {
    private String menuKey = "F_CUSTOMER_ALL";
    private ReportFilter reportParams;

    public ReportFilterConfigurer(ReportFilter reportParams, String menuKey) {
        this.reportParams = reportParams;
        this.menuKey = menuKey;
        applyDepartmentConfig();
    }

    private void applyDepartmentConfig() {
        if (reportParams != null) {
            reportParams.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction(menuKey);

            // Users limited to their own scope get a fixed code and both flags set true. The
            // enterprise owner gets the enterprise code; anyone else gets their authorized scope,
            // or the enterprise code when that is empty. Wider scope sets both flags false and
            // leaves code untouched.
            if (!AuthorityManager.getInstance().hasScopeOutsideSelf(menuKey)) {
                if (ApiUrls.isEnterpriseOwner()) {
                    reportParams.code = UserInfo.getUserInfo().getEntCode();
                } else {
                    String authCode = ReportPermissions.getAuthorizedScope(menuKey);
                    if (!TextUtils.isEmpty(authCode)) {
                        reportParams.code = authCode;
                    } else {
                        reportParams.code = UserInfo.getUserInfo().getEntCode();
                    }
                }
                reportParams.isDept = true;
                reportParams.isOwner = true;
            } else {
                reportParams.isDept = false;
                reportParams.isOwner = false;
            }
        } else {
            // A null filter is replaced by a new one with no department settings applied.
            reportParams = new ReportFilter();
        }
    }

    public ReportFilter getReportParams() {
        return reportParams;
    }
}
