/*
 * Declares the calls between the order edit screen and its presenter. The outer methods take
 * values to display or the starting data of an editor or picker. The nested Presenter takes values
 * handed back by the screen, plus requests that have no arguments. Every method returns void, so
 * any answer travels back as a further call on the other interface.
 */
package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.entity.ImageResult;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.OrderRequest;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.db.entity.Department;
import com.talnodex.visit.entity.Attachment;

import java.util.List;

/**
 * Screen contract for editing an order. Presenter receives field edits and the save and restore of
 * state.
 */
public interface OrderRequestView {
    void openRemarkInput(String remark);

    void openNewReceiptInfo(String customerCode, String customerName);

    void showDatePicker(long deliveryDate);

    void refreshAttachments();

    void setWeightVisible(boolean isVisible);

    void showLoading3();

    void hideLoading3();

    void showCommodityListSummary(String summary);

    /**
     * Sets the department and follower rows and their enabled state in one call, while
     * showBelongDep and showBelongPeople each refresh a single row.
     */
    void showBelongDepAndPeople(boolean enableBelong, String department, String people);

    void showDeliveryTime(long deliveryTime);

    /**
     * specialPay goes out as a double, while totals reach showTotalMoney already formatted as a
     * String.
     */
    void openCommodityList(String customerAccountCode, String customerCode, int distributorId, boolean isBuy, double specialPay);

    void showAttachments(List<Attachment> data);

    void showTotalMoney(String totalPrice);

    void showFreight(FreightSetting data);

    void openInvoiceInfoEditor(String customerCode, InvoiceInfo invoiceInfo);

    void showBelongDep(String department);

    void showBelongPeople(String people);

    /**
     * The current selection goes out as one String, while Presenter.setBelongDepartment takes a
     * Department object.
     */
    void openDepartmentPicker(String codes);

    void openMemberPicker(String members);

    void showRemark(String msg);

    void onOrderSubmitted(ImageResult imageResult);

    void setDeliveryTimeIconVisible(boolean isVisible);

    void showReceiptInfo(ReceiptInfo receiptInfo);

    void openSpecialOffer(SpecialOffer specialOffer);

    void showOrderRequest(OrderRequest data, InvoiceSetting setting, boolean bOwner);

    void openReceiptInfoList(String customerCode, String customerName, ReceiptInfo receiptInfo);

    void showInvoiceInfo(InvoiceInfo invoiceInfo, InvoiceSetting invoiceSettingInfo);

    /**
     * Not the same as Presenter.showSpecialOffer, which takes no arguments; renaming one does not
     * affect the other.
     */
    void showSpecialOffer(SpecialOffer data, boolean isViewMode);

    interface Presenter {
        void updateCustomerView();

        /**
         * Pairs with saveState: both use the Bundle of the Android instance-state callbacks, so
         * any key saveState writes must be read back here under the same name.
         */
        void restoreState(Bundle savedInstanceState);

        void setDeliveryDate(long time);

        void removeAttachment(int index);

        void loadReceiptInfo(String receiptInfoId);

        void showInvoice();

        void prepareOrder();

        void saveState(Bundle outState);

        void submitOrder();

        void loadCartCommodities2();

        void retryUpload(int index);

        void showSpecialOffer();

        void showDeliveryDate();

        void showComment();

        void setCustomerCode2(String customerCode);

        void setComment(String comment);

        void showSubmitInfo();

        void onBack();

        void showDepartment();

        void setBelongDepartment(Department belongDepartment);

        void addAttachments(List<String> paths);

        void setInvoiceInfo(InvoiceInfo invoiceInfo);

        void setReceiptInfo(ReceiptInfo receiptInfo);

        void setSpecialOffer(SpecialOffer specialOffer);

        void setFollowerByLoginId(String loginId);

        void showFollower();
    }
}
