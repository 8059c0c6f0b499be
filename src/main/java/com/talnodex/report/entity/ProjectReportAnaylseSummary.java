/*
 * Summary counters of a project report analysis for four activity kinds (visit, meeting, work task
 * and training), each with a plan, a reported and a have-report count, plus a not-finish count and
 * two totals. It is a Serializable bean with no logic: every getter returns its field and every
 * setter overwrites it. The totals are not derived from the per-kind counts, so totalPlanCount
 * keeps whatever was last set even when the per-kind plan counts change.
 */
package com.talnodex.report.entity;

import com.talnodex.util.NoProguard;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field changes it, and previously serialized forms then fail to read.
 */
@NoProguard
public  class ProjectReportAnaylseSummary implements Serializable {
    /**
     * Every counter starts at 0, so an unset counter cannot be told apart from a real zero.
     */
    private int visitPlanCount = 0;
    /**
     * The reported and have-report counts are separate fields; setting one leaves the other
     * unchanged.
     */
    private int visitReportedCount =0;
    private int visitHaveReportCount = 0;

    private int meetingPlanCount = 0;
    private int meetingReportedCount =0;
    private int meetingHaveReportCount = 0;

    private int workTaskPlanCount = 0;
    private int workTaskReportedCount =0;
    private int workTaskHaveReportCount = 0;

    private int trainingPlanCount = 0;
    private int trainingReportedCount =0;
    private int trainingHaveReportCount = 0;

    /**
     * Not tied to any one activity kind.
     */
    private int notFinishCount = 0;

    /**
     * Totals are kept by hand. For example, with visit 2, meeting 1, work task 3 and training 0
     * plans set, totalPlanCount still reads 0 until setTotalPlanCount(6) is called.
     */
    private int totalPlanCount=0;
    private int totalHaveReportCount=0;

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

    public int getNotFinishCount() {
        return notFinishCount;
    }

    public void setNotFinishCount(int notFinishCount) {
        this.notFinishCount = notFinishCount;
    }

    /**
     * The have-report accessors follow the same pattern as the plan and reported ones; their place
     * in the class has no effect on behaviour.
     */
    public int getVisitHaveReportCount() {
        return visitHaveReportCount;
    }

    public void setVisitHaveReportCount(int visitHaveReportCount) {
        this.visitHaveReportCount = visitHaveReportCount;
    }

    public int getMeetingHaveReportCount() {
        return meetingHaveReportCount;
    }

    public void setMeetingHaveReportCount(int meetingHaveReportCount) {
        this.meetingHaveReportCount = meetingHaveReportCount;
    }

    public int getWorkTaskHaveReportCount() {
        return workTaskHaveReportCount;
    }

    public void setWorkTaskHaveReportCount(int workTaskHaveReportCount) {
        this.workTaskHaveReportCount = workTaskHaveReportCount;
    }

    public int getTrainingHaveReportCount() {
        return trainingHaveReportCount;
    }

    public void setTrainingHaveReportCount(int trainingHaveReportCount) {
        this.trainingHaveReportCount = trainingHaveReportCount;
    }

    public int getTotalPlanCount() {
        return totalPlanCount;
    }

    public void setTotalPlanCount(int totalPlanCount) {
        this.totalPlanCount = totalPlanCount;
    }

    /**
     * Like totalPlanCount, this returns only the value last set, not a sum of the four per-kind
     * have-report counts.
     */
    public int getTotalHaveReportCount() {
        return totalHaveReportCount;
    }

    public void setTotalHaveReportCount(int totalHaveReportCount) {
        this.totalHaveReportCount = totalHaveReportCount;
    }
}
