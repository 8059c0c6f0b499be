/*
 * Holds the authority of one action: its code, whether it is switched on, whether it may see
 * others' data and, if so, whether the user's own data is included and which departments are in
 * scope. The three flags are kept as the strings "1" or "0", and the boolean helpers read them so
 * that null or any other text counts as false. Equality and hashing cover only the code, the open
 * flag and the scope list.
 */
package com.talnodex.lib.authority.data.entity;

import java.util.List;

public class ActionAuthority {

    /**
     * action code
     */
    private String actionCode;

    /**
     * 功能是否开启 1:开启 0：关闭
     */
    private String isOpen;

    /**
     * 该动作是否有查看他人数据的权限 1：是 0：否
     */
    private String hasDataAuth;

    /**
     * 查看他人数据权限时，是否包含自己 1：是 0：否
     */
    private String includeSelf;

    /**
     * 查看他人数据时的部门范围
     */
    private List<DeptScope> scopes;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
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

    @Override
    public String toString() {
        return "action{" +
                "actionCode='" + actionCode + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", scopes=" + scopes +
                '}';
    }

    /**
     * True only for the exact string "1"; a null flag reads as closed.
     */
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
     * hasDataAuth and includeSelf are not compared, so two actions differing only in those flags
     * are equal; FunctionAuthority.isSameAuthority depends on this through List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionAuthority that = (ActionAuthority) o;

        if (actionCode != null ? !actionCode.equals(that.actionCode) : that.actionCode != null)
            return false;
        if (isOpen != null ? !isOpen.equals(that.isOpen) : that.isOpen != null) return false;
        return scopes != null ? scopes.equals(that.scopes) : that.scopes == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal actions hash alike.
        int result = actionCode != null ? actionCode.hashCode() : 0;
        result = 31 * result + (isOpen != null ? isOpen.hashCode() : 0);
        result = 31 * result + (scopes != null ? scopes.hashCode() : 0);
        return result;
    }

}
