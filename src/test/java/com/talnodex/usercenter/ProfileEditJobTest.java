/*
 * Signs in, opens the profile from the personal centre, and checks that the title and email read
 * from the server are shown. It checks that an empty title is refused with a toast, and that
 * edited values reach the server's store and come back when the profile opens again. The edit
 * helper carries each change: it taps a profile row and fills the text field of
 * UserDetailEditActivity. It then confirms, waits for the editor to finish and delivers RESULT_OK
 * to the profile by hand, since Robolectric does not pass results between activities on its own.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.UserDetailEditActivity;
import com.talnodex.usercenter.activity.UserEditActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The personal centre's profile: the user's title and email edited, stored and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileEditJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Opens the field's editor from the profile row, saves the text, and hands the editor's end back
     * to the profile, as Android returns a result to the screen that asked for it.
     */
    private static void edit(Activity profile, int row, String text) {
        profile.findViewById(row).performClick();
        // The request is peeked, not taken, so AppStart.next can still find and open the editor;
        // it is kept so that receiveResult answers this same request.
        Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Activity editor = AppStart.next(profile, UserDetailEditActivity.class, 20000);
        ((EditText) editor.findViewById(R.id.info_user_address)).setText(text);
        editor.findViewById(R.id.confirmButton).performClick();
        // Polls for up to 20 s; each nextStarted call waits up to 200 ms, and the loop ends as
        // soon as the editor is finishing.
        for (long end = System.currentTimeMillis() + 20000; !editor.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(editor, 200);
        }
        assertEquals("the editor closes once the server has the field", true, editor.isFinishing());
        // Hands RESULT_OK with no data to the profile for the request captured above, as the
        // system would when the editor closes.
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, null);
    }

    @Test
    public void theTitleAndEmailAreSavedAndShownOnTheProfile() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.person_Layout).performClick();
        Activity profile = AppStart.next(main, UserEditActivity.class, 20000);
        // The title comes from the server's record for emp1, so the wait also covers its load
        // after the screen opens.
        assertNotNull("the user's title", AppStart.waitFor(profile, "Sales manager", false, 20000));
        assertNotNull(AppStart.find(profile.getWindow().getDecorView(), "li.ming@example.com"));
        assertEquals("the user's department", "Sales", ((TextView) profile.findViewById(R.id.department)).getText().toString());

        profile.findViewById(R.id.dutyLayout).performClick();
        Activity editor = AppStart.next(profile, UserDetailEditActivity.class, 20000);
        assertEquals("the editor starts from the title", "Sales manager",
                ((EditText) editor.findViewById(R.id.info_user_address)).getText().toString());
        ((EditText) editor.findViewById(R.id.info_user_address)).setText("");
        // Confirming an empty title checks that the editor refuses it.
        editor.findViewById(R.id.confirmButton).performClick();
        AppStart.nextStarted(editor, 500);
        // The refusal shows the zhiweibunengweikong toast; the editor stays open and is finished
        // by hand, leaving the profile as it was.
        assertEquals(editor.getString(R.string.zhiweibunengweikong), AppStart.toast());
        editor.finish();

        edit(profile, R.id.dutyLayout, "Regional director");
        // the space that a keyboard adds after a word is no part of the address
        edit(profile, R.id.emailLayout, "li.ming@example.net ");
        edit(profile, R.id.emailLayout, "ming.li@example.org");
        assertNotNull(AppStart.waitFor(profile, "Regional director", false, 20000));
        assertNotNull(AppStart.find(profile.getWindow().getDecorView(), "ming.li@example.org"));
        // Reads emp1's record straight from StubServer's store, so the edits are checked on the
        // server and not only on screen.
        JsonObject stored = StubServer.store().employee(StubServer.store().enterprise("e100"), "emp1");
        assertEquals("Regional director", stored.get("title").getAsString());
        assertEquals("ming.li@example.org", stored.get("email").getAsString());

        // Going back and opening the profile again loads the fields afresh, so the title shown
        // comes from the server rather than from the edited screen.
        profile.findViewById(R.id.go_back).performClick();
        main.findViewById(R.id.person_Layout).performClick();
        Activity again = AppStart.next(main, UserEditActivity.class, 20000);
        assertNotNull("the server's title is shown again", AppStart.waitFor(again, "Regional director", false, 20000));
        AppStart.print(again);
    }
}
