/*
 * Contract between the receipt info screen and its presenter, covering the consignee contact, the
 * area and street of the address, the customer and the map location.
 */
package com.talnodex.commodity.view;

import android.app.Activity;

import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.dao.PointInfo;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;

/**
 * Screen contract for receipt info. Presenter receives the user's selections and edits one field
 * at a time.
 */
public interface ReceiptInfoView {
    void openAreaPicker(String province, String city, String country);

    void showReceiptInfo(ReceiptInfo data);

    void openContactChooser(String customerCode);

    void showLoading3();

    void hideLoading3();

    void showReplaceConsigneeDialog();

    void finishWithResult(String receiptId);

    void showTitle(String title);

    void openCustomerMap(String customerCode, String customerName, String customerAddress);

    /**
     * Declared on the view as well as on Presenter.
     */
    void submit();

    interface Presenter {
        void save();

        void submit();

        /**
         * Unlike the other presenter methods, this takes an Activity and numeric order and
         * consignee ids instead of strings.
         */
        void updateConsignee(Activity activity, long orderId, long consigneeId);

        void queryArea(String provinceCode, String cityCode, String districtCode);

        void setReceiptInfo(ReceiptInfo info);

        /**
         * Each area level comes as a name and code pair, while queryArea takes only the three
         * codes.
         */
        void setArea(String province, String provinceCode, String city, String cityCode, String district, String districtCode);

        void showAreaPicker();

        void showStreetEditor();

        void setReceiptId(String receiptId);

        void setLocation(PointInfo pointInfo);

        void setCustomer(String customerCode, String customerName);

        void setContactName(String contactName);

        void applyContact(CustomerContactItem contact);

        void setContactPhone(String contactPhone);

        void setContactFixLine(String contactFixLine);

        void setStreet(String street);

        void setCustomerName(String customerName);

        void onBack();

        void showCustomerDetail();

        /**
         * applyContact is given a contact directly, while this takes no argument.
         */
        void applyPendingContact();
    }
}
