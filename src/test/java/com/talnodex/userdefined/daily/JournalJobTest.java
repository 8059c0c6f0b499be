/*
 * Saves three daily records through record, signs in and opens the journal from the workbench,
 * then checks every record and its author, template and first field are listed. It then picks the
 * received entry from the status menu and checks that the user's own record leaves the list while
 * the colleagues' two stay. All three records are in the store before the single sign-in, which is
 * when the list first loads them.
 */
package com.talnodex.userdefined.daily;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
 * The journal from the workbench: the daily records that the server keeps are listed with who
 * wrote them, the template and the first fields; the status menu's "received by me" keeps the
 * colleagues' records and leaves the user's own out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JournalJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /**
     * Builds each record from one JSON shape shared by all three, then sets the per-record fields;
     * the first form's value holds the done text the list shows.
     */
    private static void record(String detailId, String empCode, String empName, String done, int hoursAgo) {
        JsonObject record = JsonParser.parseString("{\"templateType\": \"log\", \"templateId\": \"t1\","
                + " \"summary\": {\"template\": {\"templateId\": \"t1\", \"templateName\": \"Daily report\"},"
                + " \"view\": {\"commentCount\": 0, \"forms\": [{\"key\": \"Done today\"}]}}}").getAsJsonObject();
        record.addProperty("detailId", detailId);
        record.addProperty("empCode", empCode);
        record.addProperty("empName", empName);
        // createTime is a string of epoch millis; d3 at 30 hours back lies at least a day before
        // d1 and d2 at 1 and 2 hours back.
        record.addProperty("createTime", String.valueOf(System.currentTimeMillis() - hoursAgo * 3_600_000L));
        record.getAsJsonObject("summary").getAsJsonObject("view").getAsJsonArray("forms").get(0).getAsJsonObject().addProperty("value", done);
        StubServer.store().save("e100/daily:Daily", record);
    }

    @Test
    public void journalListsTheKeptRecordsAndNarrowsToReceived() throws Exception {
        // emp1's record is the one the assertions treat as the user's own; d2 and d3 belong to
        // colleagues.
        record("d1", "emp1", "Li Ming", "Planned the spring promotion", 1);
        record("d2", "emp2", "Wang Fang", "Visited Huaxin store", 2);
        record("d3", "emp3", "Chen Jie", "Called Jinhe supplier", 30);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "rizhi");
        Activity journal = AppStart.open(AppStart.nextStarted(main, 30000));

        assertNotNull("the user's own record", AppStart.waitFor(journal, "Planned the spring promotion", false, 30000));
        assertNotNull(AppStart.waitFor(journal, "Visited Huaxin store", false, 5000));
        assertNotNull(AppStart.waitFor(journal, "Called Jinhe supplier", false, 5000));
        AppStart.print(journal);
        View decor = journal.getWindow().getDecorView();
        java.util.List<String> texts = AppStart.texts(decor);
        assertTrue(texts.toString(), texts.contains("Li Ming") && texts.contains("Wang Fang") && texts.contains("Chen Jie")
                && texts.contains("Daily report") && texts.contains("Done today"));

        journal.findViewById(R.id.mb_status).performClick();
        View received = null;
        // The status menu may take frames to appear, so each of up to 40 rounds advances a frame
        // and waits up to 250 ms for the received entry.
        for (int i = 0; i < 40 && received == null; i++) {
            AppStart.frame(journal);
            received = AppStart.waitFor(journal, "woshoudaode", false, 250);
        }
        assertNotNull("the status menu opens", received);
        ((View) received.getParent()).performClick();
        // Up to 80 rounds of a frame and a 250 ms wait, until the own record's text leaves the
        // decor view after the list refreshes for the new choice.
        for (int i = 0; i < 80 && AppStart.find(decor, "Planned the spring promotion") != null; i++) {
            AppStart.frame(journal);
            AppStart.nextStarted(journal, 250);
        }
        assertNull("the user's own record is left out", AppStart.find(decor, "Planned the spring promotion"));
        assertNotNull(AppStart.waitFor(journal, "Visited Huaxin store", false, 10000));
        assertNotNull(AppStart.waitFor(journal, "Called Jinhe supplier", false, 5000));
        AppStart.print(journal);
    }
}
