package com.talnodex.report.empmap;

/**
 * The employee map by fence: inside the fences, outside them, and offline.
 */
public class FenceEmpMapPresenter extends EmpMapPresenter {

    public FenceEmpMapPresenter(EmpMapView view, FenceLocationLoader loader, int sheetIndex) {
        super(view, loader, sheetIndex);
    }
}
