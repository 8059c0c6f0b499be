/*
 * Refreshes the flexible-shift sign cards; the index argument is ignored because flexible
 * configurations carry a single FlexibleInfo. After clearing and re-adding the cards, it passes
 * the whole record list to the view and then also shows each record one by one.
 */
package com.talnodex.location.page.newattendance.presenter;

import com.talnodex.location.page.newattendance.view.FlexibleSignCardView;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.List;

public class FlexibleSelectListener implements ClassSelectListener {

    private FlexibleSignCardView view;

    public FlexibleSelectListener(FlexibleSignCardView view) {
        this.view = view;
    }

    @Override
    public void onClassSelected(int index) {
        if (view != null) {
            SignConfig config = view.getSignEntity();
            if(config == null){
                return;
            }

            // A configuration without flexible info leaves the cards as they were.
            SignConfig.FlexibleInfo info = config.getFlexibleInfo();

            if (info == null) {
                return;
            }

            view.clearSignCards();
            view.addSignCards();

            List<SignConfig.SignRecord> records = info.getInfo();

            if (view != null) {
                // The bulk call comes before the per-record calls, so the view receives the full
                // list first.
                view.showSignRecords(records);
            }

            for (int i = 0; i < records.size(); i++) {
                showSignRecord(records.get(i));
            }
        }
    }


    private void showSignRecord(SignConfig.SignRecord record) {
        if (view != null) {
            view.showSignRecord(record);
        }
    }
}
