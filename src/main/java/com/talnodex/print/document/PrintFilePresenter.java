package com.talnodex.print.document;

import android.support.v4.app.FragmentActivity;

import com.talnodex.print.callback.PrintListener;
import com.talnodex.util.print.WebViewPrintHelper;

/**
 * Prints a page given by its address, with no sections to choose.
 */
public class PrintFilePresenter extends DocumentTemplate {

    private String url;

    public PrintFilePresenter(PrintListener listener) {
        super(listener);
    }

    /** Address of the page to print for the given id; the id is the address itself here. */
    protected String pageUrl(String documentId) {
        return documentId;
    }

    @Override
    public void setDocumentKey(String documentId) {
        url = pageUrl(documentId);
        documentKey = getClass().getSimpleName();
    }

    @Override
    protected void openPreview() {
        if (getActivity() instanceof FragmentActivity) {
            WebViewPrintHelper.print((FragmentActivity) getActivity(), url);
        }
    }
}
