/*
 * One work activity of an employee, holding a creation value, a type code and display data in the
 * nested WorkRecordView. workType holds one of the string codes "1" to "10" declared here.
 * DailyEmployeeGroup lists records of this kind.
 */
package com.talnodex.userdefined.daily.entity;

import java.util.Map;

public class WorkRecord {

    //新增客户
    public static final String NEWCUSTOMER = "1";
    //日志
    public static final String DAILY = "2";
    //审批
    public static final String APPROVAL = "3";
    //签到
    public static final String ATTENDANCEIN  = "4";

    //签退
    public static final String ATTENDANCEOUT  = "5";

    //访问客户
    public static final String VISIT = "6";

    //拜访
    public static final String VISITTEMPORARY  = "7";

    //任务
    public static final String TASK  = "8";

    //会议
    public static final String MEET  = "9";

    //培训
    public static final String TRAIN  = "10";

    public String empCode;

    public long createon;

    public String workType;

    public WorkRecordView view;

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * WorkRecord.
     */
    public class WorkRecordView {

        public String title;

        public String desc;

        public String iconUrl;

        public String detailId;

        /**
         * A raw Map, so keys and values come back untyped.
         */
        public Map extend;

    }


}
