/*
 * Loads one customer contact by id on a background executor and pushes the result into the detail
 * view. It keeps the last loaded contact and its card url as shared state for later clicks.
 * loadData is the first, full load with a loading dialog and permission checks; onRefresh repeats
 * the fetch quietly and updates the header and base info page. onEditClick, onCreateSchedule and
 * onDeleteClick read the stored contact, so they rely on a load having succeeded. View calls made
 * from the repository callbacks are posted to the main thread.
 */
package com.talnodex.customer.contact.detail;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.messages.EventBusObject;
import com.talnodex.visit.schedule5.VisitPermissions;

import de.greenrobot.event.EventBus;

public class CustomerContactDetailPresenter extends BasePresenter<CustomerContactDetailContract.View2> implements CustomerContactDetailContract.Presenter {
    private final CustomerRepository repository;
    private final CustomerAuthority checker;
    /**
     * Fixed at construction. Every fetch uses it, and onEditClick passes it back to the view.
     */
    private final String contactId;

    /**
     * Written on the repository callback thread by each successful load or refresh and read by the
     * click handlers. It stays null until the first success.
     */
    private CustomerContactDetail contact;
    private String cardUrl;

    public CustomerContactDetailPresenter(String contactId, CustomerContactDetailContract.View2 view) {
        // The view is attached before anything else, so getView works as soon as the constructor
        // returns.
        attachView(view);
        this.contactId = contactId;
        this.repository = new CustomerRepository();
        this.checker = new CustomerAuthority();
    }

    @Override
    public void loadData() {
        // The loading dialog is shown on the calling thread before the fetch is queued, and both
        // outcomes of the fetch hide it.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.loadCustomerById(contactId, new DataCallback<CustomerContactDetail>() {
                    @Override
                    public void onSuccess(CustomerContactDetail customerDetail) {
                        contact = customerDetail;
                        cardUrl = contact.getCardUrl();
                        // Both permission checks run on the callback thread before posting, so the
                        // main-thread block only applies ready results.
                        final boolean canTransfer = checker.canTransferCustomer(contact);
                        final boolean canCreateSchedule = VisitPermissions.canCreateSchedule();
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showContactName(contact.getName());
                                getView().showCustomerName(contact.getCustomerName());
                                // An empty or null card url hides the card image and label; any
                                // other value is handed to showBusinessCard.
                                if (TextUtils.isEmpty(cardUrl)) {
                                    getView().hideBusinessCard();
                                } else {
                                    getView().showBusinessCard(cardUrl);
                                }
                                getView().refreshTabs(contact);
                                getView().showMoreButton(canTransfer);
                                getView().showBottomBar(canCreateSchedule);
                                // A contact without contact JSON counts as not from U8.
                                boolean ised8 = contact.getContactJson() != null ? contact.getContactJson().isFromU8() : false;
                                getView().showU8Icons(ised8);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                                // On failure the more button and bottom bar are hidden, so their
                                // actions cannot run while no contact is stored.
                                getView().showMoreButton(false);
                                getView().showBottomBar(false);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBusinessCardClick() {
        getView().openImage(cardUrl);
    }

    @Override
    public void onEditClick() {
        // contact must already be set by a successful load. contactId comes from the constructor
        // and the customer fields from the stored contact.
        getView().openEditContact(contactId, contact.getCustomerCode(), contact.getCustomerName());
    }

    @Override
    public void onDeleteClick() {
        // Removal is carried out through repository.transferCustomer, using the stored contact's
        // id, template id, contact JSON and customer code.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Reads the contact from the last load. A missing contact JSON is passed as null.
                repository.transferCustomer(contact.getContactId(), contact.getTemplateId(),
                        contact.getContactJson() != null ? contact.getContactJson().toJson() : null,
                        contact.getCustomerCode(), new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Type 1025 is posted on the callback thread before the page
                                // closes, so other subscribers learn of the change even though
                                // this screen goes away.
                                EventBus.getDefault().post(new EventBusObject(1025));
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        getView().closePage();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errCode, final String errMsg) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        getView().showToast(errMsg);
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void onRefresh() {
        // There is no loading dialog here. A failed refresh only shows a toast and leaves the
        // current header and tabs as they were.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.loadCustomerById(contactId, new DataCallback<CustomerContactDetail>() {
                    @Override
                    public void onSuccess(CustomerContactDetail customerDetail) {
                        contact = customerDetail;
                        cardUrl = contact.getCardUrl();
                        // Only the more-button permission is rechecked; the bottom bar and U8
                        // icons keep their state from the first load.
                        final boolean canTransfer = checker.canTransferCustomer(contact);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showContactName(contact.getName());
                                getView().showCustomerName(contact.getCustomerName());
                                if (TextUtils.isEmpty(cardUrl)) {
                                    getView().hideBusinessCard();
                                } else {
                                    getView().showBusinessCard(cardUrl);
                                }
                                // Unlike loadData, only the base info page gets the new contact.
                                // The work record and schedule presenters keep the one from the
                                // first load.
                                getView().refreshBaseInfo(contact);
                                getView().showMoreButton(canTransfer);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onCreateSchedule() {
        // Passes the stored contact, which is null if no load has succeeded yet.
        getView().showAddScheduleMenu(contact);
    }
}
