package com.talnodex.DataCenter.DataModel;

/**
 * A work event whose data is a form in XML (order, promotion, new customer, own template): the
 * form's name.
 */
public class XmlEventData extends WorkEventData {

    private String mWorkName;

    public void setmWorkName(String workName) {
        this.mWorkName = workName;
    }

    public String getWorkName() {
        return mWorkName;
    }
}
