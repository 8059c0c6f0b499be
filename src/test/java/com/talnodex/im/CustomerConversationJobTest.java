/*
 * Drives the app end to end against the stub server. Before sign-in it seeds one customer and a
 * follow record for it; after sign-in it adds and follows a second customer through the customer
 * tab's add flow. It then checks that both customers have conversations in the IM tab. Notes sent
 * in the session customer's conversation are read back from the server's CustomerMemo list and
 * matched to that customer's stored code, and reopening the conversation lists them again. The
 * last part checks the input bar: the more, voice and keyboard buttons, and the send button that
 * shows only once the box holds text.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.im.customer.view.IMCustomerConversationActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A followed customer's conversation in the IM tab, under the customer's name, for one followed
 * before the sign-in (the sync's list) and one followed in the session: notes sent there are kept by
 * the server and listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerConversationJobTest {
    /**
     * Runs once before the test, so the store can be seeded before the app signs in.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void notesToAFollowedCustomer() throws Exception {
        // Saved before sign-in, so this customer and its follow record are already on the server
        // when the app signs in and syncs.
        JsonObject pier = new JsonObject();
        pier.addProperty("code", "c-pier");
        pier.addProperty("name", "Pier Provisions");
        pier.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", pier);
        // The follow record's id pairs a user key with the customer code, the same c-pier saved
        // above, and customerCode links it to that customer.
        JsonObject follow = new JsonObject();
        follow.addProperty("id", "emp1:c-pier");
        follow.addProperty("customerCode", "c-pier");
        StubServer.store().save("e100/customer:TopCustomer", follow);
        // Sign-in comes only after both records are stored.
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Up to 80 rounds with a 250 ms wait each, about 20 s in all, until the add button exists
        // and is shown; the customer tab may build its views after the click.
        for (int i = 0; i < 80 && (main.findViewById(R.id.add_layout) == null || !main.findViewById(R.id.add_layout).isShown()); i++) {
            AppStart.nextStarted(main, 250L);
        }
        AppStart.tap(main, R.id.add_layout);
        AppStart.nextStarted(main, 1000L);
        // The add button opens a popup menu rather than an activity, so the menu is read from
        // Robolectric's latest popup window; the click handler is on the parent of the item's
        // text, hence getParent.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) AppStart.find(menu.getContentView(), main.getString(R.string.shoudongshuru)).getParent()).performClick();
        // The menu item starts the customer form, whose name field and top-right button save the
        // new customer.
        Activity form = AppStart.open(AppStart.nextStarted(main, 30000L));
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Harbour Foods");
        form.findViewById(R.id.top_right_text).performClick();
        // Saving leads to a result screen; its right button moves on to the new customer's detail,
        // which is then looked for from the form.
        Activity result = AppStart.open(AppStart.nextStarted(form, 10000L));
        result.findViewById(R.id.tv_right_button).performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(form, 30000L));
        assertNotNull(AppStart.waitFor(detail, "Harbour Foods", false, 30000L));
        // Tapping iv_top follows the customer; the loop waits up to 40 rounds of 250 ms for the
        // button's selected state, the sign that the tap took effect.
        AppStart.tap(detail, R.id.iv_top);
        for (int i = 0; i < 40 && !detail.findViewById(R.id.iv_top).isSelected(); i++) {
            AppStart.nextStarted(detail, 250L);
        }
        // The three screens are finished in reverse order of opening, so main is on top again
        // before the IM tab is clicked.
        detail.finish();
        result.finish();
        form.finish();
        AppStart.turn();

        main.findViewById(R.id.main_tab_im).performClick();
        // Harbour Foods, followed in the session, must show without a new sign-in, next to Pier
        // Provisions from the sync.
        View harbour = AppStart.waitFor(main, "Harbour Foods", false, 30000L);
        assertNotNull("the customer followed before the sign-in has its conversation", AppStart.find(main.getWindow().getDecorView(), "Pier Provisions"));
        AppStart.tapRow(harbour);
        Activity chat = AppStart.next(main, IMCustomerConversationActivity.class, 20000);
        // Each note is typed and sent in turn, and the chat must show it before the next one is
        // typed.
        for (String note : new String[]{"Asked for the spring price list", "Visit on Friday"}) {
            AppStart.type(chat, R.id.et_sendmessage, note);
            AppStart.tap(chat, R.id.btn_send);
            assertNotNull("the chat shows the note", AppStart.waitFor(chat, note, false, 20000));
        }
        // The memo list is polled for up to 80 rounds until both notes are stored.
        JsonArray memos = StubServer.store().list("e100/link:CustomerMemo", null);
        for (int i = 0; i < 80 && memos.size() < 2; i++) {
            // the chat shows a note as it is sent; the server's answer may come later
            AppStart.nextStarted(chat, 250L);
            memos = StubServer.store().list("e100/link:CustomerMemo", null);
        }
        JsonArray customers = StubServer.store().list("e100/customer:Customer", null);
        // the customer added in the session is stored after the one followed before it
        String code = customers.get(customers.size() - 1).getAsJsonObject().get("code").getAsString();
        // Exactly two memos, one per send, with none stored twice.
        assertEquals(2, memos.size());
        // the two sends may reach the server in either order
        JsonObject friday = memos.get(0).getAsJsonObject().get("content").getAsString().equals("Visit on Friday")
                ? memos.get(0).getAsJsonObject() : memos.get(1).getAsJsonObject();
        assertEquals("Visit on Friday", friday.get("content").getAsString());
        // With c-pier stored first and Harbour Foods second, size() - 1 is index 1, so the memo
        // must carry the session customer's code, not c-pier.
        assertEquals(code, friday.get("customerCode").getAsString());

        // Leaves with the top-left button and opens the conversation a second time, so the notes
        // shown come from what is listed, not from the sends.
        AppStart.tap(chat, R.id.top_left_text);
        AppStart.tapRow(AppStart.waitFor(main, "Harbour Foods", false, 30000L));
        Activity again = AppStart.next(main, IMCustomerConversationActivity.class, 20000);
        assertNotNull("the reopened conversation lists the notes", AppStart.waitFor(again, "Visit on Friday", false, 20000));
        assertTrue(AppStart.texts(again.getWindow().getDecorView()).contains("Asked for the spring price list"));
        AppStart.print(again);
        // With the box empty, no R.string.send text shows anywhere, but btn_more is on screen.
        assertNotNull("the settings button has its word", AppStart.find(again.getWindow().getDecorView(), again.getString(R.string.shezhi)));
        assertNull("the empty box offers no send", AppStart.find(again.getWindow().getDecorView(), again.getString(R.string.send)));
        assertTrue("but more", AppStart.onScreen(again.findViewById(R.id.btn_more)));
        // The panel with the R.string.xinzengricheng item is open at this point; btn_more closes
        // it and a second tap opens it again.
        View schedule = AppStart.find(again.getWindow().getDecorView(), again.getString(R.string.xinzengricheng));
        assertTrue("whose work items show", schedule.isShown());
        AppStart.tap(again, R.id.btn_more);
        assertFalse("more closes them", schedule.isShown());
        AppStart.tap(again, R.id.btn_more);
        assertTrue("and opens them again", AppStart.onScreen(schedule));
        // Voice mode swaps the input box for hold-to-talk, and keyboard mode swaps them back along
        // with the voice button.
        AppStart.tap(again, R.id.btn_set_mode_voice);
        assertNotNull("voice offers hold-to-talk", AppStart.find(again.getWindow().getDecorView(), again.getString(R.string.button_pushtotalk)));
        assertFalse("in place of the box", again.findViewById(R.id.et_sendmessage).isShown());
        AppStart.tap(again, R.id.btn_set_mode_keyboard);
        assertTrue("the keyboard brings the box back", AppStart.onScreen(again.findViewById(R.id.et_sendmessage)));
        assertTrue("and the voice button", AppStart.onScreen(again.findViewById(R.id.btn_set_mode_voice)));
        assertNull("without hold-to-talk", AppStart.find(again.getWindow().getDecorView(), again.getString(R.string.button_pushtotalk)));
        // Typed text must bring up the send button, found by its text within 5 s.
        AppStart.type(again, R.id.et_sendmessage, "Price list sent");
        assertNotNull("typed text offers it", AppStart.waitFor(again, again.getString(R.string.send), false, 5000));
    }
}
