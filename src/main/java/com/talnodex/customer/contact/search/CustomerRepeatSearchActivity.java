package com.talnodex.customer.contact.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerPage2;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.CustomerContact2;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts that already have a phone number, shown when a new contact would repeat it. It
 * opens searching for that number, and further searches are by phone too.
 */
public class CustomerRepeatSearchActivity extends CustomerContactSearchActivity {

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, CustomerRepeatSearchActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            // The text watcher is attached only on resume, so the first search is started here.
            getSearchEditText().setText(phone);
            search(phone);
        }
    }

    @Override
    protected List<CustomerContact2> loadContacts(String phone, int page) {
        final List<CustomerContact2> contacts = new ArrayList<>();
        new CustomerRepository().loadCustomerPage(phone, page, 30, new DataCallback<CustomerPage2>() {
            @Override
            public void onSuccess(CustomerPage2 data) {
                if (data != null && data.getRecords() != null) {
                    contacts.addAll(data.getRecords());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        return contacts;
    }
}
