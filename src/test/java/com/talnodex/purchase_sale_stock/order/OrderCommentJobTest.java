package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.AddCommentActivity;
import com.talnodex.commodity.order.activity.CommentInfoActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Commenting on an order: the order detail's comment row opens the add-comment screen; saving it
 * empty is answered by the app's message; a comment is stored by the server stand-in, and the
 * detail then shows the count of comments and the latest one with its author; the row then opens
 * the order's comments, where a second comment is added and listed with the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderCommentJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aCommentIsStoredAndShownOnTheOrder() throws Exception {
        Activity detail = OrderDetailJobTest.openOrder();

        detail.findViewById(R.id.order_notes_rl).performClick();
        Activity add = AppStart.next(detail, AddCommentActivity.class, 30000);
        // the detail goes to the background while the add screen is in front, as Android pauses it
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        AppStart.tap(add, R.id.top_right_text);
        AppStart.toastShown("qingshuruneirong");
        AppStart.type(add, R.id.comment_et, "Deliver before noon");
        AppStart.tap(add, R.id.top_right_text);
        AppStart.toastShown("tianjiachenggong");
        assertTrue("the add screen closes", add.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail); // back in front

        JsonArray stored = StubServer.store().list("e100/psi:orderComments", null);
        assertEquals(1, stored.size());
        assertEquals("Deliver before noon", stored.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("Li Ming", stored.get(0).getAsJsonObject().get("createUserName").getAsString());

        View comment = null;
        for (int i = 0; i < 40 && comment == null; i++) { // the reloaded order page is laid out, and the user swipes up to the comments
            AppStart.frame(detail);
            comment = AppStart.waitFor(detail, "Deliver before noon", false, 250);
            View pane = detail.findViewById(R.id.comment_rl);
            while (pane != null && !(pane instanceof ScrollView)) {
                pane = (View) pane.getParent();
            }
            if (pane != null && comment == null) {
                pane.scrollBy(0, pane.getHeight() / 2);
            }
        }
        AppStart.print(detail);
        assertNotNull("the latest comment shows on the order", comment);
        assertNotNull("its author", AppStart.find(detail.getWindow().getDecorView(), "Li Ming"));
        assertNotNull("the count of comments", AppStart.find(detail.getWindow().getDecorView(), "dingdanshu 1"));

        // with a comment, the row opens the order's comments, where a second one is added
        detail.findViewById(R.id.order_notes_rl).performClick();
        Activity comments = AppStart.next(detail, CommentInfoActivity.class, 30000);
        assertNotNull("the comment is listed", AppStart.waitFor(comments, "Deliver before noon", false, 30000));
        AppStart.tap(comments, R.id.add_comment_tv);
        add = AppStart.next(comments, AddCommentActivity.class, 30000);
        AppStart.type(add, R.id.comment_et, "Call on arrival");
        AppStart.tap(add, R.id.top_right_text);
        AppStart.toastShown("tianjiachenggong");
        assertNotNull("the new comment is listed", AppStart.waitFor(comments, "Call on arrival", false, 30000));
        assertNotNull("the first stays", AppStart.find(comments.getWindow().getDecorView(), "Deliver before noon"));
        assertEquals(2, StubServer.store().list("e100/psi:orderComments", null).size());
        AppStart.print(comments);
    }
}
