/*
 * Screen where the user looks up a customer by name. A SearchBar drives CustomerSearchPresenter,
 * which calls back into this activity through CustomerContactListView to show results, the empty
 * state, errors and a loading dialog. initData must run before initLayout, because the adapter it
 * creates is bound to the ListView there. initListeners then copies the "customer_name" extra into
 * the bar and starts the first search. Each row highlights the current keyword in the customer's
 * name, and a tap asks the presenter to open that customer's details.
 */
package com.talnodex.customer.page.search_at_create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.deprecated._customer.net.entity.CustomerContactEntity;
import com.talnodex.deprecated._customer.view.CustomerContactListView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnKeywordChangedListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索(按名称查找)
 */
public class CustomerSearchByNameActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomerContactListView {

    /**
     * Starts this screen for a result under requestCode; the name travels in the "customer_name"
     * extra that initListeners reads back.
     */
    public static void start(Activity activity, String customerName, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("customer_name", customerName);
        ActivityNavigator.startActivityForResult(activity, CustomerSearchByNameActivity.class, intent, requestCode);
    }

    private SearchBar         searchBar;
    private TextView          foundTextView;
    private ListView resultListView;
    private RelativeLayout    emptyStatusLayout;
    private CustomerSearchPresenter customerPresenter;
    /**
     * Backs customerAdapter; showContactList clears and refills this same list instead of
     * assigning a new one, then notifies the adapter built from it.
     */
    private List<CustomerContactEntity> customers;
    private CustomerNameAdapter        customerAdapter;

    /**
     * Created lazily by the first showLoadingDialog and reused for every later search.
     */
    private LoadingDialog loadingDialog;
    /**
     * The adapter and its row holders are given the application context rather than the activity.
     */
    private Context appContext;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the screen is destroyed, for example while a
        // search is loading.
        hideLoadingDialog();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        customerPresenter = new CustomerSearchPresenter(this);
        customers = new ArrayList<>();
        customerAdapter = new CustomerNameAdapter(appContext, customers);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_search_by_name);
        bindViews();
        bindListeners();
        // Set only after bindViews, because resultListView is null until then.
        resultListView.setAdapter(customerAdapter);
    }

    private void bindViews() {
        searchBar = (SearchBar) findViewById(R.id.sb_search);
        foundTextView = (TextView) findView(R.id.tv_text_found_customer);
        resultListView = (ListView) findView(R.id.lv_found_customers);
        emptyStatusLayout = (RelativeLayout) findView(R.id.rl_empty_status);
    }

    private void bindListeners() {
        resultListView.setOnItemClickListener(this);

        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean fromNewIntent, boolean clickSearchButton, String keyword) {
                // The listener's flags and keyword are ignored; the presenter reads the keyword
                // back through getKeyword.
                customerPresenter.search();
            }
        });
        searchBar.setOnKeywordChangedListener(new OnKeywordChangedListener() {
            @Override
            public void onKeywordChanged(String str) {
                // Every holder reads the adapter's current keyword when it binds a row.
                customerAdapter.setKeyword(str);
            }
        });
        searchBar.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing only switches to the empty state; the entries in customers stay until
                // the next search replaces them.
                showEmpty();
            }
        });
        searchBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerPresenter.back();
            }
        });
        // Caps the keyword at 100 characters.
        searchBar.addFilter(new InputFilter.LengthFilter(100));
    }

    @Override
    public void initListeners() {
        String customerName = getIntent().getStringExtra("customer_name");
        // A missing or empty extra leaves the bar untouched, yet the search below still runs, so
        // the presenter then shows its please-enter-a-name error.
        if(!TextUtils.isEmpty(customerName)){
            searchBar.setKeyword(customerName);
        }
        customerPresenter.search();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public String getKeyword() {
        return searchBar.getKeyword();
    }

    @Override
    public void showContactList(List<CustomerContactEntity> contactList) {
        // The presenter calls this with an empty list at the start of each search, which shows the
        // header and clears the old rows while loading.
        foundTextView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        emptyStatusLayout.setVisibility(View.GONE);
        customers.clear();
        customers.addAll(contactList);
        customerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        foundTextView.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        emptyStatusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        // The dialog is only built while the activity is alive, so an error that arrives after the
        // screen closes is dropped.
        if (isActivityAlive()) {
            new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), msg).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter resolves this position against its own results list, not against
        // customers.
        customerPresenter.openCustomerAt(position);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so onDestroy and
        // every presenter callback may call it.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openCustomerDetail(String customerCode) {
        CustomerDetailActivity.checkAndStart((Context) this, customerCode);
    }






    /**
     * Holds the keyword typed in the search bar. setKeyword does not refresh the list, so visible
     * rows pick up a new keyword only when they are bound again.
     */
    private static class CustomerNameAdapter extends BaseListAdapter<CustomerContactEntity> {
        private String keyword;

        private CustomerNameAdapter(Context context, List<CustomerContactEntity> datas) {
            super(context, datas);
        }

        @Override
        protected BaseHolder<CustomerContactEntity> createHolder(Context context) {
            // The holder reads the adapter's current keyword each time it binds a row.
            CustomerItemHolder holder = new CustomerItemHolder(context);
            // The keyword given here is only a starting value; bindData replaces it with
            // adapter.keyword, and adapter is always set for holders made here.
            holder.setKeyword(keyword);
            holder.adapter = this;
            return holder;
        }

        private void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Row view showing one customer name, with the keyword highlighted in it.
     */
    public static class CustomerItemHolder extends BaseHolder<CustomerContactEntity> {

        private TextView nameView;
        private String keyword;
        private CustomerNameAdapter adapter;

        public CustomerItemHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listview_item_customer_search_customer_by_name_found_customer_item;
        }

        @Override
        public void initViews() {
            nameView = (TextView) findView(R.id.tv_customer_name);
        }

        @Override
        public void bindData(CustomerContactEntity entity, int position, int count) {
            // A null entity or an empty name becomes "", so highlightText is never given a null
            // name.
            String name = "";
            if (entity != null) {
                String customerName = entity.getCustomer_name();
                if (!TextUtils.isEmpty(customerName)) {
                    name = customerName;
                }
            }
            // A holder created without an adapter keeps whatever keyword setKeyword last gave it.
            if (adapter != null) {
                keyword = adapter.keyword;
            }
            // highlightText receives the common_red colour value for the keyword matches.
            nameView.setText(ViewUtils.highlightText(name, keyword, ResourceHelper.getColorValue(R.color.common_red)));
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
