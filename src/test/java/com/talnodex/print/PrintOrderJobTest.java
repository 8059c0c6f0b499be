/*
 * Drives the whole order-printing flow in Robolectric against the server that AppStart starts once
 * for the class. A paired Bluetooth printer is faked, then the test walks the order list and the
 * order detail to the print screen. A printer and the 58 mm template are chosen through two
 * activities started for a result, and the print page's JS bridge call is answered. The bytes the
 * app writes to the printer's socket are drained by a background thread into a shared buffer and
 * decoded as GBK. The final assertion therefore checks what reached the socket, not what the
 * screen shows.
 */
package com.talnodex.print;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.webkit.WebView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.escpos.PrinterHolder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;

/**
 * An order printed on a Bluetooth receipt printer: from the order's detail, its print screen offers
 * Bluetooth printing; the printer is chosen among the paired ones and connected, the 58 mm template
 * chosen, and the print button sends the ESC/POS receipt of the order's page to the printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrintOrderJobTest {
    /**
     * MAC address of the shadow device. The picker row is matched as the device name, a newline,
     * then this address, so changing it changes that expected text too.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theOrderIsPrintedOnTheBluetoothPrinter() throws Exception {
        // Grants the Bluetooth, location and storage permissions up front, so the app's permission
        // checks pass without any prompt that the test would have to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is enabled and given exactly one bonded device, so the paired set the
        // picker can offer holds only this printer.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("Receipt printer");
        // BluetoothClass is built from a Parcel holding a single int. The data position is reset
        // to 0 before createFromParcel so that int is the value read back.
        android.os.Parcel kind = android.os.Parcel.obtain();
        kind.writeInt(0x0680); // imaging: printer
        kind.setDataPosition(0);
        shadowOf(printer).setBluetoothClass(android.bluetooth.BluetoothClass.CREATOR.createFromParcel(kind));
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        View row = AppStart.waitFor(list, "DH20261201001", true, 30000);
        // The view found by its text sits inside the row, so the loop climbs parents until it
        // reaches the clickable view that takes the row's tap.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(list, 30000));
        assertNotNull(AppStart.waitFor(detail, "DH20261201001", true, 30000));
        detail.findViewById(R.id.top_right_iv).performClick();
        // AppStart.turn is called between the menu tap and the lookup of the latest popup window,
        // so the tap's queued work has run before the popup is fetched.
        AppStart.turn();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the order's menu opens", menu);
        View print = menu.getContentView().findViewById(R.id.print_tv);
        assertNotNull("the order's menu offers printing", print);
        print.performClick();
        Activity screen = AppStart.next(detail, PrintContentActivity.class, 10000);
        AppStart.tap(screen, R.id.ll_bluetooth_print);
        // Before any printer is chosen, the label shows the weilianji string in parentheses.
        assertNotNull("no printer is connected yet", AppStart.waitFor(screen, "(" + screen.getString(R.string.weilianji) + ")", false, 5000));

        // the printer: chosen among the paired ones
        AppStart.tap(screen, R.id.tv_bluetooth_name);
        // The screen starts the printer picker for a result. The test opens that intent itself,
        // and later hands the picker's result code and intent back with receiveResult, because
        // Robolectric does not deliver results between activities on its own.
        android.content.Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity printers = AppStart.open(choose);
        View paired = AppStart.waitFor(printers, "Receipt printer\n" + PRINTER, false, 5000);
        AppStart.print(printers);
        assertNotNull("the paired printer is offered", paired);
        AppStart.tapRow(paired);
        shadowOf(screen).receiveResult(choose, shadowOf(printers).getResultCode(), shadowOf(printers).getResultIntent());
        // After the result arrives, the label joins the device name with the yilianjie string,
        // e.g. "(Receipt printer " + yilianjie + ")".
        assertNotNull("the printer is connected", AppStart.waitFor(screen, "(Receipt printer " + screen.getString(R.string.yilianjie) + ")", false, 10000));

        // the 58 mm template
        AppStart.tap(screen, R.id.ll_template);
        // Same request-and-result pattern as the printer picker. choose is reassigned so that
        // receiveResult gets the template picker's own intent.
        choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity templates = AppStart.open(choose);
        AppStart.tap(templates, R.id.tv_default_58);
        shadowOf(screen).receiveResult(choose, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertNotNull(AppStart.waitFor(screen, screen.getString(R.string.print_template_58), false, 5000));
        AppStart.print(screen);

        // what the printer receives, as its socket's other end reads it
        java.lang.reflect.Field socketField = PrinterHolder.getPrinter().getClass().getDeclaredField("socket");
        socketField.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) socketField.get(PrinterHolder.getPrinter())).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The reader starts before the print tap so writes are drained as they come. It stops when
        // read returns 0 or -1, or throws once the link closes. It is a daemon so a read still
        // blocked at the end does not keep the JVM alive.
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = sink.read(buffer)) > 0; ) {
                    // Locked because the test thread reads the same buffer after printing, and
                    // both threads touch it.
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (java.io.IOException closed) {
                // the link is closed
            }
        });
        reader.setDaemon(true);
        reader.start();

        // the print button opens the order's print page, whose script hands its receipt to the app
        AppStart.tap(screen, R.id.tv_print);
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("webView_for_print");
        assertNotNull("the print page is loaded", page);
        WebView web = page.getView().findViewById(R.id.webview);
        // Calls the page's JsBridge object as the page script would, with method
        // biz.util.printHtml and a JSON order. The order holds a title, key/value couples and a
        // goods table whose rows match the title columns. The last argument is passed through as
        // it stands.
        AppStart.callBridge(web, "JsBridge", "call", "biz.util.printHtml", "{\"title\": \"DH20261201001\", \"data\": {\"title\": \"DH20261201001\","
                + " \"sections\": [{\"couples\": [{\"key\": \"Customer\", \"value\": \"Sunrise Mart\"}, {\"key\": \"Amount\", \"value\": \"120.50\"}],"
                + " \"title\": [\"Goods\", \"Qty\", \"Price\"], \"datas\": [[\"Rice\", \"2\", \"20.00\"], [\"Oil\", \"1\", \"80.50\"]]}]}}", 7);
        Activity printing = AppStart.next(screen, PdfPrintingActivity.class, 10000);
        // Lets queued work run for up to 20 s until the printing activity finishes. The 500 ms
        // sleep then gives the reader thread time to copy the last bytes.
        for (long end = System.currentTimeMillis() + 20000; !printing.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        Thread.sleep(500);
        String receipt;
        synchronized (received) {
            // Decoded as GBK under the same lock. The asserted words are all ASCII and decode
            // unchanged, so contains works on them.
            receipt = new String(received.toByteArray(), Charset.forName("GBK"));
        }
        assertTrue(receipt, receipt.contains("DH20261201001") && receipt.contains("Sunrise Mart") && receipt.contains("Rice") && receipt.contains("Oil"));
    }
}
