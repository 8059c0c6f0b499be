/*
 * Signs in, opens the contacts page and its search, and checks the result list, the history kept
 * after a result is opened, searching again from a history tag, and clearing the history. results
 * polls the result list until an expected name shows. One search activity is reused throughout,
 * with iv_delete clicked before each history step.
 */
package com.talnodex.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The contacts page's search: a keyword lists the matching colleagues, the one opened is kept in
 * the search history, a history tag searches again, and clearing empties the history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DataSearchJobTest {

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

    /**
     * Polls up to 10000 ms, 250 ms a round, until the result list contains the given text. It
     * returns the list's texts either way, so callers assert on what it returns.
     */
    private static List<String> results(Activity search, String shown) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !AppStart.texts(search.findViewById(R.id.lv_search_results)).contains(shown); ) {
            AppStart.nextStarted(search, 250);
        }
        return AppStart.texts(search.findViewById(R.id.lv_search_results));
    }

    @Test
    public void aColleagueFoundAndOpenedIsKeptInTheSearchHistory() throws Exception {
        Activity main = AppStart.signInToMain();
        // The text bida is clicked first, then R.string.tongxunlu opens the contacts page.
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.waitFor(main, main.getString(R.string.tongxunlu), false, 20000).performClick();
        // Waits for a known text on the contacts page before its search box is tapped.
        assertNotNull(AppStart.waitFor(main, "Demo Trading Co.", false, 20000));
        main.findViewById(R.id.search_container).performClick();
        Intent open = AppStart.nextStarted(main, 10000);
        assertNotNull("the contacts page's search box opens the search", open);
        Activity search = AppStart.open(open);
        AppStart.nextStarted(search, 500);
        // Before any search, no R.string.qingchulishijilu text is shown.
        assertNull("no history yet", AppStart.find(search.getWindow().getDecorView(), search.getString(R.string.qingchulishijilu)));

        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("Wang");
        // The keyword matches one colleague but not the other, so the test also checks that
        // unmatched colleagues are left out.
        List<String> found = results(search, "Wang Fang");
        assertTrue("the colleague is found: " + found, found.contains("Wang Fang"));
        assertFalse(found.contains("Li Ming"));
        AppStart.print(search);
        // Opening this result is what adds it to the history checked below.
        AppStart.tapRow(AppStart.find(search.findViewById(R.id.lv_search_results), "Wang Fang"));
        assertNotNull("the colleague's card opens", AppStart.nextStarted(search, 10000));

        // After iv_delete, the history tag with the opened colleague's name must appear.
        search.findViewById(R.id.iv_delete).performClick();
        View tag = AppStart.waitFor(search, "Wang Fang", false, 10000);
        assertNotNull("the opened colleague is in the history", tag);
        AppStart.print(search);
        tag.performClick();
        AppStart.nextStarted(search, 500);
        // The tag's search must return the same colleague.
        assertTrue("the history tag searches again", results(search, "Wang Fang").contains("Wang Fang"));

        search.findViewById(R.id.iv_delete).performClick();
        // Clicking R.string.qingchulishijilu clears the history; afterwards no view shows the
        // colleague's name.
        AppStart.waitFor(search, search.getString(R.string.qingchulishijilu), false, 5000).performClick();
        AppStart.nextStarted(search, 500);
        assertNull("the history is cleared", AppStart.find(search.getWindow().getDecorView(), "Wang Fang"));
    }
}
