/*
 * Carries one electronic fence report as three EmpLocation lists: abnormal location points, normal
 * location points and rows for a table. No logic links them, and each list is stored and returned
 * by reference and stays null until it is set.
 */
package com.talnodex.report.entity.electronicfence;

import com.talnodex.report.entity.EmpLocation;

import java.io.Serializable;
import java.util.List;

public class EmpElectronicFenceReport implements Serializable {

    private List<EmpLocation> abnormalLocationInfo; // 异常位置点信息
    private List<EmpLocation> normalLocationInfo; //正常位置点信息
    /**
     * Kept apart from the two point lists, so nothing here guarantees that its rows match their
     * contents.
     */
    private List<EmpLocation> tableData; // 表格数据

    public List<EmpLocation> getAbnormalLocationInfo() {
        return abnormalLocationInfo;
    }

    public void setAbnormalLocationInfo(List<EmpLocation> abnormalLocationInfo) {
        this.abnormalLocationInfo = abnormalLocationInfo;
    }

    public List<EmpLocation> getNormalLocationInfo() {
        return normalLocationInfo;
    }

    public void setNormalLocationInfo(List<EmpLocation> normalLocationInfo) {
        this.normalLocationInfo = normalLocationInfo;
    }

    public List<EmpLocation> getTableData() {
        return tableData;
    }

    public void setTableData(List<EmpLocation> tableData) {
        this.tableData = tableData;
    }
}
