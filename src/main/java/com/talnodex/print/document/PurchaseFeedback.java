/*
 * Describes a printable document with no sections of its own: setDocumentKey records
 * keyPurchaseFeedback as both the prefix and the shared preference value.
 */
package com.talnodex.print.document;

import com.talnodex.print.callback.PrintListener;
import com.talnodex.user.helper.PreferenceHelper;

public class PurchaseFeedback extends DocumentTemplate {

    public PurchaseFeedback(PrintListener listener) {
        super(listener);
    }

    @Override
    public void setDocumentKey(String documentId) {
        // This preference name is shared with the other templates, so the last setDocumentKey call
        // wins.
        final String key = "conent";
        PreferenceHelper.putValue(context, key, "keyPurchaseFeedback");
        documentKey = "keyPurchaseFeedback";
    }

    @Override
    public void buildSections() {
        super.buildSections();
    }


    @Override
    protected void openPreview() {

    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }
}
