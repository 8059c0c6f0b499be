/*
 * Lets the user pick a customer and returns that customer's code and name to the caller as a
 * RESULT_OK result. A caller launches it through either start overload with a "type" extra, and
 * onCreate finishes at once if the extra is missing. Otherwise it attaches a DataSearchFragment as
 * the list view, or reuses a restored one. It then wires a SelectCustomerPresenter to that
 * fragment and registers itself as the presenter's selection listener. The list reloads when an
 * event of type 1028 arrives or when the create-customer screen reports an update. A reload
 * requested while the screen is not resumed waits for onResume through pendingRefresh.
 */
package com.talnodex.customer.contact.selectcustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.contact.selectcustomer.datasearch.DataSearchFragment;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;

public class SelectCustomerActivity extends UserTrackActivity implements SelectCustomerPresenter.OnCustomerSelectedListener {

    //----------------------------------------
    // Constants
    //----------------------------------------
    private static final int REQUEST_CODE_CREATE = 200;

    //----------------------------------------
    // View Fields
    //----------------------------------------
    @BindView(R.id.tv_create_customer)
    TextView tvCreateCustomer;

    //----------------------------------------
    // Business Fields
    //----------------------------------------
    private FragmentManager fragmentManager;
    private SelectCustomerPresenter presenter;
    /**
     * Filled from the "type" extra and passed to the presenter for every query; -1 stands for a
     * missing extra.
     */
    private int selectType;

    //----------------------------------------
    // Internal Fields
    //----------------------------------------
    private boolean pendingRefresh;

    //----------------------------------------
    // Public Methods
    //----------------------------------------
    public static void start(Activity activity, int requestCode, int type) {
        // The "type" key must match the one readTypeFromIntent reads, or the new screen closes
        // itself immediately.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(activity.getApplicationContext(), SelectCustomerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment delivers the selection result to that fragment's
     * onActivityResult rather than to its activity.
     */
    public static void start(Fragment fragment, int requestCode, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(fragment.getContext(), SelectCustomerActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    //----------------------------------------
    // Lifecycle Methods
    //----------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a type the presenter cannot query, so the screen closes before any view or
        // presenter exists; the return keeps initViews from running on a finishing activity.
        if (!readTypeFromIntent()) {
            finish();
            return;
        }

        initState();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so later onResume calls do not repeat the reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.refresh();
        }
    }

    //----------------------------------------
    // Internal Methods
    //----------------------------------------
    private void initState() {
        fragmentManager = getSupportFragmentManager();
        pendingRefresh = false;
    }

    private void initViews() {
        setContentView(R.layout.activity_select_customer);
        ButterKnife.bind(this);

        // After the activity is recreated, the fragment manager restores the fragment into the
        // container, so the existing one is reused instead of stacking a second one.
        DataSearchFragment fragment = (DataSearchFragment) fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null) {
            fragment = DataSearchFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
        }
        // A new presenter is built on every creation. Because the transaction commit is
        // asynchronous, setPresenter runs before the fragment's onActivityCreated, which is where
        // the fragment issues its first search through the presenter.
        presenter = new SelectCustomerPresenter(fragment, selectType);
        presenter.setSelectListener(this);
        fragment.setPresenter(presenter);

        CustomerAuthority authority = new CustomerAuthority();
        // The create button is shown only when CustomerAuthority allows creation, and is removed
        // from layout otherwise.
        tvCreateCustomer.setVisibility(authority.canCreate() ? View.VISIBLE : View.GONE);
    }

    private boolean readTypeFromIntent() {
        // A missing extra yields the -1 default, so a caller that passes -1 itself is also
        // rejected.
        selectType = getIntent().getIntExtra("type", -1);
        return selectType != -1;
    }

    @OnClick({R.id.tv_back, R.id.tv_create_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                closeActivity();
                break;
            case R.id.tv_create_customer:
                openCreateCustomer();
                break;
        }
    }

    // 下面的代码用于监听数据改变

    public void onEventMainThread(EventBusObject object) {
        // Null events are ignored so that getType is never called on null.
        if (object == null) {
            return;
        }
        switch (object.getType()) {
            // Only type 1028 reloads the list; every other event type is ignored.
            case 1028:
                refreshCustomers();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the inherited isResumed flag, so a change seen while in the background costs a single
     * reload on return, however many events arrive.
     */
    private void refreshCustomers() {
        // 不在前台时只记下数据已改变，等重新回到前台时再刷新
        if (isResumed) {
            presenter.refresh();
        } else {
            pendingRefresh = true;
        }
    }

    private void closeActivity() {
        finish();
    }

    private void openCreateCustomer() {
        CustomerCreateOrUpdateActivity.startForResult(this, REQUEST_CODE_CREATE);
    }

    @Override
    public void onCustomerSelected(Customer customer) {
        Intent intent = new Intent();
        // The caller reads the chosen customer back from the "code" and "name" extras.
        intent.putExtra("code", customer.getCode());
        intent.putExtra("name", customer.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CREATE:
                onCreateResult(resultCode, data);
            default:
                break;
        }
    }

    private void onCreateResult(int resultCode, Intent data) {
        // Only result code 104 with a non-null intent whose "update" extra is true triggers a
        // reload, which reruns the last keyword from page 1; any other result leaves the list as
        // it is.
        if (resultCode == 104 && data != null) {
            boolean changed = data.getBooleanExtra("update", false);
            if (changed) {
                presenter.refresh();
            }
        }
    }
}
