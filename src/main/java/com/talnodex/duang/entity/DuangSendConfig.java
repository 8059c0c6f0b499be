/*
 * Collects the settings for sending one item: recipients, send style, immediate or timed sending
 * with its trigger time, content, link, and a business type with optional business JSON. The
 * send-style and send-time constants are display strings read from string resources once, when the
 * class is first initialized. getIcon and getBizContent read business values out of bizJson
 * through getBizValue. Java serialization covers every field except bizJson, which writeObject and
 * readObject carry separately as JSON text.
 */
package com.talnodex.duang.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 描述 ：大旺的发送内容的设置<br/>
 */
public class DuangSendConfig implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 2124231639011042619L;

    /**
     * 发送方式为 电话
     */
    public static final String SENDSTYLE_TYPE_PHONE = ResourceHelper.getString(R.string.dianhua);

    /**
     * 发送方式为 短信
     */
    public static final String SENDSTYLE_TYPE_SMS = ResourceHelper.getString(R.string.duanxin);

    /**
     * 发送方式为 应用内
     */
    public static final String SENDSTYLE_TYPE_IN = ResourceHelper.getString(R.string.yingyongnei);


    /**
     * 立即发送
     */
    public static final String SENDTIME_TYPE_NOW = ResourceHelper.getString(R.string.lijifasong);

    /**
     * 定时发送
     */
    public static final String SENDTIME_TYPE_SETTIME = ResourceHelper.getString(R.string.dingshifasong);


    /**
     * 是否为高管发布的大旺
     */
    private boolean isGaoguan;
    /**
     * 发布者配置的接收者
     */
    private List<MenuItem> trueReceviers;

    /**
     * 接收者列表
     */
    private List<MenuItem> receviers;

    /**
     * 发送方式
     */
    private String sendStyle;

    /**
     * 发送时间的类型
     */
    private String sendTime_type;

    /**
     * URL
     */
    private String url;

    /**
     * 发送的大旺的内容
     */
    private String content;

    /**
     * 定时任务的触发时间
     */
    private long sendTime_time = 0L;

    /**
     * 大旺业务类型
     */
    private int bizType;

    /**
     * 业务的json 数据，不一定都有值
     */
    private transient JsonElement bizJson;

    public boolean isGaoguan() {
        return isGaoguan;
    }

    public void setIsGaoguan(boolean isGaoguan) {
        this.isGaoguan = isGaoguan;
    }

    public List<MenuItem> getTrueReceviers() {
        return trueReceviers;
    }

    public void setTrueReceviers(List<MenuItem> trueReceviers) {
        this.trueReceviers = trueReceviers;
    }

    public List<MenuItem> getReceviers() {
        return receviers;
    }

    public void setReceviers(List<MenuItem> receviers) {
        this.receviers = receviers;
    }

    public String getSendStyle() {
        return sendStyle;
    }

    public void setSendStyle(String sendStyle) {
        this.sendStyle = sendStyle;
    }

    public String getSendTime_type() {
        return sendTime_type;
    }

    public void setSendTime_type(String sendTime_type) {
        this.sendTime_type = sendTime_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime_time() {
        return sendTime_time;
    }

    public void setSendTime_time(long sendTime_time) {
        this.sendTime_time = sendTime_time;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public JsonElement getBizJson() {
        return bizJson;
    }

    public void setBizJson(JsonElement bizJson) {
        this.bizJson = bizJson;
    }

    private String getBizValue(String key) {
        String value = null;
        // Returns null unless bizJson is a JSON object that has the key; a present key is read
        // with getAsString, so {"icon":"a.png"} yields "a.png".
        if (bizJson != null && bizJson.isJsonObject() && bizJson.getAsJsonObject().has(key)) {
            value = bizJson.getAsJsonObject().get(key).getAsString();
        }
        return value;
    }

    public String getIcon() {
        String icon = null;
        // Only business types 1 and 2 have an icon, built by appending the icon value to the image
        // host; every other type returns null.
        switch (bizType) {
            case 1:
            case 2:
                String url = getBizValue("icon");
                icon = ApiUrls.getImageHost() + url;
                break;
            default:
                break;
        }

        return icon;
    }

    public String getBizContent() {
        String content = getBizValue("content");
        // Never returns null: a missing content key, or no bizJson at all, gives the empty string.
        if (content == null) {
            content = "";
        }

        return content;
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Default fields are written first and the JSON text after them, and readObject must read
        // in this same order. A null bizJson is written as the empty string, and writeUTF accepts
        // at most 65535 encoded bytes.
        out.defaultWriteObject();
        out.writeUTF(bizJson != null ? bizJson.toString() : "");
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Gson turns the empty string written for a null bizJson back into null, so a null bizJson
        // survives the round trip.
        bizJson = new Gson().fromJson(in.readUTF(), JsonElement.class);
    }
}
