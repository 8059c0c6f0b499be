/*
 * Drives the app under Robolectric against a stub server to check the approval draft flow end to
 * end. Templates are seeded in the server store first. The test then signs in, opens the approvals
 * list from the workbench, and goes through the template picker and its add-template button. It
 * opens a template page and calls its JavaScript bridge directly to save two drafts, then checks
 * that the list shows both drafts and reopens one. The server is shared by the class, and each
 * later step uses an activity opened by an earlier one.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.template.SelectTemplateActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * An approval started from the approvals list: its template is chosen, the template page opens
 * for it and saves the form as a draft; the list shows the draft, which opens the page again. The
 * super admin's "add template" opens the page that makes one from the built-in approval, and the
 * list shows the new template on return.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalDraftJobTest {

    /**
     * Runs once before the test, so the stub server and its store exist before templates are
     * seeded.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Stops the server once the class is done, so the next test class can start its own.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aDraftSavedByTheTemplatePageIsListedAndOpensItAgain() throws Exception {
        // Two examine templates and one photo template, so the picker can be checked to list the
        // examine ones and drop the photo one.
        ApprovalFilterJobTest.template("t2", "Leave", "examine");
        ApprovalFilterJobTest.template("t3", "Expense", "examine");
        ApprovalFilterJobTest.template("tp-photo", "Photos", "photo");
        // the enterprise's built-in approval, which a new template is made from
        StubServer.store().save("e100/template:", JsonParser.parseString("{\"id\": \"t1\", \"templateId\": \"t1\", \"templateType\": \"examine\","
                + " \"templateName\": \"General\", \"isFixed\": \"1\", \"fixedType\": \"examine\", \"lastUpdateTime\": \"1\"}").getAsJsonObject());
        // Signs in, opens the workbench entry keyed "shenpi" and opens the screen that entry
        // starts; that screen is the approvals list used for the rest of the test.
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));

        AppStart.tap(approvals, R.id.start);
        // The start button leads to the template picker; "Leave" is waited for before "Expense"
        // and "Photos" are looked up without waiting, so the synced templates have time to appear.
        Activity templates = AppStart.next(approvals, SelectTemplateActivity.class, 10000);
        View leave = AppStart.waitFor(templates, "Leave", false, 30000);
        assertNotNull(leave);
        assertNotNull(AppStart.find(templates.getWindow().getDecorView(), "Expense"));
        assertNull("only approval templates", AppStart.find(templates.getWindow().getDecorView(), "Photos"));
        // The add-template button's intent must name PluginActivity and carry a url built from the
        // fixed template stored above, so it holds action=add, templateId=t1 and
        // templateType=examine.
        AppStart.tap(templates, R.id.top_right_text);
        Intent create = AppStart.nextStarted(templates, 10000);
        assertEquals("the super admin's add-template page", PluginActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getStringExtra("url"), create.getStringExtra("url").contains("create-template.html?action=add&templateId=t1&templateType=examine"));
        Activity createPage = AppStart.open(create);
        AppStart.pageLoaded(AppStart.first(createPage.getWindow().getDecorView(), WebView.class));
        // The test stores t4 "Overtime" on the server as the page's save, then closes the page.
        ApprovalFilterJobTest.template("t4", "Overtime", "examine"); // the page's own save, on the server
        createPage.finish();
        // Finishing the page does not resume the picker under Robolectric, so onResume is called
        // by hand; the assertion below expects the picker to show "Overtime" after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(templates);
        assertNotNull("back on the list, it shows the new template", AppStart.waitFor(templates, "Overtime", false, 30000));
        AppStart.print(templates);
        // Tapping "Leave" must open PluginActivity with templateId=t2, the id stored for "Leave".
        AppStart.tapRow(AppStart.find(templates.getWindow().getDecorView(), "Leave"));
        Intent opened = AppStart.nextStarted(templates, 10000);
        assertEquals(PluginActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("templateId=t2"));
        Activity page = AppStart.open(opened);
        WebView web = AppStart.first(page.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(web);

        // Calls the bridge method biz.template.saveDetail as the page's script would, with submit
        // "0" and a Leave form by emp1 "Li Ming"; createTime is the current time in milliseconds.
        AppStart.callBridge(web, "JsBridge", "call", "biz.template.saveDetail", "{\"submit\": \"0\", \"templateType\": \"examine\","
                + " \"data\": {\"templateId\": \"t2\", \"templateType\": \"examine\", \"empCode\": \"emp1\", \"empName\": \"Li Ming\","
                + " \"createTime\": \"" + System.currentTimeMillis() + "\", \"summary\": {\"template\": {\"templateId\": \"t2\", \"templateName\": \"Leave\"},"
                + " \"view\": {\"forms\": [{\"key\": \"Days\", \"value\": \"2\"}]}}}}", 1);
        // a page that still holds the id of a draft no longer stored saves a new one
        AppStart.callBridge(web, "JsBridge", "call", "biz.template.saveDetail", "{\"submit\": \"0\", \"templateType\": \"examine\", \"draftId\": \"999\","
                + " \"data\": {\"templateId\": \"t3\", \"templateType\": \"examine\", \"empCode\": \"emp1\", \"empName\": \"Li Ming\","
                + " \"createTime\": \"" + System.currentTimeMillis() + "\", \"summary\": {\"template\": {\"templateId\": \"t3\", \"templateName\": \"Expense\"}}}}", 2);
        // Closing the page and the picker returns to the approvals list, which must then show the
        // draft label and both drafts.
        page.finish();
        templates.finish();
        assertNotNull("the list shows the draft", AppStart.waitFor(approvals, "caogao", false, 10000));
        // A draft's title joins the saved empName and the summary's templateName around "de", so
        // "Li Ming" and "Leave" give "Li MingdeLeave", and the t3 draft gives "Li MingdeExpense".
        assertNotNull(AppStart.find(approvals.getWindow().getDecorView(), "Li MingdeLeave"));
        assertNotNull("the draft saved under a gone draftId is kept", AppStart.find(approvals.getWindow().getDecorView(), "Li MingdeExpense"));
        AppStart.print(approvals);

        // Clicking the draft row must open PluginActivity again on t2, the template the draft was
        // saved from.
        Intent again = AppStart.clickRow(approvals, "Li MingdeLeave");
        assertEquals(PluginActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("url"), again.getStringExtra("url").contains("templateId=t2"));
    }
}
