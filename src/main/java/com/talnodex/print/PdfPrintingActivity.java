/*
 * Prints a PrintData from the intent on the printer that PrinterHolder holds, then closes itself.
 * initData reads the data and the print service. initListeners then schedules printDocument one
 * second later, and onDestroy cancels that if the activity dies first. printDocument checks the
 * connection and the data on the UI thread, then builds the receipt bytes and sends them on a
 * pooled thread. The activity always finishes, whether printing succeeds, fails or is skipped.
 */
package com.talnodex.print;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.settings.PrintSettings;
import com.talnodex.print.model.PrintData;
import com.talnodex.print.bluetooth.service.PrintService;
import com.talnodex.print.escpos.PrinterHolder;
import com.talnodex.print.escpos.ReceiptBuilder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;

/**
 * 通过已连接的打印机打印传入的数据，然后关闭
 */
public class PdfPrintingActivity extends BaseActivity {

    private PrintData printData;
    private PrintService printService;
    /**
     * Created with the activity, so it posts to the thread that built the activity.
     */
    private final Handler handler = new Handler();

    public static void start(Context context, String source, PrintData content) {
        Intent intent = new Intent(context, PdfPrintingActivity.class);
        intent.putExtra("PATH", source);
        // With null content the DATA extra is left out, so printData is null and printDocument
        // shows the data-error toast.
        if (content != null) {
            intent.putExtra("DATA", content);
        }
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pad_printing);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        printData = (PrintData) getIntent().getSerializableExtra("DATA");
        // Whatever printer PrinterHolder holds when the activity starts. Its connection is checked
        // only when printing begins.
        printService = PrinterHolder.getPrinter();
    }

    @Override
    public void initListeners() {
        super.initListeners();


        // Printing starts 1000 ms after the listeners are set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                printDocument();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed print if the activity is destroyed within that second, so
        // printDocument never runs on a finished activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 打印报告
     */
    private void printDocument() {

        // No connection, or an empty connected address, shows a toast and closes without printing.
        if (!printService.isConnected() || TextUtils.isEmpty(printService.getConnectedAddress())) {
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.lanyadayin) + ResourceHelper.getString2(R.string.weilianji));
            finish();
        } else {
            if (printData == null) {
                ToastUtil.showToast(this, ResourceHelper.getString2(R.string.shujucuowu));
                finish();
            } else {
                // Receipt building and sending run on a cached pool thread, off the UI thread.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (printData == null) {
                                return;
                            }
                            // Paper type 0 sends nothing. The finally block still closes the
                            // activity.
                            if (PrintSettings.getPaperType() == 0) {
                                return;
                            }
                            // Paper type 1 passes 58 to buildReceipt, and any other nonzero type
                            // passes 80.
                            ArrayList<byte[]> listBytes = ReceiptBuilder.buildReceipt(PrintSettings.getPaperType() == 1 ? 58 : 80, printData);
                            if (!CollectionUtils.isEmpty(listBytes)) {
                                for (byte[] bytes: listBytes) {
                                    // Chunks are sent one by one, in list order.
                                    printService.sendBytes(bytes, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // finish must run on the UI thread. Because it sits in finally, it
                            // also runs after the early returns and after exceptions.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
