package com.talnodex.im.phone_contact.list;

import android.content.Context;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactManager;

import io.reactivex.d.e_2;
import io.reactivex.d.f_2;
import io.reactivex.i_2;
import io.reactivex.j;
import io.reactivex.k;

import java.util.List;

/**
 * Loads device contacts through PhoneContactManager and hands them to the view sorted by first
 * character.
 */
class ContactListPresenter extends BasePresenter<ContactListContract.ContactListView> {
    Context context;
    PhoneContactManager repository;

    ContactListPresenter(Context context) {
        this.context = context;
        repository = new PhoneContactManager();
    }

    public void loadContacts() {
        // Called before the load starts. The view gets onCancel once contacts arrive.
        getView().onComplete();
        i_2.a(new k<List<InviteContact>>() {
            @Override
            public void a(j<List<InviteContact>> emitter) throws Exception {
                List<InviteContact> contacts = repository.loadContacts(context);
                emitter.a(contacts);
            }
        })
        .b(io.reactivex.g.a_2.b())
        .a(io.reactivex.g.a_2.a())
        .c(new f_2<List<InviteContact>, List<InviteContact>>() {
            @Override
            public List<InviteContact> a(List<InviteContact> contacts) throws Exception {
                // Sorting must finish before the view shows the list, since the adapter's group
                // headers and letter lookup rely on it.
                contacts = repository.prepareContacts(contacts);
                contacts = repository.sortByFirstChar(contacts);
                return contacts;
            }
        })
        .a(io.reactivex.a.b.a_2.a())
        .c(new e_2<List<InviteContact>>() {
            @Override
            public void a(List<InviteContact> contacts) throws Exception {
                // onCancel runs before showContacts, so the list is filled after the loading state
                // ends.
                getView().onCancel();
                getView().showContacts(contacts);
            }
        });
    }
}
