/*
 * Reuses DefaultPrinter's print flow for the title, adapter and attributes, and overrides only the
 * final step. The output becomes a shared PDF file instead of going to the system print dialog.
 */
package com.talnodex.util.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.widget.Toast;

import com.talnodex.print.model.PrintData;

import java.io.File;

/**
 * PDF文件的打印器
 */
public class SharePdfPrinter extends DefaultPrinter {
    private boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writes the document as a PDF under the public talnodex/tmp directory and offers it through a
     * share chooser; without write-storage permission it only shows a toast.
     */
    @Override
    protected void doPrint(Context context, String title, PrintDocumentAdapter adapter,
                           PrintAttributes printAttributes, PrintData d) {
        //需要读写SD卡的权限
        if (hasStoragePermission(context)) {
            // 先将文档写成pdf文件，再分享出去
            File path = Environment.getExternalStoragePublicDirectory("talnodex/tmp/");
            // Creates the tmp directory and any missing parent folders before the file is written.
            if (!path.exists()) {
                path.mkdirs();
            }
            android.print.PdfDocumentWriter pimpl = new android.print.PdfDocumentWriter(printAttributes);
            // The timestamp suffix gives repeated prints of one title distinct names unless they
            // run in the same millisecond. For example, the title Report gives Report_ followed by
            // the current milliseconds and .pdf.
            String fileName = title + "_" + System.currentTimeMillis() + ".pdf";

            // The share intent below points at this same directory and file name, so the chooser
            // offers whatever writePdf has placed there.
            pimpl.writePdf(adapter, path, fileName);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");
            Uri uri = Uri.fromFile(new File(path, fileName));
            // The file is attached as a file URI in EXTRA_STREAM, and the PDF MIME type set above
            // lets receiving apps pick it up.
            share.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(share, "打印分享"));
        } else {
            Toast.makeText(context, "没有SD卡读写权限,操作失败", Toast.LENGTH_LONG).show();
        }

    }
}
