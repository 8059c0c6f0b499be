/*
 * Shows one customer row in the search lists. bindData writes the record's name into the text
 * view, with the current keyword highlighted in the common red colour. The keyword comes from the
 * adapter when the holder is created, so it must be set before bindData runs.
 */
package com.talnodex.customer.page.search;

import android.content.Context;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

class CustomerRecordHolder extends BaseHolder<CustomerRecord> {

    private TextView nameView;

    private String keyword;

    CustomerRecordHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview_item_customer_record;
    }

    @Override
    public void initViews() {
        nameView = (TextView) findView(R.id.tv_Name);
    }

    @Override
    public void bindData(CustomerRecord data, int position, int positionType) {
        nameView.setText(ViewUtils.highlightText(data.getName(), keyword,
                ResourceHelper.getColorValue(R.color.common_red)));
    }

    /**
     * The adapter calls this once, right after creating the holder. A later call to the adapter's
     * setKeyword does not reach holders that already exist.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
