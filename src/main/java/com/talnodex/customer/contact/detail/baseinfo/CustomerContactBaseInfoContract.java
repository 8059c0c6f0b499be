/*
 * Defines the two sides of the contact base-info screen: the view displays a phone number, custom
 * columns and a web page and launches dial or contact intents, while the presenter receives the
 * contact detail and handles the clicks the view forwards to it.
 */
package com.talnodex.customer.contact.detail.baseinfo;

import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;

import java.util.List;

public interface CustomerContactBaseInfoContract {
    /**
     * Calls go only from the presenter into the view; the view reports taps back through the
     * presenter interface.
     */
    interface ContactDetailView {

        void setPresenter(ContactDetailPresenter presenter);

        void showPhoneNumber(String phoneNumber);

        void showCustomColumns(List<CustomColumn> customColumns);

        void dialPhone(String phoneNumber);

        void refreshWebPage(String url);

        void loadWebPage(String url);

        void addPhoneToContact(String phoneNumber);

        void createContactWithName(String nickname);
    }

    interface ContactDetailPresenter {

        /**
         * Load builds a fresh embedded page, while refresh reloads the page already shown.
         */
        void setContactAndLoadPage(CustomerContactDetail contactDetail);

        void setContactAndRefreshPage(CustomerContactDetail contactDetail);

        void onCallClicked();

        void onAddToExistingClicked();

        void onCreateNewClicked();
    }
}
