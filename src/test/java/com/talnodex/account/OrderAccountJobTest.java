/*
 * Walks a customer's order account through its life on screen and checks each server-side step
 * against what StubServer's store holds. The class setup saves customer c9 before sign-in so that
 * the customer tab lists it. The test opens the account from the detail's R.string.weikaitong row,
 * runs the form's validation, disables the account behind a confirmation dialog, resets its
 * password and reopens the detail. storedAccount reads the store after the toast or wait that
 * follows each request, so every store assertion relies on that preceding wait.
 */
package com.talnodex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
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
 * A customer's order account, from the customer's detail (the enterprise orders, the customer has
 * invoicing data): opened with an account name and password, stored by the server, then disabled,
 * and the detail shows it so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderAccountJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Saved under the same key e100/customer:Customer that storedAccount lists. Its
        // psiInfo.noticePhone 13500135222 is the value the open form is later asserted to prefill.
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c9");
        customer.addProperty("name", "Lakeside Mart");
        customer.addProperty("latestDynamicTime", "0");
        customer.addProperty("deptCode", "d2");
        customer.add("followUp", JsonParser.parseString("[{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]"));
        customer.add("psiInfo", JsonParser.parseString("{\"noticePhone\": \"13500135222\"}"));
        StubServer.store().save("e100/customer:Customer", customer);
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Opens the customer's detail from the customer tab's list. */
    private static Activity detail(Activity main) {
        // Finds the row showing Lakeside Mart within 60 seconds, taps it, and opens whatever
        // Intent the main screen starts next (within 30 seconds) as the detail.
        AppStart.tapRow(AppStart.waitFor(main, "Lakeside Mart", false, 60000));
        return AppStart.open(AppStart.nextStarted(main, 30000));
    }

    /** The order account row's text, scrolled into view. */
    private static View accountRow(Activity detail, String content) {
        // A first 20-second wait covers loading. If the text is still absent, up to 20 rounds of
        // scrolling, each with a 500 ms wait, bring lower rows into view, adding about 10 seconds
        // at most.
        View shown = AppStart.waitFor(detail, content, true, 20000);
        for (int i = 0; i < 20 && shown == null; i++) {
            AppStart.scroll(detail.getWindow().getDecorView());
            shown = AppStart.waitFor(detail, content, true, 500);
        }
        assertNotNull("the detail shows the order account " + content, shown);
        return shown;
    }

    private static JsonObject storedAccount() {
        // Returns the first customerAccounts entry of record c9, or null while the record has
        // none. Callers dereference the result directly, so it is only called once opening has
        // succeeded.
        for (com.google.gson.JsonElement row : StubServer.store().list("e100/customer:Customer", null)) {
            if ("c9".equals(row.getAsJsonObject().get("code").getAsString()) && row.getAsJsonObject().has("customerAccounts")) {
                return row.getAsJsonObject().getAsJsonArray("customerAccounts").get(0).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anAccountIsOpenedThenDisabled() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        Activity detail = detail(main);
        View row = accountRow(detail, detail.getString(R.string.weikaitong));
        // The matched view is the label itself. Climbing parents until one has a click listener
        // reaches the clickable row, so the loop relies on some ancestor having one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity open = AppStart.next(detail, OpenOrderAccountActivity.class, 20000);
        assertEquals("the customer's notice phone", "13500135222",
                ((EditText) open.findViewById(R.id.et_phone_number)).getText().toString());
        // The first tap, with no account entered, must give R.string.qingshuru_ formatted with
        // R.string.zhanghao. The passwords abc123 and abc124 must then give the mismatch toast,
        // and only matching passwords lead to success.
        AppStart.tap(open, R.id.top_right_text);
        AppStart.toastShown(open.getString(R.string.qingshuru_, open.getString(R.string.zhanghao)));
        AppStart.type(open, R.id.et_account, "lake01");
        AppStart.type(open, R.id.et_password, "abc123");
        AppStart.type(open, R.id.et_password_again, "abc124");
        AppStart.tap(open, R.id.top_right_text);
        AppStart.toastShown(open.getString(R.string.liangcishurudemimabuyizhi));
        AppStart.type(open, R.id.et_password_again, "abc123");
        AppStart.tap(open, R.id.top_right_text);
        AppStart.toastShown(open.getString(R.string.open_order_account_success));
        // Right after opening, the stored status is 0; the disable step later expects 1.
        assertEquals("the server keeps the open account", "0", storedAccount().get("status").getAsString());
        assertEquals("lake01", storedAccount().get("account").getAsString());

        Activity account = AppStart.next(open, OrderAccountActivity.class, 20000);
        assertNotNull(AppStart.waitFor(account, "lake01", false, 10000));
        assertTrue("shown as enabled", account.findViewById(R.id.iv_enable).isSelected());
        AppStart.tap(account, R.id.tv_disable);
        // The disable button is expected to add a confirmation DialogFragment under the tag
        // DialogCancelableConfirmFragment. Its btnDetermin button is what sends the request.
        DialogFragment ask = (DialogFragment) ((FragmentActivity) account).getSupportFragmentManager()
                .findFragmentByTag("DialogCancelableConfirmFragment");
        assertNotNull("disabling asks first", ask);
        ask.getDialog().findViewById(R.id.btnDetermin).performClick();
        // Disabling finishes asynchronously. The loop calls AppStart.turn and sleeps 50 ms for up
        // to 20 seconds until iv_disable becomes selected.
        for (long end = System.currentTimeMillis() + 20000; !account.findViewById(R.id.iv_disable).isSelected()
                && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        AppStart.print(account);
        assertTrue("shown as disabled", account.findViewById(R.id.iv_disable).isSelected());
        assertEquals("the server keeps it disabled", "1", storedAccount().get("status").getAsString());

        AppStart.tap(account, R.id.tv_reset_password);
        Activity reset = AppStart.next(account, ResetPasswordActivity.class, 10000);
        AppStart.type(reset, R.id.et_password, "lake7");
        AppStart.type(reset, R.id.et_password_again, "lake7");
        AppStart.tap(reset, R.id.top_right_text);
        // lake7 has five characters and must give the length toast formatted with 6. lake789, with
        // seven characters, passes.
        AppStart.toastShown(reset.getString(R.string.mima_length_tip_, "6"));
        AppStart.type(reset, R.id.et_password, "lake789");
        AppStart.type(reset, R.id.et_password_again, "lake789");
        AppStart.tap(reset, R.id.top_right_text);
        AppStart.toastShown(reset.getString(R.string.zhongzhimimachenggong_));
        assertTrue(reset.isFinishing());
        // The new password is checked through the store's passwordMatches on the stored account,
        // not by reading a field.
        assertTrue("the server keeps the new password", StubServer.store().passwordMatches(storedAccount(), "lake789"));

        // the customer's detail opened again shows the disabled account
        account.finish();
        detail.finish();
        detail = detail(main);
        // The content passes the R.string.yijinyong label and lake01 joined by |, the same form as
        // Sales|Sales rep in the card tests. The reopened detail must show both.
        accountRow(detail, detail.getString(R.string.yijinyong) + "|lake01");
        AppStart.print(detail);
    }
}
