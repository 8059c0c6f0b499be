package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ProcessNodeConfig;

/**
 * Screen contract for auditing an order. Approve, reject and revoke visibility are set one by one,
 * separately from whether auditing is enabled.
 */
public interface OrderAuditView {
    void showProcessNodes(ProcessNodeConfig data);

    void showLoading3();

    void hideLoading3();

    void setApproveVisible(boolean sel);

    void setRejectVisible(boolean mCanReplyMessage);

    void setRevokeVisible(boolean sel);

    void setAuditEnabled(boolean result);

    void showEmpty();

    void showError();

    interface Presenter {
        void loadAudit();

        void onApprove();

        void onReject();

        void onRevoke();

        void onRefresh();

        void onDetail();
    }
}
