/*
 * Declares the callbacks the import presenter uses to report to its screen: the loaded contact
 * list, an invite result string, or a failed request with its status code.
 */
package com.talnodex.im.phone_contact.invite;

import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.utils.OperationCallback;

import java.util.List;

class PhoneContactImportContract {

    public interface View extends OperationCallback {

        void showContacts(List<InviteContact> contacts);

        void onInviteStateChanged(InviteContact contact, String responseString);
        void onInviteFailed(InviteContact contact, int statusCode, String responseString);

    }
}
