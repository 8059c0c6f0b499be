/*
 * View side of a sign card: it supplies the SignConfig, shows sign records, and removes or adds
 * back its cards.
 */
package com.talnodex.location.page.newattendance.view;

import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.List;

public interface SignCardView {
    SignConfig getSignEntity();

    void showSignRecord(SignConfig.SignRecord record);

    void showSignRecords(List<SignConfig.SignRecord> records);

    void clearSignCards();

    void addSignCards();
}
