package com.talnodex.userdefined.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
 * A notice sent from the notices of the workbench: the title and content are required, then the
 * receivers are picked in the org tree; the preview publishes it, the server keeps it with its
 * receivers, and the notices list shows it to the user, who is one of them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendNoticeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aNoticeWithTitleContentAndReceiversIsPublishedAndListed() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "gonggao");
        Activity notices = AppStart.next(main, NoticeActivity.class, 30000);

        AppStart.tap(notices, R.id.top_right_text);
        Activity send = AppStart.next(notices, SendNoticeActivity.class, 10000);
        AppStart.tap(send, R.id.top_right_text);
        AppStart.toastShown("biaotibunengweikong");
        AppStart.type(send, R.id.title_value, "Stocktake on Friday");
        AppStart.type(send, R.id.content_value, "All stores close at 4 pm for the count.");
        AppStart.tap(send, R.id.top_right_text);
        Activity extra = AppStart.next(send, SendNoticeExtraActivity.class, 10000);
        AppStart.tap(extra, R.id.top_right_text);
        AppStart.toastShown("qingxuanzefasongfanwei");

        AppStart.tap(extra, R.id.range);
        Intent pick = AppStart.nextStarted(extra, 10000);
        Activity picker = AppStart.open(pick);
        AppStart.row(AppStart.waitFor(picker, "Demo Trading Co.", false, 30000)).performClick();
        AppStart.row(AppStart.waitFor(picker, "Sales", false, 10000)).performClick();
        AppStart.row(AppStart.waitFor(picker, "Wang Fang", false, 10000)).findViewById(R.id.cb_select).performClick();
        AppStart.row(AppStart.waitFor(picker, "Li Ming", false, 10000)).findViewById(R.id.cb_select).performClick();
        AppStart.nextStarted(picker, 500);
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        shadowOf(extra).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("2ren", ((TextView) extra.findViewById(R.id.to_count)).getText().toString());

        AppStart.tap(extra, R.id.top_right_text);
        Activity preview = AppStart.next(extra, NoticePreviewActivity.class, 10000);
        assertNotNull(AppStart.waitFor(preview, "Stocktake on Friday", false, 10000));
        assertNotNull(AppStart.waitFor(preview, "All stores close at 4 pm for the count.", false, 5000));
        AppStart.print(preview);
        AppStart.tap(preview, R.id.top_right_text);
        Activity listed = AppStart.next(preview, NoticeActivity.class, 30000);
        AppStart.toastShown("gonggaofabuchenggong");

        JsonArray kept = StubServer.store().list("e100/notice:Notice", null);
        assertEquals(1, kept.size());
        JsonObject notice = kept.get(0).getAsJsonObject();
        assertEquals("All stores close at 4 pm for the count.", notice.get("content").getAsString());
        assertEquals("emp1", notice.get("createby").getAsString());
        assertTrue(notice.getAsJsonArray("receivers").size() == 2);
        assertNotNull("the list shows the notice", AppStart.waitFor(listed, "Stocktake on Friday", false, 30000));
        AppStart.print(listed);
    }
}
