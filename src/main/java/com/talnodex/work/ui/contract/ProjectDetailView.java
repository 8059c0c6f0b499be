/*
 * Receives a loaded Project with a permission flag, or an error message.
 */
package com.talnodex.work.ui.contract;

import com.talnodex.db.entity.Project;

public interface ProjectDetailView {


    void showProject(Project project, boolean hasImportancePermission);

    void showError(String errorMsg);
}
