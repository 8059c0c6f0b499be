/*
 * Hosts the list-mode customer picker. It holds a customer list fragment plus cancel, map-mode,
 * selected-count and confirm buttons. The fragment reports selection changes through
 * SelectCustomerCallback. The activity forwards these, along with button clicks and the
 * selected-list screen's result, to the presenter. The presenter answers through View2: it updates
 * the count and confirm button, or it opens the map mode, the selected list or the new-route
 * screen. Whether leaving goes on to a next screen or just returns RESULT_OK depends on the
 * operation code passed to start.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.Operation;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.NewVisitLineActivity;
import com.talnodex.visit.activity.VisitRouteChooseCustomerMapModeActivity;
import com.talnodex.visit.activity.VisitRouteSelectedCustomerListActivity;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;
import com.talnodex.visit.visitroute.selectcustomer.listmode.selectcustomerlist.SelectCustomerListFragment;

import java.util.List;

/**
 * 选择客户-列表模式
 *
 */

public class SelectCustomerListModeActivity extends UserTrackActivity implements SelectCustomerCallback, SelectCustomerListContract.View2 {
    private SelectCustomerListFragment fragment;
    private SelectCustomerListContract.Presenter presenter;

    private Activity activity;
    private Context context;

    /**
     * Holds an Operation code. When it equals CREATE, leaving this screen opens the next screen.
     * Any other value makes the screen finish with RESULT_OK for its caller.
     */
    private int operationType;

    @BindView(R.id.tv_selected_customers)
    TextView tvSelectedCustomers;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Passes the operation code as an extra. The caller receives this screen's result under
     * requestCode.
     */
    public static void start(FragmentActivity activity, int requestCode, Operation operation) {
        Intent intent = new Intent();
        intent.putExtra("operation_type", operation.getCode());
        intent.setClass(activity, SelectCustomerListModeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFields must run first. The fragment attached in initView reports selections back
        // through this activity to the presenter, so the presenter has to exist already.
        initFields();
        initView();
    }

    private void initFields() {
        activity = this;
        context = this.getApplicationContext();
        // If no code was passed, the screen behaves as CREATE.
        operationType = getIntent().getIntExtra("operation_type", Operation.CREATE.getCode());
        presenter = new SelectCustomerListModePresenter(this);
    }

    public void initView() {
        setContentView(R.layout.activity_visit_plan_choose_customer_list_mode);
        ButterKnife.bind(this);

        attachListFragment();
    }

    private void attachListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored the fragment
        // into the container. It is reused and given this activity as its callback again, rather
        // than adding a second fragment.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_customer_list_fragment_container);
        if (fragment != null) {
            this.fragment = (SelectCustomerListFragment) fragment;
            this.fragment.setCallback(this);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // First launch: create the fragment, register the callback, then add it to the
            // container.
            this.fragment = SelectCustomerListFragment.newInstance(102);
            this.fragment.setCallback(this);
            transaction.add(R.id.fl_customer_list_fragment_container, this.fragment)
                    .commit();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_map_mode, R.id.tv_selected_customers, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                presenter.cancel();
                break;
            case R.id.tv_map_mode:
                presenter.onMapModeClick();
                break;
            case R.id.tv_selected_customers:
                presenter.onSelectedClick();
                break;
            case R.id.tv_confirm:
                presenter.onConfirmClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used by openSelectedList. Only that screen's result goes to the
        // presenter.
        switch (requestCode) {
            case 1002:
                presenter.handleResult(resultCode, data);
                break;
        }
    }

    @Override
    public void setCustomers(List<VisitCustomerItem2> customers) {
        // Selection changes from the fragment go straight to the presenter. The presenter updates
        // its list and calls updateSelectedCount back on this activity.
        presenter.setCustomers(customers);
    }

    @Override
    public void addCustomer(VisitCustomerItem2 customer) {
        presenter.addCustomer(customer);
    }

    @Override
    public void removeCustomer(VisitCustomerItem2 customer) {
        presenter.removeCustomer(customer);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity. presenter.cancel then leads to closeView, which
        // calls finish again.
        super.onBackPressed();
        presenter.cancel();
    }

    @Override
    public void updateSelectedCount(int size) {
        // With one or more selected, the count is formatted into both labels and confirm is
        // enabled on a red background. For example, a size of 3 fills 3 into both format strings.
        if (size > 0) {
            String text = String.format(ResourceHelper.getString(R.string.yijingxunanze_djiakehu), size);
            tvSelectedCustomers.setText(text);

            text = String.format(ResourceHelper.getString(R.string.queding__d_), size);
            tvConfirm.setText(text);
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_red);
        } else if (size == 0) {
            String text = getString(R.string.weixuanzhongkehu);
            tvSelectedCustomers.setText(text);

            tvConfirm.setText(ResourceHelper.getString(R.string.queding));
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_gray);
        }
    }

    @Override
    public void openSelectedList() {
        VisitRouteSelectedCustomerListActivity.start(activity, 1002);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void closeView() {
        this.finish();
    }

    @Override
    public void openMapMode() {
        // In CREATE mode, this opens the map-mode picker with request code 1001 and closes this
        // screen. In other modes it returns RESULT_OK to the caller instead.
        if (operationType == Operation.CREATE.getCode()) {
            VisitRouteChooseCustomerMapModeActivity.start(activity, 1001, Operation.fromCode(operationType));
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void openNewVisitLine() {
        // Follows the same split as openMapMode: CREATE opens the new-route screen, and any other
        // mode returns RESULT_OK.
        if (operationType == Operation.CREATE.getCode()) {
            NewVisitLineActivity.startCreate(activity);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
