/*
 * Lists the callbacks the presenter invokes from main-thread runnables: messages, list contents
 * that replace or append depending on the flag, a submit result, and the ends of loading, refresh
 * and load-more.
 */
package com.talnodex.userdefined.approve.batch.view;

import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.approve.batch.entity.ApproveItem;

import java.util.List;

public interface BatchApproveView {
    void showMessage(String message);
    void showItems(boolean replace ,List<ApproveItem> templateRecordList);
    void showApproveResult(String operationCode, List<TemplateItem> templates , int successCount);
    void showLoading();
    void hideLoading();
    void finishRefresh();
    void finishLoadMore();
}
