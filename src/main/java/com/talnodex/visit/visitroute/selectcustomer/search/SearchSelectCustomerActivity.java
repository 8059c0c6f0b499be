/*
 * Hosts the customer search screen used while choosing visit-route customers. It embeds
 * SelectCustomerListFragment, forwards each selection change from that fragment to
 * SearchSelectCustomerPresenter, and shows the count the presenter reports back on the two bottom
 * buttons. Button taps go to the presenter, which saves the selection in the background. On
 * success it calls openSelectedCustomerList or confirmSelection, and on failure it calls
 * showToast. The search mode read from the launching intent decides how confirmation ends the
 * screen, and initData runs before initView so the presenter exists before the fragment receives
 * this activity as its callback.
 */
package com.talnodex.visit.visitroute.selectcustomer.search;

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
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.NewVisitLineActivity;
import com.talnodex.visit.activity.VisitRouteSelectedCustomerListActivity;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;
import com.talnodex.visit.visitroute.selectcustomer.search.list.SelectCustomerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访路线-拜访客户选择-搜索
 *
 */
public class SearchSelectCustomerActivity extends UserTrackActivity implements SelectCustomerCallback,
        SearchSelectCustomerView.ViewCallback {

    private Context context;
    private Activity activity;
    /**
     * Read from the "key_search_mode" extra and set to 0 when that extra is absent; only the value
     * 102 changes behaviour, in confirmSelection.
     */
    private int searchMode;
    @BindView(R.id.tv_selected_customers)
    TextView tvSelectedCustomers;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private SelectCustomerListFragment listFragment;
    private SearchSelectCustomerPresenter presenter;
    private List<VisitCustomerItem2> selectedCustomers;

    /**
     * Launches through the fragment so the result is delivered to that fragment's onActivityResult
     * with requestCode; if the fragment is no longer attached to an activity, nothing is started.
     */
    public static void start(Fragment fragment, int requestCode, int searchMode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("key_search_mode", searchMode);
            intent.setClass(activity, SearchSelectCustomerActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        searchMode = getIntent().getIntExtra("key_search_mode", 0);
        context = getApplicationContext();
        activity = this;

        presenter = new SearchSelectCustomerPresenter(this);
        selectedCustomers = new ArrayList<>();
    }

    private void initView() {
        setContentView(R.layout.activity_search_customer_visit);

        ButterKnife.bind(this);

        initListFragment();
    }

    /**
     * After recreation the fragment manager has already restored the list fragment into the
     * container, so it is reused instead of adding a second copy; the callback is set on both
     * paths because a restored instance does not carry it over.
     */
    private void initListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_search_select_fragment);
        if (fragment != null) {
            listFragment = (SelectCustomerListFragment) fragment;
            listFragment.setCallback(this);
        } else {
            listFragment = SelectCustomerListFragment.newInstance();
            listFragment.setCallback(this);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_search_select_fragment, listFragment);
            transaction.commit();
        }
    }

    /**
     * Neither tap acts directly: the presenter first saves the current selection and only then
     * calls back openSelectedCustomerList or confirmSelection.
     */
    @OnClick({R.id.tv_selected_customers, R.id.tv_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_selected_customers) {
            presenter.onSelectedClicked();
        } else if (id == R.id.tv_confirm) {
            presenter.onConfirmClicked();
        }
    }

    /**
     * Called by the list fragment through SelectCustomerCallback; the presenter keeps the list and
     * answers with updateSelectedCount.
     */
    @Override
    public void setCustomers(List<VisitCustomerItem2> customers) {
        presenter.setSelectedCustomers(customers);
    }

    @Override
    public void addCustomer(VisitCustomerItem2 visitCustomerItem2) {
        presenter.addSelectedCustomer(visitCustomerItem2);
    }

    @Override
    public void removeCustomer(VisitCustomerItem2 visitCustomerItem) {
        presenter.removeSelectedCustomer(visitCustomerItem);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * Example: a count of 3 formats both strings with 3, enables confirm and gives it the red
     * background; a count of 0 shows R.string.weixuanzhongkehu and a disabled gray confirm; a
     * negative count matches neither branch and leaves the views unchanged.
     */
    @Override
    public void updateSelectedCount(int count) {
        if (count > 0) {
            String textNum = String.format(ResourceHelper.getString2(R.string.yijingxunanze_djiakehu), count);
            tvSelectedCustomers.setText(textNum);

            String text = String.format(ResourceHelper.getString2(R.string.queding__d_), count);
            tvConfirm.setText(text);
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_red);
        } else if (count == 0) {
            String text = getString(R.string.weixuanzhongkehu);
            tvSelectedCustomers.setText(text);

            tvConfirm.setText(ResourceHelper.getString2(R.string.queding));
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_gray);
        }
    }

    @Override
    public void openSelectedCustomerList() {
        // Started for a result with request code 1002 from this activity.
        VisitRouteSelectedCustomerListActivity.start(activity, 1002);
    }

    @Override
    public void confirmSelection() {
        // Example: when launched with mode 102, the caller receives RESULT_OK and this screen
        // closes; with any other mode, including the default 0, NewVisitLineActivity is opened and
        // result code 200 is set before finishing.
        if (searchMode == 102) {
            returnResult();
        } else {
            NewVisitLineActivity.startCreate(activity);
            setResult(200);
            finish();
        }
    }

    private void returnResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
