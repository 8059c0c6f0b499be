/*
 * A Robolectric test that walks from sign-in to the phone address book screen while a fake
 * contacts provider stands in for the device's own. PhoneBook is registered under
 * ContactsContract.AUTHORITY before sign-in, and every query it gets returns the same three
 * people. The test checks four things about the list: each name sits under its first letter,
 * numbers lose their spaces and dashes, and one R.string.tongshi mark sits in Wang Fang's entry.
 * It then taps Zhao Lei's row to open PhoneContactPersonalActivity, checks that the person
 * survives recreation, and searches for "Wang". The AppStart server runs once around the whole
 * class.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talnodex.AppStart;
import com.talnodex.activity.PhoneContactPersonalActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/**
 * The phone's address book from the IM tab's contacts: its people under the first letters of their
 * names, a colleague's number marked as such, and a person's row opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneContactJobTest {
    /**
     * Starts the AppStart server once before the class's test; stopServer below is its pair after
     * the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The phone's own address book (a device): answers the people that the user keeps on the phone. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is {contact id, display name, number}. The names are out of alphabetical order
         * (Z, W, A), so the listed order can only come from sorting. The numbers use spaces,
         * dashes and plain digits to exercise normalising.
         */
        private static final String[][] PEOPLE = {
                {"1", "Zhao Lei", "135 0013 5000"}, {"2", "Wang Fang", "139-0013-9000"}, {"3", "An Qi", "13600136000"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns follow the caller's projection, so the app may ask for the
            // columns in any order. The query ignores uri, selection and sortOrder and returns all
            // three rows each time.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> columns = java.util.Arrays.asList(projection);
            for (String[] person : PEOPLE) {
                // Columns outside the three filled here stay null. The projection must name
                // CONTACT_ID, DISPLAY_NAME and NUMBER, or indexOf gives -1 and the assignment
                // throws ArrayIndexOutOfBoundsException.
                Object[] row = new Object[projection.length];
                // The id text becomes a long, so "1" is stored as 1L.
                row[columns.indexOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)] = Long.parseLong(person[0]);
                row[columns.indexOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)] = person[1];
                row[columns.indexOf(ContactsContract.CommonDataKinds.Phone.NUMBER)] = person[2];
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider is read-only: getType and insert give null, and delete and update change
         * nothing and report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void thePhonesPeopleAreListedByLetterWithColleaguesMarked() throws Exception {
        // Registered before sign-in, so the app's first contacts query already reaches PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.waitFor(main, main.getString(R.string.tongxunlu), false, 20000).performClick();
        // The view found holds the R.string.shoujitongxunlu text, and its parent is the clickable
        // entry, so the next line clicks the parent.
        View entry = AppStart.waitFor(main, main.getString(R.string.shoujitongxunlu), false, 20000);
        ((View) entry.getParent()).performClick();
        Activity phone = AppStart.open(AppStart.nextStarted(main, 10000));

        assertNotNull("the phone's people are listed", AppStart.waitFor(phone, "Zhao Lei", false, 20000));
        ListView list = phone.findViewById(R.id.phone_contact_list);
        List<String> shown = AppStart.texts(list);
        // Each letter header must come before its person and after the previous person. An
        // expected list is A, An Qi, W, Wang Fang, Z, Zhao Lei, with other entries in between.
        assertTrue("under their first letters, in order: " + shown, shown.indexOf("A") < shown.indexOf("An Qi")
                && shown.indexOf("An Qi") < shown.indexOf("W") && shown.indexOf("W") < shown.indexOf("Wang Fang")
                && shown.indexOf("Wang Fang") < shown.indexOf("Z") && shown.indexOf("Z") < shown.indexOf("Zhao Lei"));
        // "135 0013 5000" must show as 13500135000 and "139-0013-9000" as 13900139000; the third
        // number is already plain.
        assertTrue("numbers without spaces or dashes: " + shown, shown.contains("13500135000") && shown.contains("13900139000"));
        String colleague = phone.getString(R.string.tongshi);
        // Of the three people exactly one carries the mark. The next assertion places it after
        // Wang Fang and before the Z header, that is, in her entry.
        assertEquals("only the colleague's number is marked: " + shown, 1, Collections.frequency(shown, colleague));
        assertTrue(shown.toString(), shown.indexOf(colleague) > shown.indexOf("Wang Fang") && shown.indexOf(colleague) < shown.indexOf("Z"));
        AppStart.print(phone);

        // Climbs from the name's text view to the list's direct child, so the row's bounds are in
        // the list's coordinates.
        View row = AppStart.find(list, "Zhao Lei");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Aims at the row's centre; for example, a row with top 200 and height 80 gives y = 240.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real down/up pair through the ListView lets it run its own item-click handling, which
        // a performClick on the row would skip. AppStart.turn between the two events lets the
        // looper process the press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        AppStart.turn();
        // The up comes 100 ms after the down at the same point, so it counts as a tap rather than
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        Intent person = AppStart.nextStarted(phone, 10000);
        assertNotNull("the person's row opens them", person);
        assertEquals(PhoneContactPersonalActivity.class.getName(), person.getComponent().getClassName());
        // Builds the person screen from the very intent the list started. After recreate, the name
        // must still be found, so it has to come from the intent or saved state.
        ActivityController<PhoneContactPersonalActivity> card = Robolectric.buildActivity(PhoneContactPersonalActivity.class, person).setup();
        card.recreate();
        assertNotNull("a turn of the device keeps the person", AppStart.find(card.get().getWindow().getDecorView(), "Zhao Lei"));

        AppStart.tap(phone, R.id.center_search);
        Activity search = AppStart.open(AppStart.nextStarted(phone, 10000));
        AppStart.type(search, R.id.et_keyword, "Wang");
        assertNotNull("the name searched is found", AppStart.waitFor(search, "Wang Fang", false, 20000));
        AppStart.print(search);
        List<String> found = AppStart.texts(search.findViewById(R.id.search_result_list));
        // Only Wang Fang matches "Wang"; neither of the other two names may appear in the results.
        assertTrue("only the person searched: " + found, !found.contains("Zhao Lei") && !found.contains("An Qi"));
        AppStart.tapRow(AppStart.find(search.findViewById(R.id.search_result_list), "Wang Fang"));
        assertEquals(PhoneContactPersonalActivity.class.getName(), AppStart.nextStarted(search, 10000).getComponent().getClassName());
    }
}
