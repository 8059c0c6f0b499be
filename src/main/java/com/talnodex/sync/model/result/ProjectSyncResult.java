/*
 * Holds the project list returned by a project sync, next to the inherited status fields.
 */
package com.talnodex.sync.model.result;

import com.talnodex.db.entity.Project;

import java.util.List;

/**
 * description： 项目的同步结果
 */

public class ProjectSyncResult extends SyncResult {

    public List<Project> data;

}
