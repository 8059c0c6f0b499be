/*
 * Drives a picker in which the user chooses contacts of one or more customers. restoreState must
 * run first, because it fills the customer list and the already selected contacts. loadContacts
 * then fetches contacts on a worker thread and builds two lists: every row with its check flag,
 * and the selected items. Toggle and remove calls keep selectedContacts, selectedItems and the row
 * flags in step by contact code, then push both lists to the view. submitSelection groups checked
 * rows by customer into the result Intent, and addContact opens a contact editor whose return
 * reloads the list.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.data.source.CustomerRemoteDataSource2;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.ContactItem;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.visit.entity.VisitCustomerItem;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectPresenter extends BasePresenter<ContactSelectContract.ContactSelectView> implements ContactSelectContract {

    /**
     * Page number passed to every contact query; the shown code only reads it, so it stays 1.
     */
    private int page = 1;
    private CustomerRepository contactRepository;
    /**
     * Rows shown in the contact list, rebuilt by each successful load; their check flags decide
     * what submitSelection returns.
     */
    private ArrayList<VisitCustomerItem> contactItems;
    /**
     * Contacts chosen so far, carried in and out through the Bundle or Intent. This list, not the
     * rows, survives a reload and decides which rows start checked.
     */
    private ArrayList<ScheduleCustomerContact> selectedContacts;
    private ArrayList<ScheduleCustomer> customers;
    /**
     * View models for the selected-contact strip, kept parallel to selectedContacts.
     */
    private ArrayList<ContactItem> selectedItems;

    /**
     * Attaches the view and creates the repository that all contact and customer queries go
     * through.
     */
    public ContactSelectPresenter(Context context, ContactSelectView view) {
        attachView(view);
        CustomerRemoteDataSource apiService = new CustomerRemoteDataSource();
        CustomerRemoteDataSource2 apiService2 = new CustomerRemoteDataSource2(getActivity2());
        contactRepository = new CustomerRepository();
    }

    @Override
    public void restoreState(Bundle state, Intent args) {
        // A saved Bundle is preferred over the launching Intent, so a recreated screen gets the
        // selection saveState wrote rather than the original extras. Missing lists become empty so
        // later loops need no null checks. The row lists are reset because loadContacts rebuilds
        // them.
        if (state != null) {
            // 客户信息
            customers = (ArrayList<ScheduleCustomer>) state.getSerializable("customers");
            // 已经选中的联系人
            selectedContacts = (ArrayList<ScheduleCustomerContact>) state.getSerializable("customerContactSelected");
        } else if (args != null) {
            customers = (ArrayList<ScheduleCustomer>) args.getSerializableExtra("customers");
            selectedContacts = (ArrayList<ScheduleCustomerContact>) args.getSerializableExtra("customerContactSelected");
        }

        if (customers == null) {
            customers = new ArrayList<>();
        }
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }
        contactItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    public void saveState(Bundle bundle) {
        // Stores only the inputs; rows and selected items are rebuilt from them by loadContacts
        // after a restore.
        if (bundle != null) {
            bundle.putSerializable("customers", customers);
            bundle.putSerializable("customerContactSelected", selectedContacts);
        }
    }

    @Override
    public void loadContacts() {
        // Sized before the empty check, so customers must already be non-null, which restoreState
        // ensures.
        final String[] custCodes = new String[customers.size()];

        // With no customers there is nothing to query, so both lists are shown empty on the main
        // thread.
        if (CollectionUtils.isEmpty(customers)) {                /**客户编码为空*/
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showSelectedContacts(new ArrayList<ContactItem>());
                    getView().showContacts(new ArrayList<VisitCustomerItem>());
                }
            });
        } else {                                               /**客户编码不为空*/
            // Codes are copied on the calling thread, so the worker only reads this array.
            for (int i = 0; i < customers.size(); i++) {
                custCodes[i] = customers.get(i).getCustCode();
            }
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs the query on a cached-pool thread, passing all customer codes at once;
                    // the callback handlers post their view updates to the main thread.
                    contactRepository.loadCustomerOptions(custCodes, null, null, 200, page,
                            new DataCallback<List<CustomerContact2>>() {
                                // True when any selected contact's code equals the given value; an
                                // empty selection or an empty value gives false. Example: selected
                                // codes [c1, c7] and value c7 give true.
                                private boolean isContactSelected(List<ScheduleCustomerContact> selectedContacts, String contactCode) {
                                    if (CollectionUtils.isEmpty(selectedContacts)) {
                                        return false;
                                    }

                                    if (!TextUtils.isEmpty(contactCode)) {
                                        for (ScheduleCustomerContact contact : selectedContacts) {
                                            if (contactCode.equals(contact.getCode())) {
                                                return true;
                                            }
                                        }
                                    }

                                    return false;
                                }

                                @Override
                                public void onSuccess(List<CustomerContact2> contacts) {

                                    // Both lists are replaced, not cleared, so lists handed to the
                                    // view by an earlier load are left as they were.
                                    selectedItems = new ArrayList<>();
                                    contactItems = new ArrayList<>();
                                    if (!CollectionUtils.isEmpty(contacts)) {

                                        for (CustomerContact2 contact : contacts) {
                                            // Each row pairs a contact built from id and name with
                                            // a customer built from code and name. The id is
                                            // compared against the codes in selectedContacts to
                                            // set the initial check.
                                            VisitCustomerItem contactItem = new VisitCustomerItem(new ScheduleCustomerContact(contact.getId(), contact.getName()));
                                            ScheduleCustomer customer = new ScheduleCustomer(contact.getCustomerCode(), contact.getCustomerName());
                                            contactItem.setCustomer(customer);
                                            contactItem.setChecked(isContactSelected(selectedContacts, contact.getId()));
                                            contactItems.add(contactItem);
                                        }
                                    }

                                    // Selected items come from selectedContacts, so a contact
                                    // chosen earlier still shows in the strip even if this query
                                    // did not return it.
                                    if (!CollectionUtils.isEmpty(selectedContacts)) {
                                        for (ScheduleCustomerContact contact : selectedContacts) {
                                            selectedItems.add(new ContactItem(contact));
                                        }
                                    }
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showSelectedContacts(selectedItems);
                                            getView().showContacts(contactItems);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int errCode, final String message) {
                                    // Both lists are shown empty with a network error toast;
                                    // selectedContacts is kept, so a later reload restores the
                                    // checks.
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showSelectedContacts(new ArrayList<ContactItem>());
                                            getView().showContacts(new ArrayList<VisitCustomerItem>());
                                            ToastUtils.showLongToast(getActivity2(), R.string.net_error_tips);
                                        }
                                    });
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onCancel() {
        onBack();
    }

    /**
     * Flips one row using its current flag. A checked row is removed from selectedContacts and
     * selectedItems by code; an unchecked row is added to both unless its code is already
     * selected. position is only bounds-checked against contactItems, and the row object itself is
     * what changes.
     */
    @Override
    public void toggleContactChecked(int position, final VisitCustomerItem contactItem) {

        if (position < 0 || position >= contactItems.size() || contactItem == null) {
            return;
        }

        if (contactItem.isChecked()) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (selectedContacts.get(i).getCode().equals(contactItem.getContact().getCode())) {
                    selectedContacts.remove(i);
                    break;
                }
            }
            ContactItem removedCustomer = null;
            for (final ContactItem item : selectedItems) {
                if (item.getContact().getCode().equals(contactItem.getContact().getCode())) {
                    removedCustomer = item;
                    break;
                }
            }
            // If nothing matched, removedCustomer is null and ArrayList.remove(null) removes
            // nothing.
            selectedItems.remove(removedCustomer);
        } else {
            boolean find = false;
            // Scans the whole list without stopping early. A code already present means nothing is
            // added, yet the row still turns checked below.
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (selectedContacts.get(i).getCode().equals(contactItem.getContact().getCode())) {
                    find = true;
                }
            }
            if (!find) {
                selectedContacts.add(contactItem.getContact());
                selectedItems.add(new ContactItem(contactItem.getContact()));
            }
        }
        // The flag flips only after the list updates, because the branches above read the old
        // state.
        contactItem.setChecked(!contactItem.isChecked());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showContacts(contactItems);
                getView().showSelectedContacts(selectedItems);
            }
        });
    }

    /**
     * Drops a contact from selectedContacts by code and from selectedItems by its contact object,
     * then unchecks every row with that code. position is only bounds-checked against
     * selectedContacts. Unlike toggling, this updates the view directly on the calling thread.
     */
    @Override
    public void removeSelectedContact(int position, ContactItem contactItem) {
        if (position < 0 || position >= selectedContacts.size()) {
            return;
        }

        for (int i = 0; i < selectedContacts.size(); i++) {
            if (selectedContacts.get(i).getCode().equals(contactItem.getContact().getCode())) {
                selectedContacts.remove(i);
                break;
            }
        }
        ContactItem removeItem = null;
        for (final ContactItem item : selectedItems) {
            // Matches by reference, so an item is found only if it wraps the same contact instance
            // the caller passed in.
            if (item.getContact() == contactItem.getContact()) {
                removeItem = item;
                break;
            }
        }
        selectedItems.remove(removeItem);

        for (VisitCustomerItem contact : contactItems) {
            if (contact.getContact().getCode().equals(contactItem.getContact().getCode())) {
                contact.setChecked(false);
            }
        }
        getView().showContacts(contactItems);
        getView().showSelectedContacts(selectedItems);
    }

    @Override
    public void submitSelection() {
        // Builds the result from checked rows, not from selectedContacts. Each customer appears
        // once, in first-seen order, and rows without a customer are skipped. Example: checked
        // rows c1 of A, c2 of B and c3 of A give the customer list [A, B].
        Intent intent = new Intent();
        ArrayList<ScheduleCustomer> tempList = new ArrayList<>();
        for (VisitCustomerItem contact : contactItems) {
            if (!contact.isChecked()) {
                continue;
            }

            ScheduleCustomer customer = contact.getCustomer();
            if (customer == null) {
                continue;
            }

            // 如果已经添加到了列表
            ScheduleCustomer remarkCustomer = null;
            for (ScheduleCustomer cus : tempList) {
                // Customers are matched by code: the rows' customers are built with code and name only.
                if (cus.getCustCode().equals(customer.getCustCode())) {
                    remarkCustomer = cus;
                    break;
                }
            }

            if (remarkCustomer == null) {
                tempList.add(customer);
                remarkCustomer = customer;
                // The first row of a customer empties any contacts that object already held, so
                // only contacts checked here are returned.
                if (customer.getContacts() != null) {
                    customer.getContacts().clear();
                }
            }
            ArrayList<ScheduleCustomerContact> customerContacts = remarkCustomer.getContacts();
            if (customerContacts == null) {
                customerContacts = new ArrayList<>();
            }
            customerContacts.add(contact.getContact());
            customer.setContacts(customerContacts);
        }

        // Uses the same customers key that restoreState reads for its input.
        intent.putExtra("customers", tempList);
        getView().finishWithResult(intent);
    }

    @Override
    public void addContact() {
        // A new contact is tied to a customer only when exactly one customer is given. In that
        // case the customer's deleted and authority flags are checked first on an IO thread.
        if (!CollectionUtils.isEmpty(customers) && customers.size() == 1) {
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    contactRepository.loadCustomerInfo(customers.get(0).getCustCode(), new DataCallback<CustomerAuthority>() {
                        @Override
                        public void onSuccess(CustomerAuthority authority) {
                            // A deleted customer gets a toast and no editor.
                            if (authority.isDeleted()) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showLongToast(getActivity2(), ResourceHelper.getString2(R.string.gaikehuyishanchu));
                                    }
                                });
                                return;
                            }

                            if (authority.isAuthority()) {
                                // Request code 1001 is what onActivityResult watches to reload.
                                // The single customer's code and name are passed to the editor.
                                CustomerContactCreateOrUpdateActivity.start(getActivity2(), 1001
                                        , null, customers.get(0).getCustCode(), customers.get(0).getName(), 101);
                            } else {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showLongToast(getActivity2(), ResourceHelper.getString2(R.string.wuquanxianchakangaikehu));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int i, final String message) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLongToast(getActivity2(), message);
                                }
                            });
                        }
                    });
                }
            });

        } else {

            // With zero or several customers the editor opens without a customer, under the same
            // request code.
            CustomerContactCreateOrUpdateActivity.start(getActivity2(), 1001, null, null, null, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the editor reloads contacts, whatever the result code. The selection
        // kept in selectedContacts is applied again as checks.
        switch (requestCode) {
            case 1001:
                loadContacts();
                break;
        }
    }
}
