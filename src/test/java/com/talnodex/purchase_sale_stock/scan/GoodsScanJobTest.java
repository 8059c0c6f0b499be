package com.talnodex.purchase_sale_stock.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.PlaceOrderJobTest;
import com.talnodex.purchase_sale_stock.scan.code_scan.single_unit.GoodsCodeScan4OrderActivity;
import com.talnodex.purchase_sale_stock.scan.code_scan.single_unit.GoodsCodeScanResult4OrderActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.qrcode.core.QRCodeView;
import stubserver.StubServer;

/**
 * Scanning goods into an order: the goods picker's scan button opens the scanner; a code that no
 * goods carries is refused, and each of two barcodes shows its goods, whose counts go into the
 * cart, which the picker and the cart then show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsScanJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void scannedGoodsGoIntoTheCart() throws Exception {
        PlaceOrderJobTest.storeHarbourFoods();
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        assertNotNull(AppStart.waitFor(list, "Sunrise Mart", false, 30000));
        AppStart.find(list.getWindow().getDecorView(), "xinjiandingdan").performClick();
        Intent pickIntent = AppStart.nextStarted(list, 10000);
        Activity picker = AppStart.open(pickIntent);
        AppStart.tapRow(AppStart.waitFor(picker, "Harbour Foods", false, 30000));
        AppStart.nextStarted(picker, 500);
        shadowOf(list).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity goods = AppStart.open(AppStart.nextStarted(list, 10000));
        assertNotNull(AppStart.waitFor(goods, "Orange juice 1L", false, 30000));

        AppStart.tap(goods, R.id.scan_icon);
        Intent scanning = AppStart.nextStarted(goods, 10000);
        assertEquals(GoodsCodeScan4OrderActivity.class.getName(), scanning.getComponent().getClassName());
        Activity scanner = AppStart.open(scanning);
        QRCodeView camera = scanner.findViewById(R.id.zbarview);
        AppStart.print(scanner);
        assertTrue("the scanner's title", AppStart.onScreen(AppStart.find(scanner.getWindow().getDecorView(), "tiaoxingma")));
        assertTrue("its manual input", AppStart.onScreen(AppStart.find(scanner.getWindow().getDecorView(), "shoudongshuru")));
        assertTrue("its back icon", AppStart.onScreen(scanner.findViewById(R.id.iv_back)));
        assertTrue("the scanner looks for a code", camera.scanCode("6901000000999"));
        AppStart.toastShown("无法识别该商品"); // no goods carries it: the app's own message

        // orange juice's barcode: 2 bottles; back to the scanner, then green tea's box (a goods of two models): 1 box
        Activity found = scan(scanner, camera, "6901000000035", "Orange juice 1L");
        PlaceOrderJobTest.pick(found, "Orange juice 1L", 2);
        AppStart.print(found);
        AppStart.tap(found, R.id.iv_back);
        found = scan(scanner, camera, "6901000000028", "Green tea 500ml");
        PlaceOrderJobTest.pick(found, "Green tea 500ml", 1);
        AppStart.tap(found, R.id.tv_confirm);
        shadowOf(scanner).receiveResult(foundIntent, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
        assertTrue("the scanner closes", scanner.isFinishing());
        shadowOf(goods).receiveResult(scanning, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // the picker counts two goods in the cart, and the cart holds them: 2 × 8.00 and 1 × 3.50
        assertNotNull("the cart's count", AppStart.waitFor(goods, "2", false, 10000));
        assertEquals("2", ((TextView) goods.findViewById(R.id.right_red_point)).getText().toString());
        java.util.Map<String, Integer> stored = new java.util.TreeMap<>();
        for (com.google.gson.JsonElement row : StubServer.store().list("e100/psi:cart", null)) {
            if ("c9302".equals(row.getAsJsonObject().get("customerCode").getAsString())) {
                stored.put(row.getAsJsonObject().get("modelId").getAsString(), row.getAsJsonObject().get("num").getAsInt());
            }
        }
        assertEquals("the customer's cart keeps them", "{9112=1, 9121=2}", stored.toString());
        goods.findViewById(R.id.right_container).performClick();
        Activity cart = AppStart.open(AppStart.nextStarted(goods, 10000));
        assertNotNull("the cart's amount", AppStart.waitFor(cart, "rmb19.50", false, 30000));
        assertTrue(AppStart.onScreen(AppStart.find(cart.getWindow().getDecorView(), "Orange juice 1L")));
        assertTrue("the last line, above the totals", AppStart.onScreen(AppStart.find(cart.getWindow().getDecorView(), "Green tea 500ml")));
        assertTrue("the totals' words", AppStart.onScreen(AppStart.find(cart.getWindow().getDecorView(), "heji")));
        AppStart.print(cart);
    }

    /** The last screen of goods found, as the scanner opened it. */
    private static Intent foundIntent;

    /** Shows the camera the code and returns the screen of the goods found, which shows the goods. */
    private static Activity scan(Activity scanner, QRCodeView camera, String code, String name) {
        for (long end = System.currentTimeMillis() + 20000; !camera.isSpotting() && System.currentTimeMillis() < end; ) {
            AppStart.turn(); // the scanner looks again once the last code's answer is in
        }
        assertTrue(camera.scanCode(code));
        foundIntent = AppStart.nextStarted(scanner, 30000);
        assertEquals(GoodsCodeScanResult4OrderActivity.class.getName(), foundIntent.getComponent().getClassName());
        Activity found = AppStart.open(foundIntent);
        assertNotNull(name + " is found", AppStart.waitFor(found, name, false, 30000));
        return found;
    }
}
