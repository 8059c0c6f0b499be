/*
 * Answers customer-module permission questions by passing each check to the AuthorityManager
 * singleton under the F_CUSTOMER function code. Plain checks pass only an action name.
 * Owner-scoped checks also pass an owner employee code and a collection of owner department codes.
 * Nothing is cached, so each call asks AuthorityManager again.
 */
package com.talnodex.customer.data.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.entity.CustomerContactDetail;

import java.util.Collection;

public class CustomerAuthority {

    private static final String FUNCTION_CODE = "F_CUSTOMER";

    public boolean isCustomerModuleEnabled(){
        return AuthorityManager.getInstance().hasScopeOutsideSelf(FUNCTION_CODE);
    }

    public boolean canCreate(){
        return AuthorityManager.getInstance().isActionAllowed(FUNCTION_CODE, "CREATE");
    }

    public boolean canUpdate(String ownerEmpCode, Collection<String> ownerDeptCodes) {
        return AuthorityManager.getInstance().isAllowedForOwnersAndDept(FUNCTION_CODE, "UPDATE",
                ownerEmpCode, ownerDeptCodes);
    }

    public boolean canDelete(String ownerEmpCode, Collection<String> ownerDeptCodes) {
        return AuthorityManager.getInstance().isAllowedForOwnersAndDept(FUNCTION_CODE, "DELETE",
                ownerEmpCode, ownerDeptCodes);
    }

    public boolean canManageFollower(String ownerEmpCode, Collection<String> ownerDeptCodes) {
        return AuthorityManager.getInstance().isAllowedForOwnersAndDept(FUNCTION_CODE, "MANAGE_FOLLOWER",
                ownerEmpCode, ownerDeptCodes);
    }

    /**
     * Checks MANAGE_FOLLOWER with no owner at all, unlike canManageFollower, which is limited to
     * one record's owners.
     */
    public boolean hasManageFollowerAny(){
        return AuthorityManager.getInstance().isActionEnabled(FUNCTION_CODE, "MANAGE_FOLLOWER");
    }

    public boolean canTransferDept(String ownerEmpCode, Collection<String> ownerDeptCodes) {
        return AuthorityManager.getInstance().isAllowedForOwnersAndDept(FUNCTION_CODE, "TRANSFER_DEPT",
                ownerEmpCode, ownerDeptCodes);
    }

    /**
     * Takes a single target employee and a single department code through the singular
     * isAllowedForOwnerAndDept, whereas canTransferDept takes a collection of department codes.
     */
    public boolean canTransferDeptTo(String targetEmpCode, String targetDeptCode){
        return AuthorityManager.getInstance().isAllowedForOwnerAndDept(FUNCTION_CODE, "TRANSFER_DEPT",
                targetEmpCode, targetDeptCode);
    }

    public boolean canAccess(String deptCode){
        return AuthorityManager.getInstance().isAllowedForOwner(FUNCTION_CODE, "ACCESS", deptCode);
    }

    /**
     * Passes the detail's getDeptCode as the first argument and its getFollowUpCodes as the
     * collection to canTransferDept.
     */
    public boolean canTransferCustomer(CustomerContactDetail customerContactDetail){
        return canTransferDept(customerContactDetail.getDeptCode(), customerContactDetail.getFollowUpCodes());
    }

    public boolean canUpdateAccountCycle(String ownerEmpCode, Collection<String> ownerDeptCodes) {
        return AuthorityManager.getInstance().isAllowedForOwnersAndDept(FUNCTION_CODE, "ACCOUNT_CYCLE_UPDATE",
                ownerEmpCode, ownerDeptCodes);
    }

    /**
     * Returns true for any arguments; its parameter list matches the owner-scoped checks above.
     */
    public boolean alwaysAllowed(String ownerEmpCode, Collection<String> ownerDeptCodes) {
        return true;
    }

}
