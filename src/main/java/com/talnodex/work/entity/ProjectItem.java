package com.talnodex.work.entity;

import android.text.TextUtils;

import com.talnodex.base.SortableItem;

/**
 * A row of the common select screens: an id with its name, the level name, and the index letter
 * that the screens assign before sorting.
 */
public class ProjectItem implements SortableItem {

    private long projectId;
    private String projectName;
    private String levelName;
    private String sortLetter;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public char getFirstChar() {
        return TextUtils.isEmpty(sortLetter) ? '#' : sortLetter.charAt(0);
    }
}
