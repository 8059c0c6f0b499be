/*
 * Fills a ReportFilter with the scope of the visit statistics function (F_VISITS_STATIS). The
 * constructor calls applyAuthScope exactly once, and that call sets the department menu, the scope
 * code and the owner/department flags on the filter it was given. getModel then hands the prepared
 * filter to callers. When null is passed, a new empty ReportFilter is created instead, so getModel
 * never returns null.
 */
package com.talnodex.report.module.visit;

import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.module.ReportFilter;

public class VisitStatisPresenter {
    private ReportFilter model;

    public VisitStatisPresenter(ReportFilter model) {
        this.model = model;
        applyAuthScope();
    }

    /**
     * 权限范围
     */
    private void applyAuthScope() {
        // A null model gets no scope at all; it is replaced by a fresh ReportFilter at the end of
        // this method.
        if (this.model != null) {
            this.model.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_VISITS_STATIS");
            // Both branches choose the code the same way: the enterprise code with enterprise
            // scope, otherwise the authorized department code, otherwise the enterprise code
            // again. They differ only in the flags, so afterwards isDept always equals isOwner.
            if(this.model.isOwner){
                if (AuthorityManager.getInstance().hasEnterpriseScope("F_VISITS_STATIS")) {
                    this.model.code = UserInfo.getUserInfo().getEntCode();
                }else {
                    String authorizedDeptCode = ReportPermissions.getAuthorizedScope("F_VISITS_STATIS");
                    // A null or empty authorized scope falls back to the enterprise code, so code
                    // is always set from one of these two sources.
                    if(!TextUtils.isEmpty(authorizedDeptCode)){
                        this.model.code = authorizedDeptCode;
                    }else{
                        this.model.code = UserInfo.getUserInfo().getEntCode();
                    }
                }
                // The owner case forces both flags to true, so the filter is treated as
                // department-scoped.
                this.model.isDept = true;
                this.model.isOwner = true;
            }else {
                if (AuthorityManager.getInstance().hasEnterpriseScope("F_VISITS_STATIS")) {
                    this.model.code = UserInfo.getUserInfo().getEntCode();
                }else {
                    String authorizedDeptCode = ReportPermissions.getAuthorizedScope("F_VISITS_STATIS");
                    if(!TextUtils.isEmpty(authorizedDeptCode)){
                        this.model.code = authorizedDeptCode;
                    }else{
                        this.model.code = UserInfo.getUserInfo().getEntCode();
                    }
                }
                // The non-owner case clears both flags, keeping isDept equal to isOwner.
                this.model.isDept = false;
                this.model.isOwner = false;
            }
        } else {
            // A substitute filter keeps getModel non-null, but it has no department menu or code.
            model = new ReportFilter();
        }
    }

    public ReportFilter getModel() {
        return model;
    }
}
