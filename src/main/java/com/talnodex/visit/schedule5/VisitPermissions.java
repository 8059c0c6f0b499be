/*
 * Static permission and availability checks for schedule and visit-route features, each a thin
 * query on AuthorityManager or ServerStateManager keyed by string codes. Module-style codes are
 * checked with isAllowed, while F_SCHEDULE and F_VISIT_ROUTE are checked per action with scope,
 * owner or department. Per-employee schedule checks look up the employee's parent department
 * through OrgUtils. Route checks take the department and owners from a VisitRouteDetail, from the
 * caller, or from the current UserInfo.
 */
package com.talnodex.visit.schedule5;

import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.visit.entity.VisitRouteDetail;

import java.util.ArrayList;
import java.util.List;

public final class VisitPermissions {

	/**
	 * Returns the negation of isDegraded for its key; the eight ServerDown methods below follow
	 * the same pattern with their own keys.
	 */
	public static boolean isRouteDetailServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_VISIT_ROUTE_DETAIL");
	}

	public static boolean isRouteListServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_VISIT_ROUTE_LIST");
	}

	public static boolean isMonthCountServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_MONTH_COUNT");
	}

	public static boolean isDayListServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_DAY_LIST");
	}

	public static boolean isDaysListServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_DAYS_LIST");
	}

	public static boolean isSearchByNameServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_SEARCH_BY_NAME");
	}

	public static boolean isSearchByUserServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_SEARCH_BY_USER");
	}

	public static boolean isSearchByCustomerServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_SEARCH_BY_CUSTOMER");
	}

	public static boolean isSearchByProjectServerDown() {
		return !ServerStateManager.getInstance().isDegraded("M_SCHEDULE_SEARCH_BY_PROJECT");
	}

	/**
	 * Both the M_BIDA and F_BIDA keys must be allowed, and the second is checked only when the
	 * first passes.
	 */
	public static boolean canUseBida() {
		return AuthorityManager.getInstance().isAllowed("M_BIDA")
				&& AuthorityManager.getInstance().isAllowed("F_BIDA");
	}

	public static boolean canUseChatContact() {
		return AuthorityManager.getInstance().isAllowed("M_CHAT_CONTACT");
	}


	//=====================日程拜访权限====================

	public static boolean cannotUseSchedule() {
		// True when hasScopeOutsideSelf is false for F_SCHEDULE.
		return !AuthorityManager.getInstance().hasScopeOutsideSelf("F_SCHEDULE");
	}

	/**
	 * A null or empty code returns true without asking AuthorityManager. Otherwise the employee's
	 * parent department from OrgUtils and the code itself are checked for the CANCEL action.
	 */
	public static boolean canCancelSchedule(String employeeCode) {
		if (TextUtils.isEmpty(employeeCode)) {
			return true;
		}

		String orgCode =   OrgUtils.getParentDeptCode(employeeCode);
		return AuthorityManager.getInstance().isAllowedForOwnerAndDept(
				"F_SCHEDULE", "CANCEL", orgCode, employeeCode);
	}

	/**
	 * Same flow as canCancelSchedule, for the UPDATE action.
	 */
	public static boolean canUpdateSchedule(String employeeCode) {
		if (TextUtils.isEmpty(employeeCode)) {
			return true;
		}

		String orgCode = OrgUtils.getParentDeptCode(employeeCode);
		return AuthorityManager.getInstance().isAllowedForOwnerAndDept(
				"F_SCHEDULE", "UPDATE", orgCode, employeeCode);
	}

	/**
	 * Runs the identical CANCEL check, so it always agrees with canCancelSchedule for the same
	 * code.
	 */
	public static boolean canCancelScheduleOf(String employeeCode) {
		if (TextUtils.isEmpty(employeeCode)) {
			return true;
		}

		String orgCode = OrgUtils.getParentDeptCode(employeeCode);
		return AuthorityManager.getInstance().isAllowedForOwnerAndDept(
				"F_SCHEDULE", "CANCEL", orgCode, employeeCode);
	}

	/**
	 * Action-level check only, with no owner or department.
	 */
	public static boolean canCreateSchedule() {
		return AuthorityManager.getInstance().isActionAllowed("F_SCHEDULE", "CREATE");
	}

	/**
	 * Unlike the cancel and update checks, an empty or null code is passed straight to
	 * AuthorityManager rather than answered here.
	 */
	public static boolean canAccessSchedule(String employeeCode) {
		return AuthorityManager.getInstance().isAllowedForOwner(
				"F_SCHEDULE", "ACCESS", employeeCode);
	}

	//======================拜访路线规则====================

	public static boolean cannotUseVisitRoute(){
		// True when hasScopeOutsideSelf is false for F_VISIT_ROUTE.
		return !AuthorityManager.getInstance().hasScopeOutsideSelf("F_VISIT_ROUTE");
	}

	/**
	 * Uses the signed-in user's own department and employee code from UserInfo as the department
	 * and owner; canAssignRouteEmployee does the same for ASSIGN_USE_EMP.
	 */
	public static boolean canTransferRouteDept() {
		return AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_VISIT_ROUTE", "TRANSFER_DEPT"
				, UserInfo.getUserInfo().getOrgCode(), UserInfo.getUserInfo().getEmpCode());
	}

	public static boolean canAssignRouteEmployee() {
		return AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_VISIT_ROUTE", "ASSIGN_USE_EMP"
				, UserInfo.getUserInfo().getOrgCode(), UserInfo.getUserInfo().getEmpCode());
	}

	/**
	 * Checks the action against a caller-given target department and a list of owner codes in a
	 * single AuthorityManager call.
	 */
	public static boolean canTransferRouteToDept(String todept, List<String> ownerCodes) {
		return AuthorityManager.getInstance().isAllowedForOwnersAndDept("F_VISIT_ROUTE", "TRANSFER_DEPT"
				, todept, ownerCodes);
	}

	public static boolean canAssignRouteToEmployees(String todept, List<String> ownerCodes) {
		return AuthorityManager.getInstance().isAllowedForOwnersAndDept("F_VISIT_ROUTE", "ASSIGN_USE_EMP"
				, todept, ownerCodes);
	}

	//=======================拜访路线权限=================

	public static boolean canUseVisitRoute() {
		return AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE");
	}

	public static boolean canCreateVisitRoute() {
		boolean canUseModule;
		boolean isValidate = false;

		canUseModule = AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE");
		// Because of the && short circuit, the action check runs only when the module is allowed.
		isValidate = canUseModule && AuthorityManager.getInstance().isActionAllowed("F_VISIT_ROUTE", "CREATE");

		return isValidate;
	}

	/**
	 * A null detail gives false. The department is the code of the first org entry, and a missing
	 * or empty org list or a null first code returns false before any authority call. Employee
	 * codes are gathered in list order, nulls included, and a missing employee list gives an empty
	 * owner list. The module key is checked before the UPDATE action.
	 */
	public static boolean canUpdateRoute(VisitRouteDetail detail) {
		boolean isValidate = false;
		if(detail != null){
			String orgCode = null;
			if (null != detail.getOrgArray() && detail.getOrgArray().size() > 0) {
				orgCode = detail.getOrgArray().get(0).getCode();
			}
			if (null == orgCode) {
				return false;
			}

			List<String> list = new ArrayList<String>();
			if(null != detail.getEmployeeArray()){
				for (VisitRouteDetail.Employee employee : detail.getEmployeeArray()) {
					String employeeCode = employee.getCode();
					list.add(employeeCode);
				}
			}
			isValidate = AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE")
					&& AuthorityManager.getInstance().isAllowedForOwnersAndDept("F_VISIT_ROUTE", "UPDATE", orgCode, list);
		}
		return isValidate;
	}

	/**
	 * Same rules as canUpdateRoute, for the DELETE action.
	 */
	public static boolean canDeleteRoute(VisitRouteDetail detail) {
		boolean isValidate = false;
		if(detail != null){
			String orgCode = null;
			if (null != detail.getOrgArray() && detail.getOrgArray().size() > 0) {
				orgCode = detail.getOrgArray().get(0).getCode();
			}
			if (null == orgCode) {
				return false;
			}

			List<String> list = new ArrayList<String>();
			if(null != detail.getEmployeeArray()){
				for (VisitRouteDetail.Employee employee : detail.getEmployeeArray()) {
					String employeeCode = employee.getCode();
					list.add(employeeCode);
				}
			}
			isValidate = AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE")
					&& AuthorityManager.getInstance().isAllowedForOwnersAndDept("F_VISIT_ROUTE", "DELETE", orgCode, list);
		}
		return isValidate;
	}
}
