/*
 * Answers membership questions about employee location groups stored through
 * EmpLocationGroupInfoDao. It finds which group holds an employee, builds the set of all member
 * codes, and checks whether an employee sits in a group with autoVisit "1". Membership is decided
 * by exact equality of GroupMember employee codes; list entries that are not GroupMember are
 * ignored. Only findByEmployeeCode narrows rows in SQL; the other two start from findAll and
 * filter in Java.
 */
package com.talnodex.db.repository;

import android.text.TextUtils;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.EmpLocationGroupInfoDao;
import com.talnodex.db.entity.EmpLocationGroupInfo;
import com.talnodex.db.entity.GroupMember;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashSet;
import java.util.List;

public class EmpLocationGroupManager extends BaseRepository {
    @Override
    protected AbstractDao provideDao() {
        return getEmpLocationGroupDao();
    }

    protected EmpLocationGroupInfoDao getEmpLocationGroupDao() {
        return DaoManager.getInstance().getEmpLocationGroupInfoDao();
    }

    public EmpLocationGroupInfo findByEmployeeCode(String empCode) {
        EmpLocationGroupInfo employeeGroupInfo = null;
        // A null or empty code returns null without querying.
        if (TextUtils.isEmpty(empCode)) {
            return employeeGroupInfo;
        } else {
            QueryBuilder<EmpLocationGroupInfo> builder = createQueryBuilder();
            // The LIKE pattern is only a substring prefilter on the stored members column: code
            // "12" also matches a group whose member is "123", which is why the loop below
            // compares codes exactly.
            builder.where(EmpLocationGroupInfoDao.Properties.members.like("%" + empCode + "%"));
            Query<EmpLocationGroupInfo> query = builder.build().forCurrentThread();
            List<EmpLocationGroupInfo> empLocationGroupInfos =  query.list();
            if (empLocationGroupInfos != null && empLocationGroupInfos.size() > 0) {
                // Returns the first group, in query order, that has an exact match; groups matched
                // by the prefilter alone are skipped.
                for (EmpLocationGroupInfo empLocationGroupInfo : empLocationGroupInfos) {
                    List members = empLocationGroupInfo.getMembers();
                    if (members != null && members.size() > 0) {
                        int i =  members.size();
                        for (Object member : members) {
                            if (member != null && member instanceof GroupMember) {
                                if (empCode.equals(((GroupMember) member).getEmployeeCode())) {
                                    return empLocationGroupInfo;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no group has an exact match, and then returns null.
        return employeeGroupInfo;
    }

    public HashSet<String> collectMemberCodes() {
        List<EmpLocationGroupInfo> empLocationGroupInfos = findAll();
        // A HashSet, so a code listed in several groups is kept once; no groups gives an empty
        // set.
        HashSet<String> memberCodes = new HashSet<>();
        if (empLocationGroupInfos != null && empLocationGroupInfos.size() > 0) {
            for (EmpLocationGroupInfo empLocationGroupInfo : empLocationGroupInfos) {
                List members = empLocationGroupInfo.getMembers();
                if (members != null && members.size() > 0) {
                    int i =  members.size();
                    for (Object member : members) {
                        if (member != null && member instanceof GroupMember) {
                            memberCodes.add(((GroupMember) member).getEmployeeCode());
                        }
                    }
                }
            }
        }
        return memberCodes;
    }

    public boolean isAutoVisitEmployee(String empCode) {
        if (TextUtils.isEmpty(empCode)) {
            return false;
        } else {
            List<EmpLocationGroupInfo> empLocationGroupInfos = findAll();
            if (empLocationGroupInfos != null && empLocationGroupInfos.size() > 0) {
                for (EmpLocationGroupInfo empLocationGroupInfo : empLocationGroupInfos) {
                    // Groups whose autoVisit is anything other than "1", including null, are
                    // skipped before their members are checked.
                    if ("1".equals(empLocationGroupInfo.getAutoVisit())) {
                        List members = empLocationGroupInfo.getMembers();
                        if (members != null && members.size() > 0) {
                            for (Object member : members) {
                                if (member != null && member instanceof GroupMember) {
                                    if (empCode.equals(((GroupMember) member).getEmployeeCode())) {
                                        // One matching member in any auto-visit group is enough;
                                        // the scan stops there.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
    }
}
