/*
 * Hands out one shared PrintService, built with the application context on the first getPrinter
 * call and returned unchanged after that.
 */
package com.talnodex.print.escpos;

import com.talnodex.application.SOSApplication;
import com.talnodex.print.bluetooth.service.PrintService;

public class PrinterHolder {

    private static PrintService printer;

    public final static PrintService getPrinter() {
        if (printer == null) {
            printer = new PrintService(SOSApplication.getAppContext());
        }
        return printer;
    }
}
