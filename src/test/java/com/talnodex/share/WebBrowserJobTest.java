/*
 * Opens an enterprise application from the personal centre's list and checks that the in-app
 * browser loads its page with a session parameter. The list must show the enabled applications and
 * omit a disabled one. Clicking a row starts WebBrowserActivity. loadTitle fetches the web view's
 * last loaded URL and reports the page title to the web chrome client. The browser's share sheet
 * is then opened twice, once per row: copying puts the address without its session on the
 * clipboard, and the R.string.weixin row raises a toast. Finally, close ends the browser.
 */
package com.talnodex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.share.view.impl.WebBrowserActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/** The personal centre's enterprise applications open their page in the in-app browser, which shares its address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebBrowserJobTest {
    /**
     * Starts the stub server once before the class's test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void anEnterpriseApplicationOpensInTheBrowserAndSharesItsAddress() throws Exception {
        Activity main = AppStart.signInToMain();
        // The R.id.main_tab_me tab shows the list of enterprise applications.
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        assertNotNull("the applications show", AppStart.waitFor(main, "Expense claims", false, 60000));
        ListView apps = main.findViewById(R.id.lv_ent_apps);
        List<String> rows = AppStart.texts(apps);
        assertTrue("the enabled applications are listed: " + rows, rows.contains("Price list") && rows.contains("Expense claims"));
        // An application listed as disabled must not appear among the rows.
        assertTrue("a disabled one is not: " + rows, !rows.contains("Old survey"));

        View row = AppStart.find(apps, "Expense claims");
        int position = apps.getPositionForView(row);
        // performItemClick with the row's position and id calls the list's item click listener the
        // way a tap would.
        apps.performItemClick(row, position, apps.getItemIdAtPosition(position));
        Intent intent = AppStart.nextStarted(main, 30000);
        assertNotNull("the browser is opened", intent);
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity browser = AppStart.open(intent);
        WebView web = browser.findViewById(R.id.wv_web);
        // The shadow records the URL given to the web view; it must contain both the page path and
        // a sessionId parameter.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url + " is the application's page with the session", url.contains("h5mobile/entapp/expenses.html") && url.contains("sessionId="));
        // Robolectric's web view fetches no page, so the page is read here and its title handed
        // on.
        loadTitle(web, url);
        // Waits for the page path to show in the browser's views after the title is reported.
        AppStart.waitFor(browser, "h5mobile/entapp/expenses.html", false, 30000);
        AppStart.print(browser);

        // iv_more opens the share sheet as a dialog; AppStart.turn runs before
        // ShadowDialog.getLatestDialog reads it.
        browser.findViewById(R.id.iv_more).performClick();
        AppStart.turn();
        Dialog share = ShadowDialog.getLatestDialog();
        View copy = AppStart.find(share.getWindow().getDecorView(), browser.getString(R.string.fuzhilianjie));
        assertNotNull("the sheet shows its copy row", copy);
        ((View) copy.getParent()).performClick();
        AppStart.turn();
        assertEquals(browser.getString(R.string.fuzhichenggong), AppStart.toast());
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds the copied address, which must keep the page path and drop
        // sessionId.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied + " is the page without its session", copied.contains("h5mobile/entapp/expenses.html") && !copied.contains("sessionId"));

        // The sheet is opened again for the second row.
        browser.findViewById(R.id.iv_more).performClick();
        AppStart.turn();
        View wechat = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), browser.getString(R.string.weixin));
        assertNotNull("the sheet shows its WeChat row", wechat);
        ((View) wechat.getParent()).performClick();
        AppStart.waitFor(browser, "", true, 1000);
        // With no client for R.string.weixin on the device, the browser must show the
        // R.string.qingxiananzhuangweixinzajinxingfenxiang toast.
        assertEquals("the share stand-in has no WeChat client", browser.getString(R.string.qingxiananzhuangweixinzajinxingfenxiang), AppStart.toast());

        browser.findViewById(R.id.tv_close).performClick();
        AppStart.turn();
        // isFinishing is true once finish has been called.
        assertTrue("close ends the browser", browser.isFinishing());
    }

    /** What the web view does with the page it loads: fetch it and report its title. */
    private static void loadTitle(WebView web, String url) throws Exception {
        String page;
        // The \\A delimiter makes next() return the whole stream as one token.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            page = s.useDelimiter("\\A").next();
        }
        // Cuts the text between the first <title> and the first </title>, skipping the seven
        // characters of the opening tag; for example, <title>Claims</title> gives Claims. A page
        // without both tags makes substring throw.
        String title = page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        // Reports the title through the chrome client the browser set on the web view, as a real
        // web view would after loading.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        AppStart.turn();
    }
}
