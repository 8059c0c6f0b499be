package com.talnodex.print.document;

import com.talnodex.config.ApiUrls;
import com.talnodex.print.callback.PrintListener;

/**
 * Prints the page of a stock-in record, given by the record id, with the system printing.
 */
public class PrintSystemPresenter extends PrintFilePresenter {

    public PrintSystemPresenter(PrintListener listener) {
        super(listener);
    }

    @Override
    protected String pageUrl(String recordId) {
        long id;
        try {
            id = Long.parseLong(recordId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        return ApiUrls.getInoutPrintPageUrl(true, id);
    }
}
