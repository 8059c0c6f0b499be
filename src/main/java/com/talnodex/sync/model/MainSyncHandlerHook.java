package com.talnodex.sync.model;

import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTool;

import java.util.HashMap;

/**
 * Lets a build add its own tasks to the main sync before it starts.
 */
public interface MainSyncHandlerHook {

    void apply(HashMap<String, SyncTask> syncTasks, SyncTool syncTool, String group);
}
