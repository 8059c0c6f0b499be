/*
 * Lets the user assign a notification phone number to each customer in a list. initViews creates
 * CustomerNoticePresenter and the adapter, then asks the presenter to load customers, which arrive
 * through showCustomers. Choosing a customer opens a bottom sheet with three sources: customer
 * contacts, the phone's contacts, or manual entry. The customer-contacts path is checked first
 * through checkAccountExists and continues in setAccountEnabled. Each path ends in
 * adapter.updateSelectedPhone, called from a dialog callback or from onActivityResult, and the
 * send button hands the adapter's whole list to presenter.save.
 */
package com.talnodex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.account.adapter.CustomerNoticeAdapter;
import com.talnodex.account.dlg.EnterPhoneDlgFragment;
import com.talnodex.account.presenter.CustomerNoticePresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.util.List;

public class CustomerNotifyPhoneActivity extends BaseActivity implements AccountListView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initViews; onDestroy null-checks it before calling onBack.
     */
    CustomerNoticePresenter presenter;
    CustomerNoticeAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, CustomerNotifyPhoneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_notify_phone_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        presenter = new CustomerNoticePresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The divider thickness is 0.5 dp, converted to pixels for this screen's density, and
        // drawn in the divider color.
        DividerItemDecoration ItemDecoration = new DividerItemDecoration(this, 0, DensityUtils.dpToPx(this, 0.5f), ContextCompat.getColor(this, R.color.divider_line));
        ItemDecoration.setInsets(16f, 0f);
        recyclerView.addItemDecoration(ItemDecoration);

        adapter = new CustomerNoticeAdapter(R.layout.item_customer_notify_phone_list);
        recyclerView.setAdapter(adapter);

        // A row tap passes the tapped customer to showPhoneChoiceDialog.
        adapter.setOnChooseListener(new CustomerNoticeAdapter.OnChooseListener() {
            @Override
            public void onChoose(final VisitCustomerItem2 customer) {
                showPhoneChoiceDialog(customer);
            }
        });
        presenter.loadCustomers();
    }

    private void showPhoneChoiceDialog(final VisitCustomerItem2 customer) {
        // The three trailing ids are the option views that the listener's switch handles.
        DialogFragmentHelper.showBottomSheet(
                getSupportFragmentManager(),
                true,
                R.layout.dlg_choose_phone,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dlg_tv_from_customer_contacts:
                                // The customer-contacts option checks the account by customer code
                                // first instead of opening the chooser right away.
                                presenter.checkAccountExists(customer.getCode());
                                break;
                            case R.id.dlg_tv_from_mobile_contacts:
                                pickMobileContact();
                                break;
                            case R.id.dlg_tv_manually_create:
                                // The manual-entry option passes the customer's name to the
                                // phone-entry dialog.
                                showEnterPhoneDialog(customer.getName());
                                break;
                            default:
                                break;
                        }
                    }
                },
                R.id.dlg_tv_manually_create,
                R.id.dlg_tv_from_customer_contacts,
                R.id.dlg_tv_from_mobile_contacts);
    }

    private void showEnterPhoneDialog(String customerName) {
        EnterPhoneDlgFragment.showDialog(
                getSupportFragmentManager(),
                customerName,
                new EnterPhoneDlgFragment.PhoneInputListener() {
                    @Override
                    public void onPhoneEntered(String phone) {
                        // The typed number is applied to the adapter's selected row.
                        adapter.updateSelectedPhone(phone);
                    }
                });
    }

    private void chooseCustomerContact(String customerCode) {
        //start the next activity
        final int ACTIVITY_REQUEST_CODE_CHOOSE_CONTACT = 1736 - 97;
        ChooseCustomerContactActivity.start(this,
                ACTIVITY_REQUEST_CODE_CHOOSE_CONTACT,
                customerCode,
                0);
    }

    private void pickMobileContact() {
        Intent intent = new Intent(this, PhoneContactActivity.class);
        // The IS_CUSTOMER extra and request code 1 pair with the PHONE extra that onActivityResult
        // reads back.
        intent.putExtra("IS_CUSTOMER", true);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_send)
    void onSaveClick() {
        // Saves the whole list held by the adapter.
        presenter.save(adapter.getData());
    }

    @Override
    public void showCustomers(List<VisitCustomerItem2> customers) {
        adapter.replaceData(customers);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Tells the presenter the screen is gone; this is skipped if initViews never ran.
            presenter.onBack();
        }

    }

    @Override
    public void setAccountEnabled(boolean enabled) {
        // Works on the adapter's current selection, and does nothing when no customer is selected.
        // When enabled is true it opens the contact chooser for that customer's code; otherwise it
        // falls back to manual entry.
        VisitCustomerItem2 selected = adapter.getSelectedCustomer();
        if (selected != null) {
            if (enabled) {
                chooseCustomerContact(selected.getCode());
            } else {
                showEnterPhoneDialog(selected.getName());
            }
        }
    }

    private void setPhoneNumber(String phoneNumber) {
        adapter.updateSelectedPhone(phoneNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //contact
        if (requestCode == 1736 - 97 && resultCode == RESULT_OK && data != null) {
            CustomerContactItem contact = data
                    .getParcelableExtra("data");
            if (contact != null) {
                setPhoneNumber(contact.getPhoneNumber());
            }
        }
        //mobile phone
        else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String phoneNumber = data.getStringExtra("PHONE");
            setPhoneNumber(phoneNumber);
        }
    }

}
