/*
 * Lets the user pick contacts of one or more schedule customers and returns the pick to the caller
 * as an activity result. The static start methods put the customers and an initial selection into
 * the intent. onCreate hands the saved bundle and the intent to a ContactSelectPresenter, builds
 * two lists and asks the presenter to load. The presenter then drives the screen through
 * showContacts, showSelectedContacts and finishWithResult. Taps on either list, the title buttons
 * and lifecycle events are all forwarded back to it.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.adapter.ChosenSiftAdapter;
import com.talnodex.visit.adapter.ContactSelectAdapter;
import com.talnodex.visit.entity.ContactItem;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.visit.entity.VisitCustomerItem;
import com.talnodex.visit.presenter.ContactSelectContract;
import com.talnodex.visit.presenter.ContactSelectPresenter;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;

public class ScheduleCustomerContactSelectActivity extends UserTrackActivity
        implements View.OnClickListener, ContactSelectContract.ContactSelectView {
    @BindView(R.id.top_left_imgBtn)
    TextView topLeftImgBtn;
    @BindView(R.id.top_right_imgBtn)
    TextView topRightImgBtn;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.rv_customer_contacts)
    RecyclerView rvCustomerContacts;
    @BindView(R.id.btn_sift_confirm)
    Button btnSiftConfirm;
    @BindView(R.id.rv_choosed)
    RecyclerView rvChoosed;
    @BindView(R.id.ll_sift_confirm)
    RelativeLayout llSiftConfirm;

    /**
     * Created first in onCreate, because restoreState, the list click handlers and loadData all
     * call into it.
     */
    private ContactSelectContract presenter;
    private ChosenSiftAdapter selectedAdapter;
    private ContactSelectAdapter contactAdapter;

    /**
     * Both extras are always written as given, so a null list arrives as a null extra; reqCode
     * comes back in the caller's onActivityResult.
     */
    public static void start(Activity activity, ArrayList<ScheduleCustomer> customers, ArrayList<ScheduleCustomerContact> checkContacts, int reqCode) {
        Intent intent = new Intent(activity, ScheduleCustomerContactSelectActivity.class);
        intent.putExtra("customers", customers);
        intent.putExtra("customerContactSelected", checkContacts);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Pre-selects every contact already attached to the given customers. Example: customer A with
     * contacts [c1, c2] and customer B with none give the initial selection [c1, c2]; a null
     * customers list gives an empty selection.
     */
    public static void startForCustomers(Activity activity, ArrayList<ScheduleCustomer> customers, int reqCode) {
        Intent intent = new Intent(activity, ScheduleCustomerContactSelectActivity.class);
        ArrayList<ScheduleCustomerContact> checkContacts = new ArrayList<>();
        if (customers != null) {
            for (ScheduleCustomer customer : customers) {
                if (customer.getContacts() != null
                        && customer.getContacts().size() > 0) {
                    checkContacts.addAll(customer.getContacts());
                }
            }
        }
        intent.putExtra("customers", customers);
        intent.putExtra("customerContactSelected", checkContacts);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * A null customer yields an empty list rather than a list holding null; the caller supplies
     * the initial selection.
     */
    public static void startForCustomer(Activity activity, ScheduleCustomer customer, ArrayList<ScheduleCustomerContact> checkContacts, int reqCode) {
        ArrayList<ScheduleCustomer> customers = new ArrayList<>();
        if (customer != null) {
            customers.add(customer);
        }
        start(activity, customers, checkContacts, reqCode);
    }

    /**
     * Like startForCustomer, except the initial selection is that customer's own contacts,
     * gathered by startForCustomers.
     */
    public static void startForSingleCustomer(Activity activity, ScheduleCustomer customers, int reqCode) {
        ArrayList<ScheduleCustomer> customersList = new ArrayList<>();
        if (customers != null) {
            customersList.add(customers);
        }
        startForCustomers(activity, customersList, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_schedule_customer_contacts);
        ButterKnife.bind(this);
        this.presenter = new ContactSelectPresenter(this, this);

        // State is restored before the views exist. loadData runs only after setupViews, so the
        // adapters that showContacts and showSelectedContacts fill have already been created.
        restoreState(savedInstanceState);

        setupViews();
        loadData();
    }

    private void restoreState(Bundle savedInstanceState) {
        presenter.restoreState(savedInstanceState, getIntent());
    }

    private void setupViews() {

        contactAdapter = new ContactSelectAdapter(this, new ArrayList<VisitCustomerItem>());
        contactAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                VisitCustomerItem item = (VisitCustomerItem) object;
                // Whether the contact ends up selected or unselected is decided by the presenter.
                presenter.toggleContactChecked(position, item);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCustomerContacts.setLayoutManager(linearLayoutManager);
        rvCustomerContacts.setAdapter(contactAdapter);

        selectedAdapter = new ChosenSiftAdapter(this, new ArrayList<ContactItem>());
        selectedAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                ContactItem item = (ContactItem) object;
                // Tapping an entry in the horizontal chosen list removes that contact from the
                // selection.
                presenter.removeSelectedContact(position, item);
            }
        });
        rvChoosed.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChoosed.setAdapter(selectedAdapter);

        topLeftImgBtn.setOnClickListener(this);
        topRightImgBtn.setOnClickListener(this);
        btnSiftConfirm.setOnClickListener(this);
    }

    private void loadData() {
        presenter.loadContacts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_right_imgBtn) {
            presenter.addContact();
        } else {
            if (id == R.id.btn_sift_confirm) {
                presenter.submitSelection();
            } else if (id == R.id.top_left_imgBtn) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the presenter matches its own
        // requests.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state goes into the bundle that restoreState reads back when the
        // activity is recreated.
        presenter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        presenter.onCancel();
        super.onDestroy();
    }

    @Override
    public void showContacts(ArrayList<VisitCustomerItem> resultList) {
        contactAdapter.setItems(resultList);
    }

    @Override
    public void showSelectedContacts(ArrayList<ContactItem> selectedContacts) {
        selectedAdapter.setItems(selectedContacts);
        // The label embeds the selection count, counting null as 0; for example, three chosen
        // contacts fill the string's argument with 3. The button is disabled whenever
        // CollectionUtils reports the selection empty, so an empty choice can't be submitted.
        btnSiftConfirm.setText(ResourceHelper.getStringWithArgs(R.string.queding_shuzi,
                new Object[]{selectedContacts == null ? 0 : selectedContacts.size()}));
        if (CollectionUtils.isEmpty(selectedContacts)) {
            btnSiftConfirm.setEnabled(false);
        } else {
            btnSiftConfirm.setEnabled(true);
        }
    }

    @Override
    public void finishWithResult(Intent intent) {
        // The back button instead finishes without setting any result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
