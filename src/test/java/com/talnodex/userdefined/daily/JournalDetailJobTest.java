/*
 * Saves one journal and a colleague's comment on it, signs in, and opens the journal's detail from
 * the workbench journal list. The single test walks the detail in order: the work records of the
 * day, sending a comment and finding it after a reopen, deleting it, then the more menu with the
 * setting off and again after a pushed setting change. The enterprise setting lives in the shared
 * server store, so the order matters: the menu is checked with "0" before the push turns it to
 * "1". editShown is the shared step for opening the menu and reading whether the edit row is
 * visible.
 */
package com.talnodex.userdefined.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.util.Base64;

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
 * A journal's detail from the journal list: its more menu offers the edit of the user's own
 * journal only while the enterprise's setting GLOBAL_DAILY_UPDATE_SET is "1" (read at sign-in, and
 * again when the server pushes its change), and the edit opens the journal's template and record.
 * The detail lists its author's work records of the day and its comments, and a comment sent on it is
 * kept and listed when it is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JournalDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /**
     * Writes straight into enterprise e100's objConfigs in the store; the app sees the value only
     * when it reads the config again, at sign-in or after the push later in the test.
     */
    private static void setting(String value) {
        StubServer.store().enterprise("e100").getAsJsonObject("objConfigs").addProperty("GLOBAL_DAILY_UPDATE_SET", value);
    }

    /** Taps the detail's more icon and returns the menu's edit row, or null where it isn't shown. */
    private static View editShown(Activity detail) {
        AppStart.tap(detail, R.id.top_right_text);
        AppStart.turn();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("the menu offers the share", AppStart.find(menu, "fenxiang"));
        View edit = AppStart.find(menu, "bianji");
        // An edit row that exists but is not on screen counts the same as no row, so the check
        // follows what the user can see.
        View shown = edit != null && AppStart.onScreen(edit) ? edit : null;
        // On a miss the menu is cancelled so the detail is free for the next tap; when the row is
        // shown the menu stays open for the caller to click it.
        if (shown == null) {
            AppStart.find(menu, "quxiao").performClick();
        }
        return shown;
    }

    @Test
    public void ownJournalIsEditedOnlyWhileTheSettingIsOn() throws Exception {
        setting("0");
        JsonObject record = JsonParser.parseString("{\"detailId\": \"d1\", \"templateType\": \"log\", \"templateId\": \"t1\","
                + " \"empCode\": \"emp1\", \"empName\": \"Li Ming\", \"summary\": {\"template\": {\"templateId\": \"t1\","
                + " \"templateName\": \"Daily report\"}, \"view\": {\"commentCount\": 0, \"forms\": [{\"key\": \"Done today\","
                + " \"value\": \"Planned the spring promotion\"}]}}}").getAsJsonObject();
        // createTime is a string of epoch millis one hour back, which keeps the record on the
        // current day except in the first hour after midnight.
        record.addProperty("createTime", String.valueOf(System.currentTimeMillis() - 3_600_000L));
        StubServer.store().save("e100/daily:Daily", record);
        // A colleague's comment already kept on d1, so after the user's own comment the list holds
        // two and the count label reads 2.
        StubServer.store().save("e100/comment:DailyComment", JsonParser.parseString("{\"commentId\": \"k1\", \"detailId\": \"d1\","
                + " \"empCode\": \"emp2\", \"name\": \"Wang Fang\", \"describe\": \"Good start\", \"time\": 1}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "rizhi");
        Activity journal = AppStart.open(AppStart.nextStarted(main, 30000));
        AppStart.row(AppStart.waitFor(journal, "Planned the spring promotion", false, 30000)).performClick();
        Activity detail = AppStart.next(journal, DailyDetailActivity.class, 10000);
        assertNotNull("the detail shows the journal's template", AppStart.waitFor(detail, "Daily report", false, 30000));
        // Polls up to 120 rounds of a frame and 50 ms, about 6 s, because the work-record list can
        // fill after the template text first appears.
        for (int i = 0; i < 120 && AppStart.find(detail.findViewById(R.id.work_record_list), "Daily report") == null; i++) {
            AppStart.frame(detail);
            Thread.sleep(50);
        }
        assertNotNull("the author's work records of the day list the journal",
                AppStart.find(detail.findViewById(R.id.work_record_list), "Daily report"));

        // a comment sent on the journal: kept by the server and listed when the journal is opened again
        AppStart.tap(detail, R.id.image_comment);
        View send = detail.findViewById(R.id.btn_send);
        // find returning send itself checks that the button carries the send word, and the button
        // is disabled until text is typed.
        assertTrue("send shows its word and waits for a text", AppStart.find(detail.findViewById(R.id.btn_send), detail.getString(R.string.send)) == send
                && !send.isEnabled());
        AppStart.type(detail, R.id.et_sendmessage, "Well planned");
        assertTrue("the text enables it", send.isEnabled());
        AppStart.tap(detail, R.id.btn_send);
        // Waits up to about 6 s for a second DailyComment in the store; the next line takes index
        // 1 as the new comment, saved after k1.
        for (int i = 0; i < 120 && StubServer.store().list("e100/comment:DailyComment", null).size() < 2; i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        JsonObject comment = StubServer.store().list("e100/comment:DailyComment", null).get(1).getAsJsonObject();
        assertEquals("d1", comment.get("detailId").getAsString());
        assertEquals("Well planned", comment.get("describe").getAsString());
        // Finishing the detail and opening the row again makes the comments come from a fresh
        // load, not from the list already on screen.
        detail.finish();
        AppStart.row(AppStart.waitFor(journal, "Planned the spring promotion", false, 30000)).performClick();
        detail = AppStart.next(journal, DailyDetailActivity.class, 10000);
        for (int i = 0; i < 120 && AppStart.find(detail.findViewById(R.id.listview_comment), "Well planned") == null; i++) {
            AppStart.frame(detail);
            Thread.sleep(50);
        }
        AppStart.print(detail);
        assertNotNull("the comment is listed", AppStart.find(detail.findViewById(R.id.listview_comment), "Well planned"));
        assertNotNull("beside the colleague's", AppStart.find(detail.findViewById(R.id.listview_comment), "Good start"));
        // The header's count string formatted with 2 must match, counting k1 and the comment just
        // sent.
        assertNotNull(AppStart.find(detail.findViewById(R.id.layout_comment), detail.getString(R.string.schedule_comment_with_count, 2)));
        // the own comment's delete icon, confirmed, removes it on the server and from the list
        View own = AppStart.row(AppStart.find(detail.findViewById(R.id.listview_comment), "Well planned")).findViewById(R.id.iv_delete);
        assertTrue("the own comment offers its delete", AppStart.onScreen(own));
        own.performClick();
        android.widget.TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button);
        assertEquals("the delete asks first", detail.getString(R.string.queding), confirm.getText().toString());
        confirm.performClick();
        for (int i = 0; i < 120 && AppStart.find(detail.findViewById(R.id.listview_comment), "Well planned") != null; i++) {
            AppStart.frame(detail);
            Thread.sleep(50);
        }
        assertNull("the deleted comment leaves the list", AppStart.find(detail.findViewById(R.id.listview_comment), "Well planned"));
        // After the delete only k1 remains in the store.
        assertEquals("the server keeps the colleague's alone", 1, StubServer.store().list("e100/comment:DailyComment", null).size());
        // The setting is still "0" from the start of the test, so the menu must not show the edit.
        assertNull("with the setting off, no edit", editShown(detail));
        // at the first journal "previous" finds none, and the menu still acts on the journal shown
        AppStart.tap(detail, R.id.pre_daily);
        AppStart.toastShown("yijingshidiyifeng");

        // the administrator turns the setting on; the server tells the app in a command message (450)
        setting("1");
        // The command message is built as received and handed to the chat manager's deliver,
        // addressed to the signed-in user, so it reaches the app without a chat connection.
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("oa"));
        push.setAttribute("type", "450");
        push.setAttribute("id", "c1");
        // The content is the UTF-8 bytes of a small JSON naming the key, Base64-encoded.
        push.setAttribute("content", Base64.encode("{\"key\": \"DailyEditSyncTask1\"}".getBytes("UTF-8")));
        push.setFrom("admin");
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(push);
        View edit = null;
        // The reread is not immediate, so the menu is reopened up to 40 times, each after up to
        // 250 ms, about 10 s in all; each miss cancels the menu inside editShown.
        for (int i = 0; i < 40 && edit == null; i++) {
            AppStart.nextStarted(detail, 250);
            edit = editShown(detail);
        }
        assertNotNull("with the setting on, the own journal's edit", edit);
        AppStart.print(detail);
        edit.performClick();
        Intent page = AppStart.nextStarted(detail, 5000);
        assertEquals(PluginActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The url must sit under the server's base at the template-edit page and carry both t1 and
        // d1, so the editor opens this journal's template and record.
        assertTrue(url, url.startsWith(StubServer.base() + "h5mobile/hqapp_template/template-edit.html?")
                && url.contains("templateId=t1") && url.contains("detailId=d1"));
    }
}
