/*
 * Shows customer records as rows; the base adapter holds the caller's list and asks createHolder
 * whenever it needs a new row holder.
 */
package com.talnodex.visit.visitroute.selectcustomer.search.list;

import android.content.Context;

import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;

import java.util.List;

/**
 * Rows of the visit-route customer search, one SelectCustomerItemView each, over the caller's
 * list.
 */
class SelectCustomerListAdapter extends BaseListAdapter<CustomerRecord> {

    SelectCustomerListAdapter(Context context, List<CustomerRecord> customers) {
        super(context, customers);
    }

    @Override
    protected BaseHolder createHolder(Context context) {
        // Each call builds a fresh item view; reuse is left to BaseListAdapter.
        return new SelectCustomerItemView(context);
    }
}
