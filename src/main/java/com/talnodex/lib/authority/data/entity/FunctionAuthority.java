/*
 * Holds the authority of one function: its open flag, data-access flags, department scopes and the
 * ActionAuthority entries under it. Flags are "1"/"0" strings read by boolean helpers where only
 * "1" is true. isSameAuthority compares this function with a newer copy to tell whether its
 * authority changed, and getAction looks up one child action by code.
 */
package com.talnodex.lib.authority.data.entity;

import android.text.TextUtils;

import java.util.List;

public class FunctionAuthority {

    /**
     * 功能code
     */
    private String functionCode;

    /**
     * 功能开启状态 1：开启 0：关闭
     */
    private String isOpen;

    /**
     * 该功能是否有查看他人数据的权限，
     * 1：是 0：否
     */
    private String hasDataAuth;

    /**
     * 该人员是否包含自己，
     * 1：是 0：否
     */
    private String includeSelf;

    /**
     * 查看他人数据时，查看的范围（部门维度）
     */
    private List<DeptScope> scopes;

    private List<ActionAuthority> actions;

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getHasDataAuth() {
        return hasDataAuth;
    }

    public void setHasDataAuth(String hasDataAuth) {
        this.hasDataAuth = hasDataAuth;
    }

    public String getIncludeSelf() {
        return includeSelf;
    }

    public void setIncludeSelf(String includeSelf) {
        this.includeSelf = includeSelf;
    }

    public List<DeptScope> getScopes() {
        return scopes;
    }

    public void setScopes(List<DeptScope> scopes) {
        this.scopes = scopes;
    }

    public List<ActionAuthority> getActions() {
        return actions;
    }

    public void setActions(List<ActionAuthority> actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "Function{" +
                "functionCode='" + functionCode + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", scopes=" + scopes +
                ", actions=" + actions +
                '}';
    }

    public boolean isOpen() {
        return "1".equals(isOpen);
    }

    public boolean hasDataAuth() {
        return "1".equals(hasDataAuth);
    }

    public boolean isIncludeSelf() {
        return "1".equals(includeSelf);
    }

    /**
     * Returns true when functionNew is null, so a missing newer copy counts as no change. Only the
     * open flag, scopes and actions are compared; hasDataAuth and includeSelf are not.
     */
    public boolean isSameAuthority(FunctionAuthority functionNew) {
        if (functionNew == null) {
            return true;
        }
        //检查开关是否一致
        if (!isOpen.equals(functionNew.isOpen)) {
            return false;
        }

        //检查部门范围是否相同
        int oldScopeCount = scopes == null ? 0 : scopes.size();
        int newScopeCount = functionNew.scopes == null ? 0 : functionNew.scopes.size();
        if (oldScopeCount != newScopeCount) {
            return false;
        }
        if (oldScopeCount > 0) {
            for (DeptScope deptScope : scopes) {
                if (deptScope == null) continue;
                if (!functionNew.scopes.contains(deptScope)) {
                    return false;
                }
            }
        }
        // Actions are checked the same way, through ActionAuthority.equals, which looks only at
        // action code, open flag and scopes.
        int oldActionCount = actions == null ? 0 : actions.size();
        int newActionCount = functionNew.actions == null ? 0 : functionNew.actions.size();
        if (oldActionCount != newActionCount) {
            return false;
        }

        if (oldActionCount > 0) {
            for (ActionAuthority actionAuthority : actions) {
                if (actionAuthority == null) continue;
                if (!functionNew.actions.contains(actionAuthority)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Function codes are recognised purely by the "F_" prefix; null or empty is not one.
     */
    public static boolean isFunctionCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        return code.startsWith("F_");
    }

    /**
     * Returns the first non-null action whose code equals actionCode, or null when the code is
     * empty, actions is null or nothing matches.
     */
    public ActionAuthority getAction(String actionCode) {
        if (TextUtils.isEmpty(actionCode)) {
            return null;
        }
        if (actions != null) {
            for (ActionAuthority action : actions) {
                if (action != null && actionCode.equals(action.getActionCode())) {
                    return action;
                }
            }
        }
        return null;
    }
}
