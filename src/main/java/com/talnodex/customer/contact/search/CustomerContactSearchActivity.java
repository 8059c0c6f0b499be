/*
 * Fills the hooks of CRMBasicSearchActivity for contacts. createSearchSource supplies a source
 * whose loadPage calls loadContacts. Each result row shows the contact's name in
 * listview_item_customer_record, and a tap opens CustomerContactDetailActivity. getKey returns a
 * fixed String that identifies this source to BaseSearchSource.
 */
package com.talnodex.customer.contact.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.fromcrm.history.BaseSearchSource;
import com.talnodex.fromcrm.history.SearchSource;
import com.talnodex.fromcrm.holder.NameViewHolder;
import com.talnodex.fromcrm.ui.CRMBasicSearchActivity;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches customer contacts by name, 30 a page; a tapped contact opens its detail.
 */
public class CustomerContactSearchActivity extends CRMBasicSearchActivity<CustomerContact2, NameViewHolder> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerContactSearchActivity.class));
    }

    @Override
    protected SearchSource<CustomerContact2> createSearchSource() {
        // This is an anonymous class, so it holds a reference to this activity for as long as the
        // base class keeps the source.
        return new BaseSearchSource<CustomerContact2>() {
            @Override
            public String getKey() {
                return "customer_contact_search_key";
            }

            @Override
            public List<CustomerContact2> loadPage(String keyword, int page) {
                return loadContacts(keyword, page);
            }
        };
    }

    /**
     * Runs on the search thread; the repository answers before it returns. A failure gives an
     * empty page.
     */
    protected List<CustomerContact2> loadContacts(String keyword, int page) {
        final List<CustomerContact2> contacts = new ArrayList<>();
        // The page size is 30, with null for the next two arguments; contacts is final so the
        // callback can add to it.
        new CustomerRepository().loadCustomerRecords(keyword, page, 30, null, null, new DataCallback<List<CustomerContact2>>() {
            @Override
            public void onSuccess(List<CustomerContact2> data) {
                // A null page is treated like an empty one.
                if (data != null) {
                    contacts.addAll(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        return contacts;
    }

    @Override
    protected void onItemSelected(CustomerContact2 contact) {
        // 303 and the contact's id go to the detail screen unchanged.
        CustomerContactDetailActivity.start(this, 303, contact.getId());
    }

    @Override
    protected void bindItem(NameViewHolder holder, CustomerContact2 contact, int position) {
        holder.setName(contact.getName());
    }

    @Override
    protected NameViewHolder createViewHolder(View root) {
        return new NameViewHolder(root);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.listview_item_customer_record;
    }

    @Override
    protected int getHintIcon() {
        return R.drawable.customer_search_page_start_icon;
    }

    @Override
    protected String getHintText() {
        // The hint text is read from resources on each call, so it follows the current locale.
        return getString(R.string.sousuo);
    }
}
