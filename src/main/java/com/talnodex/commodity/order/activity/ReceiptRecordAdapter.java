/*
 * Fills each row of a receipt record list, writing the record's name into the key text view and
 * its value into the value text view of one row layout.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.commodity.entity.ReceiptRecord;
import com.talnodex.mgm.jdy.R;

import java.util.List;

class ReceiptRecordAdapter extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {

    /**
     * The nullable list goes straight to the base adapter together with the fixed row layout.
     */
    public ReceiptRecordAdapter(@Nullable List<ReceiptRecord> data) {
        super(R.layout.item_order_customer_receipt_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptRecord item) {
        helper.setText(R.id.tv_key, item.getName());
        helper.setText(R.id.tv_value, item.getValue());
    }
}
