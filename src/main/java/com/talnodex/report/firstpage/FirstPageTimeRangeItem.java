/*
 * Adds period handling to FirstPageCustomerItem. Before the parent binds the card, the current
 * period title from TimePeriodPicker is copied into OrderTrendCard or ReturnOrderCard data.
 * Afterwards the up/down image is hidden and the time selector is bound.
 */
package com.talnodex.report.firstpage;

import android.view.View;
import android.widget.ImageView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class FirstPageTimeRangeItem extends FirstPageCustomerItem {
    /**
     * Six labels, resolved from resources when each instance is created, in the order listed.
     */
    private String[] timeRangeLabels = {
            ResourceHelper.getString(R.string.benzhou),
            ResourceHelper.getString(R.string.benyue),
            ResourceHelper.getString(R.string.jin7tian),
            ResourceHelper.getString(R.string.jin30tian),
            ResourceHelper.getString(R.string.zidingyi),
            ResourceHelper.getString(R.string.quxiao)
    };

    public FirstPageTimeRangeItem(String typeCode) {
        super(typeCode);
    }

    TimePeriodPicker chartRenderer = new TimePeriodPicker();

    @Override
    public void initCard() {
        if(data!=null){
            // Null data and other data types get no period title.
            if(data instanceof OrderTrendCard){
                ((OrderTrendCard) data).setCompareLabel(chartRenderer.getPeriodTitle(getConfig()));
            }
            else if (data instanceof ReturnOrderCard) {
                ((ReturnOrderCard) data).setCompareText(chartRenderer.getPeriodTitle(getConfig()));
            }
        }
        // This runs after the title is set, so the parent binding reads data that already carries
        // it.
        super.initCard();
        ImageView iv_img = (ImageView)openView.findViewById(R.id.iv_report_firsrpage_updown);

        if(iv_img!=null){
            iv_img.setVisibility(View.GONE);
        }
        chartRenderer.bindTimeSelector(getActivity(), this, openView, getConfig(), listener, isLoading());

    }
}
