/*
 * Checks the approvals filter screen under Robolectric against a stub server. The shared helper
 * template seeds one template record in the store, and the other tests in this package call it
 * too. The test signs in, opens the approvals list and tries a query with no type chosen. It then
 * picks a type in a separate screen whose result is handed back by hand, taps a status and a time
 * range, and checks the url of the page the query opens.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The approvals' filter screen: without a type it asks for one; the type is picked from the
 * enterprise's approval templates, a status and a time range are added, and the query opens the
 * filter page with them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalFilterJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Stores a template of the given type, as the app syncs it. */
    public static void template(String id, String name, String type) {
        // Writes one template record under the key "e100/template:", with id and templateId both
        // set to the given id; the arguments go into the JSON text unescaped, so they must not
        // contain double quotes or backslashes.
        StubServer.store().save("e100/template:", JsonParser.parseString("{\"id\": \"" + id + "\", \"templateId\": \"" + id
                + "\", \"templateType\": \"" + type + "\", \"templateName\": \"" + name + "\", \"lastUpdateTime\": \"1\"}").getAsJsonObject());
    }

    @Test
    public void theQueryOpensTheFilterPageWithTheChosenTypeStatusesAndTime() throws Exception {
        template("t2", "Leave", "examine");
        template("t3", "Expense", "examine");
        template("tp-photo", "Photos", "photo");
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));

        AppStart.tap(approvals, R.id.top_right_text);
        Activity filter = AppStart.next(approvals, ApproveFilterActivity.class, 10000);
        // A query before any type is chosen must show a toast rather than open a page.
        AppStart.tap(filter, R.id.query);
        AppStart.toastShown("qingxuanzeshenpileixing");

        AppStart.tap(filter, R.id.textView18);
        Activity types = AppStart.next(filter, SelectTemplateFilterTypeActivity.class, 10000);
        // Waiting for "Expense" gives the synced templates time to appear; the photo template
        // "Photos" must not be listed.
        assertNotNull(AppStart.waitFor(types, "Expense", false, 30000));
        assertNotNull(AppStart.find(types.getWindow().getDecorView(), "Leave"));
        assertEquals("only approval templates", null, AppStart.find(types.getWindow().getDecorView(), "Photos"));
        AppStart.print(types);
        ((View) AppStart.find(types.getWindow().getDecorView(), "Expense").getParent()).findViewById(R.id.type_rb).performClick();
        // Clicking the row's radio button must finish the picker at once.
        assertTrue(types.isFinishing());
        // Robolectric does not route a finished activity's result back, so the picker's result
        // code and intent are passed to the filter's onActivityResult here.
        shadowOf(filter).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertNotNull("the chosen type", AppStart.waitFor(filter, "Expense", false, 5000));

        ((View) AppStart.find(filter.getWindow().getDecorView(), "yijujue").getParent()).performClick();
        ((View) AppStart.find(filter.getWindow().getDecorView(), "benyue").getParent()).performClick();
        AppStart.print(filter);
        AppStart.tap(filter, R.id.query);
        Intent page = AppStart.nextStarted(filter, 5000);
        assertNotNull("the query opens the filter page", page);
        assertEquals(PluginActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The url must start with the stub server's base plus "h5mobile/" and point at the examine
        // filter page.
        assertTrue(url, url.startsWith(StubServer.base() + "h5mobile/") && url.contains("hqapp_template/examine-filter.html?"));
        // Expense was stored as t3, so the url must hold templateId=t3; the single status tap
        // above must give status=1,2, and the time range must add beginTime.
        assertTrue(url, url.contains("templateId=t3") && url.contains("status=1,2") && url.contains("beginTime="));
    }
}
