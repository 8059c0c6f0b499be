/*
 * Searches VIP customers on top of CRMBasicSearchActivity, which drives the search screen; this
 * subclass supplies the data source, row layout, view holder, row binding, item click and
 * empty-state hint. The casts in the Object-typed overrides need rows to be CrmCustomer from
 * VIPSearchDataSource and holders made by newHolder.
 */
package com.talnodex.customer.vip;

import android.view.View;

import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.vip.base.VIPSearchDataSource;
import com.talnodex.fromcrm.history.SearchSource;
import com.talnodex.fromcrm.holder.NameViewHolder;
import com.talnodex.fromcrm.ui.CRMBasicSearchActivity;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.mgm.jdy.R;

public class VIPSearchActivity extends CRMBasicSearchActivity {
    @Override
    protected void onItemSelected(Object itemData) {
        openDetail((CrmCustomer) itemData);
    }

    @Override
    protected void bindItem(Object holder, Object data, int position) {
        bindItemView((NameViewHolder) holder, (CrmCustomer) data, position);
    }

    @Override
    protected Object createViewHolder(View itemView) {
        return newHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.listview_item_customer_record;
    }

    @Override
    protected SearchSource<CrmCustomer> createSearchSource() {
        return new VIPSearchDataSource();
    }

    protected void openDetail(CrmCustomer data) {
        // Opens the customer detail by item id, started for a result.
        CustomerDetailActivity.startForResult(this, data.getItemId());
    }

    protected void bindItemView(NameViewHolder holder, CrmCustomer data, int position) {
        // Each row shows only the customer name.
        holder.setName(data.getItemName());
    }

    protected NameViewHolder newHolder(View itemView) {
        return new NameViewHolder(itemView);
    }


    @Override
    protected int getHintIcon() {
        return R.drawable.customer_search_page_start_icon;
    }

    @Override
    protected String getHintText() {
        return getString(R.string.sousuo);
    }
}
