/*
 * Holds user settings as strings, each meant to hold a digit code as the field comments describe:
 * week start as 0 for Sunday or 1 for Monday, the show-cancelled and show-completed schedule flags
 * as 0 or 1, and photo quality as 0 normal or 1 high. Only getters and setters exist; no value is
 * checked, so any string may come back, and null until a setter runs.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class SystemSettings implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	private String isSavePhotograph;
	/**
	 * 0:周日 
	 * 1：周一
	 */
	private String weekStart;
	/**
	 * 是否显示取消日程  0:不显示    1:显示
	 */
	private String isShowCancelSchedule;
	/**
	 * 是否显示完成日程  0:不显示    1:显示
	 */
	private String isShowCompleteSchedule;
	/**
	 * 图片质量   0:普通     1:高清
	 */
	private String photoQuality;
	
	public String getIsSavePhotograph() {
		return isSavePhotograph;
	}
	public void setIsSavePhotograph(String isSavePhotograph) {
		this.isSavePhotograph = isSavePhotograph;
	}
	public String getWeekStart() {
		return weekStart;
	}
	public void setWeekStart(String weekStart) {
		this.weekStart = weekStart;
	}
	public String getIsShowCancelSchedule() {
		return isShowCancelSchedule;
	}
	public void setIsShowCancelSchedule(String isShowCancelSchedule) {
		this.isShowCancelSchedule = isShowCancelSchedule;
	}
	public String getIsShowCompleteSchedule() {
		return isShowCompleteSchedule;
	}
	public void setIsShowCompleteSchedule(String isShowCompleteSchedule) {
		this.isShowCompleteSchedule = isShowCompleteSchedule;
	}
	public String getPhotoQuality() {
		return photoQuality;
	}
	public void setPhotoQuality(String photoQuality) {
		this.photoQuality = photoQuality;
	}
	
	
}
