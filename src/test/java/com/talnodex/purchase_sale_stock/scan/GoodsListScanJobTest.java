/*
 * Drives the scan from the goods list with one server shared by the class. The test opens the
 * goods screen from the workbench and taps its scan icon. It feeds codes straight into the
 * scanner's QRCodeView with scanCode, so no real camera is involved. After a refused code it waits
 * until the view is spotting again before the second scan. That scan opens a PluginActivity, and
 * the test checks the URL its WebView last loaded.
 */
package com.talnodex.purchase_sale_stock.scan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit.GoodsCodeScanMultiUnitActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.qrcode.core.QRCodeView;

/**
 * Scanning from the goods list: the list's scan button opens the scanner; a code that no goods
 * carries is refused, and the bottle's barcode of green tea opens that model's goods detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsListScanJobTest {

    /**
     * Runs once for the class, so the test starts on the server's seeded data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aScannedBarcodeOpensItsGoods() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shangpin");
        Activity goods = AppStart.open(AppStart.nextStarted(main, 30000));
        // Waits for the list to load before scanning, so the goods are there to match.
        assertNotNull(AppStart.waitFor(goods, "Green tea 500ml", false, 30000));
        AppStart.tap(goods, R.id.iv_scan);
        Activity scanner = AppStart.next(goods, GoodsCodeScanMultiUnitActivity.class, 10000);
        QRCodeView camera = scanner.findViewById(R.id.zbarview);
        // The code is not carried by any seeded goods, so the next step expects the app's refusal
        // toast.
        assertTrue("the scanner looks for a code", camera.scanCode("6901000000999"));
        AppStart.toastShown("zhaobudaopipeideshangpin"); // no goods carries it: the app's own message

        // Turns the looper until the camera is spotting again after the refusal, for at most 20 s
        // of wall time.
        for (long end = System.currentTimeMillis() + 20000; !camera.isSpotting() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertTrue(camera.scanCode("6901000000011"));
        Activity page = AppStart.next(scanner, com.talnodex.plugin.PluginActivity.class, 30000);
        android.webkit.WebView web = AppStart.first(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The URL has to end with an empty commodityId and modelId 9111, which shows the page was
        // chosen by the model the scanned barcode belongs to.
        assertTrue("the bottle model's detail page", shadowOf(web).getLastLoadedUrl().endsWith("/h5mobile/JXC/commodity-detail.html?commodityId=&modelId=9111&enableImages=0"));
        AppStart.print(page);
    }
}
