/*
 * Searches contacts by keyword off the main thread and hands the result list to the attached view.
 * The view is attached in the constructor, before the model is built.
 */
package com.talnodex.im.contact_manager.presenter;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.contact_manager.ContactManagerContract;
import com.talnodex.im.model.ContactListBuilder;
import com.talnodex.im.model.entity.ContactItem;

import java.util.List;

public class ContactManagerPresenter extends BasePresenter<ContactManagerContract.View2> implements ContactManagerContract.Presenter {

    private final ContactListBuilder model;

    public ContactManagerPresenter(ContactManagerContract.View2 view, Context context) {
        attachView(view);
        model = new ContactListBuilder(context);
    }

    @Override
    public void loadManagers(final String keyword) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                // This runs on a cached-pool thread, so convertMessages is also called on that
                // thread and must move any UI work to the main thread itself.
                List<ContactItem> result = model.searchContacts(keyword);
                getView().convertMessages(result);
            }
        });
    }
}
