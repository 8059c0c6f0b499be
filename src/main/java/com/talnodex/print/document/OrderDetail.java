/*
 * Describes an eight-section printable document and persists which optional sections are checked.
 * setDocumentKey must run first: it stores the id that openPreview uses and sets documentKey, the
 * prefix of every flag read in buildSections and written in saveSectionStates. Both methods rely
 * on the same positional layout, indices 0 to 7, so a section's index, its flag suffix and its
 * save line must change together.
 */
package com.talnodex.print.document;

import android.support.v4.app.FragmentActivity;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.adapter.IndexedReceiptItem;
import com.talnodex.print.adapter.PrintItem;
import com.talnodex.print.callback.PrintListener;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.print.WebViewPrintHelper;

public class OrderDetail extends DocumentTemplate {

    /**
     * Null until setDocumentKey runs; openPreview passes it to ApiUrls.getOrderPrintDhdPageUrl.
     */
    private String documentId;

    public OrderDetail(PrintListener listener) {
        super(listener);
    }

    @Override
    public void setDocumentKey(String documentId) {
        this.documentId = documentId;

        // Every template's setDocumentKey writes this same preference name, so its value follows
        // whichever template was set up last.
        final String key = "conent";
        PreferenceHelper.putValue(context, key, "keyOrderDetail");
        documentKey = "keyOrderDetail";
    }

    @Override
    public void buildSections() {
        // Section 0 is always checked, is the only one given setEnabled(true), and is left out of
        // saveSectionStates.
        PrintItem baseItem = new IndexedReceiptItem(0, ResourceHelper.getString2(R.string.dingdanjibenxinxi));
        baseItem.setChecked(true);
        baseItem.setEnabled(true);
        items.add(baseItem);

        PrintItem invoiceItem = new IndexedReceiptItem(1, ResourceHelper.getString2(R.string.fapiaoxinxi));
        // The flag name here is "keyOrderDetailshowInvoiceInfo"; every later section follows the
        // same documentKey + suffix pattern.
        invoiceItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showInvoiceInfo"));
        invoiceItem.setEnabled(false);
        items.add(invoiceItem);

        PrintItem customerLevelItem = new IndexedReceiptItem(2, ResourceHelper.getString2(R.string.kehufenlei));
        customerLevelItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showCustomerLevelName"));
        customerLevelItem.setEnabled(false);
        items.add(customerLevelItem);

        PrintItem noteItem = new IndexedReceiptItem(3, ResourceHelper.getString2(R.string.beizhu));
        noteItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showComment"));
        noteItem.setEnabled(false);
        items.add(noteItem);

        PrintItem attachmentItem = new IndexedReceiptItem(4, ResourceHelper.getString2(R.string.fujian));
        attachmentItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showAttachment"));
        attachmentItem.setEnabled(false);
        items.add(attachmentItem);

        PrintItem approvalItem = new IndexedReceiptItem(5, ResourceHelper.getString2(R.string.guanlianshenpi));
        approvalItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showRefApproval"));
        approvalItem.setEnabled(false);
        items.add(approvalItem);

        PrintItem operationItem = new IndexedReceiptItem(6, ResourceHelper.getString2(R.string.caozuorizhi));
        operationItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showOperation"));
        operationItem.setEnabled(false);
        items.add(operationItem);

        PrintItem belongItem = new IndexedReceiptItem(7, ResourceHelper.getString2(R.string.dingdanguishuxinxi));
        belongItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showBelongInfo"));
        belongItem.setEnabled(false);
        items.add(belongItem);

        // Called last, so the parent's handling of items sees all eight entries.
        super.buildSections();
    }

    @Override
    public void saveSectionStates() {
        // get(1) to get(7) must match the order of the adds in buildSections; for example, get(5)
        // is the item built with index 5 and saved under the suffix showRefApproval.
        PreferenceHelper.putValue(context, documentKey + "showInvoiceInfo", items.get(1).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showCustomerLevelName", items.get(2).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showComment", items.get(3).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showAttachment", items.get(4).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showRefApproval", items.get(5).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showOperation", items.get(6).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showBelongInfo", items.get(7).isChecked());

        super.saveSectionStates();
    }


    @Override
    protected void openPreview() {
        // Unlike the other templates here, this one leaves isPreviewEnabled to the parent class.
        WebViewPrintHelper.print((FragmentActivity) getActivity(), ApiUrls.getOrderPrintDhdPageUrl(documentId));
    }


}
