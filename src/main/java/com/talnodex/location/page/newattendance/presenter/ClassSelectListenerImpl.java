/*
 * Rebuilds the sign cards for the shift the user picks. It reads the configuration from the view,
 * finds the shift at the given index, clears and re-adds the cards, and then shows each sign
 * record of that shift in list order.
 */
package com.talnodex.location.page.newattendance.presenter;

import com.talnodex.location.page.newattendance.view.SignCardView;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.List;

public class ClassSelectListenerImpl implements ClassSelectListener {

    private SignCardView view;

    public ClassSelectListenerImpl(SignCardView view) {
        this.view = view;
    }

    @Override
    public void onClassSelected(int index) {
        if (view == null) {
            return;
        }

        SignConfig info = view.getSignEntity();

        // Any missing configuration or an index at or past the end of the shift list returns
        // without touching the cards.
        if (info == null || info.getClassInfo() == null || info.getClassInfo().size() <= index) {
            return;
        }
        SignConfig.ClassInfo classInfo = info.getClassInfo().get(index);

        // Cards are cleared before being re-added so that records from a previously selected shift
        // do not remain.
        view.clearSignCards();
        view.addSignCards();

        List<SignConfig.SignRecord> records = classInfo.getInfo();
        for (int i = 0; i < records.size(); i++) {
            showSignRecord(records.get(i));
        }
    }

    private void showSignRecord(SignConfig.SignRecord record) {
        if (view != null) {
            view.showSignRecord(record);
        }

    }
}
