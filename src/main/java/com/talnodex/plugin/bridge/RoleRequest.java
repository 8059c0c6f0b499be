/*
 * Carries a code and a list of contact role entries.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

import com.talnodex.im.model.entity.ContactRoleInfo;

import java.util.List;

/**
 * Description : 角色列表请求
 *
 */

public class RoleRequest extends BaseRequest {

    private String code;
    /**
     * 角色list
     */
    private List<ContactRoleInfo> roleList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ContactRoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<ContactRoleInfo> roleList) {
        this.roleList = roleList;
    }

    @Override
    public boolean isValid() {
        // Only the code is required; a null or empty role list still passes.
        return !TextUtils.isEmpty(code);
    }
}
