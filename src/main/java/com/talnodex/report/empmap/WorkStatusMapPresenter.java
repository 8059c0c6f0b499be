package com.talnodex.report.empmap;

/**
 * The employee map by work status: online, offline, and off work.
 */
public class WorkStatusMapPresenter extends EmpMapPresenter {

    public WorkStatusMapPresenter(EmpMapView view, WorkStatusLoader loader, int sheetIndex) {
        super(view, loader, sheetIndex);
    }
}
