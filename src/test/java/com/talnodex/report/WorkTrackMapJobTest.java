/*
 * Sets up a work-track report for emp1 and seeds customers, today's visits and location records,
 * then opens the work-track map from its card on the home tab. The test checks the counts of
 * employees at work, idle and not at work, the signed-in user's visits, and the markers handed to
 * the map in visit order. It then switches to a colleague picked from the organization picker and
 * to the not-at-work filter, and changes the day through the date dialog, where a future day is
 * refused. The server starts after the midday zone is set and is stopped after the class.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The work track of the day, from the home tab's F_WORK_TRACK card, at midday: Li Ming visited
 * East Store at 10:00 and West Store at 11:00, located at each; Wang Fang was located at 9:00 and
 * visited nobody; Chen Jie neither. The map counts one employee at work, one idle and one not at
 * work, shows Li Ming first with his two visits, and hands the map his track in visit order;
 * Wang Fang, picked from the colleagues, did no work, and her name opens her contact card; the
 * not-at-work filter keeps Chen Jie. A
 * day to come is refused; yesterday, when only Wang Fang visited, counts her at work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkTrackMapJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The employee's temporary visit of the customer on the day at the minute, as schedule/submitExeSchedule stores it. */
    private static void visit(String empCode, String custCode, LocalDate day, int minute) {
        // A temporary visit (type "1", visitType "1") by one executor to one customer, saved under
        // schedule:ExeSchedule.
        JsonObject visit = JsonParser.parseString("{\"type\": \"1\", \"visitType\": \"1\", \"executor\": [{\"empCode\": \"" + empCode + "\"}],"
                + " \"customer\": [{\"custCode\": \"" + custCode + "\"}]}").getAsJsonObject();
        // The start of the day in the system zone plus the minutes given. Minute 600 on today's
        // date is today at 10:00 local time, sent as epoch milliseconds in a string.
        visit.addProperty("startTime", String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minute).toInstant().toEpochMilli()));
        StubServer.store().save("e100/schedule:ExeSchedule", visit);
    }

    private static String shown(Activity screen, int id) {
        return ReportTabJobTest.shown(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void workTrackCountsTheDaysWorkAndShowsTheVisitsInOrder() throws Exception {
        // Portal setting for emp1 that turns on the F_WORK_TRACK report and one card, so the home
        // tab offers the work-track card.
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_WORK_TRACK\", \"name\": \"Work track\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c1\", \"name\": \"East Store\"}").getAsJsonObject());
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c2\", \"name\": \"West Store\"}").getAsJsonObject());
        // Saved out of time order, 660 before 600, so the marker order checked later comes from
        // start times, not from the order of storage.
        visit("emp1", "c2", LocalDate.now(), 660);
        visit("emp1", "c1", LocalDate.now(), 600);
        visit("emp2", "c1", LocalDate.now().minusDays(1), 600);
        // emp1's records at 598 and 662 lie near the visits at 600 and 660. Their coordinates are
        // the marker positions expected later.
        ElectricFenceReportJobTest.location("emp1", 598, 39.90, 116.40);
        ElectricFenceReportJobTest.location("emp1", 662, 39.95, 116.45);
        // emp2 has only a 9:00 record and no visit today, which makes emp2 idle rather than not at
        // work.
        ElectricFenceReportJobTest.location("emp2", 540, 39.81, 116.51);

        Activity main = AppStart.signInToMain();
        View base = GpsReportJobTest.homeReportCard(main);
        assertNotNull("the home tab shows the work track card", base);
        base.performClick();
        Activity map = AppStart.next(main, WorkTrackMapActivity.class, 10000);
        View liMing = AppStart.waitFor(map, "Li Ming", false, 30000);
        // Turns the looper every 50 ms until the screen has handed over at least two markers,
        // giving up after twenty seconds.
        for (long end = System.currentTimeMillis() + 20000; markers(map).size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        AppStart.print(map);
        assertNotNull("the user's own day first", liMing);
        // button_red, button_blue and button_grey hold the at-work, idle and not-at-work counts,
        // one each today.
        assertEquals("at work, idle, not at work", "[1, 1, 1]", java.util.Arrays.asList(shown(map, R.id.button_red),
                shown(map, R.id.button_blue), shown(map, R.id.button_grey)).toString());
        // Two getParent calls climb from the name to the row, whose right-hand text is the number
        // of visits.
        assertEquals("his two visits", "2", ReportTabJobTest.shown((View) liMing.getParent().getParent(), R.id.textview_right_text));
        // Each marker prints as latitude then longitude, in the order the screen handed them to
        // the map.
        assertEquals("the track: East Store's place, then West Store's", "[39.9 116.4, 39.95 116.45]", markers(map).toString());
        assertEquals(View.GONE, map.findViewById(R.id.none_track).getVisibility());

        map.findViewById(R.id.imageview_organization_menu).performClick();
        // The organization menu starts the picker by intent. The test opens that intent itself and
        // keeps it to return the result.
        android.content.Intent pick = AppStart.nextStarted(map, 10000);
        Activity picker = AppStart.open(pick);
        View wangRow = AppStart.waitFor(picker, "Wang Fang", false, 10000);
        assertEquals("her letter heads her section of the picker", java.util.Collections.singletonList("W"),
                AppStart.texts(AppStart.row(wangRow).findViewById(R.id.header_of_group_pick)));
        AppStart.tapRow(wangRow);
        // Robolectric does not return the picker's result to its caller on its own, so the
        // picker's result code and intent are handed to the map here.
        org.robolectric.Shadows.shadowOf(map).receiveResult(pick, org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        AppStart.turn();
        View wangFang = AppStart.waitFor(map, "Wang Fang", false, 10000);
        // emp2 has no visit today, so the right-hand count is 0 and the empty-track text is shown.
        assertEquals("the picked colleague's day: idle, no work", "0", ReportTabJobTest.shown((View) wangFang.getParent().getParent(), R.id.textview_right_text));
        assertEquals(com.talnodex.ResourceHelper.getString2(R.string.wugongzuozhixing), shown(map, R.id.none_track));
        ((View) wangFang.getParent()).performClick();
        Activity contact = AppStart.next(map, com.talnodex.activity.ContactInfoActivity.class, 10000);
        assertNotNull("her name opens her contact card", AppStart.waitFor(contact, "Wang Fang", false, 10000));
        contact.finish();
        // Filters the list to those not at work, which should bring up the third employee.
        map.findViewById(R.id.button_grey).performClick();
        assertNotNull("not at work: Chen Jie", AppStart.waitFor(map, "Chen Jie", false, 10000));

        // btn_share opens the date dialog that pick() reads.
        map.findViewById(R.id.btn_share).performClick();
        pick(LocalDate.now().plusDays(1));
        // Tomorrow is refused with the jinzhichixuanzejintianzhiqiande toast, and the day shown
        // does not change.
        AppStart.toastShown(com.talnodex.ResourceHelper.getString2(R.string.jinzhichixuanzejintianzhiqiande));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        map.findViewById(R.id.btn_share).performClick();
        pick(yesterday);
        // Waits up to twenty seconds for the not-at-work count to become 2, the sign that
        // yesterday's data has loaded.
        for (long end = System.currentTimeMillis() + 20000; !"2".equals(((android.widget.TextView) map.findViewById(R.id.button_grey)).getText().toString())
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        // Yesterday only emp2 visited: 1 at work, 0 idle, and the other 2 not at work.
        assertEquals("yesterday Wang Fang visited East Store, nobody else worked", "[1, 0, 2]", java.util.Arrays.asList(shown(map, R.id.button_red),
                shown(map, R.id.button_blue), shown(map, R.id.button_grey)).toString());
        // The title shows the picked day as year-month-day without zero padding, so a single-digit
        // month or day stays one digit.
        assertEquals(yesterday.getYear() + "-" + yesterday.getMonthValue() + "-" + yesterday.getDayOfMonth(), shown(map, R.id.top_activity_name3));
    }

    /** Picks the day in the date dialog that the screen shows, and confirms it. */
    private static void pick(LocalDate day) {
        // Turns the looper first so the dialog opened by the click exists as the latest dialog.
        AppStart.turn();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months run from zero, so the month value is reduced by one.
        AppStart.first(dialog.getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A turn after confirming lets the screen apply the picked day before the caller checks
        // it.
        AppStart.turn();
    }

    /** The places of the markers that the screen handed the map, in their order. */
    @SuppressWarnings("unchecked")
    private static List<String> markers(Activity map) throws Exception {
        // Reads the activity's private markers list by reflection, since the markers are checked
        // by what was handed to the map, not by what it draws.
        java.lang.reflect.Field field = WorkTrackMapActivity.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<String> places = new ArrayList<>();
        // Walks a copy of the list, so the places are taken from a snapshot of it.
        for (MapMarker marker : new ArrayList<>((List<MapMarker>) field.get(map))) {
            places.add(marker.getMapPoint().getLatitude() + " " + marker.getMapPoint().getLongitude());
        }
        return places;
    }
}
