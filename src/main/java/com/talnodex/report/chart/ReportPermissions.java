/*
 * Answers permission questions for report screens by asking AuthorityManager about function codes.
 * Most checks take one of three forms: the function is allowed; it is allowed with no scope
 * outside self, which is view only; or it is allowed with scope outside self, which is manage. The
 * PSI statistics checks also require the "M_PSI" code. The attendance checks pick between two
 * function codes depending on whether attendance check is enabled.
 */
package com.talnodex.report.chart;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.lib.authority.data.entity.DeptScope;

import java.util.List;

/**
 * Facade for report permission checks.
 */
public final class ReportPermissions {

    // ========== Base permission methods ==========

    /**
     * Extract the authorized scope/department code for a given function code.
     */
    public static String getAuthorizedScope(String functionCode) {
        // Returns null when there are no scopes; otherwise the department code AuthorityUtils
        // derives as common to all of them.
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes(functionCode);
        if (scopes == null || scopes.size() == 0) return null;
        return AuthorityUtils.getCommonDeptCode(scopes);
    }

    /**
     * Check if the function grants view-only access (allowed but no scope outside self).
     */
    public static boolean isViewOnly(String functionCode) {
        // View only means allowed, but with no scope beyond the user's own.
        return AuthorityManager.getInstance().isAllowed(functionCode) &&
                !AuthorityManager.getInstance().hasScopeOutsideSelf(functionCode);
    }

    // ========== Feature-specific permission methods ==========

    public static boolean hasEmployeeTrackAccess(String ownerCode) {
        // Asks whether the "ACCESS" action on this function is allowed for data owned by
        // ownerCode.
        return AuthorityManager.getInstance().isAllowedForOwner("F_EMPLOYEE_TRACK", "ACCESS", ownerCode);
    }

    public static boolean hasAttendanceStatisAccess(String ownerCode) {
        // With attendance check enabled this uses "F_ATTEND_STATIS", otherwise
        // "F_ATTENDANCD_STATIS". The two other attendance methods below make the same choice.
        return AttendanceUtil.isAttendanceCheckEnabled()
                ? AuthorityManager.getInstance().isAllowedForOwner("F_ATTEND_STATIS", "ACCESS", ownerCode)
                : AuthorityManager.getInstance().isAllowedForOwner("F_ATTENDANCD_STATIS", "ACCESS", ownerCode);
    }

    /**
     * Always returns false.
     */
    public static boolean hasNoAccess() {
        return false;
    }

    public static boolean isVisitedCustomerViewOnly() {
        return isViewOnly("F_CUSTOMER_VISITED");
    }

    public static boolean canViewVisitedCustomers() {
        return AuthorityManager.getInstance().isAllowed("F_CUSTOMER_VISITED");
    }

    public static boolean canManageNewCustomerRankings() {
        // Manage needs the function allowed plus scope outside self, the reverse of isViewOnly's
        // scope test.
        return AuthorityManager.getInstance().isAllowed("F_NEW_CUSTOMER_RANKINGS") &&
                AuthorityManager.getInstance().hasScopeOutsideSelf("F_NEW_CUSTOMER_RANKINGS");
    }

    public static boolean canViewNewCustomerRankings() {
        return AuthorityManager.getInstance().isAllowed("F_NEW_CUSTOMER_RANKINGS");
    }

    public static boolean canViewNewCustomers() {
        return AuthorityManager.getInstance().isAllowed("F_NEW_CUSTOMER");
    }

    public static boolean canViewAllCustomers() {
        return AuthorityManager.getInstance().isAllowed("F_CUSTOMER_ALL");
    }

    public static boolean isSubordinatesPlanViewOnly() {
        return isViewOnly("F_SUBORDINATES_PLAN");
    }

    public static boolean canViewWorkTrack() {
        return AuthorityManager.getInstance().isAllowed("F_WORK_TRACK");
    }

    public static boolean isWorkTrackViewOnly() {
        // The same condition isViewOnly computes, written out for "F_WORK_TRACK".
        return AuthorityManager.getInstance().isAllowed("F_WORK_TRACK") &&
                !AuthorityManager.getInstance().hasScopeOutsideSelf("F_WORK_TRACK");
    }

    public static boolean canViewVisitsStatis() {
        return AuthorityManager.getInstance().isAllowed("F_VISITS_STATIS");
    }

    public static boolean isVisitRankingsViewOnly() {
        return isViewOnly("F_VISIT_RANKINGS");
    }

    public static boolean canViewVisitRankings() {
        return AuthorityManager.getInstance().isAllowed("F_VISIT_RANKINGS");
    }

    public static boolean isAttendanceStatisViewOnly() {
        if (AttendanceUtil.isAttendanceCheckEnabled()) {
            return isViewOnly("F_ATTEND_STATIS");
        } else {
            return isViewOnly("F_ATTENDANCD_STATIS");
        }
    }

    public static boolean canViewAttendanceStatis() {
        return AttendanceUtil.isAttendanceCheckEnabled()
                ? AuthorityManager.getInstance().isAllowed("F_ATTEND_STATIS")
                : AuthorityManager.getInstance().isAllowed("F_ATTENDANCD_STATIS");
    }

    public static boolean canViewEmployeeTrack() {
        return AuthorityManager.getInstance().isAllowed("F_EMPLOYEE_TRACK");
    }

    public static boolean isEmployeeGeoFenceViewOnly() {
        return AuthorityManager.getInstance().isAllowed("F_EMPLOYEE_GEO_FENCE") &&
                !AuthorityManager.getInstance().hasScopeOutsideSelf("F_EMPLOYEE_GEO_FENCE");
    }

    public static boolean canViewEmployeeGeoFence() {
        return AuthorityManager.getInstance().isAllowed("F_EMPLOYEE_GEO_FENCE");
    }

    public static boolean canViewPsiOrderStatis() {
        return AuthorityManager.getInstance().isAllowed("M_PSI") &&
                AuthorityManager.getInstance().isAllowed("F_PSI_ORDER_STATIS");
    }

    public static boolean canViewPsiOrderStatisReport() {
        // Checks the same two codes as canViewPsiOrderStatis.
        return AuthorityManager.getInstance().isAllowed("M_PSI") &&
                AuthorityManager.getInstance().isAllowed("F_PSI_ORDER_STATIS");
    }

    public static boolean canViewPsiReceiptStatis() {
        return AuthorityManager.getInstance().isAllowed("M_PSI") &&
                AuthorityManager.getInstance().isAllowed("F_PSI_RECEIPT_STATIS");
    }

    public static boolean canViewPsiCustomerOrderStatis() {
        return AuthorityManager.getInstance().isAllowed("M_PSI") &&
                AuthorityManager.getInstance().isAllowed("F_PSI_CUSTOMER_ORDER_STATIS");
    }

    public static boolean canViewPsiSaleStatis() {
        return AuthorityManager.getInstance().isAllowed("M_PSI") &&
                AuthorityManager.getInstance().isAllowed("F_PSI_SALE_STATIS");
    }

    public static boolean canViewPsiSaleStatisReport() {
        // Delegates, so both methods always agree.
        return canViewPsiSaleStatis();
    }

    public static boolean canViewPsiCustomerOrderReport() {
        return canViewPsiCustomerOrderStatis();
    }

    public static boolean canViewPsiSaleProfitStatis() {
        return AuthorityManager.getInstance().isAllowed("M_PSI") &&
                AuthorityManager.getInstance().isAllowed("F_PSI_SALE_PROFIT_STATIS");
    }

    public static boolean canViewPsiCustomerOrderSummary() {
        return canViewPsiCustomerOrderStatis();
    }

    public static boolean canManagePsiStoreSumCheck() {
        // Either the "STORE_SUM_CHECK" action on "F_PSI_INVENTORY" or the
        // "F_PSI_COMMODITY_STORE_SUM" function grants this. "M_PSI" is not checked here.
        return AuthorityManager.getInstance().isActionAllowed("F_PSI_INVENTORY", "STORE_SUM_CHECK") ||
                AuthorityManager.getInstance().isAllowed("F_PSI_COMMODITY_STORE_SUM");
    }

    public static boolean canViewPsi() {
        return AuthorityManager.getInstance().isAllowed("M_PSI");
    }

    public static boolean canViewHqtSaleWorkExecution() {
        return AuthorityManager.getInstance().isAllowed("F_HQT_SALE_WORK_EXECUTION");
    }
}
