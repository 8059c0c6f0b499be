/*
 * Replaces the system print dialog with a separate PDF printing screen. doPrint checks
 * write-storage permission and starts that screen with the print data if it is granted, otherwise
 * it shows a toast.
 */
package com.talnodex.util.print;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.widget.Toast;

import com.talnodex.print.PdfPrintingActivity;
import com.talnodex.print.model.PrintData;

/**
 * PDF文件的打印器
 */
public class PdfActivityPrinter extends DefaultPrinter {
    private boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void doPrint(Context context, String title, PrintDocumentAdapter adapter,
                           PrintAttributes printAttributes, PrintData d) {
        //需要读写SD卡的权限
        if (hasStoragePermission(context)) {
            // The adapter, title and attributes prepared by the base class are ignored here, and
            // only the print data is passed on.
            PdfPrintingActivity.start(context, null, d);
        } else {
            Toast.makeText(context, "没有SD卡读写权限,操作失败", Toast.LENGTH_LONG).show();
        }

    }
}
