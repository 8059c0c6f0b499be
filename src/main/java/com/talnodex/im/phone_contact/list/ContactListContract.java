/*
 * Declares the view contract that the contact list presenter drives: one callback that displays
 * contacts, plus the inherited operation callbacks.
 */
package com.talnodex.im.phone_contact.list;

import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.utils.OperationCallback;

import java.util.List;

class ContactListContract {
    interface ContactListView extends OperationCallback {
        void showContacts(List<InviteContact> contacts);
    }
}
