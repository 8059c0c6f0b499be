package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter prints into a PDF file, without the print dialog. It lives in
 * android.print because the adapter's layout and write callbacks can only be made here.
 */
public class PdfDocumentWriter {

    private final PrintAttributes attributes;

    public PdfDocumentWriter(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    /** Lays the document out with the attributes and writes all its pages to dir/fileName. */
    public void writePdf(final PrintDocumentAdapter adapter, final File dir, final String fileName) {
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                write(adapter, new File(dir, fileName));
            }
        }, null);
    }

    private static void write(PrintDocumentAdapter adapter, File file) {
        final ParcelFileDescriptor descriptor;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            return;
        }
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(descriptor);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(descriptor);
                    }

                    @Override
                    public void onWriteCancelled() {
                        close(descriptor);
                    }
                });
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ignored) {
            // The file stays as far as it was written.
        }
    }
}
