package com.talnodex.util.print;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import com.talnodex.print.model.PrintData;

public class PrinterFactory {
    private static PrintStrategy unsupportedPrinter = new PrintStrategy() {
        @Override
        public void print(final WebView webView, String title, PrintData d) {
            // The toast is posted to the main looper, so it can be shown even when print runs off
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(webView.getContext(), "抱歉，打印失败；打印需要最低系统版本为Android 4.4", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    public static PrintStrategy create(int type) {
        // Below KITKAT every type gets the toast-only printer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return unsupportedPrinter;
        } else {
            // Type 0 is system printing, 2 shares a PDF, and any other value opens
            // PdfPrintingActivity.
            return type == 0 ? new DefaultPrinter(): 2 == type ? new SharePdfPrinter() : new PdfActivityPrinter();
        }
    }

}
