package com.talnodex.print.document;

import com.talnodex.print.callback.PrintListener;

/**
 * Prints the PDF page of an approval, given by its address.
 */
public class PrintPdfPresenter extends PrintFilePresenter {

    public PrintPdfPresenter(PrintListener listener) {
        super(listener);
    }
}
