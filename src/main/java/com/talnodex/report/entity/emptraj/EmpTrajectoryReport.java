/*
 * Carries one employee trajectory report as EmpLocation lists grouped into normal trajectory,
 * partial trajectory, no trajectory and non-working time, plus table rows. It is a plain
 * Serializable holder: each list is stored and returned by reference and stays null until its
 * setter runs. No code here keeps the groups apart or in step with the table rows.
 */
package com.talnodex.report.entity.emptraj;

import com.talnodex.report.entity.EmpLocation;

import java.io.Serializable;
import java.util.List;

public class EmpTrajectoryReport implements Serializable {
    private List<EmpLocation> normalTrajectoryInfo; // 正常轨迹
    private List<EmpLocation> partialTrajectoryInfo; //缺失轨迹
    private List<EmpLocation> noTrajectoryInfo; //无轨迹
    private List<EmpLocation> notWorkTimeInfo; //非工作时间
    /**
     * Set separately from the four groups, so its rows are not derived from them here.
     */
    private List<EmpLocation> tableData; // 表格数据

    public List<EmpLocation> getNormalTrajectoryInfo() {
        return normalTrajectoryInfo;
    }

    public void setNormalTrajectoryInfo(List<EmpLocation> normalTrajectoryInfo) {
        this.normalTrajectoryInfo = normalTrajectoryInfo;
    }

    public List<EmpLocation> getPartialTrajectoryInfo() {
        return partialTrajectoryInfo;
    }

    public void setPartialTrajectoryInfo(List<EmpLocation> partialTrajectoryInfo) {
        this.partialTrajectoryInfo = partialTrajectoryInfo;
    }

    public List<EmpLocation> getNoTrajectoryInfo() {
        return noTrajectoryInfo;
    }

    public void setNoTrajectoryInfo(List<EmpLocation> noTrajectoryInfo) {
        this.noTrajectoryInfo = noTrajectoryInfo;
    }

    public List<EmpLocation> getNotWorkTimeInfo() {
        return notWorkTimeInfo;
    }

    public void setNotWorkTimeInfo(List<EmpLocation> notWorkTimeInfo) {
        this.notWorkTimeInfo = notWorkTimeInfo;
    }

    public List<EmpLocation> getTableData() {
        return tableData;
    }

    public void setTableData(List<EmpLocation> tableData) {
        this.tableData = tableData;
    }
}
