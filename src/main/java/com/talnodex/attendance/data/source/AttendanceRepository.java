/*
 * Single entry point for attendance data. It forwards each of the four calls unchanged to an
 * AttendanceRemoteSource and returns that Maybe as is, so threading, laziness and error handling
 * are those of the remote source. A shared instance comes from getInstance, while the public
 * constructor lets a caller supply a different source.
 */
package com.talnodex.attendance.data.source;

import com.talnodex.attendance.data.entity.ClockRecord;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.ClockSignRequestParam;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;

import io.reactivex.Maybe;

import java.util.List;

/**
 * 考勤数据统一入口
 */
public class AttendanceRepository {

    /**
     * Set once by the constructor without a null check, so a null source fails only when a method
     * is first called.
     */
    private AttendanceRemoteSource remoteSource;

    /**
     * The holder class is initialised by the JVM on first access, which builds the instance lazily
     * and exactly once, even under concurrent first calls, without explicit locking.
     */
    public static AttendanceRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @param remoteSource 远程数据源
     */
    public AttendanceRepository(AttendanceRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * 从服务器获取考勤信息
     *
     * @param empCode 用户编号
     * @param date 考勤日期
     * @param classTimeId 班次id
     * @param clockType 打卡类型
     *
     */
    public Maybe<ClockRecord> fetchClockInfo(final String empCode,
                                             final long date,
                                             final long classTimeId,
                                             final int clockType) {
        return remoteSource.fetchClockInfo(empCode,date,classTimeId,clockType);
    }

    /**
     * 保存考勤数据到服务器
     * @param clockSignRequestParam 保存考勤数据的请求数据
     */
    public Maybe<ClockResult> saveClockData(final ClockSignRequestParam clockSignRequestParam) {
       return remoteSource.saveClockData(clockSignRequestParam);
    }

    /**
     * 设置工作日历
     * @param groupId 考勤组id
     * @param date 工作日历日期
     * @param isWork 是否是工作日
     */
    public Maybe saveWorkCalendar(final Long groupId,
                        final Long classId,
                        final long date,
                        final String isWork) {
        return remoteSource.saveWorkCalendar(groupId,classId,date,isWork);
    }

    /**
     * 查询指定日期的班次信息列表
     * @param date 日期
     */
    public Maybe<List<SimpleClassWrapperInfo>> queryClassesByDate(final long date) {
        return remoteSource.queryClassesByDate(date);
    }

    private static class InstanceHolder {
        private static final AttendanceRepository INSTANCE =
                new AttendanceRepository(new AttendanceRemoteSource());
    }
}
