/*
 * Holds one schedule record with the same fields, types and accessor names as ScheduleRecord, but
 * with no field comments, no equals or hashCode and no validation, so two instances are equal only
 * when they are the same object. Time points such as startTime, endTime, executeDate, createon and
 * finalTime are boxed Long values that stay null until set. planDate, repStartTime and repEndTime
 * are strings instead, and the many fields ending in JsonStr keep nested data as unparsed JSON
 * text. Every accessor only reads or writes its own field.
 */
package com.talnodex.db.entity;

public class ScheduleEntity2 {

	/**
	 * scheduleId and exeScheduleId are separate identifiers; setting one never changes the other.
	 */
	private String scheduleId;
	private String exeScheduleId;
	private String entCode;
	private String type;
	private String name;
	/**
	 * isAllday, isEach, isRepeat, isRevoke and isLocation are strings rather than booleans, so
	 * their yes and no forms are whatever text the caller writes, and null is a third possible
	 * value.
	 */
	private String isAllday;
	private String isEach;
	private String isRepeat;
	private String place;
	/**
	 * Boxed Long, so an unset start or end time reads back as null, and unboxing it into a plain
	 * long would throw NullPointerException.
	 */
	private Long startTime;
	private Long endTime;
	private String describe;
	private String tempId;
	private String isRevoke;
	private String visitType;
	/**
	 * planDate is text while executeDate below is a Long, so comparing the planned date with the
	 * execution time needs a conversion first.
	 */
	private String planDate;
	private Long executeDate;
	/**
	 * createon and finalTime are also boxed, so each stays null until its setter runs.
	 */
	private Long createon;
	private Long finalTime;
	/**
	 * Every field ending in JsonStr holds raw JSON text; nothing in this class parses it or checks
	 * that it parses.
	 */
	private String remindJsonStr;
	private String repeatJsonStr;
	private String creatorJsonStr;
	private String projectJsonStr;
	private String crmprojectJsonStr;
	private String executorJsonStr;
	private String customerJsonStr;
	private String extendJsonStr;
	private String routeInfoJsonStr;
	/**
	 * repStartTime and repEndTime are strings, unlike the Long startTime and endTime above, so the
	 * two pairs cannot be swapped without converting.
	 */
	private String repScheduleId;
	private String repStartTime;
	private String repEndTime;
	private String poiInfoJsonStr;
	private String newTask;
	/**
	 * extcol1 to extcol5 are free string slots whose meaning this class does not fix.
	 */
	private String extcol1;
	private String extcol2;
	private String extcol3;
	private String extcol4;
	private String extcol5;
	private String isLocation;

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
	 * Returns the boxed value as is, null included.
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

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public Long getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(Long executeDate) {
		this.executeDate = executeDate;
	}

	/**
	 * Returns null if createon was never set; no default time is filled in.
	 */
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

	/**
	 * Accepts any string, null included, with no check against expected flag values.
	 */
	public void setIsLocation(String isLocation) {
		this.isLocation = isLocation;
	}

}
