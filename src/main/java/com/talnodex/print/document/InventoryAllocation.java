/*
 * Describes a two-section printable document: a base section that is always checked, and a second
 * section whose checked state persists under documentKey + "showOperation". setDocumentKey must
 * run before buildSections and saveSectionStates because it sets that prefix. It also keeps the id
 * for openPreview, which converts it to a long to build the page URL.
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

public class InventoryAllocation extends DocumentTemplate {

    private String documentId;

    public InventoryAllocation(PrintListener listener) {
        super(listener);
    }

    @Override
    public void setDocumentKey(String documentId) {
        this.documentId = documentId;

        // Shared preference name; the last template to call setDocumentKey decides its stored
        // value.
        final String key = "conent";
        PreferenceHelper.putValue(context, key, "keyInventoryAllocation");
        documentKey = "keyInventoryAllocation";
    }

    @Override
    public void buildSections() {
        PrintItem baseItem = new IndexedReceiptItem(0, ResourceHelper.getString2(R.string.diaobodanjibenxinxi));
        baseItem.setChecked(true);
        baseItem.setEnabled(true);
        items.add(baseItem);

        PrintItem operationItem = new IndexedReceiptItem(1, ResourceHelper.getString2(R.string.caozuorizhi));
        // Reads the flag "keyInventoryAllocationshowOperation", the one saveSectionStates writes.
        operationItem.setChecked(PreferenceHelper.getValue(context, documentKey + "showOperation"));
        operationItem.setEnabled(false);
        items.add(operationItem);

        super.buildSections();
    }

    @Override
    public void saveSectionStates() {
        // Index 1 is the second item added in buildSections.
        PreferenceHelper.putValue(context, documentKey + "showOperation", items.get(1).isChecked());
        super.saveSectionStates();
    }

    @Override
    protected void openPreview() {
        // Long.valueOf throws NumberFormatException when documentId is null or not a decimal long,
        // e.g. "A12".
        WebViewPrintHelper.print((FragmentActivity) getActivity(), ApiUrls.getInventoryPrintPageUrl(Long.valueOf(documentId)));
    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }


}
