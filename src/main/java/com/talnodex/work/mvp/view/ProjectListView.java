/*
 * Callbacks ProjectListPresenter uses: a loading dialog shown and dismissed, then either the
 * projects or an error message.
 */
package com.talnodex.work.mvp.view;

import android.app.Dialog;

import com.talnodex.db.entity.Project;

import java.util.List;

/**
 * Description :
 * <p>
 *     关联项目列表
 * </p>
 */
public interface ProjectListView {

    void showProjects(List<Project> projects);

    void showMessage(String message);

    Dialog createDialog(String title, String content);

    void dismissDialog();
}
