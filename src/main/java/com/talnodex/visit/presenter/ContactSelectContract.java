/*
 * Declares what a contact picker presenter offers and which view callbacks it drives. State goes
 * in and out through Bundles, contacts are loaded, toggled or removed, and the final choice is
 * handed back as an Intent through finishWithResult.
 */
package com.talnodex.visit.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.visit.entity.ContactItem;
import com.talnodex.visit.entity.VisitCustomerItem;

import java.util.ArrayList;

public interface ContactSelectContract {

    void restoreState(Bundle state, Intent args);

    void saveState(Bundle bundle);

    void loadContacts();

    void onCancel();

    /**
     * position is the row index in the list last passed to showContacts, and the item is that row.
     */
    void toggleContactChecked(int position, VisitCustomerItem customerItem);

    void removeSelectedContact(int position, ContactItem contactItem);

    void submitSelection();

    void addContact();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    //------------------------------ View ---------------------------------
    interface ContactSelectView {

        void showContacts(ArrayList<VisitCustomerItem> contacts);

        void showSelectedContacts(ArrayList<ContactItem> items);

        void finishWithResult(Intent intent);
    }

}
