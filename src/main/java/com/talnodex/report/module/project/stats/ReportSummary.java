/*
 * Carries the summary figures of a project report as a plain bean of counts, percentages and one
 * text field. The figures come in five groups: an overall group and one group each for visits,
 * work tasks, meetings and training. Each category group has a plan count, a reported count, a
 * have-report count and a percent. The overall group instead pairs its plan and have-report counts
 * with a not-finished count. Nothing here computes or checks any field, so the numbers agree with
 * each other only as far as whoever fills them in makes them agree.
 */
package com.talnodex.report.module.project.stats;

import java.io.Serializable;

public class ReportSummary implements Serializable {
    /**
     * Unset int fields read as 0 and unset float fields read as 0.0, so a summary that was never
     * filled looks the same as one with no plans at all.
     */
    private int totalPlanCount;
    private int totalHaveReportCount;
    private int notFinishCount;
    /**
     * Percentages are stored as given; the class sets no scale, so whether 50 or 0.5 means half
     * depends on where the data comes from.
     */
    private float schedulePlanPercent;

    /**
     * Visit group; reported and have-report are separate fields with no rule tying them together,
     * so read the one you need by its name.
     */
    private int visitPlanCount;
    private int visitReportedCount;
    private int visitHaveReportCount;
    private float visitPlanPercent;

    /**
     * Work task group, laid out the same as the visit group.
     */
    private int workTaskPlanCount;
    private int workTaskReportedCount;
    private int workTaskHaveReportCount;
    private float workTaskPlanPercent;

    /**
     * Meeting group, with the same four-field layout.
     */
    private int meetingPlanCount;
    private int meetingReportedCount;
    private int meetingHaveReportCount;
    private float meetingPlanPercent;

    /**
     * Training group, with the same four-field layout.
     */
    private int trainingPlanCount;
    private int trainingReportedCount;
    private int trainingHaveReportCount;
    private float trainingPlanPercent;

    /**
     * The only non-numeric field; it stays null, not empty, until setTimeDesc is called.
     */
    private String timeDesc;

    /**
     * The accessors below read and write fields directly with no validation, so negative counts or
     * percents past any bound pass through unchanged.
     */
    public int getTotalPlanCount() {
        return totalPlanCount;
    }

    public void setTotalPlanCount(int totalPlanCount) {
        this.totalPlanCount = totalPlanCount;
    }

    public int getTotalHaveReportCount() {
        return totalHaveReportCount;
    }

    public void setTotalHaveReportCount(int totalHaveReportCount) {
        this.totalHaveReportCount = totalHaveReportCount;
    }

    public int getNotFinishCount() {
        return notFinishCount;
    }

    public void setNotFinishCount(int notFinishCount) {
        this.notFinishCount = notFinishCount;
    }

    public float getSchedulePlanPercent() {
        return schedulePlanPercent;
    }

    public void setSchedulePlanPercent(float schedulePlanPercent) {
        this.schedulePlanPercent = schedulePlanPercent;
    }

    public int getVisitPlanCount() {
        return visitPlanCount;
    }

    public void setVisitPlanCount(int visitPlanCount) {
        this.visitPlanCount = visitPlanCount;
    }

    public int getVisitReportedCount() {
        return visitReportedCount;
    }

    public void setVisitReportedCount(int visitReportedCount) {
        this.visitReportedCount = visitReportedCount;
    }

    public int getVisitHaveReportCount() {
        return visitHaveReportCount;
    }

    public void setVisitHaveReportCount(int visitHaveReportCount) {
        this.visitHaveReportCount = visitHaveReportCount;
    }

    public float getVisitPlanPercent() {
        return visitPlanPercent;
    }

    public void setVisitPlanPercent(float visitPlanPercent) {
        this.visitPlanPercent = visitPlanPercent;
    }

    public int getWorkTaskPlanCount() {
        return workTaskPlanCount;
    }

    public void setWorkTaskPlanCount(int workTaskPlanCount) {
        this.workTaskPlanCount = workTaskPlanCount;
    }

    public int getWorkTaskReportedCount() {
        return workTaskReportedCount;
    }

    public void setWorkTaskReportedCount(int workTaskReportedCount) {
        this.workTaskReportedCount = workTaskReportedCount;
    }

    public int getWorkTaskHaveReportCount() {
        return workTaskHaveReportCount;
    }

    public void setWorkTaskHaveReportCount(int workTaskHaveReportCount) {
        this.workTaskHaveReportCount = workTaskHaveReportCount;
    }

    public float getWorkTaskPlanPercent() {
        return workTaskPlanPercent;
    }

    public void setWorkTaskPlanPercent(float workTaskPlanPercent) {
        this.workTaskPlanPercent = workTaskPlanPercent;
    }

    public int getMeetingPlanCount() {
        return meetingPlanCount;
    }

    public void setMeetingPlanCount(int meetingPlanCount) {
        this.meetingPlanCount = meetingPlanCount;
    }

    public int getMeetingReportedCount() {
        return meetingReportedCount;
    }

    public void setMeetingReportedCount(int meetingReportedCount) {
        this.meetingReportedCount = meetingReportedCount;
    }

    public int getMeetingHaveReportCount() {
        return meetingHaveReportCount;
    }

    public void setMeetingHaveReportCount(int meetingHaveReportCount) {
        this.meetingHaveReportCount = meetingHaveReportCount;
    }

    public float getMeetingPlanPercent() {
        return meetingPlanPercent;
    }

    public void setMeetingPlanPercent(float meetingPlanPercent) {
        this.meetingPlanPercent = meetingPlanPercent;
    }

    public int getTrainingPlanCount() {
        return trainingPlanCount;
    }

    public void setTrainingPlanCount(int trainingPlanCount) {
        this.trainingPlanCount = trainingPlanCount;
    }

    public int getTrainingReportedCount() {
        return trainingReportedCount;
    }

    public void setTrainingReportedCount(int trainingReportedCount) {
        this.trainingReportedCount = trainingReportedCount;
    }

    public int getTrainingHaveReportCount() {
        return trainingHaveReportCount;
    }

    public void setTrainingHaveReportCount(int trainingHaveReportCount) {
        this.trainingHaveReportCount = trainingHaveReportCount;
    }

    public float getTrainingPlanPercent() {
        return trainingPlanPercent;
    }

    public void setTrainingPlanPercent(float trainingPlanPercent) {
        this.trainingPlanPercent = trainingPlanPercent;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }
}
