package com.talnodex.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.UserEditActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/** The wishes received: with no birthday set, the user sets it there, and the wishes colleagues wrote show by year. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BirthdayWishesJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Each row is the receiving employee's code, the writer's code and the creation time in
        // epoch milliseconds. Three go to emp1, whose birthday is set and checked below; the last
        // goes to emp2, and emp1's list must leave it out.
        String[][] wishes = {{"emp1", "emp2", "1748736000000"}, {"emp1", "emp3", "1748822400000"},
                {"emp1", "emp2", "1717200000000"}, {"emp2", "emp1", "1748736000000"}};
        for (String[] w : wishes) {
            JsonObject wish = new JsonObject();
            wish.addProperty("code", w[0]);
            wish.addProperty("empCode", w[1]);
            wish.addProperty("content", "Happy birthday");
            wish.addProperty("createTime", Long.parseLong(w[2]));
            StubServer.store().save("e100/wishremark:WishRemark", wish);
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theBirthdaySetThereShowsTheWishesByYear() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.person_Layout).performClick();
        Activity profile = AppStart.next(main, UserEditActivity.class, 20000);
        AppStart.tap(profile, R.id.birthdayWishesLayout);
        Activity wishes = AppStart.next(profile, BirthdayActivity.class, 20000);
        // The prompt to set the birthday is clicked, which opens the date picker as a PopupWindow;
        // the application shadow records it as the latest popup.
        AppStart.waitFor(wishes, wishes.getString(R.string.qushezhi), false, 10000).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) picker.getContentView().findViewById(R.id.tp_datepicker)).updateDate(1990, 2, 15);
        AppStart.turn();
        AppStart.find(picker.getContentView(), wishes.getString(R.string.queding)).performClick();

        assertNotNull("the wishes of 2025", AppStart.waitFor(wishes, "2025", false, 20000));
        AppStart.print(wishes);
        assertEquals("1990-03-15", StubServer.store().employee(StubServer.store().enterprise("e100"), "emp1").get("birthday").getAsString());
        // Reads every text in the list in order, with year headers, count lines and names all
        // together.
        List<String> rows = AppStart.texts(wishes.findViewById(R.id.rl_list));
        String two = wishes.getString(R.string.shoudao_geshengrizhufu, "2");
        String one = wishes.getString(R.string.shoudao_geshengrizhufu, "1");
        // emp1 has two wishes in the later year and one in the earlier. The wish to emp2 is
        // absent, and the writer who wrote twice appears once under each year.
        assertEquals("latest year first, with its writers: " + rows,
                List.of("2025", two, "Wang Fang", "Chen Jie", "2024", one, "Wang Fang"), rows);
        // Confirming the date also closes the popup.
        assertTrue(!picker.isShowing());

        // a wish from a colleague who has left, whose record the phone no longer holds: the list still shows
        JsonObject gone = new JsonObject();
        // Another wish to emp1, from emp9, who has no employee record; its time falls in the later
        // year.
        gone.addProperty("code", "emp1");
        gone.addProperty("empCode", "emp9");
        gone.addProperty("content", "Happy birthday");
        gone.addProperty("createTime", 1748908800000L);
        StubServer.store().save("e100/wishremark:WishRemark", gone);
        // Finishing and reopening the wishes screen makes it fetch the list again.
        wishes.finish();
        AppStart.tap(profile, R.id.birthdayWishesLayout);
        Activity again = AppStart.next(profile, BirthdayActivity.class, 20000);
        assertNotNull(AppStart.waitFor(again, wishes.getString(R.string.shoudao_geshengrizhufu, "3"), false, 20000));
        // The later year's count rises to three while its names stay the same two: the wish from
        // the unknown writer is counted but adds no name row.
        assertEquals(List.of("2025", wishes.getString(R.string.shoudao_geshengrizhufu, "3"), "Wang Fang", "Chen Jie", "2024", one, "Wang Fang"),
                AppStart.texts(again.findViewById(R.id.rl_list)));
    }
}
