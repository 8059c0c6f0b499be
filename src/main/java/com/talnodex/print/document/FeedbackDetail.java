/*
 * Describes a six-section printable document and remembers which optional sections were ticked.
 * setDocumentKey must run first: it keeps the id for openPreview and sets documentKey, the prefix
 * of every flag read in buildSections and written in saveSectionStates. Both methods use the same
 * positional layout, indices 0 to 5, so a section's index, its suffix and its save line must
 * change together. openPreview passes a page URL built from the id to WebViewPrintHelper.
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

public class FeedbackDetail extends DocumentTemplate {

    /**
     * Null until setDocumentKey runs, and used here only by openPreview to build the page URL.
     */
    private String documentId;

    public FeedbackDetail(PrintListener listener) {
        super(listener);
    }

    @Override
    public void setDocumentKey(String documentId) {
        this.documentId = documentId;

        // Every document template writes its own key name under this same preference name, so the
        // stored value is whichever template's setDocumentKey ran last.
        final String key = "conent";
        PreferenceHelper.putValue(context, key, "keyFeedbackDetail");
        // Prefixes each section flag, e.g. "keyFeedbackDetail" + "showRefundInfo" gives the
        // preference name "keyFeedbackDetailshowRefundInfo".
        documentKey = "keyFeedbackDetail";
    }

    @Override
    public void buildSections() {
        // Section 0 is always checked, is the only one given setEnabled(true), and is never saved.
        PrintItem baseItem = new IndexedReceiptItem(0, ResourceHelper.getString2(R.string.tuidanjibenxinxi));
        baseItem.setChecked(true);
        baseItem.setEnabled(true);
        items.add(baseItem);

        PrintItem prodItem = new IndexedReceiptItem(1, ResourceHelper.getString2(R.string.tuikuanxinxi));
        // Sections 1 to 5 start from the flag that saveSectionStates stored under the same suffix.
        prodItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showRefundInfo"));
        prodItem.setEnabled(false);
        items.add(prodItem);

        PrintItem noteItem = new IndexedReceiptItem(2, ResourceHelper.getString2(R.string.beizhu));
        noteItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showComment"));
        noteItem.setEnabled(false);
        items.add(noteItem);

        PrintItem attachmentItem = new IndexedReceiptItem(3, ResourceHelper.getString2(R.string.fujian));
        attachmentItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showAttachment"));
        attachmentItem.setEnabled(false);
        items.add(attachmentItem);

        PrintItem operationItem = new IndexedReceiptItem(4, ResourceHelper.getString2(R.string.caozuorizhi));
        operationItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showOperation"));
        operationItem.setEnabled(false);
        items.add(operationItem);

        PrintItem belongItem = new IndexedReceiptItem(5, ResourceHelper.getString2(R.string.tuidanguishuxinxi));
        belongItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showBelongInfo"));
        belongItem.setEnabled(false);
        items.add(belongItem);

        // Runs after the six items are added, so the parent sees all of them in items.
        super.buildSections();
    }

    @Override
    public void saveSectionStates() {
        // Reads by position, so items must hold exactly the order buildSections added; get(1) is
        // the item built with index 1 and the suffix showRefundInfo.
        PreferenceHelper.putValue(context, documentKey + "showRefundInfo", items.get(1).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showComment", items.get(2).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showAttachment", items.get(3).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showOperation", items.get(4).isChecked());
        PreferenceHelper.putValue(context, documentKey + "showBelongInfo", items.get(5).isChecked());
        super.saveSectionStates();
    }


    @Override
    protected void openPreview() {
        WebViewPrintHelper.print((FragmentActivity) getActivity(), ApiUrls.getOrderPrintThdPageUrl(documentId));
    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }
}
