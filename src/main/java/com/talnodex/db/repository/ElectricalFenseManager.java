/*
 * Looks up GeoFence rows by employee code through the in-memory FenceMonitor, filling that cache
 * from ElectricalFenseDao when it is empty. It also collects the employee codes of every fence
 * member. Fences are linked to employees only through their GroupMember entries; entries of any
 * other type are ignored in both methods.
 */
package com.talnodex.db.repository;

import android.text.TextUtils;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ElectricalFenseDao;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.entity.GroupMember;
import com.talnodex.employee.dao.FenceMonitor;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ElectricalFenseManager extends BaseRepository {
    @Override
    protected AbstractDao provideDao() {
        return getElectricalFenseDao();
    }

    protected ElectricalFenseDao getElectricalFenseDao() {
        return DaoManager.getInstance().getElectricalFenseDao();
    }

    public List<GeoFence> findByEmployeeCode(String empCode){
        List<GeoFence> fenceList;
        // A null or empty code returns an empty list without touching the cache or the database.
        if (TextUtils.isEmpty(empCode)){
            fenceList = new ArrayList<>();
        } else {
            // The rebuild runs only when the cache is empty, so if no stored fence has members the
            // cache stays empty and every call reloads the whole table.
            if (FenceMonitor.getInstance().isEmpty()) {
                // 内存缓存为空，重建缓存
                List<GeoFence> electricalFenses = createQueryBuilder().build().forCurrentThread().list();
                if (electricalFenses != null && electricalFenses.size() > 0) {
                    for (GeoFence electricalFense : electricalFenses) {
                        List members = electricalFense.getMembers();
                        if (members != null && members.size() > 0) {
                            // convertLocation runs once per fence, before the fence is added under
                            // any member; fences with no members are never cached.
                            electricalFense.convertLocation();
                            for (Object member : members) {
                                if (member != null && member instanceof GroupMember) {
                                    // A fence with three members is added three times, once under
                                    // each member's employee code.
                                    FenceMonitor.getInstance().addFence(((GroupMember) member).getEmployeeCode(), electricalFense);
                                }
                            }
                        }
                    }
                }
            }
            // An employee with no cached fences gets a new empty list, so callers never receive
            // null.
            fenceList = FenceMonitor.getInstance().getFences(empCode);
            if(fenceList == null){
                fenceList = new ArrayList<>();
            }
        }
        return fenceList;
    }

    public HashSet<String> collectMemberCodes() {
        List<GeoFence> electricalFenses = findAll();
        // The set drops duplicates, so a code that belongs to two fences appears once.
        HashSet<String> memberCodes = new HashSet<>();
        if (electricalFenses != null && electricalFenses.size() > 0) {
            for (GeoFence electricalFense : electricalFenses) {
                List members = electricalFense.getMembers();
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
}
