package com.talnodex.attendance.data.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.dao.PointInfo;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.VisitStartEndResult;

/**
 * 外勤打卡数据源接口
 */
public interface VisitAttendanceDataSource {

    /**
     * 判断外勤打卡是否可用
     * @param date 要进行打卡的日期
     * @param isClockIn true：上班，false：下班
     * @param callback 回调
     */
    void isPermitClockForVisit(final long date, final boolean isClockIn, final DataCallback<ClockPermission> callback);

    /**
     * 外勤打卡
     * @param clockPermission 打卡许可信息
     * @param pointInfo 打卡点信息
     * @param isClockIn true:上班，false：下班
     * @param customerCode 客户编码
     * @param callback 回调
     */
    void clockForVisit(ClockPermission clockPermission, PointInfo pointInfo, boolean isClockIn, String customerCode, SimpleCallback callback);

    /**
     * 拜访开始
     * @param schedule：拜访信息
     * @param pointInfo ：位置信息
     * @param signConfig：签到配置
     * @param callback ：回调
     */
    void visitStart(final ScheduleEntity schedule,
                    final PointInfo pointInfo,
                    final boolean signPageEnabled,
                    final SignConfig signConfig,
                    final DataCallback<VisitStartEndResult> callback);

    /**
     * 拜访结束
     * @param schedule：拜访信息
     * @param pointInfo ：位置信息
     * @param happenTime：拜访时间
     * @param signConfig：签到配置
     * @param callback ：回调
     */
    void visitEnd(final ScheduleEntity schedule,
                  final PointInfo pointInfo,
                  final String happenTime,
                  final boolean signPageEnabled,
                  final SignConfig signConfig,
                  final SignUploadData uploadData,
                  final DataCallback<VisitStartEndResult> callback);
}
