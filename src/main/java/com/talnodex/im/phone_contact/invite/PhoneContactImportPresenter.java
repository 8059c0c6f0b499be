/*
 * Runs the contact import work for the screen: loadContacts builds the invite list on an IO thread
 * and hands it to the view on the main thread, and inviteContact sends one invitation and relays
 * the outcome. Each operation calls the view's onComplete first to show loading and onCancel when
 * it ends, on success or error.
 */
package com.talnodex.im.phone_contact.invite;

import android.content.Context;

import com.google.gson.JsonElement;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactInviter;
import com.talnodex.im.phone_contact.PhoneContactManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;

public class PhoneContactImportPresenter extends BasePresenter<PhoneContactImportContract.View> {

    private Context context;
    private PhoneContactInviter inviteApi;
    private PhoneContactManager contactHelper;

    public PhoneContactImportPresenter(Context context) {
        this.context = context;
        inviteApi = new PhoneContactInviter();
        contactHelper = new PhoneContactManager();
    }

    public void loadContacts() {
        // Called without an isViewAttached check, so callers need an attached view.
        getView().onComplete();
        Observable.create(new ObservableOnSubscribe<List<InviteContact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InviteContact>> e) throws Exception {
                // Preparation happens before filtering so that numbers are already space-stripped
                // when compared with colleague phones.
                List<InviteContact> contacts = contactHelper.prepareContacts(contactHelper.loadContacts(PhoneContactImportPresenter.this.context));

                // Colleague numbers are read again and every contact whose number is among them is
                // dropped, so only people who are not colleagues remain.
                final Set<String> existingPhones = contactHelper.getExistingPhones();
                List<InviteContact> filteredContacts = contactHelper.filterContacts(contacts, new PhoneContactManager.ContactFilter() {
                    @Override
                    public boolean test(InviteContact object) {
                        return !existingPhones.contains(object.getPhoneNumber());
                    }
                });
                // Runs after prepareContacts, whose reset to "able" would otherwise overwrite the
                // invited state set here.
                contactHelper.markInvitedContacts(filteredContacts);
                e.onNext(contactHelper.sortByFirstChar(filteredContacts));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<InviteContact>>() {
                    @Override
                    public void accept(List<InviteContact> contacts) throws Exception {
                        getView().onCancel();
                        getView().showContacts(contacts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the loading indicator is hidden; the list is left as it
                        // was.
                        getView().onCancel();
                    }
                });
    }

    public void inviteContact(final InviteContact contact, String deptCode) {
        getView().onComplete();
        inviteApi.sendInviteRequest(contact, deptCode, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> result, String message) {
                // Success and failure both move to the main thread, and skip the view if it has
                // detached by the time the response arrives.
                handleResponse(result, message);
            }

            @Override
            protected void onFailure(final int statusCode, boolean rebind, final String responseString) {
                if (isViewAttached()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().onCancel();
                            // Failure reports the HTTP status and body; the screen treats every
                            // such case as a network error and restores the invite button.
                            getView().onInviteFailed(contact, statusCode, responseString);
                        }
                    });
                }
            }

            protected void handleResponse(final ApiResponse<JsonElement> response, final String message) {
                if (isViewAttached()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().onCancel();
                            // The result string goes to onInviteStateChanged, which picks the
                            // toast, dialog and row state from its code.
                            getView().onInviteStateChanged(contact, response.getResult());
                        }
                    });
                }
            }
        });
    }
}
