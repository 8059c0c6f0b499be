/*
 * Lets the user pick customers and act on them through the open and forbidden buttons, with the
 * work delegated to AccountSelectPresenter. onCreate builds the presenter before setting the
 * layout so that initContent() can call resetAccounts(). The embedded SelectCustomerListFragment
 * reports each selection change through the SelectCustomerCallback methods, which forward straight
 * to the presenter. The view methods openCustomerList() and updateSelectedCount() show the
 * fragment and the selected-count text. Button clicks and results for request code 1002 are also
 * passed on to the presenter.
 */
package com.talnodex.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.account.presenter.AccountSelectPresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;
import com.talnodex.visit.visitroute.selectcustomer.listmode.selectcustomerlist.SelectCustomerListFragment;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.util.List;

public class SelectCustomerActivity extends BaseActivity implements SelectCustomerView, SelectCustomerCallback {
    private AccountSelectPresenter presenter;

    @BindView(R.id.tv_selected_customers)
    TextView tvSelectedCustomers;

    private SelectCustomerListFragment listFragment;

    /**
     * initPresenter() must come first because initContent() calls presenter.resetAccounts().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        initContent();
    }

    private void initPresenter() {
        presenter = new AccountSelectPresenter(this);
    }

    public void initContent() {
        setContentView(R.layout.activity_select_customer_for_open_account_of_psi);
        ButterKnife.bind(this);

        presenter.resetAccounts();
    }

    /**
     * After a configuration change the fragment manager may already hold the restored fragment, so
     * it is reused and its callback is pointed at this instance instead of a second fragment being
     * added on top.
     */
    private void showCustomerListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fl_customer_list_fragment_container);
        if (fragment != null) {
            listFragment = (SelectCustomerListFragment) fragment;
            listFragment.setCallback(this);
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            listFragment = SelectCustomerListFragment.newInstance(102);
            // 客户处理回调
            listFragment.setCallback(this);
            // commit() is asynchronous, so findFragmentById may not see this fragment until the
            // transaction has run.
            ft.add(R.id.fl_customer_list_fragment_container, listFragment).commit();
        }

    }

    /**
     * All four ids share one handler; an id not listed in the switch does nothing.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_forbidden, R.id.tv_open, R.id.tv_selected_customers})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_selected_customers:
                presenter.openSelectedCustomers();
                break;
            case R.id.tv_forbidden:
                showForbiddenDialog();
                break;
            case R.id.tv_open:
                presenter.submit();
                break;
        }
    }

    /**
     * Cancelling the dialog does nothing; only confirming calls presenter.openBatchAccount().
     */
    private void showForbiddenDialog() {
        DialogFragmentHelper.showCancelableConfirmWithTitle(getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.dlg_order_account_forbidden_title),
                ResourceHelper.getString2(R.string.dlg_order_account_forbidden_msg),
                ResourceHelper.getString2(R.string.lijijinyong),
                ResourceHelper.getString2(R.string.quxiao),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.openBatchAccount();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 is forwarded; results for any other code are handled by the
        // superclass alone.
        switch (requestCode) {
            case 1002:
                presenter.onActivityResult(resultCode, data);
                break;
        }
    }

    /**
     * These three callbacks from the list fragment only forward to the presenter without touching
     * the view.
     */
    @Override
    public void setCustomers(List<VisitCustomerItem2> customers) {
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

    /**
     * For a positive count, e.g. 3, the format string gets 3 substituted and " >" appended; 0
     * shows the plain string; a negative count leaves the text as it was.
     */
    @Override
    public void updateSelectedCount(int count) {
        if (count > 0) {
            String selected = String.format(ResourceHelper.getString2(R.string.yijingxunanze_djiakehu), count);
            tvSelectedCustomers.setText(selected + " >");
        } else if (count == 0) {
            String selected = getString(R.string.weixuanzhongkehu);
            tvSelectedCustomers.setText(selected);
        }
    }

    @Override
    public void openCustomerList() {
        showCustomerListFragment();
    }
}
