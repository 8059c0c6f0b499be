package com.talnodex.work.entity;

import com.talnodex.db.entity.Project;

import java.util.List;

/**
 * One page of the project list: its projects, the page index and the total count.
 */
public class ProjectPageResult {

    private List<Project> contents;
    private int pageIndex;
    private int totalCount;

    public List<Project> getContents() {
        return contents;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
