/*
 * Drives the plug-in market end to end under Robolectric against the stub server. It seeds two
 * market plug-ins and one existing review, signs in, and walks from the me tab through enterprise
 * settings and the manage centre to the market. From there it searches, opens a detail, submits a
 * review, then checks the stored record and what the detail and the review list show back. The
 * class setup starts the server before pointing the market host property at it, and teardown
 * clears that property before stopping it. The steps share one method because each screen is
 * opened from the one before, so their order matters.
 */
package com.talnodex.ent_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.ent_plugin.detail.activity.AllReviewActivity;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.detail.activity.WriteReviewActivity;
import com.talnodex.ent_plugin.page.manage_center.PluginCenterActivity;
import com.talnodex.ent_plugin.page.market.PluginMarketActivity;
import com.talnodex.ent_plugin.page.search.PluginSearchActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The plug-in market, from the enterprise settings' plug-in manage centre: the market lists a
 * category's plug-ins, and its search finds one by a part of its name; one opens on its detail, whose reviews tab shows the score and the tags'
 * votes; the user writes a review (a tag is asked for first), the server keeps it, and the detail
 * and the review list show it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginReviewJobTest {
    /**
     * Tag list spliced into both seeded plug-ins. The new review picks t1, and the seeded review
     * already holds t2; the detail counts votes against these two codes.
     */
    private static final String TAGS = "\"tags\": [{\"tagCode\": \"t1\", \"tagName\": \"Easy to use\"}, {\"tagCode\": \"t2\", \"tagName\": \"Slow\"}]";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // The host is built from the stub server's base address, so the server has to be started
        // first.
        System.setProperty("plugin.market.host", StubServer.base() + "market/");
    }

    @AfterClass
    public static void stopServer() {
        // System properties are shared by the whole JVM, so the host is cleared to keep it from
        // reaching later test classes.
        System.clearProperty("plugin.market.host");
        AppStart.stopServer();
    }

    @Test
    public void aMarketPluginIsReviewedAndTheReviewShownBack() throws Exception {
        // The plug-in the whole test centres on. Its shortDesc and textDesc are what the detail is
        // checked for later, and industry c1 names the category the market row must show.
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"m1\", \"pluginName\": \"Route planner\","
                + " \"shortDesc\": \"Plans the day's visits\", \"textDesc\": \"Orders the customers of a day by distance\", \"intstalledTimes\": 12,"
                + " \"industries\": [{\"code\": \"c1\", \"name\": \"Retail\"}], \"developerName\": \"Map Works\", " + TAGS + "}").getAsJsonObject());
        // A second plug-in in the same category. It must appear in the market list but not in a
        // search for "Route", since its name lacks that word.
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"m2\", \"pluginName\": \"Price board\","
                + " \"shortDesc\": \"Shelf prices\", \"industries\": [{\"code\": \"c1\", \"name\": \"Retail\"}], " + TAGS + "}").getAsJsonObject());
        // The one existing review, by emp2, with score 2 and tag t2. It gives the detail a
        // starting score of 2.0 and the count Slow（1）, and its empCode keeps it apart from the
        // signed-in user's review, which is looked up by emp1.
        StubServer.store().save("market/plugin:Comment", JsonParser.parseString("{\"pluginId\": \"m1\", \"empCode\": \"emp2\", \"userName\": \"Wang Fang\","
                + " \"comment\": \"Takes a while to load\", \"score\": 2, \"tagCode\": [\"t2\"], \"commentOn\": 1765000000000}").getAsJsonObject());

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        Activity entSetting = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity centre = AppStart.open(AppStart.clickRow(entSetting, entSetting.getString(R.string.chajianguanlizhongxin)));
        assertEquals(PluginCenterActivity.class, centre.getClass());
        AppStart.tap(centre, R.id.tv_bottom_text);
        Activity market = AppStart.next(centre, PluginMarketActivity.class, 10000);
        // The list comes from the stub server, hence the long wait. The row found here is kept and
        // used again to open the detail after the search detour.
        View row = AppStart.waitFor(market, "Route planner", false, 30000);
        assertNotNull("the market lists the category's plug-ins", row);
        assertNotNull(AppStart.find(market.getWindow().getDecorView(), "Price board"));
        assertNotNull(AppStart.find(market.getWindow().getDecorView(), "Retail"));
        AppStart.print(market);

        // the market's search finds a plug-in by a part of its name and opens its detail
        AppStart.tap(market, R.id.iv_search);
        // The search is taken as an intent rather than opened, so the activity can be built by
        // hand below with a recreate step.
        Intent searchIntent = AppStart.nextStarted(market, 10000);
        assertEquals(PluginSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        // a turn of the device before the search: the restored search still answers
        Activity search = Robolectric.buildActivity(PluginSearchActivity.class, searchIntent).setup().recreate().get();
        AppStart.type(search, R.id.et_search_bar_keyword, "Route");
        AppStart.tap(search, R.id.tv_search_bar_search);
        View found = AppStart.waitFor(search, "Route planner", false, 20000);
        assertNotNull("the search lists the plug-in whose name holds the words", found);
        // "Price board" does not contain "Route", so a match on part of the name must leave it
        // out.
        assertNull(AppStart.find(search.getWindow().getDecorView(), "Price board"));
        AppStart.print(search);
        AppStart.tapRow(found);
        // The found row opens the same plug-in's detail, which is recognised by its short
        // description.
        assertNotNull(AppStart.waitFor(AppStart.next(search, PluginDetailActivity.class, 10000), "Plans the day's visits", false, 20000));

        // The market row kept from before opens the detail that the rest of the test works on.
        AppStart.tapRow(row);
        Activity detail = AppStart.next(market, PluginDetailActivity.class, 10000);
        assertNotNull(AppStart.waitFor(detail, "Plans the day's visits", false, 20000));
        assertNotNull(AppStart.waitFor(detail, "Orders the customers of a day by distance", false, 20000));
        // detail_tv switches to the reviews tab, where the vote counts and the score are drawn.
        AppStart.tap(detail, R.id.detail_tv);
        // So far only the seeded review votes, for t2, so Slow counts 1 and Easy to use counts 0.
        // The counts are drawn with full-width brackets.
        assertNotNull("the reviews tab counts the tags' votes", AppStart.waitFor(detail, "Slow（1）", false, 20000));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "Easy to use（0）"));
        // 2.0 is the seeded review's score, the only score so far.
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "2.0"));

        // The write button is found by its pinglun_xie text rather than by an id.
        AppStart.find(detail.getWindow().getDecorView(), detail.getString(R.string.pinglun_xie)).performClick();
        Activity write = AppStart.next(detail, WriteReviewActivity.class, 10000);
        // The tag's check box is found by its tag name and is cast to a CheckBox below.
        View easy = AppStart.waitFor(write, "Easy to use", false, 20000);
        assertNotNull("the review form offers the plug-in's tags", easy);
        AppStart.type(write, R.id.review_et, "Saves an hour a day");
        // The first submit has text but no tag, so it is refused with the
        // qingxuanzepingfenbiaoqian toast and the form stays open.
        AppStart.tap(write, R.id.top_right_text);
        AppStart.toastShown(write.getString(R.string.qingxuanzepingfenbiaoqian));
        ((CheckBox) easy).setChecked(true);
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
        AppStart.print(write);
        // With tag t1 and a rating of 4 set, the submit goes through and the form finishes.
        AppStart.tap(write, R.id.top_right_text);
        AppStart.toastShown(write.getString(R.string.tijiaochenggong));
        assertTrue(write.isFinishing());

        JsonObject mine = null;
        // Scans every stored comment and keeps the last one whose empCode is emp1, which skips
        // emp2's seeded review.
        for (com.google.gson.JsonElement e : StubServer.store().list("market/plugin:Comment", null)) {
            if ("emp1".equals(e.getAsJsonObject().get("empCode").getAsString())) {
                mine = e.getAsJsonObject();
            }
        }
        assertNotNull("the server keeps the review", mine);
        assertEquals("Saves an hour a day", mine.get("comment").getAsString());
        assertEquals(4.0, mine.get("score").getAsDouble(), 0);
        // The tag codes are stored as a JSON array and compared here by its text.
        assertEquals("[\"t1\"]", mine.get("tagCode").toString());

        // the detail reloads (back on its first tab): the mean of the two reviews, and the new vote
        View voted = null;
        // The detail goes back to its first tab when it reloads, so the reviews tab is tapped
        // again about once a second, for at most thirty seconds, until the new vote shows.
        for (long end = System.currentTimeMillis() + 30000; voted == null && System.currentTimeMillis() < end; ) {
            AppStart.tap(detail, R.id.detail_tv);
            voted = AppStart.waitFor(detail, "Easy to use（1）", false, 1000);
        }
        assertNotNull(voted);
        // The score is now the mean of 2 and 4, which is 3.0.
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "3.0"));
        AppStart.print(detail);
        AppStart.find(detail.getWindow().getDecorView(), detail.getString(R.string.pinglun_quanbu)).performClick();
        Activity all = AppStart.next(detail, AllReviewActivity.class, 10000);
        // The list opens on the first tag, t1, so the new review is listed and the seeded t2
        // review is not.
        assertNotNull("the first tag's reviews are listed", AppStart.waitFor(all, "Saves an hour a day", false, 20000));
        assertNull(AppStart.find(all.getWindow().getDecorView(), "Takes a while to load"));
        AppStart.print(all);
        ((View) AppStart.find(all.getWindow().getDecorView(), "Slow（1）").getParent()).performClick();
        // Clicking the Slow label's parent switches the filter to t2, which brings in the seeded
        // review and its author.
        assertNotNull(AppStart.waitFor(all, "Takes a while to load", false, 20000));
        assertNotNull(AppStart.find(all.getWindow().getDecorView(), "Wang Fang"));
    }
}
