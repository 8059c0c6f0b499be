package com.talnodex.print.document;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.adapter.PrintItem;
import com.talnodex.print.bluetooth.common.PrintExtras;
import com.talnodex.print.bluetooth.service.PrintService;
import com.talnodex.print.callback.PrintListener;
import com.talnodex.print.escpos.PrinterHolder;
import com.talnodex.print.settings.PrintSettings;
import com.talnodex.base.ThreadPools;

import java.util.ArrayList;

/**
 * A printable document of the print screen. The screen passes the document id (onTextInput),
 * which keys the saved section choices; the document lists its sections (buildSections) and
 * prints through its preview page (openPreview), in the chosen print mode. The screen's controls
 * come in as the PrintActionListener calls; the screen is updated through the PrintListener.
 */
public abstract class DocumentTemplate implements PrintListener.PrintActionListener {

    protected final PrintListener listener;
    protected final Context context;
    /** Prefix of the preference keys of the section choices; set by setDocumentKey. */
    protected String documentKey;
    protected final ArrayList<PrintItem> items = new ArrayList<>();
    private String printerName;

    public DocumentTemplate(PrintListener listener) {
        this.listener = listener;
        this.context = listener instanceof Context ? (Context) listener : SOSApplication.getAppContext();
    }

    protected Activity getActivity() {
        return listener instanceof Activity ? (Activity) listener : null;
    }

    /** Takes the id of the document and sets documentKey. */
    public abstract void setDocumentKey(String documentId);

    /** Subclasses add their sections to items, then call this to show them. */
    public void buildSections() {
        listener.onListLoaded(PrintSettings.getPrintMode(), items);
    }

    /** Subclasses save the choices of their sections, then call this. */
    public void saveSectionStates() {
    }

    /** Opens the document's print page, which prints it. */
    protected abstract void openPreview();

    protected boolean isPreviewEnabled() {
        return true;
    }

    @Override
    public void onTextInput(String documentId) {
        setDocumentKey(documentId);
    }

    /** The screen is set up: its sections, its template, and Bluetooth printing where the device has Bluetooth. */
    @Override
    public void onStart() {
        items.clear();
        buildSections();
        listener.onListUpdated(hasBluetooth(), PrintSettings.getPrintMode(), items);
        listener.onError(templateName(PrintSettings.getPaperType()));
        if (PrintSettings.getPrintMode() == 1) {
            connect(PrintSettings.getSelectedAddress());
        }
    }

    /** The template row: choose a template for the current print mode. */
    @Override
    public void onQuit() {
        listener.onSelectionChanged(PrintSettings.getPaperType(), PrintSettings.getPrintMode());
    }

    /** The template chosen on the template screen. */
    @Override
    public void onSelect(int index) {
        PrintSettings.setPaperType(index);
        listener.onError(templateName(index));
    }

    /** Bluetooth printing chosen. */
    @Override
    public void onClose() {
        changeMode(1);
        connect(PrintSettings.getSelectedAddress());
    }

    /** System printing chosen. */
    @Override
    public void onDone() {
        changeMode(0);
    }

    /** Printing through another app chosen. */
    @Override
    public void onEdit() {
        changeMode(2);
    }

    private void changeMode(int mode) {
        PrintSettings.setPrintMode(mode);
        listener.onListUpdated(hasBluetooth(), mode, items);
    }

    private static boolean hasBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** The printer name: choose another printer. */
    @Override
    public void onNext() {
        listener.onCancel();
    }

    /** The printer icon: connect again to the chosen printer. */
    @Override
    public void onPrint() {
        connect(PrintSettings.getSelectedAddress());
    }

    /** A printer chosen on the printer screen. */
    @Override
    public void onIntentResult(Intent data) {
        String address = data == null ? null : data.getStringExtra(PrintExtras.ADDRESS);
        if (TextUtils.isEmpty(address)) {
            return;
        }
        printerName = data.getStringExtra("device_name");
        PrintSettings.setSelectedAddress(address);
        connect(address);
    }

    /** Bluetooth was switched on. */
    @Override
    public void onOpen() {
        connect(PrintSettings.getSelectedAddress());
    }

    /** The print button: keep the section choices and print. */
    @Override
    public void onFocus() {
        saveSectionStates();
        openPreview();
    }

    /** The screen is closing. */
    @Override
    public void onRetry() {
        items.clear();
    }

    private void connect(final String address) {
        if (TextUtils.isEmpty(address)) {
            listener.onResult(null, ResourceHelper.getString2(R.string.weilianji));
            return;
        }
        final PrintService printer = PrinterHolder.getPrinter();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean connected = printer.connect(address);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String state = ResourceHelper.getString2(connected ? R.string.yilianjie : R.string.weilianji);
                        String name = TextUtils.isEmpty(printerName) ? address : printerName;
                        listener.onResult(name + " " + state, state);
                    }
                });
            }
        });
    }

    private static String templateName(int paperType) {
        switch (paperType) {
            case 1:
                return ResourceHelper.getString2(R.string.print_template_58);
            case 2:
                return ResourceHelper.getString2(R.string.print_template_80);
            case 3:
                return ResourceHelper.getString2(R.string.print_template_custom);
            default:
                return ResourceHelper.getString2(R.string.print_template_normal);
        }
    }
}
