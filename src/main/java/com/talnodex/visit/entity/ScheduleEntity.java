/*
 * Holds one schedule entry (a visit, task, meeting or training) and derives display order, report
 * state and IM message cards from it. Nested data such as creator, executors, customers, repeat
 * and remind settings is kept both as a parsed object and as a JSON string. Each getter for such
 * an object parses its string with Gson on first access and caches the result, so the string only
 * matters while the object field is null. compareTo ranks entries using the entry's showTime as
 * the day being displayed. The status checks combine the report status, visitType and the
 * VisitState extension. The three toXxxCardJson builders start from one shared base card and fill
 * in the head, detail ids, signature and an ext map.
 */
package com.talnodex.visit.entity;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.CrmProject;
import com.talnodex.db.entity.RemindConfig;
import com.talnodex.db.entity.RepeatConfig;
import com.talnodex.db.entity.ScheduleSubmitter;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.NoProguard;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * deepClone serializes this class with Gson by reflection, so field names double as the JSON keys
 * it writes and reads back; renaming a field changes that JSON.
 */
@NoProguard

public class ScheduleEntity implements Serializable, Comparable {

    /**
     * Values of visitType. isPlanVisit and isTempVisit compare against these, while
     * getReportStatus treats "1" as a temporary visit without checking type.
     */
    public static final String VISIT_TYPE_PLAN = "0";
    public static final String VISIT_TYPE_TEMP = "1";
    /**
     * Values of VisitState.getIsTemp() for a temporary visit, inverted from what one might expect:
     * "1" means no report yet and "0" means a report exists, as isInProgress, isNoProgress and
     * isTempVisitHasWorkRecord read them.
     */
    public static final String TEMP_VISIT_NO_REPORT = "1";
    public static final String TEMP_VISIT_HAS_REPORT = "0";
    private String scheduleId;
    /**
     * Id of one execution of the schedule; the reminder and revoke cards use it as the detail id
     * when present and fall back to scheduleId otherwise.
     */
    private String exeScheduleId;
    private String entCode;
    @Transient
    private SpannableString spannableStringName;
    //1为拜访，2为任务，3为会议，4为培训
    private String type;
    private String name;
    private String isAllday;
    private String isEach;
    private String isRepeat;

    private String place;
    /**
     * Start and end are epoch milliseconds; isDelayed, the ordering helpers and the form rows all
     * read them that way.
     */
    private long startTime; // 执行时间开始
    private long endTime; // 执行时间结束
    private String describe;
    private String tempId;
    private String tempType;
    private String isRevoke; // 0没有变化，1撤销
    private String visitType;// 拜访类型 0计划 1临时
    //执行日期
    private long executeDate;
    private String empCode;
    /**
     * Each nested object from here on is paired with a JSON string field. Its getter parses the
     * string only while the object is null and keeps the result, so changing the string afterwards
     * has no effect unless the object is set back to null.
     */
    private RemindConfig remind;

    private String remindJsonStr;
    private RepeatConfig repeat;
    private String repeatJsonStr;
    /**
     * 关联的项目列表
     */
    private List<CrmProject> project;
    private String projectJsonStr;

    private List<CrmProject> crmProject;
    private String crmprojectJsonStr;
    //创建者
    private ScheduleCreator creator;
    private String creatorJsonStr;
    private ScheduleSubmitter submitter;
    private String submitterJsonStr;
    //执行者列表
    private List<ScheduleExecutor> executor;
    private String executorJsonStr;
    //档期的客户列表
    private List<ScheduleCustomer> customer;
    private String customerJsonStr;

    private String status;
    private VisitState extend;
    private String extendJsonStr;

    private String exePrimaryId;
    /**
     * Kept as a string and parsed by getShowTime, with empty meaning 0. It marks the day being
     * displayed, which the ordering, all-day and isFuture checks compare against.
     */
    private String showTime;
    private String noticeTime;
    //创建时间
    private long createon;
    private long finalTime;

    private String refuseReason;

    //任务是否上报
    private String isReport;
    private String repScheduleId;
    //任务上报时间
    private String repStartTime;
    //任务延期上报时间
    private String repEndTime;
    /**
     * 是否是延期任务
     */
    private String newTask;
    private PointInfo poi_info;

    private String poiInfoJsonStr;

    private List<Attachment> attachment;

    private RouteInfo routeInfo;

    //路线信息的json串
    private String routeInfoJsonStr;
    //上报状态：11:无需上报  12:进行中  13:已上报  14:无拜访
    private String reportStatus;

    /**
     * 上报时是否进行定位
     */
    private String isLocation;

    //拜访记录
    private ScheduleVisitRecord visitRecord;

    private ScheduleConfig scheduleConfig;


    public boolean isNewTaskWithDelay() {
        return "1".equals(newTask);
    }

    public String getNewTask() {
        return newTask;
    }

    public void setNewTask(String newTask) {
        this.newTask = newTask;
    }

    /**
     * Measures lateness against endTime using the first report time, else the last report time,
     * else the current clock, and reports a delay only past one minute. For example, endTime
     * 10:00:00 with a first report at 10:00:45 gives 45000 ms and returns false; a report at
     * 10:01:01 gives 61000 ms and returns true.
     */
    public boolean isDelayed() {
        long delta;
        // Both the empty test and the positive test are needed: a stored "0", written by
        // setFirstReportTime(0L), is not empty but must fall through to the next source.
        if (!TextUtils.isEmpty(firstReportTime) && getFirstReportTime() > 0) {
            delta = Long.valueOf(firstReportTime) - endTime;
        } else if (!TextUtils.isEmpty(finishTime) && getFinishTime() > 0) {
            delta = Long.valueOf(finishTime) - endTime;
        } else {
            delta = System.currentTimeMillis() - endTime;
        }
        return delta > 60000L;
    }

    /**
     * 首次上报时间
     */
    private String firstReportTime;

    /**
     * An empty string maps to 0, which isDelayed treats as no report.
     */
    public Long getFirstReportTime() {
        return TextUtils.isEmpty(firstReportTime) ? 0 : Long.valueOf(firstReportTime);
    }

    public void setFirstReportTime(Long firstReportTime) {
        this.firstReportTime = String.valueOf(firstReportTime);
    }

    /**
     * 最后上报时间
     */
    private String finishTime;

    public Long getFinishTime() {
        return TextUtils.isEmpty(finishTime) ? 0 : Long.valueOf(finishTime);
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = String.valueOf(finishTime);
    }

    /**
     * 档期日程关联的拜访记录
     */
    public ScheduleVisitRecord getVisitRecord() {
        return visitRecord;
    }

    public void setVisitRecord(ScheduleVisitRecord visitRecord) {
        this.visitRecord = visitRecord;
    }

    public ScheduleConfig getScheduleConfig() {
        return scheduleConfig;
    }

    public void setScheduleConfig(ScheduleConfig scheduleConfig) {
        this.scheduleConfig = scheduleConfig;
    }

    /**
     * Parses poiInfoJsonStr on the first call only. A malformed string makes Gson throw a
     * JsonSyntaxException rather than return null.
     */
    public PointInfo getPoiInfo() {
        if (poi_info == null && !TextUtils.isEmpty(poiInfoJsonStr)) {
            Gson gson = new Gson();
            poi_info = gson.fromJson(poiInfoJsonStr, PointInfo.class);
        }
        return poi_info;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public void setPoi_info(PointInfo poi_info) {
        this.poi_info = poi_info;
    }

    public String getPoiInfoJsonStr() {
        return poiInfoJsonStr;
    }

    public void setPoiInfoJsonStr(String poiInfoJsonStr) {
        this.poiInfoJsonStr = poiInfoJsonStr;
    }

    public String getRouteInfoJsonStr() {
        return routeInfoJsonStr;
    }

    public void setRouteInfoJsonStr(String routeInfoJsonStr) {
        this.routeInfoJsonStr = routeInfoJsonStr;
    }

    /**
     * Shares the lazy pattern with getPoiInfo; isLocked depends on this having run when only the
     * JSON string was set.
     */
    public RouteInfo getRouteInfo() {
        if (routeInfo == null && !TextUtils.isEmpty(routeInfoJsonStr)) {
            Gson gson = new Gson();
            routeInfo = gson.fromJson(routeInfoJsonStr, RouteInfo.class);
        }
        return routeInfo;
    }

    /**
     * Reads the routeInfo field directly rather than calling getRouteInfo. An entry holding only
     * routeInfoJsonStr therefore reports unlocked until getRouteInfo has parsed the string.
     */
    public boolean isLocked() {
        return routeInfo != null ? routeInfo.isLocked() : false;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public String getIsLocation() {
        return isLocation;
    }

    public void setIsLocation(String isLocation) {
        this.isLocation = isLocation;
    }

    /**
     * 上报状态：11:无需上报  12:进行中  13:已上报  14:无拜访
     */
    public String getReportStatus() {
        // A temporary visit derives its status from the extension instead of the stored value:
        // "12" when a work record exists, otherwise "11". This checks visitType alone, not whether
        // type is a visit.
        if ("1".equals(visitType)) {
            return isTempVisitHasWorkRecord() ? "12" : "11";
        }
        // Any other entry with no stored status counts as "11".
        return TextUtils.isEmpty(reportStatus) ? "11" : reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public void setExeScheduleId(String exeScheduleId) {
        this.exeScheduleId = exeScheduleId;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SpannableString getSpannableStringName() {
        return spannableStringName;
    }

    public void setSpannableStringName(SpannableString spannableStringName) {
        this.spannableStringName = spannableStringName;
    }

    public String getIsAllday() {
        return isAllday;
    }

    public void setIsAllday(String isAllday) {
        this.isAllday = isAllday;
    }

    public String getIsEach() {
        return isEach;
    }

    public void setIsEach(String isEach) {
        this.isEach = isEach;
    }

    public String getIsRepeat() {
        return isRepeat;
    }

    public boolean isRepeatSchedule() {
        return "1".equals(isRepeat);
    }

    public void setIsRepeat(String isRepeat) {
        this.isRepeat = isRepeat;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTempId() {
        // Empty, null and the literal text "null" all come back as "", so callers always get a
        // non-null string.
        return TextUtils.isEmpty(tempId) || "null".equals(tempId) ? "" : tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getTempType() {
        return tempType;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public String getIsRevoke() {
        return isRevoke;
    }

    public void setIsRevoke(String isRevoke) {
        this.isRevoke = isRevoke;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public long getExecuteDate() {
        return executeDate;
    }

    public void setExecuteDate(long executeDate) {
        this.executeDate = executeDate;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public RemindConfig getRemind() {
        if (remind == null && !TextUtils.isEmpty(remindJsonStr)) {
            Gson gson = new Gson();
            remind = gson.fromJson(remindJsonStr, RemindConfig.class);
        }

        return remind;
    }

    public void setRemind(RemindConfig remind) {
        this.remind = remind;
    }

    public RepeatConfig getRepeat() {
        if (repeat == null && !TextUtils.isEmpty(repeatJsonStr)) {
            Gson gson = new Gson();
            repeat = gson.fromJson(repeatJsonStr, RepeatConfig.class);
        }

        return repeat;
    }

    public void setRepeat(RepeatConfig repeat) {
        this.repeat = repeat;
    }

    /**
     * 档期日程关联的项目列表
     */
    public List<CrmProject> getProject() {
        if (project == null && !TextUtils.isEmpty(projectJsonStr)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic List element type, which Gson
            // needs in order to build CrmProject elements rather than plain maps.
            project = gson.fromJson(projectJsonStr, new TypeToken<List<CrmProject>>() {
            }.getType());
        }
        return project;
    }

    /**
     * 档期日程关联的项目列表
     */
    public void setProject(List<CrmProject> project) {
        this.project = project;
    }

    /**
     * 档期日程关联的CRM项目
     */
    public List<CrmProject> getCrmProject() {
        if (crmProject == null && !TextUtils.isEmpty(crmprojectJsonStr)) {
            Gson gson = new Gson();
            crmProject = gson.fromJson(crmprojectJsonStr, new TypeToken<List<CrmProject>>() {
            }.getType());
        }
        return crmProject;
    }

    /**
     * 档期日程关联的CRM项目
     */
    public void setCrmProject(List<CrmProject> crmProject) {
        this.crmProject = crmProject;
    }

    public ScheduleCreator getCreator() {
        if (creator == null && !TextUtils.isEmpty(creatorJsonStr)) {
            Gson gson = new Gson();
            creator = gson.fromJson(creatorJsonStr, ScheduleCreator.class);
        }
        return creator;
    }

    public void setCreator(ScheduleCreator creator) {
        this.creator = creator;
    }

    public List<ScheduleExecutor> getExecutors() {
        if (executor == null && !TextUtils.isEmpty(executorJsonStr)) {
            Gson gson = new Gson();
            executor = gson.fromJson(executorJsonStr, new TypeToken<List<ScheduleExecutor>>() {
            }.getType());
        }
        return executor;
    }

    public void setExecutor(List<ScheduleExecutor> executer) {
        this.executor = executer;
    }

    public List<ScheduleCustomer> getCustomer() {
        if (customer == null && !TextUtils.isEmpty(customerJsonStr)) {
            Gson gson = new Gson();
            customer = gson.fromJson(customerJsonStr, new TypeToken<List<ScheduleCustomer>>() {
            }.getType());
        }
        return customer;
    }

    public void setCustomer(List<ScheduleCustomer> customer) {
        this.customer = customer;
    }

    public ScheduleSubmitter getSubmitter() {
        if (submitter == null && !TextUtils.isEmpty(submitterJsonStr)) {
            Gson gson = new Gson();
            submitter = gson.fromJson(submitterJsonStr, ScheduleSubmitter.class);
        }
        return submitter;
    }

    public void setSubmitter(ScheduleSubmitter submitter) {
        this.submitter = submitter;
    }

    /**
     * Two setters write the same string field. The String overload stores its argument as given;
     * the long overload appends the number to an empty string, so 5 becomes "5".
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * A non-numeric stored string makes Long.valueOf throw NumberFormatException.
     */
    public long getShowTime() {
        return TextUtils.isEmpty(showTime) ? 0 : Long.valueOf(showTime);
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime + "";
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public long getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(long finalTime) {
        this.finalTime = finalTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getExePrimaryId() {
        return exePrimaryId;
    }

    public void setExePrimaryId(String exePrimaryId) {
        this.exePrimaryId = exePrimaryId;
    }

    public String getCreatorJsonStr() {
        return creatorJsonStr;
    }

    public void setCreatorJsonStr(String creatorJsonStr) {
        this.creatorJsonStr = creatorJsonStr;
    }

    public String getSubmitterJsonStr() {
        return submitterJsonStr;
    }

    public void setSubmitterJsonStr(String submitterJsonStr) {
        this.submitterJsonStr = submitterJsonStr;
    }

    public String getRemindJsonStr() {
        return remindJsonStr;
    }

    public void setRemindJsonStr(String remindJsonStr) {
        this.remindJsonStr = remindJsonStr;
    }

    public String getRepeatJsonStr() {
        return repeatJsonStr;
    }

    public void setRepeatJsonStr(String repeatJsonStr) {
        this.repeatJsonStr = repeatJsonStr;
    }

    public String getProjectJsonStr() {
        return projectJsonStr;
    }

    public void setProjectJsonStr(String projectJsonStr) {
        this.projectJsonStr = projectJsonStr;
    }

    public String getCrmprojectJsonStr() {
        return crmprojectJsonStr;
    }

    public void setCrmprojectJsonStr(String crmprojectJsonStr) {
        this.crmprojectJsonStr = crmprojectJsonStr;
    }

    public String getExecutorJsonStr() {
        return executorJsonStr;
    }

    public void setExecutorJsonStr(String executorJsonStr) {
        this.executorJsonStr = executorJsonStr;
    }

    public String getCustomerJsonStr() {
        return customerJsonStr;
    }

    public void setCustomerJsonStr(String customerJsonStr) {
        this.customerJsonStr = customerJsonStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VisitState getExtend() {
        if (extend == null && !TextUtils.isEmpty(extendJsonStr)) {
            Gson gson = new Gson();
            extend = gson.fromJson(extendJsonStr, VisitState.class);
        }
        return extend;
    }

    public void setExtend(VisitState extend) {
        this.extend = extend;
    }

    public String getExtendJsonStr() {
        return extendJsonStr;
    }

    public void setExtendJsonStr(String extendJsonStr) {
        this.extendJsonStr = extendJsonStr;
    }

    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

    public String getRepScheduleId() {
        return repScheduleId;
    }

    public void setRepScheduleId(String repScheduleId) {
        this.repScheduleId = repScheduleId;
    }

    public String getRepStartTime() {
        return repStartTime;
    }

    public void setRepStartTime(String repStartTime) {
        this.repStartTime = repStartTime;
    }

    public String getRepEndTime() {
        return repEndTime;
    }

    public void setRepEndTime(String repEndTime) {
        this.repEndTime = repEndTime;
    }

    /**
     * 按档期ID比较
     */
    @Override
    public boolean equals(Object o) {
        // instanceof already rejects null, so the null test only short-circuits.
        if (o == null || !(o instanceof ScheduleEntity)) {
            return false;
        } else {
            ScheduleEntity scheduleEntity = (ScheduleEntity) o;
            // Two entries whose ids are both null or empty count as equal; an empty id on one side
            // and a real id on the other does not.
            return TextUtils.isEmpty(scheduleEntity.getScheduleId()) ? TextUtils.isEmpty(getScheduleId()) : scheduleEntity.getScheduleId().equals(getScheduleId());
        }
    }

    /**
     * 按档期ID及开始、结束时间比较
     */
    public boolean equalsByTime(Object o) {
        boolean result = false;

        // Delegating to equals also guarantees that o is a ScheduleEntity before the cast below.
        if (equals(o)) {
            ScheduleEntity scheduleEntity = (ScheduleEntity) o;
            if (getStartTime() == scheduleEntity.getStartTime() && getEndTime() == scheduleEntity.getEndTime()) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id and an empty id both hash to 0, and equals treats them
        // as the same.
        return scheduleId == null ? 0 : scheduleId.hashCode();
    }

    /**
     * Copies by serializing this entry to JSON and parsing it back with Gson, so nested values
     * come back as newly built objects instead of shared references.
     */
    public ScheduleEntity deepClone() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), ScheduleEntity.class);
    }

    /**
     * Copies only the fields needed for listing and status checks. Most nested data travels as
     * JSON strings and is parsed again lazily in the copy, while poi info, extend and
     * scheduleConfig are handed over as the same object references.
     */
    public ScheduleEntity simpleClone() {
        ScheduleEntity result = new ScheduleEntity();
        result.setType(getType());
        result.setName(getName());
        result.setScheduleId(getScheduleId());
        result.setExeScheduleId(getExeScheduleId());
        result.setExePrimaryId(getExePrimaryId());
        result.setStartTime(getStartTime());
        result.setEndTime(getEndTime());
        // getShowTime returns a long, so this picks the long setter; an empty showTime becomes "0"
        // in the copy, which still reads back as 0.
        result.setShowTime(getShowTime());
        result.setVisitType(getVisitType());
        result.setIsRevoke(getIsRevoke());
        result.setIsAllday(getIsAllday());
        result.setExecutorJsonStr(getExecutorJsonStr());

        result.setExecuteDate(getExecuteDate());
        result.setRepeatJsonStr(getRepeatJsonStr());

        result.setExtendJsonStr(getExtendJsonStr());
        result.setRouteInfoJsonStr(getRouteInfoJsonStr());

        result.setRepStartTime(getRepStartTime());
        result.setRepEndTime(getRepEndTime());
        result.setRepScheduleId(getRepScheduleId());

        result.setPoiInfoJsonStr(getPoiInfoJsonStr());
        // getPoiInfo parses the string first if needed, so the copy starts with a parsed point as
        // well as the string.
        result.setPoi_info(getPoiInfo());

        result.setScheduleConfig(getScheduleConfig());

        result.setIsLocation(getIsLocation());

        // An unset report time reads as 0 and is written back as "0". isDelayed skips it through
        // its positive check, so the copy behaves the same.
        result.setFirstReportTime(getFirstReportTime());
        result.setFinishTime(getFinishTime());
        // Uses the field, not getExtend, so an extension that has not been parsed stays unparsed
        // and is rebuilt from extendJsonStr on demand.
        result.setExtend(extend);
        result.setNewTask(getNewTask());

        return result;
    }

    @Override
    public int compareTo(Object another) {
        // Null sorts before this entry, and any object that is not a ScheduleEntity sorts after
        // it.
        if (another == null) {
            return 1;
        }
        if (another instanceof ScheduleEntity) {
            ScheduleEntity candidate = (ScheduleEntity) another;
            //多天档期 独占第一优先级
            long selfRank = judgeIsMultiDay(this) ? 2000 : judgeIsAllByCondi(this) ? 1000 : isExecScheduleInShowDayButLateOrEarly(this) ? 500 : 100;

            long otherRank = judgeIsMultiDay(candidate) ? 2000 : judgeIsAllByCondi(candidate) ? 1000 : isExecScheduleInShowDayButLateOrEarly
                    (candidate) ? 500 : 100;

            if (selfRank != otherRank) {
                // Rank differences are at most 1900, so the int cast cannot overflow.
                return (int) (otherRank - selfRank);
            } else {
                long selfTime = getComparaTime(this);
                long candidateTime = getComparaTime(candidate);
                if (selfTime != candidateTime) {
                    // Compares explicitly rather than subtracting, since the difference of two
                    // millisecond times can exceed the int range.
                    return selfTime < candidateTime ? -1 : 1;
                } else {
                    return getName().compareTo(candidate.getName());
                }
            }
        } else {
            return -1;
        }

    }

    /**
     * 迟于或者早于发生时间的任务
     */
    public boolean isExecScheduleInShowDayButLateOrEarly(ScheduleEntity scheduleEntity) {
        // True only when an execution date is recorded, lies outside startTime..endTime, and falls
        // on the same day as showTime. For example, a 09:00-10:00 entry executed at 11:00 on the
        // shown day qualifies; one executed on another day does not.
        long beginT = scheduleEntity.getStartTime(), endT = scheduleEntity.getEndTime();
        long showTime = scheduleEntity.getShowTime();
        long executeDate = scheduleEntity.getExecuteDate();

        return executeDate > 0
                && (executeDate < beginT || executeDate > endT)
                && DateUtils3.isSameDay(executeDate, showTime);
    }

    /**
     * 判断是否全天档期
     */
    public boolean judgeIsAllByCondi(ScheduleEntity scheduleEntity) {
        // Returns true for entries flagged all-day. It also returns true for spans where
        // countDaysBetween(start, end) is positive, such as day 1 09:00 to day 3 18:00, but only
        // when the shown day is neither the start day nor the end day, so that span counts on day
        // 2 but not on day 1 or day 3. Entries executed outside their slot on the shown day are
        // never all-day.
        boolean ret = false;

        long beginT = scheduleEntity.getStartTime(), endT = scheduleEntity.getEndTime();
        long showTime = scheduleEntity.getShowTime();
        if (!isExecScheduleInShowDayButLateOrEarly(scheduleEntity)) {//非迟于发生时间或者早于发生时间的任务
            if ("1".equals(scheduleEntity.getIsAllday())) {
                ret = true;
            } else if (ScheduleUtils.TimeUtils.countDaysBetween(beginT, endT) > 0) {
                // Calendar.getInstance uses the device's default time zone, so the day comparisons
                // here follow local time.
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(showTime);
                int year = ca.get(Calendar.YEAR), month = ca.get(Calendar.MONTH), day = ca.get(Calendar.DAY_OF_MONTH);
                ca.setTimeInMillis(beginT);
                if (year != ca.get(Calendar.YEAR) || month != ca.get(Calendar.MONTH) || day != ca.get(Calendar.DAY_OF_MONTH)) {
                    ca.setTimeInMillis(endT);
                    if (year != ca.get(Calendar.YEAR) || month != ca.get(Calendar.MONTH) || day != ca.get(Calendar.DAY_OF_MONTH)) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 是否多天档期
     */
    public boolean judgeIsMultiDay(ScheduleEntity scheduleEntity) {
        // Ignores the shown day entirely: any entry whose countDaysBetween(start, end) is positive
        // counts, on every day it is shown.
        long beginT = scheduleEntity.getStartTime(), endT = scheduleEntity.getEndTime();

        //判断多天优先于判断全天
        return ScheduleUtils.TimeUtils.countDaysBetween(beginT, endT) > 0;
    }

    /**
     * 获得拿来作为比较时间的时间
     */
    public long getComparaTime(ScheduleEntity scheduleEntity) {
        // Picks the time that places the entry within the shown day. It uses startTime for a span
        // countDaysBetween does not see as multi-day or when shown on the start day, endTime when
        // shown on the end day, and showTime itself on a day in between. For example, day 1 09:00
        // to day 3 18:00 shown on day 3 compares by 18:00.
        long beginT = scheduleEntity.getStartTime(), endT = scheduleEntity.getEndTime();
        long showTime = scheduleEntity.getShowTime();

        long result = beginT;

        if (ScheduleUtils.TimeUtils.countDaysBetween(beginT, endT) > 0) {
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(showTime);
            int year = ca.get(Calendar.YEAR), month = ca.get(Calendar.MONTH), day = ca.get(Calendar.DAY_OF_MONTH);
            ca.setTimeInMillis(beginT);
            if (year != ca.get(Calendar.YEAR) || month != ca.get(Calendar.MONTH) || day != ca.get(Calendar.DAY_OF_MONTH)) {
                ca.setTimeInMillis(endT);
                if (year == ca.get(Calendar.YEAR) && month == ca.get(Calendar.MONTH) && day == ca.get(Calendar.DAY_OF_MONTH)) {
                    result = endT;
                } else {
                    result = showTime;
                }

            }
        }

        return result;
    }

    /**
     * Builds the fields shared by all card types: action "10", creation time now, a random UUID as
     * the message code, msgtype "oa", an empty author and the current time as signature date. The
     * sender uid is the creator's employee code, or the signed-in user's when no creator is known.
     * The public builders overwrite the head, detail ids, title, date and ext afterwards.
     */
    private ImCard createBaseIMCardEntity() {
        ImCard cardBean = new ImCard();
        cardBean.setAction("10");
        cardBean.setCreateon(new Date().getTime());
        String code = UUID.randomUUID().toString();
        if (getCreator() != null) {
            cardBean.setUid(getCreator().getEmpCode());
        } else {
            cardBean.setUid(UserInfo.getUserInfo().getEmpCode());
        }
        cardBean.setCode(code);

        cardBean.setMsgtype("oa");
        cardBean.getContent().getBody().getSignature().setAuthor("");
        cardBean.getContent().getBody().getSignature().setDate(System.currentTimeMillis() + "");
        // Card and content carry the same type index, mapped from the schedule type by
        // ScheduleViewHelper.typeToIndex.
        int typeIndex = ScheduleViewHelper.typeToIndex(getType());
        cardBean.setType(typeIndex);
        cardBean.getContent().setType(typeIndex);
        return cardBean;
    }

    /**
     * 构造档期的提醒消息
     */
    public ImCard toRemindCardJson(long curServerTime) throws Exception {
        // Reminder card: the title head uses the third argument 3, and passes "2" instead of "0"
        // when a route is attached. The signature date is noticeTime, or curServerTime when no
        // notice time is set.
        ImCard cardBean = createBaseIMCardEntity();
        cardBean.setAction("10");
        cardBean.setType(ScheduleViewHelper.typeToIndex(this.getType()));
        cardBean.getContent().setType(ScheduleViewHelper.typeToIndex(this.getType()));
        cardBean.getContent().setHead(ScheduleViewHelper.buildScheduleTitle(this.getType(),
                this.getRouteInfo() == null ? "0" : "2", 3));
        // Only the content detail id is set here, preferring the execution id; the card-level
        // detail id is left unset by this builder.
        cardBean.getContent().setDetailId(TextUtils.isEmpty(this.getExeScheduleId()) ? this.getScheduleId() : this.getExeScheduleId());
        cardBean.getContent().getBody().setTitle(this.getName());
        cardBean.getContent().getBody().getSignature().setDate(TextUtils.isEmpty(this.getNoticeTime()) ? (curServerTime + "") : this.getNoticeTime());


        cardBean.getContent().getBody().setForm(createFormBeanList());

        // The ext map carries the card status, execution id, template id and time window. All
        // three builders use the same keys, and only schCardStatus differs: "0" for a reminder,
        // "-1" for a new card and "1" for a revocation.
        Map ext = new HashMap();
        ext.put("schCardStatus", "0");
        ext.put("exeScheduleId", this.getExeScheduleId());
        ext.put("templateId", TextUtils.isEmpty(getTempId()) ? "" : getTempId());
        ext.put("startTime", this.getStartTime() + "");
        ext.put("endTime", this.getEndTime() + "");
        cardBean.getContent().setExt(ext);

        return cardBean;
    }

    /**
     * 通过档期构造发送给客户的新建系统消息
     */
    public ImCard toNewCardJson(long curServerTime) throws Exception {
        // Delegates with isShowTitle false, so the title is just the schedule name.
        return toNewCardJson(curServerTime, false);
    }

    /**
     * 通过档期构造发送给客户的新建系统消息
     */
    public ImCard toNewCardJson(long curServerTime, boolean isShowTitle) throws Exception {
        // Creation card: the head uses the third argument 1, and both detail ids always use
        // scheduleId rather than the execution id.
        ImCard cardBean = createBaseIMCardEntity();
        cardBean.setAction("10");
        cardBean.setType(ScheduleViewHelper.typeToIndex(this.getType()));
        cardBean.getContent().setType(ScheduleViewHelper.typeToIndex(this.getType()));
        cardBean.getContent().setHead(ScheduleViewHelper.buildScheduleTitle(this.getType(),
                this.getRouteInfo() == null ? "0" : "2", 1));

        cardBean.setDetailId(getScheduleId());
        cardBean.getContent().setDetailId(getScheduleId());

        String title = "";
        // With isShowTitle and a known creator, the title becomes the creator name, the created
        // text, a type label and a dash before the schedule name. Types "1", "2" and "3" pick
        // their own labels, and any other value, including "4", gets the last label.
        if (this.getCreator() != null && isShowTitle) {
            title += this.getCreator().getName() + ResourceHelper.getString2(R.string.chuangjian);
            title += TextUtils.equals("1", getType()) ? ResourceHelper.getString2(R.string.baifang)
                    : TextUtils.equals("2", getType()) ? ResourceHelper.getString2(R.string.renwu)
                    : TextUtils.equals("3", getType()) ? ResourceHelper.getString2(R.string.huiyi)
                    : ResourceHelper.getString2(R.string.peixun);
            title += "-";
        }
        title += this.getName();
        cardBean.getContent().getBody().setTitle(title);

        if (this.getCreator() != null) {
            // Prefers the name from the local employee directory, looked up by the creator's code,
            // and falls back to the name stored in the creator record.
            Employee checkUserEmp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, this.getCreator().getEmpCode());
            if (checkUserEmp != null) {
                cardBean.getContent().getBody().getSignature().setAuthor(checkUserEmp.getName());
            } else {
                cardBean.getContent().getBody().getSignature().setAuthor(this.getCreator().getName());
            }
        } else {
            cardBean.getContent().getBody().getSignature().setAuthor(UserInfo.getUserInfo().getName());
        }

        // The signature date takes the first positive value from creation time, then execution
        // date, then start time.
        if (this.getCreateon() > 0) {
            cardBean.getContent().getBody().getSignature().setDate(this.getCreateon() + "");
        } else if (getExecuteDate() > 0) {
            cardBean.getContent().getBody().getSignature().setDate(this.getExecuteDate() + "");
        } else {
            cardBean.getContent().getBody().getSignature().setDate(this.getStartTime() + "");
        }
        cardBean.getContent().getBody().setForm(createFormBeanList());


        Map ext = new HashMap();
        ext.put("schCardStatus", "-1");
        ext.put("exeScheduleId", this.getExeScheduleId());
        ext.put("templateId", TextUtils.isEmpty(getTempId()) ? "" : getTempId());
        ext.put("startTime", this.getStartTime() + "");
        ext.put("endTime", this.getEndTime() + "");
        cardBean.getContent().setExt(ext);

        return cardBean;
    }

    /**
     * 构造档期的撤销消息
     */
    public ImCard toRevokeCardJson(long curServerTime) throws Exception {
        // Revocation card: the head uses the third argument 2, both detail ids use the execution
        // id when present, and no form rows are attached, unlike the other two builders.
        ImCard cardBean = createBaseIMCardEntity();
        cardBean.setAction("10");
        cardBean.setType(ScheduleViewHelper.typeToIndex(this.getType()));
        cardBean.getContent().setType(ScheduleViewHelper.typeToIndex(this.getType()));
        cardBean.getContent().setHead(ScheduleViewHelper.buildScheduleTitle(this.getType(),
                this.getRouteInfo() == null ? "0" : "2", 2));
        cardBean.setDetailId(TextUtils.isEmpty(this.getExeScheduleId()) ? this.getScheduleId() : this.getExeScheduleId());
        cardBean.getContent().setDetailId(TextUtils.isEmpty(this.getExeScheduleId()) ? this.getScheduleId() : this.getExeScheduleId());
        cardBean.getContent().getBody().setTitle(this.getName());
        cardBean.getContent().getBody().getSignature().setDate(TextUtils.isEmpty(this.getNoticeTime()) ? (curServerTime + "") : this.getNoticeTime());

        Map ext = new HashMap();
        ext.put("schCardStatus", "1");
        ext.put("exeScheduleId", this.getExeScheduleId());
        ext.put("templateId", TextUtils.isEmpty(getTempId()) ? "" : getTempId());
        ext.put("startTime", this.getStartTime() + "");
        ext.put("endTime", this.getEndTime() + "");
        cardBean.getContent().setExt(ext);

        return cardBean;
    }

    /**
     * Produces four key/value rows in fixed order: executors, start, end and description. The
     * ScheduleViewHelper is constructed with null arguments and used only to format executor names
     * through getParticipantsText.
     */
    public List<ImCard.FormItem> createFormBeanList() {
        ScheduleViewHelper scheduleViewHelper = new ScheduleViewHelper(null, null);
        // getExecutors parses executorJsonStr first if the list has not been set.
        List<ScheduleExecutor> executors = getExecutors();
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        for (ScheduleExecutor scheduleExecutor : executors) {
            MenuItem menuItem = new MenuItem();
            menuItem.setCode(scheduleExecutor.getEmpCode());
            menuItem.setName(scheduleExecutor.getName());
            menuItems.add(menuItem);
        }

        List<ImCard.FormItem> formBeans = new ArrayList<>();

        ImCard.FormItem exectors = new ImCard.FormItem();
        exectors.setKey(ResourceHelper.getString2(R.string.zhixingren));
        exectors.setValue(scheduleViewHelper.getParticipantsText(menuItems, false));
        formBeans.add(exectors);

        // All-day entries show dates only (yyyy.MM.dd); others add hours and minutes.
        boolean isAllday = "1".equals(getIsAllday());


        ImCard.FormItem startTime = new ImCard.FormItem();
        startTime.setKey(ResourceHelper.getString2(R.string.kaishi));
        startTime.setValue(TimeUtils.formatMillis(getStartTime(), isAllday ? "yyyy.MM.dd" : "yyyy.MM.dd HH:mm"));
        formBeans.add(startTime);


        ImCard.FormItem endTime = new ImCard.FormItem();
        endTime.setKey(ResourceHelper.getString2(R.string.jieshu));
        endTime.setValue(TimeUtils.formatMillis(getEndTime(), isAllday ? "yyyy.MM.dd" : "yyyy.MM.dd HH:mm"));
        formBeans.add(endTime);


        ImCard.FormItem description = new ImCard.FormItem();
        description.setKey(ResourceHelper.getString2(R.string.miaoshu));
        description.setValue(getDescribe());
        formBeans.add(description);

        return formBeans;
    }

    /**
     * Source-retention marker with no elements; it is discarded at compile time and adds no
     * runtime check on visitType values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VisitType {
    }

    public boolean isAgendaRevoke() {
        return "1".equals(getIsRevoke());
    }

    /**
     * Uses getExtend, so it parses extendJsonStr if needed; the entry is complete when the
     * extension's isComplete is "1".
     */
    public boolean isAgendaComplete() {
        return getExtend() != null ? "1".equals(getExtend().getIsComplete()) : false;
    }

    public boolean hasRecord() {
        return visitRecord != null;
    }

    /**
     * hasExtend, hasStatus and the isStatus methods read the extend field directly and do not
     * parse extendJsonStr. They see an extension only after it was set or getExtend has run.
     */
    public boolean hasExtend() {
        return extend != null;
    }

    public boolean hasStatus() {
        boolean result = false;
        if (hasExtend()) {
            String visitStatus = extend.getVisitStatus();
            //拜访状态：0:未开始;  1:正在进行;  2:已结束
            result = ("0".equals(visitStatus) || "1".equals(visitStatus) || "2".equals(visitStatus));
        }
        return result;
    }

    /**
     * 是否需要记录 开始、结束的gps信息
     */
    public boolean isRequireStartEndInfo() {
        boolean result = false;
        // With no config, neither start/end GPS recording nor located reporting is required.
        if (scheduleConfig != null) {
            result = scheduleConfig.isRequireRecordStartEndInfo();
        }
        return result;
    }

    /**
     * 拜访开始和结束上报 是否需要定位
     */
    public boolean isRequireReportStartAndLocation() {
        boolean result = false;
        if (scheduleConfig != null) {
            result = scheduleConfig.isRequireReportStartAndLocation();
        }
        return result;
    }

    public boolean isStatusDefault() {
        // Default whenever the visit record or the extension is missing, or when the extension
        // itself reports its default state.
        return visitRecord == null || extend == null || extend.isDefault();
    }

    public boolean isStatusVisiting() {
        return extend != null && extend.isVisiting();
    }

    public boolean isStatusVisited() {
        return extend != null && extend.isVisited();
    }

    public boolean isVisit() {
        return "1".equals(type);
    }

    public boolean isReport() {
        return "1".equals(isReport);
    }

    public boolean isReportStatusProgress() {
        return "12".equals(getReportStatus());
    }

    /**
     * Visiting and visited both require a visit entry (type "1"), and they map to the extension's
     * visit status "1" and "2".
     */
    public boolean isVisiting() {
        return isVisit() && getExtend() != null && "1".equals(getExtend().getVisitStatus());
    }

    public boolean isVisited() {
        return isVisit() && getExtend() != null && "2".equals(getExtend().getVisitStatus());
    }

    /**
     * A temporary visit is in progress only when its extension has isTemp "0", and a missing
     * extension means not in progress. All other entries use report status "12". getReportStatus,
     * by contrast, gives "12" for a temporary visit without an extension.
     */
    public boolean isInProgress() {
        boolean result = false;
        if (isTempVisit()) {
            VisitState state = getExtend();
            result = state != null && TEMP_VISIT_HAS_REPORT.equals(state.getIsTemp());
        } else {
            result = "12".equals(getReportStatus());
        }
        return result;
    }

    public boolean isLackReport() {
        VisitState state = getExtend();
        return state != null && state.isLackReport();
    }

    public boolean isTempVisit() {
        return isVisit() && VISIT_TYPE_TEMP.equals(visitType);
    }

    public boolean isPlanVisit() {
        return isVisit() && VISIT_TYPE_PLAN.equals(visitType);
    }

    /**
     * Mirror of isInProgress: temporary visits need isTemp "1", and all others need report status
     * "11". A temporary visit without an extension is therefore neither in progress nor without
     * progress.
     */
    public boolean isNoProgress() {
        boolean result = false;
        if (isTempVisit()) {
            VisitState state = getExtend();
            result = state != null && TEMP_VISIT_NO_REPORT.equals(state.getIsTemp());
        } else {
            result = "11".equals(getReportStatus());
        }
        return result;
    }

    /**
     * "14" can only come from a stored reportStatus, since the statuses derived for temporary
     * visits are "11" and "12".
     */
    public boolean isStatusNull() {
        return "14".equals(getReportStatus());
    }

    /**
     * 是否是将来的档期
     */
    public boolean isFuture() {
        // Compares the shown-day timestamp, not startTime, with the clock from DateUtils2.
        return getShowTime() > DateUtils2.getCurrentTime();
    }

    public boolean isTempVisitHasWorkRecord() {
        // Calls getExtend first so the field is parsed before being read. A missing extension
        // counts as having a work record, and only isTemp "1" counts as having none.
        return getExtend() == null || !TEMP_VISIT_NO_REPORT.equals(extend.getIsTemp());
    }
}
