/*
 * Holds one schedule entry as a mutable bean of nullable fields, with one getter and one setter
 * per field and no behavior beyond storing and returning values. Identifiers, flags and JSON
 * payloads are raw Strings, while timestamps are boxed Long values, so each field stays null until
 * a caller sets it. No method validates, parses or links fields, so the caller must keep related
 * values consistent, such as the text and numeric forms of the plan time. The field set matches
 * ScheduleTaskRecord one for one, so moving data between the two means copying each getter into
 * the matching setter.
 */
package com.talnodex.db.entity;

/**
 * 日程临时表
 */
public class ScheduleTask {

	/**
	 * Stored as given; nothing in this class generates or checks the id, so it is null until
	 * setScheduleId runs.
	 */
	private String scheduleId;
	private String exeScheduleId;// 执行人日程id
	private String exePrimaryId;// 执行计划id
	private String entCode;
	private String empCode;
	private String type;// 类型
	private String name;// 名称
	/**
	 * Flags such as this one and the two below are Strings, not booleans, so any text is accepted;
	 * readers must compare string values and treat null as unset.
	 */
	private String isAllday;// 是否全天
	private String isEach;// 任务完成方式（0：批量；1：逐个）
	private String isRepeat;// 是否周期性日程 0：否，1：是
	private String place;// 地点
	/**
	 * Boxed Long, so an unset time is null, and auto-unboxing it into a long throws
	 * NullPointerException.
	 */
	private Long startTime;// 开始时间(毫秒数)
	private Long endTime;// 结束时间(毫秒数)
	private String describe;// 描述
	private String tempId;// 客户端临时id
	private String isRevoke;// 是否统计并撤回日程(0不撤回，1撤回)
	private String visitType;//拜访意向
	/**
	 * Holds the same plan time as executeDate in text form; the two setters are independent, so
	 * changing one leaves the other stale unless the caller sets both.
	 */
	private String planDate;//计划执行时间（字符串）
	/**
	 * Numeric so a sort compares values rather than text; as a Long it can be null, which any
	 * comparator over it must handle.
	 */
	private Long executeDate;//计划执行时间（方便排序）
	private Long createon;//日程创建时间
	private Long finalTime;//计划完成时间
	/**
	 * This JSON field and those below it through poiInfoJsonStr hold unparsed text; nothing here
	 * checks that the text is valid JSON or matches the stated shape.
	 */
	private String submitterJsonStr;// 提交人json字符串
	private String creatorJsonStr;//创建者的json
	private String projectJsonStr;// 项目列表json字符串
	private String crmprojectJsonStr;// 老CRM项目列表json字符串
	private String executorJsonStr;// 执行者json字符串
	private String customerJsonStr;// 关联客户json字符串
	private String extendJsonStr;// 扩展字段json字符串(格式为[key:__,val:__]数组,key为英文编号，val为值)
	private String routeInfoJsonStr; //路线数据信息json
	private String repScheduleId;//周期日程模板ID
	/**
	 * Unlike startTime and endTime, which are Long, this date is a String, so comparing the two
	 * kinds needs a parse or format step first.
	 */
	private String repStartTime;//周期日程开始时间（yyyy-MM-dd 格式字符串）
	private String repEndTime;//周期日程结束时间（yyyy-MM-dd 格式字符串）
	private String poiInfoJsonStr; //该日程的定位信息

	private Long firstReportTime;//第一次汇报时间millisec
	private Long finishTime;//完成时间millisec
	private String newTask;//临时任务

	/**
	 * Every extension column is an untyped String read and written as is; this class gives extcol2
	 * through extcol5 no fixed meaning.
	 */
	private String extcol1;//第一个扩展字段方便计算日程数  Y/N
	private String extcol2;
	private String extcol3;
	private String extcol4;
	private String extcol5;

	private String isLocation;//是否需定位 Y/N

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getExeScheduleId() {
		return exeScheduleId;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in exeScheduleId.
	 */
	public void setExeScheduleId(String exe_scheduleId) {
		this.exeScheduleId = exe_scheduleId;
	}

	public String getExePrimaryId() {
		return exePrimaryId;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in exePrimaryId.
	 */
	public void setExePrimaryId(String exe_primaryid) {
		this.exePrimaryId = exe_primaryid;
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

	public void setIsRepeat(String isRepeat) {
		this.isRepeat = isRepeat;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	/**
	 * Returns the stored Long with no default, so a caller gets null before setStartTime runs.
	 */
	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getTempId() {
		return tempId;
	}

	public void setTempId(String tempId) {
		this.tempId = tempId;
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

	public String getPlanDate() {
		return planDate;
	}

	/**
	 * Sets only planDate; executeDate keeps its old value.
	 */
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public Long getExecuteDate() {
		return executeDate;
	}

	/**
	 * Sets only executeDate; planDate keeps its old value.
	 */
	public void setExecuteDate(Long executeDate) {
		this.executeDate = executeDate;
	}

	public Long getCreateon() {
		return createon;
	}

	public void setCreateon(Long createon) {
		this.createon = createon;
	}

	public Long getFinalTime() {
		return finalTime;
	}

	public void setFinalTime(Long finalTime) {
		this.finalTime = finalTime;
	}

	public String getSubmitterJsonStr() {
		return submitterJsonStr;
	}

	public void setSubmitterJsonStr(String submitterJsonStr) {
		this.submitterJsonStr = submitterJsonStr;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getCreatorJsonStr() {
		return creatorJsonStr;
	}

	public void setCreatorJsonStr(String creatorJsonStr) {
		this.creatorJsonStr = creatorJsonStr;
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

	public String getExtendJsonStr() {
		return extendJsonStr;
	}

	public void setExtendJsonStr(String extendJsonStr) {
		this.extendJsonStr = extendJsonStr;
	}

	public String getRouteInfoJsonStr() {
		return routeInfoJsonStr;
	}

	public void setRouteInfoJsonStr(String routeInfoJsonStr) {
		this.routeInfoJsonStr = routeInfoJsonStr;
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

	public String getPoiInfoJsonStr() {
		return poiInfoJsonStr;
	}

	public void setPoiInfoJsonStr(String poiInfoJsonStr) {
		this.poiInfoJsonStr = poiInfoJsonStr;
	}

	public Long getFirstReportTime() {
		return firstReportTime;
	}

	public void setFirstReportTime(Long firstReportTime) {
		this.firstReportTime = firstReportTime;
	}

	public Long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Long finishTime) {
		this.finishTime = finishTime;
	}

	public String getNewTask() {
		return newTask;
	}

	public void setNewTask(String newTask) {
		this.newTask = newTask;
	}

	public String getExtcol1() {
		return extcol1;
	}

	public void setExtcol1(String extcol1) {
		this.extcol1 = extcol1;
	}

	public String getExtcol2() {
		return extcol2;
	}

	public void setExtcol2(String extcol2) {
		this.extcol2 = extcol2;
	}

	public String getExtcol3() {
		return extcol3;
	}

	public void setExtcol3(String extcol3) {
		this.extcol3 = extcol3;
	}

	public String getExtcol4() {
		return extcol4;
	}

	public void setExtcol4(String extcol4) {
		this.extcol4 = extcol4;
	}

	public String getExtcol5() {
		return extcol5;
	}

	public void setExtcol5(String extcol5) {
		this.extcol5 = extcol5;
	}

	public String getIsLocation() {
		return isLocation;
	}

	public void setIsLocation(String isLocation) {
		this.isLocation = isLocation;
	}
}
