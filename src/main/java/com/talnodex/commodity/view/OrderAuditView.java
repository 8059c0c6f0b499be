package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ProcessNodeConfig;

/**
 * Screen contract for the order process settings. Each audit or confirmation step is switched on or
 * off on its own.
 */
public interface OrderAuditView {
    void showProcessConfig(ProcessNodeConfig config);

    void showLoading3();

    void hideLoading3();

    void setFinancialAuditChecked(boolean checked);

    void setTreasuryAuditChecked(boolean checked);

    void setConsignmentConfirmChecked(boolean checked);

    void setCustomerAcceptanceChecked(boolean checked);

    void closePage();

    void hideSaveButton();

    interface Presenter {
        void toggleFinancialAudit();

        void toggleTreasuryAudit();

        void toggleConsignmentConfirmation();

        void toggleCustomerAcceptanceConfirmation();

        void loadSettings();

        void saveSettings();
    }
}
