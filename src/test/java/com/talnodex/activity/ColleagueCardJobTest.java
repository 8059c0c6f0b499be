/*
 * Reaches a colleague's card through a received chat message and its settings screen. It then
 * checks the card against edits made to enterprise e100 in StubServer's store before sign-in. card
 * opens the card from the settings' head and waits for Wang Fang. It is used twice, so the special
 * concern set in the first pass must come back in the second. Later passes check the edit button
 * for a colleague in another department, and the department picker for a colleague whose parent
 * department is missing.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

import stubserver.StubServer;

/**
 * A colleague's card, from the chat with the colleague, its settings and the colleague's head:
 * name, department and title from the server; special concern stored by the server and shown
 * again; the message button opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColleagueCardJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * The started Intent must name ContactInfoActivity. waitFor then gives the card up to 30
     * seconds to show the name.
     */
    private static Activity card(Activity settings) {
        settings.findViewById(R.id.friend_head).performClick();
        Intent opened = AppStart.nextStarted(settings, 20000);
        assertNotNull("the head opens the card", opened);
        assertEquals(ContactInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity card = AppStart.open(opened);
        assertNotNull("the card shows the colleague", AppStart.waitFor(card, "Wang Fang", false, 30000));
        return card;
    }

    @Test
    public void colleaguesCardShowsTheServersDetailsAndKeepsTheConcern() throws Exception {
        // the user manages the Sales department, where Wang Fang works; Chen Jie moves to Support
        com.google.gson.JsonArray employees = StubServer.store().enterprise("e100").getAsJsonArray("employees");
        // The store's arrays are edited in place before signInToMain, so the app starts with them.
        // Indexes 0 and 2 depend on the seeded order, and index 0 gets isSysAdmin 1.
        employees.get(0).getAsJsonObject().addProperty("isSysAdmin", "1");
        employees.get(2).getAsJsonObject().addProperty("deptCode", "d3");
        // Zhao Lei works in Field Team, whose parent department d8 is not among the enterprise's departments
        com.google.gson.JsonArray departments = StubServer.store().enterprise("e100").getAsJsonArray("departments");
        // deepCopy leaves departments[2] untouched while the new entry d9 keeps that entry's other
        // fields. Only code, name and parentCode are overridden.
        JsonObject team = departments.get(2).getAsJsonObject().deepCopy();
        team.addProperty("code", "d9");
        team.addProperty("name", "Field Team");
        team.addProperty("parentCode", "d8");
        departments.add(team);
        // Copies employees[2], already moved to d3 above, then overrides the copy's code, uid,
        // name and department with emp4, u4, Zhao Lei and d9.
        JsonObject zhao = employees.get(2).getAsJsonObject().deepCopy();
        zhao.addProperty("code", "emp4");
        zhao.addProperty("uid", "u4");
        zhao.addProperty("name", "Zhao Lei");
        zhao.addProperty("deptCode", "d9");
        employees.add(zhao);
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The message from u2 comes before chatSettings is called for Wang Fang, whose settings
        // are reached through that chat.
        AppStart.receive("u2", "Stock count is done");
        Activity settings = AppStart.chatSettings(main, "Wang Fang");

        Activity card = card(settings);
        assertNotNull(AppStart.find(card.getWindow().getDecorView(), "Sales|Sales rep"));
        assertTrue("not yet of special concern", !card.findViewById(R.id.tv_top).isSelected());
        card.findViewById(R.id.tv_top).performClick();
        AppStart.print(card);
        JsonObject stored = null;
        // Reads the e100/link:UserConcern list for up to 30 seconds and takes its first entry.
        // Between reads, a 500 ms nextStarted paces the loop.
        for (long end = System.currentTimeMillis() + 30000; stored == null && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(card, 500);
            com.google.gson.JsonArray all = StubServer.store().list("e100/link:UserConcern", null);
            stored = all.size() > 0 ? all.get(0).getAsJsonObject() : null;
        }
        assertNotNull("the server stores the concern", stored);
        // The stored concern names the colleague by imAccount u2, with state 0.
        assertEquals("u2", stored.get("imAccount").getAsString());
        assertEquals("0", stored.get("state").getAsString());
        card.finish();

        card = card(settings);
        assertTrue("the card shows the concern again", card.findViewById(R.id.tv_top).isSelected());
        // top_right_text must be VISIBLE for Wang Fang but GONE for Chen Jie, who was moved to d3.
        // This is how the isSysAdmin and deptCode edits are checked.
        assertEquals("the manager may edit the department's colleague", View.VISIBLE, card.findViewById(R.id.top_right_text).getVisibility());
        card.findViewById(R.id.iv_message).performClick();
        Intent again = AppStart.nextStarted(card, 10000);
        assertNotNull("the message button opens the chat", again);
        assertEquals(com.talnodex.im.message_chatting.chatting.ChattingActivity.class.getName(), again.getComponent().getClassName());

        AppStart.receive("u3", "Support ticket closed");
        settings = AppStart.chatSettings(main, "Chen Jie");
        settings.findViewById(R.id.friend_head).performClick();
        Activity other = AppStart.open(AppStart.nextStarted(settings, 20000));
        assertNotNull(AppStart.waitFor(other, "Chen Jie", false, 30000));
        assertEquals("but not a colleague of another department", View.GONE, other.findViewById(R.id.top_right_text).getVisibility());

        // the department row opens the picker on the colleague's department, though its parent is not stored
        AppStart.receive("u4", "On my way");
        settings = AppStart.chatSettings(main, "Zhao Lei");
        settings.findViewById(R.id.friend_head).performClick();
        other = AppStart.open(AppStart.nextStarted(settings, 20000));
        assertNotNull(AppStart.waitFor(other, "Zhao Lei", false, 30000));
        // The picker must still show Field Team, even though the parent d8 is absent from the
        // departments list.
        other.findViewById(R.id.rl_department).performClick();
        Activity picker = AppStart.open(AppStart.nextStarted(other, 10000));
        assertNotNull("the picker shows the colleague's department", AppStart.waitFor(picker, "Field Team", false, 10000));
    }
}
