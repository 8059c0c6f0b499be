package com.talnodex.print.bluetooth.common;

/**
 * Intent extra keys of the printer screens.
 */
public final class PrintExtras {
    /** Bluetooth address of a printer. */
    public static final String ADDRESS = "printer_address";

    private PrintExtras() {
    }
}
