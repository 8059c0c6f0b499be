package com.talnodex.im.phone_contact.list;

import android.content.Context;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.util.List;

class ContactListPresenter extends BasePresenter<ContactListContract.ContactListView> {
    Context context;
    PhoneContactManager repository;

    /**
     * The context is kept for the repository's contact query; the activity passes its application
     * context here.
     */
    ContactListPresenter(Context context) {
        this.context = context;
        repository = new PhoneContactManager();
    }

    public void loadContacts() {
        getView().onComplete();
        Maybe.create(new MaybeOnSubscribe<List<InviteContact>>() {
            @Override
            public void subscribe(MaybeEmitter<List<InviteContact>> emitter) throws Exception {
                List<InviteContact> contacts = repository.loadContacts(context);
                emitter.onSuccess(contacts);
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.computation())
        .map(new Function<List<InviteContact>, List<InviteContact>>() {
            @Override
            public List<InviteContact> apply(List<InviteContact> contacts) throws Exception {
                // Preparation runs before sorting, so the sort works on the prepared entries. The
                // adapter's letter grouping and side-bar lookup expect rows ordered by first
                // character.
                contacts = repository.prepareContacts(contacts);
                contacts = repository.sortByFirstChar(contacts);
                return contacts;
            }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<InviteContact>>() {
            @Override
            public void accept(List<InviteContact> contacts) throws Exception {
                getView().onCancel();
                getView().showContacts(contacts);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On any error the view only gets onCancel; showContacts is not called, so the
                // list keeps whatever rows it already had.
                getView().onCancel();
            }
        });
    }
}
