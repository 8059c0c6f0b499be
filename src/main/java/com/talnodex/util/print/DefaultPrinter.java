/*
 * Sends a WebView's content to the system print service. print resolves a job title, asks the
 * WebView for a print adapter, builds the print attributes and hands all three to doPrint. Each
 * step is a protected method, so a subclass can replace only the final hand-off while reusing the
 * title and adapter resolution.
 */
package com.talnodex.util.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talnodex.print.model.PrintData;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class DefaultPrinter implements PrintStrategy {
    /**
     * 根据具体的WebView的版本创建PrintAdapter
     */
    protected PrintDocumentAdapter createPrintAdapter(WebView webView, String title) {
        PrintDocumentAdapter adapter = null;
        // On Lollipop and later the adapter gets the job title as its document name, and on KitKat
        // the title-less overload is used. Below KitKat the adapter stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adapter = webView.createPrintDocumentAdapter(title);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            adapter = webView.createPrintDocumentAdapter();
        }

        return adapter;
    }

    /**
     * Falls back first to the page title and then to a fixed default, so the job title is never
     * empty. For example, a null title on an untitled page yields the fixed string.
     */
    protected String resolveTitle(WebView webView, String title) {
        if (TextUtils.isEmpty(title)) {
            title = webView.getTitle();
        }

        if (TextUtils.isEmpty(title)) {
            title = "打印文档";
        }

        return title;
    }

    /**
     * The attributes are fixed rather than taken from the page: A4, 600 by 600 dpi and no minimum
     * margins. Subclasses receive this same object in doPrint.
     */
    protected PrintAttributes buildPrintAttributes() {
        return new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
    }

    protected void doPrint(Context context, String title, PrintDocumentAdapter adapter,
                           PrintAttributes printAttributes, PrintData d) {
        PrintManager printManager =  (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(title, adapter, printAttributes);
    }

    @Override
    public void print(WebView webView, String title, PrintData d) {
        Context context = webView.getContext();
        // When the WebView has no context, nothing is printed and no error is reported.
        if (context != null) {
            String jobTitle = resolveTitle(webView, title);

            PrintDocumentAdapter adapter = createPrintAdapter(webView, jobTitle);

            PrintAttributes printAttributes = buildPrintAttributes();

            doPrint(context, jobTitle, adapter, printAttributes, d);
        }
    }

}
