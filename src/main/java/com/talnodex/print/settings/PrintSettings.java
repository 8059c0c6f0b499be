package com.talnodex.print.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;

/**
 * The saved print choices. Print mode: 0 system printing, 1 Bluetooth receipt printer, 2 another
 * app (shared PDF). Paper type, the chosen template: 0 normal, 1 58 mm receipt, 2 80 mm receipt,
 * 3 custom. Print type, the layout asked for by the web pages: 0 normal, else small.
 */
public final class PrintSettings {

    private static final String PREFS = "print_settings";
    private static final String KEY_MODE = "print_mode";
    private static final String KEY_PAPER = "paper_type";
    private static final String KEY_TYPE = "print_type";
    private static final String KEY_ADDRESS = "printer_address";

    private PrintSettings() {
    }

    private static SharedPreferences prefs() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPrintMode() {
        return prefs().getInt(KEY_MODE, 0);
    }

    public static void setPrintMode(int mode) {
        prefs().edit().putInt(KEY_MODE, mode).apply();
    }

    public static int getPaperType() {
        return prefs().getInt(KEY_PAPER, 0);
    }

    public static void setPaperType(int paperType) {
        prefs().edit().putInt(KEY_PAPER, paperType).apply();
    }

    public static int getPrintType() {
        return prefs().getInt(KEY_TYPE, 0);
    }

    public static void setPrintType(int type) {
        prefs().edit().putInt(KEY_TYPE, type).apply();
    }

    /** Address of the Bluetooth printer last chosen, or null. */
    public static String getSelectedAddress() {
        return prefs().getString(KEY_ADDRESS, null);
    }

    public static void setSelectedAddress(String address) {
        prefs().edit().putString(KEY_ADDRESS, address).apply();
    }
}
