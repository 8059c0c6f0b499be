/*
 * Source of permission data, looked up either by module and action or by auth code.
 */
package com.talnodex.lib.authority.rule;

import com.talnodex.lib.authority.AuthorityResult;

public interface RuleRepository {

    /**
     * 按模块和 action 查询权限数据
     */
    AuthorityResult findPermission(String module, String action);

    AuthorityResult findPermissionByCode(String authCode);

}
