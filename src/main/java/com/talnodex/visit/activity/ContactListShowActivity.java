/*
 * Shows a list of schedule contacts passed in through the launching intent and, when one is
 * tapped, checks that contact's customer on an IO thread before opening the contact detail screen.
 * start() stores the list under the "contacts" extra. onCreate binds the views, reads that extra
 * into the contacts field and only then builds the adapter, so loadContacts has to run before
 * setupViews. A tap goes from the adapter's item listener into openCustomerDetail, which loads the
 * customer through CustomerRepository and, from the returned flags, either shows a toast or
 * navigates.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.adapter.VisitContactAdapter;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：计划列表参与联系人列表
 */
public class ContactListShowActivity extends UserTrackActivity {


    @BindView(R.id.top_left_imgBtn)
    TextView topLeftImgBtn;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_customer_contacts)
    RecyclerView rvCustomerContacts;

    /**
     * Filled from the intent extra in loadContacts and handed to the adapter; it stays null if the
     * activity was started without the "contacts" extra.
     */
    ArrayList<ScheduleCustomerContact> contacts;

    /**
     * The list must be an ArrayList because putExtra stores it as Serializable and loadContacts
     * casts it back to ArrayList<ScheduleCustomerContact>.
     */
    public static void start(Activity activity, ArrayList<ScheduleCustomerContact> contacts) {
        Intent intent = new Intent(activity, ContactListShowActivity.class);
        intent.putExtra("contacts", contacts);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        ButterKnife.bind(this);
        // setupViews hands contacts to the adapter, so the list must be read before it runs.
        loadContacts(savedInstanceState);
        setupViews();
    }

    /**
     * Runs the customer lookup on the shared IO executor and reacts in one of four ways. A deleted
     * customer gives one toast, a customer with authority opens the contact detail for
     * contactCode, any other customer gives a second toast, and a failed load toasts the error
     * text. Every branch does nothing unless context is an Activity, because runOnUiThread and the
     * start call both need one.
     */
    private void openCustomerDetail(final Context context, final String customerCode, final String contactCode) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new CustomerRepository().loadCustomerInfo(customerCode, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(CustomerAuthority customerAuthority) {
                        // Deletion is checked before authority, so a deleted customer never
                        // reaches the detail screen even if it carries authority.
                        if (customerAuthority.isDeleted()) {
                            // Toasts are posted through runOnUiThread because this callback can
                            // arrive off the main thread after being started from the IO executor.
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(context, ResourceHelper.getString(R.string.gaikehuyishanchu));
                                    }
                                });
                            }
                        } else {
                            if (customerAuthority.isAuthority()) {
                                if (context instanceof Activity) {
                                    // Opens the detail screen with 9000 and the tapped contact's
                                    // code.
                                    CustomerContactDetailActivity.start((Activity) context, 9000, contactCode);
                                }
                            } else {
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(context, ResourceHelper.getString(R.string.wuquanxianchakangaikehu));
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(final int code, final String errorInfo) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(context, errorInfo);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void setupViews() {
        VisitContactAdapter adapter = new VisitContactAdapter(this, contacts);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                // The adapter hands the row back as Object. The cast holds because the adapter was
                // built only from the contacts list.
                ScheduleCustomerContact contact = (ScheduleCustomerContact) item;
                openCustomerDetail(ContactListShowActivity.this, contact.getCustomerCode(), contact.getCode());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCustomerContacts.setLayoutManager(layoutManager);
        rvCustomerContacts.setAdapter(adapter);

        topLeftImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-left view closes the screen without setting a result.
                finish();
            }
        });
    }

    private void loadContacts(Bundle savedInstanceState) {
        // The key must match the one start() writes. The cast is unchecked, so a value of any
        // other type under "contacts" fails here with a ClassCastException.
        Serializable serializable=getIntent().getSerializableExtra("contacts");
        contacts=(ArrayList<ScheduleCustomerContact>)serializable;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
