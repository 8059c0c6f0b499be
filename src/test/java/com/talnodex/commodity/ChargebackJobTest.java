package com.talnodex.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.AddCommentActivity;
import com.talnodex.commodity.order.activity.CommentInfoActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.OrderDetailJobTest;
import com.talnodex.purchase_sale_stock.order.PlaceOrderJobTest;
import com.talnodex.purchase_sale_stock.order.RefundListJobTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A chargeback (sales return): the return list's create button picks a customer, then goods into
 * the return cart; the return form takes the refund agreed and a comment, and the return is
 * stored by the server stand-in and listed; its detail shows the comment as its remark, whose row
 * opens the return's remarks, where a second one is added; then the detail voids it, a reason too
 * short refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChargebackJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void goodsAreReturnedFromTheReturnCart() throws Exception {
        // The customer and goods picked below come from this shared seeding helper, so it runs
        // before sign-in.
        PlaceOrderJobTest.storeHarbourFoods();
        Activity main = AppStart.signInToMain();
        Activity list = RefundListJobTest.openReturns(main);
        // The list must have loaded before its create button is looked for.
        assertNotNull(AppStart.waitFor(list, "Sunrise Mart", false, 30000));

        AppStart.find(list.getWindow().getDecorView(), "xinjiantuidan").performClick();
        Intent pickIntent = AppStart.nextStarted(list, 10000);
        Activity picker = AppStart.open(pickIntent);
        AppStart.tapRow(AppStart.waitFor(picker, "Harbour Foods", false, 30000));
        AppStart.nextStarted(picker, 500);
        // Robolectric does not return results between activities, so the picked customer is handed
        // to the return list by hand. The list then starts the goods screen.
        shadowOf(list).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity goods = AppStart.open(AppStart.nextStarted(list, 10000));
        AppStart.waitFor(goods, "Orange juice 1L", false, 30000);
        AppStart.print(goods);
        // Two of the juice and one dish soap, which makes two lines and three units.
        PlaceOrderJobTest.pick(goods, "Orange juice 1L", 2);
        PlaceOrderJobTest.pick(goods, "Dish soap", 1);
        AppStart.print(goods);
        goods.findViewById(R.id.right_container).performClick();
        Activity cart = AppStart.open(AppStart.nextStarted(goods, 10000));
        // The total follows from the prices checked on the detail below: 2 × 8.00 + 1 × 12.50 =
        // 28.50.
        assertNotNull("the return cart's amount, summed from its lines", AppStart.waitFor(cart, "rmb28.50", false, 30000));
        assertNotNull(AppStart.find(cart.getWindow().getDecorView(), "Dish soap"));
        ((View) AppStart.find(cart.getWindow().getDecorView(), "tuihuo").getParent()).performClick();
        Activity form = AppStart.open(AppStart.nextStarted(cart, 10000));
        assertNotNull("the return's goods", AppStart.waitFor(form, "2zhonglei,shuliang03", false, 30000));
        AppStart.print(form);
        AppStart.find(form.getWindow().getDecorView(), "tijiao").performClick();
        AppStart.toastShown("(yihuipituikuanjine)bunengweikonghuoxiaoyu0"); // no refund agreed yet: the app's own message
        // The 25 entered is below the cart's 28.50, and the return is still accepted with it.
        AppStart.type(form, R.id.tv_refund_amount, "25");
        ((View) AppStart.find(form.getWindow().getDecorView(), "tuidanbeizhu").getParent()).performClick();
        Intent remarkIntent = AppStart.nextStarted(form, 10000);
        Activity remark = AppStart.open(remarkIntent);
        AppStart.type(remark, R.id.content, "Two bottles leaked");
        remark.findViewById(R.id.top_right_text).performClick();
        // The remark screen's result carries the comment back into the form.
        shadowOf(form).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertNotNull("the comment on the form", AppStart.waitFor(form, "Two bottles leaked", false, 10000));
        AppStart.print(form);
        AppStart.find(form.getWindow().getDecorView(), "tijiao").performClick();
        Activity done = AppStart.open(AppStart.nextStarted(form, 30000));
        assertNotNull("the return's customer", AppStart.waitFor(done, "Harbour Foods", false, 30000));
        AppStart.print(done);
        JsonObject saved = null;
        // Rows without a comment are passed over; if several had one, the last would be kept.
        for (JsonElement row : StubServer.store().list("e100/psi:returns", null)) {
            if (row.getAsJsonObject().has("comment")) {
                saved = row.getAsJsonObject();
            }
        }
        assertNotNull("the return is stored", saved);
        assertEquals("Two bottles leaked", saved.get("comment").getAsString());
        // compareTo ignores scale, so 25 and 25.00 count as equal.
        assertEquals(0, new java.math.BigDecimal("25").compareTo(saved.get("returnAmount").getAsBigDecimal()));
        assertEquals(2, saved.getAsJsonArray("items").size());
        // The order number ties the stored row to its list row and, later, to the voided record.
        String number = saved.get("orderNO").getAsString();
        View listed = AppStart.waitFor(list, number, true, 30000);
        assertNotNull("the return list shows the new return", listed);
        AppStart.print(list);

        // then voided from its detail, with a reason
        AppStart.tapRow(listed);
        Activity detail = AppStart.open(AppStart.nextStarted(list, 10000));
        assertNotNull(AppStart.waitFor(detail, "daituidanshenhe", false, 30000));
        AppStart.scroll(detail.findViewById(R.id.viewpager));
        View refund = AppStart.waitFor(detail, "25.00", false, 10000);
        assertNotNull("the refund agreed, on the detail after a scroll", refund);
        android.graphics.Rect shown = new android.graphics.Rect();
        refund.getGlobalVisibleRect(shown);
        // A visible rect as tall as the view means none of it is clipped. Its top at or below the
        // header's bottom means the header does not cover it.
        assertEquals("the refund amount shown whole", refund.getHeight(), shown.height());
        View header = detail.findViewById(R.id.ll_menu);
        int[] headerAt = new int[2];
        header.getLocationInWindow(headerAt);
        assertTrue("the refund amount below the header", shown.top >= headerAt[1] + header.getHeight());
        View shownRemark = null;
        // Up to 20 scrolls, each followed by a half-second wait for the remark.
        for (int i = 0; i < 20 && shownRemark == null; i++) { // its remarks lie lower on the page
            AppStart.scroll(detail.findViewById(R.id.viewpager));
            shownRemark = AppStart.waitFor(detail, "Two bottles leaked", false, 500);
        }
        assertNotNull("the return's remark on its detail", shownRemark);
        AppStart.print(detail);
        // the remark row opens the return's remarks, where a second one is added
        detail.findViewById(R.id.order_notes_rl).performClick();
        Activity remarks = AppStart.next(detail, CommentInfoActivity.class, 30000);
        assertNotNull("the remark is listed", AppStart.waitFor(remarks, "Two bottles leaked", false, 30000));
        AppStart.tap(remarks, R.id.add_comment_tv);
        Activity add = AppStart.next(remarks, AddCommentActivity.class, 30000);
        AppStart.type(add, R.id.comment_et, "Box 3 dented");
        // The top right text saves the new remark.
        AppStart.tap(add, R.id.top_right_text);
        AppStart.toastShown("tianjiachenggong");
        assertNotNull("the new remark is listed", AppStart.waitFor(remarks, "Box 3 dented", false, 30000));
        assertNotNull("the first stays", AppStart.find(remarks.getWindow().getDecorView(), "Two bottles leaked"));
        // Both remarks are stored: the one given on the form and the one added here.
        assertEquals(2, StubServer.store().list("e100/psi:orderComments", null).size());
        AppStart.print(remarks);
        // Finishing the remarks screen leaves the detail in front for the rest of the checks.
        remarks.finish();
        // Each line is name, quantity, unit, price and line total: 2 × 8.00 = 16.00 and 1 × 12.50
        // = 12.50.
        OrderDetailJobTest.goodsLines(detail, "Orange juice 1L", "2", "Bottle", "rmb8.00", "rmb16.00", "Dish soap", "1", "Piece", "rmb12.50", "rmb12.50");
        AppStart.find(detail.getWindow().getDecorView(), "zuofei").performClick();
        Activity voiding = AppStart.open(AppStart.nextStarted(detail, 10000));
        // A three-letter reason, which the void screen refuses; the longer reason after it goes
        // through.
        AppStart.type(voiding, R.id.comment_et, "abc");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("qingshuruzuofeiyuanyin"); // too short a reason: the app's own message
        AppStart.type(voiding, R.id.comment_et, "The customer kept the goods");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        // The voided return is found by its number; the other returns in the store are not
        // checked.
        for (JsonElement row : StubServer.store().list("e100/psi:returns", null)) {
            if (number.equals(row.getAsJsonObject().get("orderNO").getAsString())) {
                assertEquals("voided", 20, row.getAsJsonObject().get("orderStatus").getAsInt());
            }
        }
        // The open detail shows the new state without being reopened.
        assertNotNull("the detail shows it voided", AppStart.waitFor(detail, "yizuofei", false, 30000));
        AppStart.print(detail);
    }
}
