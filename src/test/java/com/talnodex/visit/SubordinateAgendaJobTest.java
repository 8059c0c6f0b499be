package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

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
 * The subordinates' agenda on the visit tab: the day's schedules of the others, as the server
 * answers them for the day, and none of the user's own; the user's own tab lists only the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubordinateAgendaJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.middayZone();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theSubordinatesTabListsTheirSchedulesOfTheDay() throws Exception {
        long now = System.currentTimeMillis();
        schedule("Depot stock check", "emp2", "Wang Fang", now + 60000L);
        schedule("Call the bank", "emp3", "Chen Jie", now + 120000L);
        // another day of this month
        java.util.Calendar other = java.util.Calendar.getInstance();
        other.add(java.util.Calendar.DAY_OF_MONTH, other.get(java.util.Calendar.DAY_OF_MONTH) < 20 ? 2 : -2);
        schedule("Price survey", "emp2", "Wang Fang", other.getTimeInMillis());
        schedule("Own errand", "emp1", "Li Ming", now + 180000L);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_visit).performClick();
        View root = main.getWindow().getDecorView();
        assertNotNull("the user's own tab lists the own schedule", shown(main, "Own errand"));
        assertNull("and none of the others'", AppStart.find(root, "Depot stock check"));
        assertNull(AppStart.find(root, "Call the bank"));
        main.findViewById(R.id.subVisitTitle).performClick();

        assertNotNull(shown(main, "Depot stock check"));
        assertNotNull(shown(main, "Call the bank"));
        assertNotNull(shown(main, "Wang Fang"));
        assertNotNull(shown(main, "Chen Jie"));
        assertNull("another day's schedule is not listed", AppStart.find(root, "Price survey"));
        assertNull("nor the user's own", AppStart.find(root, "Own errand"));
        AppStart.print(main);

        // the calendar draws each day's count below the day: today's two, the other day's one
        java.util.List<String> drawn = new java.util.ArrayList<>();
        AppStart.first(((android.widget.ViewAnimator) main.findViewById(R.id.calendarFlipper)).getCurrentView(),
                com.talnodex.widget.visitlistview.CalendarViewNew.class).draw(
                new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                        drawn.add(text);
                    }
                });
        String xiang = main.getString(R.string.xiang);
        assertEquals("2" + xiang, drawn.get(drawn.indexOf(main.getString(R.string.jin)) + 1));
        assertEquals("1" + xiang, drawn.get(drawn.indexOf(String.valueOf(other.get(java.util.Calendar.DAY_OF_MONTH))) + 1));
    }

    /** The view that shows the text, once the list below the calendar is scrolled to it, as a finger does; else null. */
    private static View shown(Activity main, String text) {
        View shown = null;
        for (long until = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < until; ) {
            AppStart.scroll(main.getWindow().getDecorView());
            AppStart.nextStarted(main, 250L);
            shown = AppStart.find(main.getWindow().getDecorView(), text);
        }
        return shown;
    }

    /** A task of the employee that the server keeps, starting at the time. */
    private static void schedule(String name, String emp, String empName, long start) {
        String person = "{\"empCode\": \"" + emp + "\", \"name\": \"" + empName + "\"}";
        com.google.gson.JsonObject saved = StubServer.store().save("e100/schedule:Schedule", JsonParser.parseString("{\"name\": \"" + name + "\", \"type\": \"2\", \"isAllday\": \"0\", \"isRepeat\": \"0\", \"startTime\": "
                + start + ", \"endTime\": " + (start + 3600000L) + ", \"creator\": " + person + ", \"executor\": [" + person + "]}").getAsJsonObject());
        saved.add("scheduleId", saved.get("id"));
        StubServer.store().save("e100/schedule:Schedule", saved);
    }
}
