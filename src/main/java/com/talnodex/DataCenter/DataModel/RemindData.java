package com.talnodex.DataCenter.DataModel;

import com.google.gson.Gson;

/**
 * A row of the reminder table (v40_communication_remind_table): its main type, its subtype, when
 * it happened (time) and on which day (date, midnight), whether it was read and is shown, its
 * description, its data as JSON and two spare fields.
 */
public class RemindData {

    private int type;
    private String subType;
    private long time;
    private long date;
    private int isRead;
    private int isShow;
    private String desc;
    private String data;
    private String expand1;
    private String expand2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Stores the JSON form of the reminder as its data. */
    public void putJsonData(String json) {
        this.data = json;
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public <T> String toJson(T t) {
        return new Gson().toJson(t);
    }
}
