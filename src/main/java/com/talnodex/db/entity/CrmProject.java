/*
 * Serializable holder for a project row tied to a schedule through scheduleId; it also gives its
 * name as the text an AutoEllipsisTextView shows.
 */
package com.talnodex.db.entity;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;

/**
 * A project that a schedule belongs to.
 */
public class CrmProject implements Serializable, AutoEllipsisTextView.EllipsisDataProvider {

    private String id;
    private String scheduleId;
    private String projectId;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Ignores showSelfLabel and returns the name as stored, so a project without a name yields
     * null.
     */
    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        return getName();
    }
}
