/*
 * Callback contract a sign-management screen implements to receive its sign list, errors, loading
 * state and empty-or-content switching.
 */
package com.talnodex.report.module.sign.view;

import com.talnodex.im.utils.OperationCallback;
import com.talnodex.report.module.sign.entity.SignDetail;

import java.util.List;

public interface SignManageView extends OperationCallback {

    void showList(List<SignDetail> list);

    void showError(String errorType);

    void setLoading(boolean loading);

    void showEmpty();

    void showContent();
}
