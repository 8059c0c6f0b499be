/*
 * Describes a two-section printable document: section 0 is always checked, and section 1's checked
 * state persists under documentKey + "showInInfo". setDocumentKey must run before the other
 * methods so that the prefix is keyPurchaseOrder.
 */
package com.talnodex.print.document;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.adapter.IndexedReceiptItem;
import com.talnodex.print.adapter.PrintItem;
import com.talnodex.print.callback.PrintListener;
import com.talnodex.user.helper.PreferenceHelper;

public class PurchaseOrder extends DocumentTemplate {

    public PurchaseOrder(PrintListener listener) {
        super(listener);
    }

    @Override
    public void setDocumentKey(String documentId) {
        // This preference name is shared by every template; the last setDocumentKey call decides
        // its value.
        final String key = "conent";
        PreferenceHelper.putValue(context, key, "keyPurchaseOrder");
        documentKey = "keyPurchaseOrder";

    }

    @Override
    public void buildSections() {
        PrintItem orderItem = new IndexedReceiptItem(0, ResourceHelper.getString2(R.string.cangoujibenxinxi));
        orderItem.setChecked(true);
        orderItem.setEnabled(true);
        items.add(orderItem);

        PrintItem followItem = new IndexedReceiptItem(1, ResourceHelper.getString2(R.string.caozuorizhi));
        // Resolves to the flag "keyPurchaseOrdershowInInfo", which saveSectionStates writes.
        followItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showInInfo"));
        followItem.setEnabled(false);
        items.add(followItem);

        super.buildSections();
    }

    @Override
    public void saveSectionStates() {
        // Index 1 is the second item added by buildSections.
        PreferenceHelper.putValue(context, documentKey + "showInInfo", items.get(1).isChecked());

        super.saveSectionStates();
    }

    @Override
    protected void openPreview() {
    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }
}
