/*
 * Sits between CustomerContactListView and CustomerSearchApi. It reads the keyword from the view,
 * runs the search and turns each callback into view calls posted through postToMainThread. It owns
 * results, the entries from the last successful search, and openCustomerAt looks up the tapped
 * row's position in that list. The view is attached in the constructor, so getView() is usable
 * from the first call.
 */
package com.talnodex.customer.page.search_at_create;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.deprecated._customer.net.entity.CustomerContactEntity;
import com.talnodex.deprecated._customer.view.CustomerContactListView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchPresenter extends BasePresenter<CustomerContactListView> {
    private final CustomerSearchApi searchApi;
    /**
     * Emptied at the start of every search and refilled only on success, so after an empty or
     * failed search a tap finds no entry.
     */
    private List<CustomerContactEntity> results;

    public CustomerSearchPresenter(CustomerContactListView view) {
        attachView(view);
        searchApi = new CustomerSearchApi();
        results = new ArrayList<>();
    }

    public void back() {
        getView().back();
    }

    public void search() {
        final String keyword = getView().getKeyword();
        // An empty keyword shows an error and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            getView().showError(ResourceHelper.getString2(R.string.qingshurumingzi));
            return;
        }
        results.clear();
        // Showing the just-cleared list removes the previous search's rows before the loading
        // dialog appears.
        getView().showContactList(results);
        getView().showLoadingDialog();
        searchApi.searchCustomers(keyword, new CustomerSearchApi.SearchCallback() {
            @Override
            public void onSuccess(final List<CustomerContactEntity> list) {
                // Results are filled on the main thread just before the list is shown, so a click
                // handled after the list is shown finds the same entries.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        results.addAll(list);
                        getView().hideLoadingDialog();
                        getView().showContactList(results);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // Here the dialog is hidden before the post, while onSuccess hides it inside the
                // posted runnable.
                getView().hideLoadingDialog();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEmpty();
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                getView().hideLoadingDialog();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showError(msg);
                    }
                });
            }
        });
    }

    public void openCustomerAt(int position) {
        // Positions outside results, and entries without a customer code, do nothing.
        if (CollectionUtils.isIndexValid(results, position)) {
            final String customerCode = results.get(position).getCustomer_code();
            if(!TextUtils.isEmpty(customerCode)){
                // The detail screen opens only after a trip through the cached executor and back
                // through postToMainThread.
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openCustomerDetail(customerCode);
                            }
                        });
                    }
                });
            }
        }
    }
}
