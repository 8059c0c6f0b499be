/*
 * View contract for an approval list screen: loading indicator toggles, list display and messages.
 */
package com.talnodex.userdefined.approve;

import com.talnodex.db.entity.TemplateEntity;

import java.util.List;

public interface ApproveListView {

    void showLoading3();

    void hideLoading3();

    void showApproveList(List<TemplateEntity> datalist);

    void showMessage(String msg);
}
