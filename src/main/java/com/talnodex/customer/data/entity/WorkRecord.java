package com.talnodex.customer.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a customer's work progress: a schedule, visit or plugin record with its content
 * items (text or images) and display styles.
 */
public class WorkRecord {
    private int type;
    private String title;
    private String subTitle;
    private String time;
    private String exeScheduleId;
    private String url;
    private boolean plugin;
    private String pluginName;
    private String footText;
    private TextStyle footTextStyle;
    private boolean collapsed;
    private List<WorkRecordItem> content;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getFootText() {
        return footText;
    }

    public TextStyle getFootTextStyle() {
        return footTextStyle;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Never null: a record without content gives an empty list.
     */
    public List<WorkRecordItem> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }

    /**
     * A titled part of a record: type 0 is text, any other type a row of images.
     */
    public static class WorkRecordItem {
        private int type;
        private String title;
        private TextStyle titleStyle;
        private TextStyle dataStyle;
        private List<WorkRecordAttachment> data;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public TextStyle getTitleStyle() {
            return titleStyle;
        }

        public TextStyle getDataStyle() {
            return dataStyle;
        }

        public List<WorkRecordAttachment> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }
    }

    /**
     * A text value or an image of an item.
     */
    public static class WorkRecordAttachment {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
