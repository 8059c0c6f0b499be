/*
 * Places an order in one long test, moving through the order list, customer picker, goods, cart,
 * order form, receipt address form, invoice form (twice), the placed screen, its share menu and
 * the order detail. Each child activity is opened from the intent its parent started, and its
 * result code and data are handed back with Robolectric's receiveResult, because the test opens
 * each screen itself. After every save, the test reads StubServer's store to check what was kept.
 * The public pick and storeHarbourFoods helpers are also called by OrderFreightJobTest.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Placing an order: the order list's create button picks a customer, then goods, whose amounts
 * the app computes; a receipt address and an invoice of the kinds that the enterprise allows are
 * added on the form; the order is saved by the server stand-in, listed and shown in its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaceOrderJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anOrderIsPlacedForACustomer() throws Exception {
        // Seeded before sign-in, so the customer is already stored when the picker loads its rows.
        storeHarbourFoods();
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        // Waiting for a seeded order confirms that the list has loaded before its create button is
        // looked up.
        assertNotNull(AppStart.waitFor(list, "Sunrise Mart", false, 30000));

        AppStart.find(list.getWindow().getDecorView(), "xinjiandingdan").performClick();
        Intent pickIntent = AppStart.nextStarted(list, 10000);
        Activity picker = AppStart.open(pickIntent);
        View customer = AppStart.waitFor(picker, "Harbour Foods", false, 30000);
        AppStart.print(picker);
        assertNotNull("the order's customers can be picked", customer);
        AppStart.tapRow(customer);
        // The intent returned here is not used; the call only gives the picker time to set its
        // result after the row tap.
        AppStart.nextStarted(picker, 500);
        shadowOf(list).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity goods = AppStart.open(AppStart.nextStarted(list, 10000));
        // Waits for the goods to load before pick looks for rows.
        AppStart.waitFor(goods, "Orange juice 1L", false, 30000);
        AppStart.print(goods);
        pick(goods, "Orange juice 1L", 3);
        pick(goods, "Dish soap", 2);
        assertNotNull("both goods are in the cart", AppStart.waitFor(goods, "2", false, 10000));
        AppStart.print(goods);
        // right_container opens the cart with the picked goods.
        goods.findViewById(R.id.right_container).performClick();
        Activity cart = AppStart.open(AppStart.nextStarted(goods, 10000));
        // 3 × 8.00 + 2 × 12.50 = 24.00 + 25.00 = 49.00, matching the detail's lines checked at the
        // end.
        assertNotNull("the cart's amount, summed from its lines", AppStart.waitFor(cart, "rmb49.00", false, 30000));
        assertNotNull("the cart's lines", AppStart.find(cart.getWindow().getDecorView(), "Orange juice 1L"));
        assertNotNull(AppStart.find(cart.getWindow().getDecorView(), "Dish soap"));
        AppStart.print(cart);
        ((View) AppStart.find(cart.getWindow().getDecorView(), "去结算").getParent()).performClick();
        Activity order = AppStart.open(AppStart.nextStarted(cart, 10000));
        View pay = AppStart.waitFor(order, "49", true, 30000);
        AppStart.print(order);
        assertNotNull("the order form's amount", pay);
        View weight = AppStart.waitFor(order, "4.15kg", false, 30000);
        // 3 × 1.05 = 3.15, plus 2 × 0.5 = 1.00, gives 4.15. The view must also be on screen, not
        // merely present.
        assertTrue("the goods' weight, 3 × 1.05 + 2 × 0.5, in the enterprise's unit", weight != null && AppStart.onScreen(weight));
        AppStart.find(order.getWindow().getDecorView(), "tijiao").performClick();
        // Submitting before an address exists is refused, which shows the form checks the address
        // first.
        AppStart.toastShown("shouhuoxinxihaimeiyoushuruneirongni"); // no receipt address yet: the app's own message

        // the customer has no receipt address yet: the form's receipt row opens a new one for it
        ((View) AppStart.find(order.getWindow().getDecorView(), "shouhuoxinxi").getParent()).performClick();
        // Kept so that the address form's result can be handed back to the order form once it
        // closes.
        Intent newAddress = AppStart.nextStarted(order, 10000);
        Activity address = AppStart.open(newAddress);
        assertNotNull("the customer's name, looked up by its code", AppStart.waitFor(address, "Harbour Foods", false, 30000));
        AppStart.find(address.getWindow().getDecorView(), "baocun").performClick();
        // Saving with all fields empty is refused on the receiver first.
        AppStart.toastShown("lianxirenbunengweikong"); // no receiver yet: the app's own message
        AppStart.type(address, R.id.et_receipt_receiver_name, "Chen Jing");
        AppStart.type(address, R.id.et_receipt_phone, "13912345678");
        AppStart.type(address, R.id.et_street, "8 Pier Road");
        // tv_area opens the area picker; its intent is kept to return the picked area.
        address.findViewById(R.id.tv_area).performClick();
        Intent pickArea = AppStart.nextStarted(address, 10000);
        Activity areas = AppStart.open(pickArea);
        for (int i = 0; i < 40 && !areas.isFinishing(); i++) { // the wheels' first district, taken once they are filled
            AppStart.find(areas.getWindow().getDecorView(), "queding").performClick();
            AppStart.waitFor(areas, "never", false, 250);
        }
        // After the result is handed back, the address form shows province, city and district
        // joined together, as checked next.
        shadowOf(address).receiveResult(pickArea, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertNotNull("the picked area", AppStart.waitFor(address, "北京市北京市东城区", false, 10000));
        AppStart.print(address);
        AppStart.find(address.getWindow().getDecorView(), "baocun").performClick();
        // Up to 120 waits of 250 ms, about 30 s, for the save to finish and the form to close.
        for (int i = 0; i < 120 && !address.isFinishing(); i++) {
            AppStart.waitFor(address, "never", false, 250);
        }
        shadowOf(order).receiveResult(newAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The address list is read at index 0, so the store is expected to hold no other address
        // for this run.
        JsonObject stored = StubServer.store().list("e100/psi:consignees", null).get(0).getAsJsonObject();
        assertEquals("Chen Jing", stored.get("consignee").getAsString());
        assertEquals("东城区", stored.get("countyName").getAsString());
        // The form joins receiver and phone with a comma.
        assertNotNull("the stored address on the form", AppStart.waitFor(order, "Chen Jing,13912345678", false, 30000));
        assertNotNull(AppStart.find(order.getWindow().getDecorView(), "8 Pier Road"));
        AppStart.print(order);

        // the enterprise lets orders carry an invoice: the form's invoice row opens the customer's invoice;
        // a value-added invoice takes its content from the enterprise's list and needs the bank details
        ((View) AppStart.find(order.getWindow().getDecorView(), "fapiaoxinxi").getParent()).performClick();
        Intent invoicing = AppStart.nextStarted(order, 10000);
        Activity invoice = AppStart.open(invoicing);
        // The value-added kind is shown with a 13% tax point.
        assertNotNull("the value-added invoice with its tax point", AppStart.waitFor(invoice, "shuidian13%", false, 30000));
        // the customer's invoices come with their own answer, which checks one of the kinds
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until
                && !((android.widget.CompoundButton) invoice.findViewById(R.id.rb_not_use)).isChecked()
                && !((android.widget.CompoundButton) invoice.findViewById(R.id.rb_normal)).isChecked()
                && !((android.widget.CompoundButton) invoice.findViewById(R.id.rb_value_added)).isChecked(); ) {
            AppStart.turn();
        }
        // Waiting first means the kind that the customer's answer checks is already applied when
        // value-added is clicked.
        invoice.findViewById(R.id.rb_value_added).performClick();
        AppStart.turn();
        // The content row opens the enterprise's list of invoice contents; its intent is kept for
        // the result.
        invoice.findViewById(R.id.ll_invoice_content).performClick();
        Intent picking = AppStart.nextStarted(invoice, 10000);
        Activity contents = AppStart.open(picking);
        View office = AppStart.waitFor(contents, "Office supplies", false, 30000);
        assertNotNull("the enterprise's invoice contents", office);
        // Both content entries must be offered before one is picked.
        assertNotNull(AppStart.find(contents.getWindow().getDecorView(), "Goods"));
        AppStart.print(contents);
        AppStart.tapRow(office);
        // Up to 40 waits of 250 ms for the content list to close after the tap.
        for (int i = 0; i < 40 && !contents.isFinishing(); i++) {
            AppStart.waitFor(contents, "never", false, 250);
        }
        shadowOf(invoice).receiveResult(picking, shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        assertEquals("Office supplies", ((android.widget.TextView) invoice.findViewById(R.id.tv_invoice_content)).getText().toString());
        AppStart.type(invoice, R.id.cet_invoice_title, "Harbour Foods Ltd");
        AppStart.type(invoice, R.id.cet_invoice_people, "91310000MA1K2L3M4N");
        AppStart.type(invoice, R.id.cet_invoice_address, "8 Pier Road");
        AppStart.type(invoice, R.id.cet_invoice_phone, "02155550100");
        AppStart.type(invoice, R.id.cet_invoice_bank, "Harbour Bank");
        AppStart.tap(invoice, R.id.top_right_text);
        // Every other field is filled, so the refusal comes from the empty bank account.
        AppStart.toastShown("qingtianxieweitianxiang"); // no bank account yet: the app's own message
        AppStart.type(invoice, R.id.cet_invoice_bank_account, "6222000011112222");
        AppStart.print(invoice);
        AppStart.tap(invoice, R.id.top_right_text);
        for (int i = 0; i < 120 && !invoice.isFinishing(); i++) {
            AppStart.waitFor(invoice, "never", false, 250);
        }
        shadowOf(order).receiveResult(invoicing, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        // Index 0 is the first invoice saved in this run.
        JsonObject valueAdded = StubServer.store().list("e100/psi:invoices", null).get(0).getAsJsonObject();
        // Three values are joined with spaces: the id c9302-1, the picked content and the bank
        // account, so one assert covers all three.
        assertEquals("the customer's value-added invoice is kept", "c9302-1 Office supplies 6222000011112222", valueAdded.get("id").getAsString()
                + " " + valueAdded.get("content").getAsString() + " " + valueAdded.get("bankAccount").getAsString());
        // The form shows the kind together with its tax point.
        assertNotNull("the value-added invoice on the form", AppStart.waitFor(order, "zengzhishuifapiao point 13%", false, 30000));
        assertNotNull(AppStart.find(order.getWindow().getDecorView(), "Office supplies"));
        AppStart.print(order);

        // the user changes it to a normal invoice
        ((View) AppStart.find(order.getWindow().getDecorView(), "fapiaoxinxi").getParent()).performClick();
        // The same variables are reused for the second pass through the invoice form.
        invoicing = AppStart.nextStarted(order, 10000);
        invoice = AppStart.open(invoicing);
        // The normal kind is shown with a 3% tax point.
        assertNotNull("the normal invoice with its tax point", AppStart.waitFor(invoice, "shuidian3%", false, 30000));
        invoice.findViewById(R.id.rb_normal).performClick();
        // For the normal kind, the content field is filled with the first entry, Goods, without a
        // pick.
        assertNotNull("the enterprise's first invoice content", AppStart.waitFor(invoice, "Goods", false, 30000));
        AppStart.tap(invoice, R.id.top_right_text);
        // The refusal comes from the empty title.
        AppStart.toastShown("qingtianxieweitianxiang"); // no title yet: the app's own message
        AppStart.type(invoice, R.id.cet_invoice_title, "Harbour Foods Ltd");
        AppStart.type(invoice, R.id.cet_invoice_people, "91310000MA1K2L3M4N");
        AppStart.print(invoice);
        AppStart.tap(invoice, R.id.top_right_text);
        for (int i = 0; i < 120 && !invoice.isFinishing(); i++) {
            AppStart.waitFor(invoice, "never", false, 250);
        }
        shadowOf(order).receiveResult(invoicing, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        // The second save is stored as a new invoice at index 1 with id c9302-2, rather than
        // replacing the value-added one.
        assertEquals("the customer's normal invoice is kept", "c9302-2 Harbour Foods Ltd", StubServer.store().list("e100/psi:invoices", null).get(1)
                .getAsJsonObject().get("id").getAsString() + " " + StubServer.store().list("e100/psi:invoices", null).get(1).getAsJsonObject().get("title").getAsString());
        assertNotNull("the invoice on the form", AppStart.waitFor(order, "putongfapiao point 3%", false, 30000));
        assertNotNull(AppStart.find(order.getWindow().getDecorView(), "Harbour Foods Ltd"));
        AppStart.print(order);

        // With both address and invoice set, submitting now goes through to the placed screen.
        AppStart.find(order.getWindow().getDecorView(), "tijiao").performClick();
        Activity placed = AppStart.open(AppStart.nextStarted(order, 30000));
        assertNotNull("the placed order's customer", AppStart.waitFor(placed, "Harbour Foods", false, 30000));
        AppStart.print(placed);
        JsonObject saved = null;
        // Keeps the last c9302 order that has consigneeInfo, passing over rows of that customer
        // without an address.
        for (JsonElement row : StubServer.store().list("e100/psi:orders", null)) {
            if ("c9302".equals(row.getAsJsonObject().get("customerCode").getAsString()) && row.getAsJsonObject().has("consigneeInfo")) {
                saved = row.getAsJsonObject();
            }
        }
        assertNotNull("the order is stored", saved);
        // compareTo ignores scale, so a stored 49.00 also matches.
        assertEquals(0, new java.math.BigDecimal("49").compareTo(saved.get("payAmount").getAsBigDecimal()));
        // Two lines, one for each good picked.
        assertEquals(2, saved.getAsJsonArray("items").size());
        assertEquals("91310000MA1K2L3M4N", saved.getAsJsonObject("invoiceInfo").get("taxpayerNumber").getAsString());
        // The 3% tax point is stored as the fraction 0.03.
        assertEquals(0, new java.math.BigDecimal("0.03").compareTo(saved.getAsJsonObject("invoiceInfo").get("taxRate").getAsBigDecimal()));
        // The number is kept for the lookups in the detail, the store and the list below.
        String number = saved.get("orderNO").getAsString();

        // the share menu's second item hands the order's print page on to other apps; the screen stays
        AppStart.tap(placed, R.id.tv_fenxiang);
        // The latest dialog is the share menu opened by the tap above.
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "fenxiaodaoqitayingyong").performClick();
        AppStart.turn();
        // The placed screen must not be finishing, and a fragment tagged webView_for_print must
        // exist.
        assertTrue("the order's page is handed on", !placed.isFinishing()
                && ((FragmentActivity) placed).getSupportFragmentManager().findFragmentByTag("webView_for_print") != null);

        // chakandingdan opens the order's detail.
        AppStart.find(placed.getWindow().getDecorView(), "chakandingdan").performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(placed, 30000));
        assertNotNull("the order's detail", AppStart.waitFor(detail, number, true, 30000));
        View receiver = null;
        // Up to 20 scrolls of the view pager, each followed by a wait of up to 500 ms for the
        // text.
        for (int i = 0; i < 20 && receiver == null; i++) { // the receipt information lies lower in the pane
            AppStart.scroll(detail.findViewById(R.id.viewpager));
            receiver = AppStart.waitFor(detail, "Chen Jing", true, 500);
        }
        assertNotNull("its receiver", receiver);
        View invoiceTitle = null;
        // The same scroll-and-look loop, this time for the invoice title, which lies further down.
        for (int i = 0; i < 20 && invoiceTitle == null; i++) {
            AppStart.scroll(detail.findViewById(R.id.viewpager));
            invoiceTitle = AppStart.waitFor(detail, "Harbour Foods Ltd", true, 500);
        }
        AppStart.scroll(detail.findViewById(R.id.viewpager)); // the rest of its rows
        AppStart.print(detail);
        assertNotNull("its invoice", invoiceTitle);
        // The detail shows the invoice kind with its tax point in parentheses.
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "putongfapiao(3%shuidian)"));

        // while it waits for its audit, the detail's invoice edit changes the order's invoice title
        detail.findViewById(R.id.invoice_edit_iv).performClick();
        // Kept so that the edit form's result can be handed back to the detail.
        Intent editing = AppStart.nextStarted(detail, 10000);
        Activity edit = AppStart.open(editing);
        assertNotNull("the order's invoice to edit", AppStart.waitFor(edit, "Harbour Foods Ltd", false, 30000));
        AppStart.type(edit, R.id.cet_invoice_title, "Harbour Foods Trading Ltd");
        AppStart.tap(edit, R.id.top_right_text);
        // Up to 30 s for the edit to save and close.
        for (int i = 0; i < 120 && !edit.isFinishing(); i++) {
            AppStart.waitFor(edit, "never", false, 250);
        }
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull("the detail shows the new title", AppStart.waitFor(detail, "Harbour Foods Trading Ltd", true, 30000));
        JsonObject changed = null;
        // The stored row may be updated after the detail shows the new title, so the loop polls up
        // to 40 times at 250 ms, reselecting the row by orderNO on each pass.
        for (int i = 0; i < 40 && (changed == null || !"Harbour Foods Trading Ltd".equals(changed.get("title").getAsString())); i++) {
            AppStart.waitFor(detail, "never", false, 250);
            for (JsonElement row : StubServer.store().list("e100/psi:orders", null)) {
                changed = number.equals(row.getAsJsonObject().get("orderNO").getAsString()) ? row.getAsJsonObject().getAsJsonObject("invoiceInfo") : changed;
            }
        }
        assertEquals("the order keeps it", "Harbour Foods Trading Ltd", changed.get("title").getAsString());
        AppStart.print(detail);
        // Two lines, each given as name, count, unit, price and amount: 3 × 8.00 = 24.00 and 2 ×
        // 12.50 = 25.00, which sum to the stored payAmount of 49.
        OrderDetailJobTest.goodsLines(detail, "Orange juice 1L", "3", "Bottle", "rmb8.00", "rmb24.00", "Dish soap", "2", "Piece", "rmb12.50", "rmb25.00");
        // The list opened at the start is still alive and must come to show the new order's
        // number.
        assertNotNull("the order list shows the new order", AppStart.waitFor(list, number, true, 30000));
    }

    /** Taps the goods row's plus button the given times, as the user counts the goods up; each tap once the last one's count shows, saved. */
    public static void pick(Activity goods, String name, int times) {
        // The first wait allows 30 s for the goods to load; the loop below runs only if the name
        // is still not found.
        View title = AppStart.waitFor(goods, name, false, 30000);
        for (int i = 0; i < 20 && title == null; i++) {
            View list = goods.findViewById(R.id.rv_list);
            // Each swipe moves half the list's height, with up to 20 swipes.
            list.scrollBy(0, list.getHeight() / 2); // the user swipes the goods up
            title = AppStart.waitFor(goods, name, false, 250);
        }
        assertNotNull(name + " is offered", title);
        for (int i = 1; i <= times; i++) {
            // Tap i is expected to leave the row's count at i, from 1 up to times.
            AppStart.row(title).findViewById(R.id.np_plus).performClick();
            AppStart.waitFor(goods, "never", false, 600); // the picker saves the count half a second after the tap
            // The next loop exits once the count has shown i with no loading dialog for a full
            // second, or after 30 s. Any pass that fails resets settled, so a rebind that briefly
            // hides the count restarts the second. Example: shown from 2.0 s onward gives an exit
            // near 3.0 s, but a miss at 2.5 s pushes the exit to a second after the next hit.
            android.widget.TextView count = null;
            // until the row shows the count, saved, for a second: the saved cart binds the rows anew
            for (long end = System.currentTimeMillis() + 30000, settled = Long.MAX_VALUE; System.currentTimeMillis() < end
                    && (settled == Long.MAX_VALUE || System.currentTimeMillis() < settled + 1000); ) {
                AppStart.waitFor(goods, "never", false, 100);
                // The title is looked up again on each pass, because a rebind can replace the
                // row's views.
                title = AppStart.find(goods.getWindow().getDecorView(), name);
                count = title == null ? null : AppStart.row(title).findViewById(R.id.np_value);
                boolean shown = count != null && String.valueOf(i).equals(count.getText().toString()) && !saving();
                // Math.min keeps the first moment of the current unbroken run.
                settled = !shown ? Long.MAX_VALUE : Math.min(settled, System.currentTimeMillis());
            }
            // A null count fails with null as the actual value.
            assertEquals(name + "'s count after the tap", String.valueOf(i), count == null ? null : count.getText().toString());
        }
    }

    /** Whether the save's loading dialog shows. */
    private static boolean saving() {
        // Robolectric's most recent dialog; if it is showing, the pick is treated as still saving.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return loading != null && loading.isShowing();
    }

    /** Stores Harbour Foods, the customer of an earlier order (seed order 9302). */
    public static void storeHarbourFoods() {
        // The id and code are both c9302, the customerCode that the order checks and the consignee
        // data match against.
        JsonObject harbour = new JsonObject();
        harbour.addProperty("id", "c9302");
        harbour.addProperty("code", "c9302");
        harbour.addProperty("name", "Harbour Foods");
        harbour.addProperty("deptCode", "d2");
        harbour.addProperty("latestDynamicTime", "0");
        // Stored under the customer key that the customer picker's rows come from.
        StubServer.store().save("e100/customer:Customer", harbour);
    }
}
