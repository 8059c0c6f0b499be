/*
 * Renders one customer row in the search results: the name, plus a checkbox image chosen from the
 * record's selected flag.
 */
package com.talnodex.visit.visitroute.selectcustomer.search.list;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.mgm.jdy.R;

/**
 * 拜访路线-拜访客户选择-搜索
 *
 */

class SelectCustomerItemView extends BaseHolder<CustomerRecord> {

    private TextView nameView;
    private ImageView selectedIconView;

    SelectCustomerItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview_item_customer_search_visit;
    }

    /**
     * Caches the two views once so bindData does not look them up again for each row; bindData
     * relies on this having run.
     */
    @Override
    public void initViews() {
        nameView = (TextView) findView(R.id.tv_name);
        selectedIconView = (ImageView) findView(R.id.iv_selected_icon);
    }

    @Override
    public void bindData(CustomerRecord item, int position, int type) {
        nameView.setText(item.getName());
        // Both branches set an image, so a reused row never keeps the previous customer's checkbox
        // state.
        if (item.isSelected()) {
            selectedIconView.setImageResource(R.drawable.checkbox_select);
        } else {
            selectedIconView.setImageResource(R.drawable.checkbox_unselect);
        }
    }

}
