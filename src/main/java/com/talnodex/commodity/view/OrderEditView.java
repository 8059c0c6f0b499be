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
 * Screen contract for editing an order. OrderEditPresenter receives field edits, tab changes, and
 * the save and restore of state.
 */
public interface OrderEditView {
    void showCode(String code);

    void showDateRange(String startDay, String day);

    void showOrderDetail(long day);

    void showEmpty();

    void setEnabled(boolean sel);

    void showLoading3();

    void hideLoading3();

    void showName(String name);

    void showStatus(boolean mValue, String price, String priceStr);

    void showOrderId(long day);

    void showPrice(String edit, String id, int num, boolean operate_item, double layoutOrderInfoPrice);

    void showAttachments(List<Attachment> data);

    void showNote(String str);

    void showFreight(FreightSetting data);

    /**
     * showInvoice has two overloads, one taking a title and one taking the invoice setting.
     * Implementations must handle both.
     */
    void showInvoice(String title, InvoiceInfo data);

    void showUrl(String url);

    void showDescription(String error);

    void showAddress(String text);

    void showPhone(String text);

    void showRemark(String msg);

    void showImage(ImageResult data);

    void setEditable(boolean isEdit);

    void showReceipt(ReceiptInfo data);

    /**
     * showSpecialOffer is overloaded. The boolean form also says whether the offer is shown in
     * view mode.
     */
    void showSpecialOffer(SpecialOffer data);

    /**
     * bOwner is passed through together with the request and the invoice setting.
     */
    void showOrderRequest(OrderRequest data, InvoiceSetting setting, boolean bOwner);

    void showReceiptDetail(String s, String orderInfo, ReceiptInfo data);

    void showInvoice(InvoiceInfo data, InvoiceSetting setting);

    void showSpecialOffer(SpecialOffer data, boolean isViewMode);

    interface OrderEditPresenter {
        void loadData();

        /**
         * onSave and onRestore work on the same Bundle, so any key written in onSave must be read
         * back under the same name here.
         */
        void onRestore(Bundle savedInstanceState);

        void onOrderIdChanged(long currentValue);

        void onTabSelected(int pos);

        void onNameChanged(String str);

        void onDone();

        void onReset();

        void onSave(Bundle outState);

        void onDetail();

        void onConfirm();

        void onRemoveItem(int position);

        void onShare();

        void onCancel();

        void onRefresh();

        void onCodeChanged(String day);

        void onAddressChanged(String address);

        void onDelete();

        void onBack();

        void onEdit();

        void onDepartmentSelected(Department newDepartment);

        void onImagesChanged(List<String> imgs);

        void saveInvoice(InvoiceInfo invoiceInfo);

        void saveReceipt(ReceiptInfo receiptInfo);

        void saveSpecialOffer(SpecialOffer specialOffer);

        void onKeywordChanged(String newKeyword);
    }
}
