/*
 * Shows the chosen customers in a list whose adapter supports deleting entries, and saves the list
 * when leaving if anything was deleted. onCreate sets up the adapter and then starts
 * presenter.loadCustomers(); showSelectedCustomers() fills the adapter. The real close happens
 * only in back().
 */
package com.talnodex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.account.adapter.CustomerDeleteAdapter;
import com.talnodex.account.presenter.CustomerAccountPresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public class SelectedCustomerListActivity extends BaseActivity implements SelectedCustomerListView {
    CustomerAccountPresenter presenter;

    CustomerDeleteAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectedCustomerListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_customer_list_for_open_account_of_psi);
        ButterKnife.bind(this);

        presenter = new CustomerAccountPresenter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                0, DensityUtils.dpToPx(this, 0.5f),
                ContextCompat.getColor(this, R.color.divider_line));
        dividerItemDecoration.setInsets(16.0f, 0.0f);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter must exist before loadCustomers() is called, because showSelectedCustomers()
        // hands data to adapter.setNewData().
        adapter = new CustomerDeleteAdapter(getSupportFragmentManager(), R.layout.item_selected_customer_list_for_open_account_of_psi);
        recyclerView.setAdapter(adapter);

        presenter.loadCustomers();

    }

    @OnClick(R.id.tv_cancel)
    void onBackClick() {
        finish();
    }

    /**
     * Every close path, including onBackClick, goes through here. With deletions, the presenter's
     * save runs and the screen stays open until back() is called; otherwise back() closes it at
     * once.
     */
    @Override
    public void finish() {
        if (adapter.isDeleted()) {
            presenter.save(adapter.getData());
        } else {
            back();
        }
    }

    @Override
    public void showSelectedCustomers(List<VisitCustomerItem2> customers) {
        adapter.setNewData(customers);
    }

    /**
     * Calls the superclass finish directly, bypassing the deletion check above so closing cannot
     * loop back into save.
     */
    @Override
    public void back() {
        super.finish();
    }
}
