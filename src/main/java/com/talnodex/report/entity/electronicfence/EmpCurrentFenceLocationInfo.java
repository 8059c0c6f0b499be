/*
 * Holds the current-location view for electronic fences: city summaries and fence details typed
 * with nested classes of EmpCurrentLocationInfo, plus three EmpLocation lists that split employees
 * into inside a fence, outside a fence and offline. It is a plain Serializable holder with no
 * logic. Each field starts null and is filled only by its setter, so readers must handle a null
 * list as well as an empty one.
 */
package com.talnodex.report.entity.electronicfence;

import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;

import java.io.Serializable;
import java.util.List;

public class EmpCurrentFenceLocationInfo implements Serializable{

    private List<EmpCurrentLocationInfo.CitySummary> citySummary; //城市简要信息
    private List<EmpCurrentLocationInfo.FenceInfo> fenceList; //当前位置围栏信息
    /**
     * Each getter hands back the same list object that was set, so changes made through a returned
     * list show up in this holder.
     */
    private List<EmpLocation> innerFenceEmployees; //在围栏内的员工
    private List<EmpLocation> outerFenceEmployees; //在围栏外的员工
    private List<EmpLocation> offlineEmployees; //离线员工

    public List<EmpCurrentLocationInfo.CitySummary> getCitySummary() {
        return citySummary;
    }

    public void setCitySummary(List<EmpCurrentLocationInfo.CitySummary> citySummary) {
        this.citySummary = citySummary;
    }

    public List<EmpCurrentLocationInfo.FenceInfo> getFenceList() {
        return fenceList;
    }

    public void setFenceList(List<EmpCurrentLocationInfo.FenceInfo> fenceList) {
        this.fenceList = fenceList;
    }

    public List<EmpLocation> getInnerFenceEmployees() {
        return innerFenceEmployees;
    }

    public void setInnerFenceEmployees(List<EmpLocation> innerFenceEmployees) {
        this.innerFenceEmployees = innerFenceEmployees;
    }

    public List<EmpLocation> getOuterFenceEmployees() {
        return outerFenceEmployees;
    }

    public void setOuterFenceEmployees(List<EmpLocation> outerFenceEmployees) {
        this.outerFenceEmployees = outerFenceEmployees;
    }

    public List<EmpLocation> getOfflineEmployees() {
        return offlineEmployees;
    }

    public void setOfflineEmployees(List<EmpLocation> offlineEmployees) {
        this.offlineEmployees = offlineEmployees;
    }
}
