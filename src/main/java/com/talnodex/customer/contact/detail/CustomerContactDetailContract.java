/*
 * Pairs the detail screen's presenter with its view. Presenter holds the user actions and the load
 * and refresh requests. View2 lists every screen change the presenter can ask for, from header
 * text and visibility toggles to dialogs, navigation and closing the page.
 */
package com.talnodex.customer.contact.detail;

import com.talnodex.customer.data.entity.CustomerContactDetail;

public interface CustomerContactDetailContract {
    interface Presenter {
        void loadData();
        void onBusinessCardClick();
        void onEditClick();
        void onDeleteClick();
        void onRefresh();
        void onCreateSchedule();
    }

    interface View2 {
        void openImage(String imageUrl);
        void showBottomBar(boolean show);
        void showU8Icons(boolean show);
        void refreshBaseInfo(CustomerContactDetail contact);
        void refreshTabs(CustomerContactDetail contact);
        void showContactName(String contactName);
        void showCustomerName(String customerName);
        void showBusinessCard(String businessCard);
        void hideBusinessCard();
        void showMoreButton(boolean show);
        void showLoading();
        void hideLoading();
        void showToast(String message);
        void closePage();
        void openEditContact(String contactId, String customerCode, String customerName);
        /**
         * Receives the contact whose customer and contact fields the schedule menu passes on.
         */
        void showAddScheduleMenu(CustomerContactDetail contactDetail);
    }
}
