/*
 * Holds the filter for a schedule query as a Serializable bean: a subordinate flag, a status, code
 * and type lists, a time range, separate org and employee code lists and a delayed flag. Setters
 * store the given lists as they are. addEmpCode and addOrgCode create their list on first use, so
 * callers can add codes one at a time without setting a list first.
 */
package com.talnodex.visit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程数据查询条件
 */
public class ScheduleQuery implements Serializable {
	/**
	 * Defaults to the string 1, so a query that never calls setSubordinate still carries that
	 * value.
	 */
	private String subordinate = "1";// 是否包含下属日程
	private String status;
	private List<String> codeList;// emp_code org_code
	private List<String> types;// 日程类型

	private long startTime;
	private long endTime;

	private List<String> orgCodeList;
	private List<String> empCodeList;

	private boolean delayed = false; //是否显示逾期记录

	private List<String> customerList;
	private String visitType;// 拜访计划日程子类型
	private List<String> projectList;

	public boolean isDelayed() {
		return delayed;
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public List<String> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<String> codeList) {
		this.codeList = codeList;
	}

	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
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

	public String getSubordinate() {
		return subordinate;
	}

	public void setSubordinate(String subordinate) {
		this.subordinate = subordinate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<String> getEmpCodeList() {
		return empCodeList;
	}

	public void setEmpCodeList(List<String> empCodeList) {
		this.empCodeList = empCodeList;
	}

	/**
	 * Appends without checking for duplicates, so adding the same code twice keeps both entries.
	 */
	public void addEmpCode(String empCode) {
		if (empCodeList == null) {
			empCodeList = new ArrayList<String>();
		}
		empCodeList.add(empCode);
	}

	public List<String> getOrgCodeList() {
		return orgCodeList;
	}

	public void setOrgCodeList(List<String> orgCodeList) {
		this.orgCodeList = orgCodeList;
	}

	public void addOrgCode(String orgCode) {
		if (orgCodeList == null) {
			orgCodeList = new ArrayList<String>();
		}
		orgCodeList.add(orgCode);
	}

	@Override
	public String toString() {
		// Only the code list, status and types appear, separated by ----; times and the other
		// lists are left out, and null fields print as null.
		return getCodeList() + "----" + getStatus() + "----" + getTypes();
	}
}
