/*
 * Shows the customers picked for a visit route in a list and passes each user action to a
 * VisitLinePresenter. onCreate builds the presenter and adapter, binds the views, then asks the
 * presenter to load routes. The presenter answers through showCustomers, removeCustomer,
 * showMessage and finishWithResult. Tapping a row asks the presenter to remove that customer. The
 * back key and the back text both ask it to save, and in this class the screen is finished only in
 * finishWithResult.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.contract.VisitRecordContract;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.presenter.VisitLinePresenter;

import java.util.ArrayList;
import java.util.List;

public class VisitRouteSelectedCustomerListActivity extends UserTrackActivity implements
        AdapterView.OnItemClickListener, VisitRecordContract.VisitRecordView {

    /**
     * Opens the screen for a result, so the caller gets RESULT_OK with an empty intent under
     * requestCode once finishWithResult runs.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, VisitRouteSelectedCustomerListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.lv_customers)
    ListView lvCustomers;

    private VisitRecordContract.VisitRecordPresenterView presenter;
    /**
     * Backing list shared with the adapter: showCustomers and removeCustomer change it in place
     * and then notify, so replacing the reference would leave the adapter on the old list.
     */
    private List<VisitCustomerItem2> customers;

    private Activity activity;
    private Context context;
    private CustomerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initView because the adapter set on the ListView is created
        // there; loading comes last so results have a bound list to show in.
        initData();
        initView();
        loadCustomers();
    }

    private void initData() {
        activity = this;
        context = this;

        presenter = new VisitLinePresenter(this);

        customers = new ArrayList<VisitCustomerItem2>();
        adapter = new CustomerAdapter(context, customers);
    }

    private void initView() {
        setContentView(R.layout.activity_visit_plan_selected_customer_list);
        ButterKnife.bind(this);

        lvCustomers.setAdapter(adapter);
        lvCustomers.setOnItemClickListener(this);
    }

    private void loadCustomers() {
        presenter.loadRoutes();
    }


    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            presenter.saveRoutes();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows for which safeGet returns null are ignored; otherwise the presenter decides the
        // removal and reports back through removeCustomer.
        VisitCustomerItem2 data = CollectionUtils.safeGet(customers, position);
        if (data != null) {
            presenter.removeRoute(data);
        }
    }


    /**
     * 点击返回按钮处理
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key does not close the screen by itself; closing waits
        // for the presenter to call finishWithResult.
        presenter.saveRoutes();
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * 显示客户列表
     */
    @Override
    public void showCustomers(List<VisitCustomerItem2> customers) {
        // Copies into the existing list rather than assigning a new one, because the adapter holds
        // this same list.
        this.customers.clear();
        this.customers.addAll(customers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void removeCustomer(VisitCustomerItem2 customer) {
        // List.remove(Object) relies on VisitCustomerItem2 equality; an item not in the list
        // leaves it unchanged, and the adapter is notified either way.
        this.customers.remove(customer);
        adapter.notifyDataSetChanged();
    }

    /**
     * Raw adapter over the shared customers list that creates one CustomerViewHolder per row.
     */
    private static class CustomerAdapter extends BaseListAdapter {

        public CustomerAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        protected BaseHolder createHolder(Context context) {
            return new CustomerViewHolder(context);
        }
    }

    private static class CustomerViewHolder extends BaseHolder<VisitCustomerItem2> {

        private TextView nameText;
        private TextView addressText;
        private TextView followersText;


        public CustomerViewHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_view_item_visit_plan_selected_customer;
        }

        @Override
        public void initViews() {
            nameText = (TextView) findView(R.id.tv_name);
            addressText = (TextView) findView(R.id.tv_address);
            followersText = (TextView) findView(R.id.tv_followers);
        }

        @Override
        public void bindData(VisitCustomerItem2 data, int position, int vg) {
            // Fills the name, address and followers text of one row from the item at that
            // position.
            nameText.setText(data.getName());
            addressText.setText(data.getAddress());
            followersText.setText(data.getFollowersNameText());
        }
    }
}
