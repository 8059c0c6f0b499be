/*
 * Describes a printable document that adds no sections of its own and saves no section flags.
 * setDocumentKey sets the prefix keyOrderDetailDeliveryRecord and keeps the value passed in for
 * openPreview.
 */
package com.talnodex.print.document;

import android.support.v4.app.FragmentActivity;

import com.talnodex.print.callback.PrintListener;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.print.WebViewPrintHelper;

public class OrderDeliveryRecord extends DocumentTemplate {

    private String documentId;

    public OrderDeliveryRecord(PrintListener listener) {
        super(listener);
    }

    @Override
    public void setDocumentKey(String documentId) {
        final String key = "conent";
        PreferenceHelper.putValue(context, key, "keyOrderDetailDeliveryRecord");
        documentKey = "keyOrderDetailDeliveryRecord";

        // Stored as given and handed straight to WebViewPrintHelper.print in openPreview, with no
        // ApiUrls lookup.
        this.documentId = documentId;
    }

    @Override
    public void buildSections() {
        super.buildSections();
    }

    @Override
    protected void openPreview() {
        WebViewPrintHelper.print((FragmentActivity) getActivity(), documentId);
    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }
}
