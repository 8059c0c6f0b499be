/*
 * Describes one department in a data-access scope: a department code plus a "1"/"0" flag saying
 * whether sub-departments are included. Instances compare by both fields, and static helpers
 * rewrite the enterprise root code across a list or copy a list into fresh instances, skipping
 * null entries in both.
 */
package com.talnodex.lib.authority.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeptScope implements Serializable, Cloneable {
    /**
     * Code a scope may carry for the enterprise root; unifyDeptCode swaps it for a caller-supplied
     * root code.
     */
    public static final String ENT_ROOT_CODE = "-100";
    private String deptCode;
    private String includeSub;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getIncludeSub() {
        return includeSub;
    }

    public void setIncludeSub(String includeSub) {
        this.includeSub = includeSub;
    }

    public DeptScope() {
    }

    /**
     * Maps true to "1" and false to "0", the same encoding isIncludeSub reads back.
     */
    public DeptScope(String deptCode, boolean includeSub) {
        this.deptCode = deptCode;
        this.includeSub = includeSub ? "1" : "0";
    }

    public DeptScope(String deptCode, String includeSub) {
        this.deptCode = deptCode;
        this.includeSub = includeSub;
    }

    @Override
    public String toString() {
        return "Scope{" +
                "depCode='" + deptCode + '\'' +
                ", includeSub='" + includeSub + '\'' +
                '}';
    }

    public boolean isIncludeSub() {
        return "1".equals(includeSub);
    }

    public void setIncludeSub(boolean hasSubDept) {
        this.includeSub = hasSubDept ? "1" : "0";
    }

    /**
     * Changes deptCode in place only when it equals ENT_ROOT_CODE, e.g. "-100" with rootCode "D01"
     * becomes "D01"; any other code is left alone.
     */
    public void unifyDeptCode(String rootCode) {
        if (ENT_ROOT_CODE.equals(deptCode)) {
            deptCode = rootCode;
        }
    }

    /**
     * Mutates the given scopes; a null list or null entry is ignored.
     */
    public static void unifyDeptCodes(List<DeptScope> scopes, String rootCode) {
        if (scopes == null) return;
        for (DeptScope deptScope : scopes) {
            if (deptScope == null) continue;
            deptScope.unifyDeptCode(rootCode);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeptScope deptScope = (DeptScope) o;

        if (deptCode != null ? !deptCode.equals(deptScope.deptCode) : deptScope.deptCode != null)
            return false;
        return includeSub != null ? includeSub.equals(deptScope.includeSub) : deptScope.includeSub == null;

    }

    @Override
    public int hashCode() {
        int result = deptCode != null ? deptCode.hashCode() : 0;
        result = 31 * result + (includeSub != null ? includeSub.hashCode() : 0);
        return result;
    }

    @Override
    public DeptScope clone() {
        DeptScope cloneScope = null;
        try {
            cloneScope = (DeptScope) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneScope;
    }

    /**
     * Returns a new ArrayList, empty for null input, holding new DeptScope objects, so later
     * unifyDeptCode calls on the copies leave the originals unchanged.
     */
    public static List<DeptScope> cloneList(List<DeptScope> scopes) {
        List<DeptScope> cloneScopes = new ArrayList<>();
        if (scopes != null) {
            for (DeptScope deptScope : scopes) {
               if (deptScope == null) continue;
                cloneScopes.add(new DeptScope(deptScope.getDeptCode(), deptScope.getIncludeSub()));
            }
        }
        return cloneScopes;
    }
}
