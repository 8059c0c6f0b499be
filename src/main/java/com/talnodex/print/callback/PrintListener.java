/*
 * Declares callbacks for a print flow. The outer interface reports list loading and updates,
 * selection count, a final result with a device name, errors and cancellation. The nested
 * PrintActionListener carries single user actions such as select, edit, print, retry and quit, and
 * receives an Intent result.
 */
package com.talnodex.print.callback;

import android.content.Intent;

import com.talnodex.print.adapter.PrintItem;

import java.util.ArrayList;

public interface PrintListener {
    void onListLoaded(int printType, ArrayList<PrintItem> list);

    void onListUpdated(boolean clear, int position, ArrayList<PrintItem> list);

    void onSelectionChanged(int position, int count);

    void onResult(String printInfo, String deviceName);

    void onError(String msg);

    void onCancel();

    interface PrintActionListener {
        void onSelect(int index);

        void onTextInput(String text);

        void onEdit();

        void onDone();

        void onNext();

        void onPrint();

        void onStart();

        void onOpen();

        void onClose();

        void onFocus();

        void onRetry();

        void onQuit();

        void onIntentResult(Intent data);
    }
}
