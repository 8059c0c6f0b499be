package com.talnodex.DataCenter.DataModel;

/**
 * A reminder of an activity: its header, its content, the image of the event and its plugin.
 */
public class ActivityRemindData extends RemindData {

    private String header;
    private String content;
    private String imgUrl;
    private int pluginId;

    public ActivityRemindData() {
        setSubType("ActivityRemindData");
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }
}
