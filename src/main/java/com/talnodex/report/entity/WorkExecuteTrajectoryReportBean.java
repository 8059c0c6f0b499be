package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import com.talnodex.report.module.workexecute.entity.WorkExecuteBean;
import java.io.Serializable;

/**
 * The first-page card of work execution: the period and the card's page.
 */
public class WorkExecuteTrajectoryReportBean extends ServerStateBean {

    private String beginTime;
    private String endTime;
    private WorkExecuteBean homePage;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public WorkExecuteBean getHomePage() {
        return homePage;
    }
}
