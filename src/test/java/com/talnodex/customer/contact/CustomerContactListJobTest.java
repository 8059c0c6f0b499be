/*
 * Seeds one customer and 21 contacts, one per surname. It then opens the address book's
 * customer-contact list from the main screen and checks paging: the first page, then the contact
 * that appears only after the list is dragged to its end. That last contact is opened in its
 * detail. A contacts editor is registered with the shadow package manager so that tapping the
 * phone can resolve an insert intent, and the intent's name and phone extras are checked.
 * scrollToEnd feeds raw touch events to the list and runs the main looper between drags.
 */
package com.talnodex.customer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import com.talnodex.AppStart;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.contact.list.CustomerContactListActivity;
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
 * The customer contacts of the address book, by page: the first page's 20 contacts by name, the
 * 21st loaded when the list is scrolled to its end, and a contact opened in its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerContactListJobTest {
    /**
     * Yang is the 21st entry and sorts last by name, which makes Yang Lin the contact expected
     * only after scrolling; Xu sorts just before it.
     */
    private static final String[] SURNAMES = {"Wu", "An", "Bai", "Cao", "Deng", "Fang", "Gao", "Han", "Jiang", "Kong",
            "Lu", "Ma", "Ning", "Ou", "Peng", "Qin", "Ren", "Song", "Tang", "Xu", "Yang"};

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-420\", \"name\": \"Bay Hardware\","
                + " \"latestDynamicTime\": \"0\", \"deptCode\": \"d2\", \"followUp\": [{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]}")
                .getAsJsonObject());
        // The phone is 1370000 followed by 1000 + i, so index 0 gives 13700001000 and Yang Lin at
        // index 20 gives 13700001020, the number looked for on its detail.
        for (int i = 0; i < SURNAMES.length; i++) {
            StubServer.store().save("e100/customer:Contact", JsonParser.parseString("{\"fixedColumn\": {\"name\": \"" + SURNAMES[i]
                    + " Lin\", \"phone\": \"1370000" + (1000 + i) + "\"}, \"customer_code\": \"c-420\", \"customer_name\": \"Bay Hardware\"}")
                    .getAsJsonObject());
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Drags the list up by a finger, slowly, until it shows its end and settles. */
    private static void scrollToEnd(ListView list) {
        // Three drags, each from 90% to 10% of the list height, in case one drag does not reach
        // the end.
        for (int drag = 0; drag < 3; drag++) {
            long start = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, list.getHeight() * 0.9f, 0));
            for (int i = 1; i <= 10; i++) {
                // Each of the ten moves comes 100 ms after the last and rises by 8% of the height,
                // so the tenth lands at 10%, where the UP is sent.
                list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100, MotionEvent.ACTION_MOVE, x, list.getHeight() * (0.9f - i * 0.08f), 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 1500, MotionEvent.ACTION_UP, x, list.getHeight() * 0.1f, 0));
            // Runs the pending main-thread work so the list can lay out and react to the drag
            // before the next one starts.
            AppStart.turn();
        }
    }

    @Test
    public void theContactsAreListedByPageAndOneIsOpened() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.waitFor(main, main.getString(R.string.tongxunlu), false, 20000).performClick();
        View entry = AppStart.waitFor(main, main.getString(R.string.kehulianxiren), false, 20000);
        // The entry text is not clickable itself, so the walk climbs to the ancestor with the
        // click listener.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Activity contacts = AppStart.next(main, CustomerContactListActivity.class, 20000);
        assertNotNull(AppStart.waitFor(contacts, "An Lin", false, 30000));
        ListView list = contacts.findViewById(R.id.listview);
        List<String> shown = AppStart.texts(list);
        // A row reads as contact name, customer name, then letter, and An Lin is first by name.
        assertEquals("the first page by name", Arrays.asList("An Lin", "Bay Hardware", "A"), shown.subList(0, 3));

        scrollToEnd(list);
        // the next page comes with the server's answer
        shown = AppStart.texts(list);
        // Polls for up to 20 seconds of wall time, turning the looper each round, until Yang Lin
        // appears.
        for (long until = System.currentTimeMillis() + 20000; !shown.contains("Yang Lin") && System.currentTimeMillis() < until; ) {
            AppStart.turn();
            shown = AppStart.texts(list);
        }
        int next = shown.indexOf("Yang Lin");
        // Requiring next >= 3 keeps subList(next - 3, next + 3) in range. The next assertion
        // expects Xu Lin's row to come just before Yang Lin's.
        assertTrue("the end of the list loads the next page: " + shown, next >= 3);
        assertEquals(Arrays.asList("Xu Lin", "Bay Hardware", "X", "Yang Lin", "Bay Hardware", "Y"), shown.subList(next - 3, next + 3));
        AppStart.print(contacts);

        AppStart.tapRow(AppStart.find(list, "Yang Lin"));
        Activity detail = AppStart.next(contacts, CustomerContactDetailActivity.class, 20000);
        View phone = AppStart.waitFor(detail, "13700001020", true, 30000);
        assertNotNull("the contact's detail shows its phone", phone);

        // tapping the number offers to save it; a new contact takes the contact's name
        ResolveInfo contactsApp = new ResolveInfo();
        contactsApp.activityInfo = new ActivityInfo();
        contactsApp.activityInfo.packageName = "com.android.contacts";
        contactsApp.activityInfo.name = "com.android.contacts.ContactEditorActivity";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI), contactsApp);
        phone.performClick();
        AppStart.turn();
        // tv_left is the dialog choice whose started intent carries the new-contact extras checked
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Intent create = AppStart.nextStarted(detail, 5000);
        assertEquals("Yang Lin", create.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13700001020", create.getCharSequenceExtra(ContactsContract.Intents.Insert.PHONE).toString());
    }
}
