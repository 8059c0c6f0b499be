/*
 * Decides whether a uid holds identity "1" or "2" among the entries of a group's owner list;
 * callers must pass a non-null group.
 */
package com.talnodex.im.model;

import com.talnodex.im.model.dao.IMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:判断某人是否是群主或者管理员
 */

public class GroupAdminChecker {

    public boolean isGroupOwnerOrAdmin(String uid, IMGroup imGroup) {
        List<String> ownerIdList = new ArrayList<>();
        List<String> adminIdList = new ArrayList<>();

        // A null owner list means no match, and entries with any other identity are ignored.
        if (imGroup.getOwnerList() != null) {
            for (IMGroup.Member member : imGroup.getOwnerList()) {
                if ("1".equals(member.getIdentity())) {
                    ownerIdList.add(member.getImAccount());
                } else if ("2".equals(member.getIdentity())) {
                    adminIdList.add(member.getImAccount());
                }
            }
        }
        return ownerIdList.contains(uid) || adminIdList.contains(uid);
    }
}
