/*
 * Callbacks the presenter uses to render the workbench list, report a finished save, toggle the
 * loading dialog and show error text.
 */
package com.talnodex.usercenter.module;

import com.talnodex.work.entity.WorkItem;

import java.util.List;

/**
 * 用户中心/工作台
 * <p>
 * 显示工作台数据UI
 */
interface AppListView {
    void showAppList(List<WorkItem> workItemList);

    void onSaved();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showToast(String message);
}
