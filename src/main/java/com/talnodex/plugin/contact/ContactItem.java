/*
 * Contact entry in a tree that serializes its own profile fields as JSON. setDeviceId is
 * overridden to store the id in this class's field, leaving the parent's copy unset. toJson
 * replaces the parent's output entirely, so code, name, leaf and price set through TreeNodeItem do
 * not appear. position has a setter but is not written by toJson.
 */
package com.talnodex.plugin.contact;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactItem extends TreeNodeItem {

    /**
     * Receives every setDeviceId call and is written under the "deviceId" key.
     */
    private String deviceId2;
    private String nickName;
    private String telPhone;
    private String headUrl;
    private String headThumbnailUrl;
    private String headDefaultIndex;
    private String department;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public void setDeviceId(String deviceId) {
        deviceId2 = deviceId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHeadThumbnailUrl(String headThumbnailUrl) {
        this.headThumbnailUrl = headThumbnailUrl;
    }

    public void setHeadDefaultIndex(String headDefaultIndex) {
        this.headDefaultIndex = headDefaultIndex;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out
            // instead of being written as null.
            object.put("deviceId", deviceId2);
            object.put("nickName", nickName);
            object.put("telPhone", telPhone);
            object.put("headUrl", headUrl);
            object.put("headThumbnailUrl", headThumbnailUrl);
            object.put("headDefaultIndex", headDefaultIndex);
            object.put("department", department);
        } catch (JSONException e) {
            // On error, the trace is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }

}
