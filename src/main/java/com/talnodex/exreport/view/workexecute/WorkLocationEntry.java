/*
 * Holds one located work record of an employee. WorkExecuteItem.parseWorkLocationEntries fills it,
 * copying the employee code from the enclosing object and the other values from each data row.
 * That parser sets at most one of imData and oaCard. Only longitude, latitude and oaCard have
 * getters, so the other fields are visible only through toString.
 */
package com.talnodex.exreport.view.workexecute;

import java.util.List;

import com.talnodex.im.smartmessage.card3.ImCard.OaCard;
import com.talnodex.util.json.JsonObject2;

/**
 * @Description 工作执行时定位信息条目
 * @類名稱 WorkLocationEntry.java
 */
public class WorkLocationEntry {

    private String employeeCode;

    private String customerCode;

    private String customerName;

    private String longitude;

    private String latitude;

    private String locationTime;

    private String workName;

    /**
     * Raw IM payload kept as JSON; when the parser sets it, oaCard stays null.
     */
    private JsonObject2 imData;

    /**
     * Card built by Gson from the row's card object, with its ext replaced by a plain Map.
     */
    private OaCard oaCard;

    private List<String> workItemList;

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setImData(JsonObject2 imData) {
        this.imData = imData;
    }

    /**
     * 获得oaCard属性的值
     *
     * @return oaCard
     */
    public OaCard getOaCard() {
        return oaCard;
    }

    /**
     * 设置oaCard属性的值
     *
     * @param oaCard 要设置的值
     */
    public void setOaCard(OaCard oaCard) {
        this.oaCard = oaCard;
    }

    /**
     * Includes every field for logging; any field that was never set prints as null.
     */
    @Override
    public String toString() {
        return "WorkLocationEntry [employeeCode=" + employeeCode + ", customerCode=" + customerCode
                + ", customerName=" + customerName
                + ", longitude=" + longitude + ", latitude=" + latitude + ", locationTime="
                + locationTime
                + ", workName=" + workName + ", imData=" + imData
                + ", workItemList=" + workItemList + ", oaCard=" + oaCard + "]";
    }
}
