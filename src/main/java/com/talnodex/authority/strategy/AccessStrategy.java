/*
 * Holds the permission check for an action as an enum, one rule per constant. Each constant
 * implements matches over the granted scopes, the user's department codes and the record's owner
 * codes. StrategyRegistry chooses the constant, and none of the four reads functionCode or
 * actionCode. The special constants compare the owner codes with the current employee code from
 * UserInfo.
 */
package com.talnodex.authority.strategy;

import android.text.TextUtils;

import com.talnodex.authority.AuthorityUtils;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.util.CollectionUtils;

import java.util.Collection;
import java.util.List;

/**
 * 每个枚举值代表了特定功能的权限控制的逻辑
 *
 */

public enum AccessStrategy {

    /**
     * Grants access when AuthorityUtils finds one of the user's departments allowed by the scopes;
     * ownership plays no part.
     */
    COMMON_STRATEGY {
        @Override
        public boolean matches(String functionCode,
                               String actionCode,
                               List<DeptScope> scopes,
                               boolean includeSelf,
                               Collection<String> myDeptCodes,
                               Collection<String> ownerCodes) {
            return AuthorityUtils.isAnyOwnerAllowed(myDeptCodes, scopes);
        }
    },

    SPECIAL_NORMAL_STRATEGY {
        @Override
        public boolean matches(String functionCode,
                               String actionCode,
                               List<DeptScope> scopes,
                               boolean includeSelf,
                               Collection<String> myDeptCodes,
                               Collection<String> ownerCodes) {
            String empCode = UserInfo.getUserInfo().getEmpCode();

            // Ownership counts only when includeSelf is set; with includeSelf false, an owner
            // whose department is outside the scopes is refused.
            if (includeSelf && !CollectionUtils.isEmpty(ownerCodes)
                    && ownerCodes.contains(empCode)) {
                return true;
            }

            return AuthorityUtils.isAnyOwnerAllowed(myDeptCodes, scopes);
        }
    },

    SPECIAL_WIDE_STRATEGY {
        @Override
        public boolean matches(String functionCode,
                               String actionCode,
                               List<DeptScope> scopes,
                               boolean includeSelf,
                               Collection<String> myDeptCodes,
                               Collection<String> ownerCodes) {
            String empCode = UserInfo.getUserInfo().getEmpCode();

            // Unlike the normal rule, a missing employee code throws instead of being compared.
            if (TextUtils.isEmpty(empCode)) {
                throw new IllegalStateException("empCode in UserInfo can not be null");
            }

            if (includeSelf && !CollectionUtils.isEmpty(ownerCodes)
                    && ownerCodes.contains(empCode)) {
                return true;
            }

            // 取得 ownerCodes 中所有对象（客户）的部门编码的父编码
            myDeptCodes.addAll(OrgUtils.getParentDeptCodes(ownerCodes));

            // By this point the caller's myDeptCodes has been widened in place with the owners'
            // parent department codes, so the check also passes when a scope allows one of those;
            // the caller sees the enlarged collection afterwards.
            return AuthorityUtils.isAnyOwnerAllowed(
                    CollectionUtils.toList(myDeptCodes), scopes);
        }
    },

    /**
     * 目前仅用于审批撤销
     */
    SPECIAL_SIMPLE_STRATEGY {
        @Override
        public boolean matches(String functionCode,
                               String actionCode,
                               List<DeptScope> scopes,
                               boolean includeSelf,
                               Collection<String> myDeptCodes,
                               Collection<String> ownerCodes) {
            // Only ownership decides: scopes, includeSelf and department codes are ignored, and
            // null or empty ownerCodes always refuse.
            String empCode = UserInfo.getUserInfo().getEmpCode();

            return !CollectionUtils.isEmpty(ownerCodes)
                    && ownerCodes.contains(empCode);
        }
    };

    public abstract boolean matches(String functionCode,
                                    String actionCode,
                                    List<DeptScope> scopes,
                                    boolean includeSelf,
                                    Collection<String> myDeptCodes,
                                    Collection<String> ownerCodes);

}
