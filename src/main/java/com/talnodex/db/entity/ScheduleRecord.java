/*
 * Describes one visit schedule as a flat bean: ids, type and name, flag strings, time values, and
 * a set of JSON text fields for reminders, repeat rules, creator, projects, executors, customers,
 * route and location. Its fields, types and accessor names match ScheduleEntity2 one for one, so a
 * record can be copied across by calling each getter on one object and the matching setter on the
 * other. No equals or hashCode is defined, and no accessor converts, parses or checks its value.
 */
package com.talnodex.db.entity;

/** 
 * 拜访日程实体类
 */
public class ScheduleRecord {

	/**
	 * 拜访ID
	 */
	private String scheduleId;
	
	/**
	 * 拜访执行ID
	 */
	private String exeScheduleId;
	
	/**
	 * 企业编号
	 */
	private String entCode;
	
	/**
	 * 类型
	 */
	private String type;
	
	/**
	 * 名称
	 */
	private String name;
	
	/**
	 * 是否是全天的
	 */
	private String isAllday;
	
	/**
	 * 是否是立即执行的
	 */
	private String isEach;
	
	/**
	 * 是否重复
	 */
	private String isRepeat;
	
	/**
	 * 拜访地址
	 */
	private String place;
	
	/**
	 * 开始时间
	 */
	private Long startTime;
	
	/**
	 * 结束时间
	 */
	private Long endTime;
	
	/**
	 * 描述
	 */
	private String describe;
	
	/**
	 * 临时标志
	 */
	private String tempId;
	
	/**
	 * 拜访撤销
	 */
	private String isRevoke;
	
	/**
	 * 拜访类型
	 */
	private String visitType;
	
	/**
	 * 任务时间
	 */
	private String planDate;
	
	/**
	 * 实际执行时间
	 */
	private Long executeDate;
	
	/**
	 * 创建时间
	 */
	private Long createon;
	
	/**
	 * 最后更新时间
	 */
	private Long finalTime;
	
	/**
	 * 提醒时间 json
	 */
	private String remindJsonStr;
	
	/**
	 * 重复方式 json
	 */
	private String repeatJsonStr;
	
	/**
	 * 发起人 json
	 */
	private String creatorJsonStr;
	
	/**
	 * 项目 json
	 */
	private String projectJsonStr;
	
	/**
	 * CRM项目 json
	 */
	private String crmprojectJsonStr;
	
	/**
	 * 执行人 json
	 */
	private String executorJsonStr;
	
	/**
	 * 客户 json
	 */
	private String customerJsonStr;
	
	/**
	 * 拓展 json
	 */
	private String extendJsonStr;
	
	/**
	 * 路线信息 json
	 */
	private String routeInfoJsonStr;
	
	/**
	 * 循环日程ID
	 * */
	private String repScheduleId;
	
	/**
	 * 循环动作：开始时间
	 * */
	private String repStartTime;
	
	/**
	 * 循环动作：结束时间
	 * */
	private String repEndTime;
	
	/**
	 * 位置信息 json
	 */
	private String poiInfoJsonStr;
	
	/**
	 * 新增外勤任务
	 */
	private String newTask;
	
	/**
	 *扩展字段1
	 */
	private String extcol1;
	
	/**
	 *扩展字段2
	 */
	private String extcol2;
	
	/** 
	 *扩展字段3 
	 */
	private String extcol3;
	
	/**
	 *扩展字段4
	 */
	private String extcol4;
	
	/**
	 *扩展字段5 
	 */
	private String extcol5;
	
	/**
	 * 是否定位
	 */
	private String isLocation;

	/**
	 * Returns the visit id as stored; nothing here ties it to exeScheduleId.
	 */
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

	/**
	 * Returns the all-day flag as stored text rather than a boolean; null means it was never set.
	 */
	public String getIsAllday() {
		return isAllday;
	}

	public void setIsAllday(String isAllday) {
		this.isAllday = isAllday;
	}

	/**
	 * Same string-flag form as getIsAllday, so callers must compare the text themselves.
	 */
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
	 * Boxed Long; assigning the result straight to a long throws NullPointerException while the
	 * start time is unset.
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

	/**
	 * The revoke flag is text as well, and null is possible beside the yes and no values.
	 */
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

	/**
	 * Planned date as text, while getExecuteDate returns a Long, so comparing planned and actual
	 * times needs a conversion first.
	 */
	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public Long getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(Long executeDate) {
		this.executeDate = executeDate;
	}

	public Long getCreateon() {
		return createon;
	}

	public void setCreateon(Long createon) {
		this.createon = createon;
	}

	/**
	 * Boxed like the other times, so it is null until setFinalTime runs.
	 */
	public Long getFinalTime() {
		return finalTime;
	}

	public void setFinalTime(Long finalTime) {
		this.finalTime = finalTime;
	}

	/**
	 * Raw JSON text for reminders; the caller parses it, and a malformed string is stored without
	 * complaint.
	 */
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

	/**
	 * Executors are kept as one JSON string, not as a list, so adding or removing a person means
	 * rewriting the whole text.
	 */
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

	/**
	 * Id of the repeating schedule as a string; it is independent of scheduleId, and nothing here
	 * links the two.
	 */
	public String getRepScheduleId() {
		return repScheduleId;
	}

	public void setRepScheduleId(String repScheduleId) {
		this.repScheduleId = repScheduleId;
	}

	/**
	 * Returns a String, unlike getStartTime, which returns a Long, so the two cannot be compared
	 * directly.
	 */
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

	/**
	 * Stored as text like the other flags; null means it was never set.
	 */
	public String getNewTask() {
		return newTask;
	}

	public void setNewTask(String newTask) {
		this.newTask = newTask;
	}

	/**
	 * extcol1 to extcol5 are open string slots whose meaning this class does not define.
	 */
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

	/**
	 * Accepts any string, null included, with no check against expected flag values.
	 */
	public void setIsLocation(String isLocation) {
		this.isLocation = isLocation;
	}
	
}
