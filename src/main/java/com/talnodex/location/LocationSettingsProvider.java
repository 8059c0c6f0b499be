package com.talnodex.location;

import android.content.Context;

import com.google.gson.Gson;
import com.talnodex.config.ConfigStorage;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.EmpLocationGroupInfoDao;
import com.talnodex.db.entity.EmpLocationGroupInfo;
import com.talnodex.db.entity.LocationGroupMember;
import com.talnodex.lib.common.utils.GsonUtils;
import com.ixnofen.api.LocationSettings;
import com.ixnofen.model.WorkTimeRange;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Location settings for one employee, taken from the location group that lists that employee.
 * Fixed defaults apply when no group does.
 */
public class LocationSettingsProvider implements LocationSettings {

    private Context context;

    private Gson gson;

    private String employeeCode;

    private EmpLocationGroupInfoDao groupInfoDao;

    private EmpLocationGroupInfo groupInfo;

    public LocationSettingsProvider(Context context, String employeeCode, EmpLocationGroupInfoDao groupInfoDao) {
        this.context = context.getApplicationContext();
        this.employeeCode = employeeCode;
        this.groupInfoDao = groupInfoDao;
        this.gson = GsonUtils.getGson();
    }

    /**
     * The result is cached once a match is found. While nothing matches, the query runs again on
     * every call.
     */
    private void loadGroupInfo() {
        if (null == groupInfo) {
            QueryBuilder queryBuilder = groupInfoDao.queryBuilder();

            // LIKE only narrows the candidates, because a code inside a longer code also matches.
            // For example, "12" matches a group holding "123", so the exact comparison below
            // decides.
            queryBuilder.where(EmpLocationGroupInfoDao.Properties.members.like("%" + employeeCode + "%"));
            List groupInfos = queryBuilder.build().forCurrentThread().list();
            if (groupInfos != null && groupInfos.size() > 0) {
                for (EmpLocationGroupInfo gi : (List<EmpLocationGroupInfo>) groupInfos) {
                    List users = gi.getMembers();
                    if (users != null && users.size() > 0) {
                        for (Object u : users) {
                            if (null != u && u instanceof LocationGroupMember) {
                                LocationGroupMember user = (LocationGroupMember) u;
                                String code = user.getEmployeeCode();
                                if (employeeCode.equals(code)) {
                                    groupInfo = gi;
                                    // The break leaves only the member loop and later groups are
                                    // still scanned, so the last matching group wins.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean useAttendanceTime() {
        loadGroupInfo();
        // With no group, attendance time is used.
        return null == groupInfo || "1".equals(groupInfo.getUseAttendanceTime());
    }

    @Override
    public WorkTimeRange getWorkTime() {
        loadGroupInfo();
        WorkTimeRange range = new WorkTimeRange();
        if (null != groupInfo) {
            range.setDays(groupInfo.getDays());
            range.setBegin(groupInfo.getBegin());
            range.setEnd(groupInfo.getEnd());
        } else {
            // With no group, the work time comes from the locally stored default JSON.
            range = gson.fromJson(ConfigStorage.getAttendanceTime(context), WorkTimeRange.class);
        }
        return range;
    }

    @Override
    public int getLocationInterval() {
        loadGroupInfo();
        if (null != groupInfo) {
            // The interval is in seconds with a floor of 60: 30 becomes 60 and 120 stays 120.
            // Without a group it is 300.
            return Math.max(groupInfo.getLocationIntervalSecond(), 60);
        } else {
            return 300;
        }
    }

    @Override
    public int getLocationMode() {
        loadGroupInfo();
        if (null != groupInfo) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String getUid() {
        // Read from the current UserInfo on each call, not from the employeeCode given at
        // construction.
        return UserInfo.getUserInfo().getUid();
    }
}
