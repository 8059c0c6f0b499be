/*
 * Holds three String values for one fence status: inside the fence, outside the fence and offline.
 * It has no logic; each field is null until its setter is called, and the text is stored as given.
 */
package com.talnodex.report.entity.electronicfence;

import java.io.Serializable;

public class EmpElectronicFenceStatus implements Serializable {
    private String innerFence;
    private String outerFence;
    private String offline;

    public String getInnerFence() {
        return innerFence;
    }

    public void setInnerFence(String innerFence) {
        this.innerFence = innerFence;
    }

    public String getOuterFence() {
        return outerFence;
    }

    public void setOuterFence(String outerFence) {
        this.outerFence = outerFence;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }
}
