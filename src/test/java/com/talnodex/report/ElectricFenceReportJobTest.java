/*
 * Stores two fences and a day of locations for three employees, then walks from the report tab's
 * e-fence card through several screens. These are the fence report, its employee map, a
 * direct-leader list, a dial intent and a contact card; the test then returns to the report's week
 * view and its employee search. The expected counts follow from the fence geometry: a circle
 * centred at longitude 116.40, latitude 39.90 with radius 500, and a square spanning 116.50–116.52
 * by 39.80–39.82. Each screen is opened from the one before, and they are finished last-opened
 * first before the report is used again.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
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

import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.StubServer;

/**
 * The e-fence report, from the report tab's e-fence card: Li Ming and Chen Jie have the head
 * office's circle, Wang Fang the warehouse's square; today Li Ming left the office at 9:30 and
 * Chen Jie at 9:10, and Wang Fang stayed in the warehouse. The report counts one employee in
 * a fence, two out and none offline, two abnormal, Chen Jie first, and one normal; its employee
 * map's out-of-fence sheet shows Li Ming's card (an hour out), then Chen Jie's; this week's
 * view lists Chen Jie, then Li Ming, as out, and Wang Fang as always in her fence. Its employee
 * search finds Wang Fang among the fenced employees. From Chen Jie's card, his direct leaders are
 * the owners of Sales, Li Ming and Zhao Lei; the keyword keeps Zhao Lei, whose row dials him and
 * opens his card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ElectricFenceReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so the stub server is up before any store save or screen.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A location of the employee today at the minute, as the app reports it (location6/save). */
    static void location(String empCode, int minute, double lat, double lon) {
        // Every location shares the fixed accuracy, locationType and localToServer fields. Only
        // the employee, coordinates and time vary per call, and each call saves one more record.
        JsonObject location = JsonParser.parseString("{\"accuracy\": 20.0, \"locationType\": 1, \"localToServer\": \"0\"}").getAsJsonObject();
        location.addProperty("empCode", empCode);
        location.addProperty("latitude", lat);
        location.addProperty("longitude", lon);
        // Minutes count from today's local midnight, so 540 is 9:00 and 570 is 9:30 on the
        // device's clock.
        location.addProperty("time", LocalDate.now().atStartOfDay(ZoneId.systemDefault()).plusMinutes(minute).toInstant().toEpochMilli());
        StubServer.store().save("e100/location6:Location", location);
    }

    static String shown(Activity screen, int id) {
        return ReportTabJobTest.shown(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void fenceReportCountsTodaysEmployeesInAndOutOfTheirFences() throws Exception {
        // Coordinates are given longitude first. Type "0" with a radius makes the head office a
        // circle holding emp1 and emp3.
        StubServer.store().save("e100/electricalFense:Fense", JsonParser.parseString("{\"name\": \"Head office\", \"type\": \"0\", "
                + "\"locationCoordinate\": [116.40, 39.90], \"radius\": \"500\", \"members\": [{\"employeeCode\": \"emp1\"}, {\"employeeCode\": \"emp3\"}]}").getAsJsonObject());
        StubServer.store().save("e100/electricalFense:Fense", JsonParser.parseString("{\"name\": \"Warehouse\", \"type\": \"1\", "
                + "\"areaCoordinates\": [[116.50, 39.80], [116.52, 39.80], [116.52, 39.82], [116.50, 39.82]], \"members\": [{\"employeeCode\": \"emp2\"}]}").getAsJsonObject());
        // Adds emp9 as an owner in department d2. The leader list later expects him, with Li Ming,
        // as a direct leader of emp3 under Sales.
        StubServer.store().enterprise("e100").getAsJsonArray("employees").add(JsonParser.parseString("{\"code\": \"emp9\", \"uid\": \"u9\", \"name\": \"Zhao Lei\", "
                + "\"tel\": \"13600136000\", \"deptCode\": \"d2\", \"isOwner\": \"1\", \"isSysAdmin\": \"2\", \"activeState\": 1, \"status\": 0, \"lastupdatetime\": " + System.currentTimeMillis() + "}"));
        // emp1 at 9:00 is about 110 m from the centre, inside the radius. At 9:30 and 10:30 he is
        // about 5 km north, so he is out for 60 minutes.
        location("emp1", 540, 39.901, 116.401);
        location("emp1", 570, 39.95, 116.40);
        location("emp1", 630, 39.96, 116.40);
        // emp3 starts at the centre and is out from minute 550 to 660, which is 110 minutes,
        // longer than emp1.
        location("emp3", 540, 39.90, 116.40);
        location("emp3", 550, 39.80, 116.30);
        location("emp3", 660, 39.81, 116.30);
        // Both of emp2's points fall within the square, so she is the one employee in a fence.
        location("emp2", 540, 39.81, 116.51);
        location("emp2", 600, 39.815, 116.515);
        Activity tab = ReportTabJobTest.reportTab();
        String title = com.talnodex.ResourceHelper.getString2(R.string.yuangongdianziweilan);
        View card = ReportTabJobTest.card(tab, title, "");
        assertEquals("two out of their fences", "2", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));
        Activity report = ReportTabJobTest.openChart(tab, title, ElectricFenceActivity.class);
        assertNotNull("the report shows its counts", AppStart.waitFor(report, "in fence", false, 30000));
        AppStart.print(report);
        // The three card numbers are in fence, out of fence and offline: 1, 2 and 0.
        assertEquals("1", shown(report, R.id.tv_cardnum_1));
        assertEquals("2", shown(report, R.id.tv_cardnum_2));
        assertEquals("0", shown(report, R.id.tv_cardnum_3));
        assertNotNull(AppStart.waitFor(report, "abnormal location ( 2 )", false, 5000));
        assertNotNull(AppStart.waitFor(report, "normal location ( 1 )", false, 5000));
        View first = AppStart.row(AppStart.waitFor(report, "Chen Jie", false, 5000));
        // labels is a private field of StackBarViewII, read by reflection to compare what the
        // row's bar labels. The same Field is reused later for the week view.
        java.lang.reflect.Field labels = com.talnodex.report.view.StackBarViewII.class.getDeclaredField("labels");
        labels.setAccessible(true);
        // The label carries 1 and 50, the 110 minutes of emp3's absence.
        assertEquals("Chen Jie first, out from 9:10 to 11:00", "[stackbar label outfence:1xiaoshi50fenzhong]", String.valueOf(labels.get(first.findViewById(R.id.stackbar))));
        report.findViewById(R.id.ll_card_2).performClick();
        Activity map = AppStart.next(report, com.talnodex.report.empmap.EmpMapActivity.class, 10000);
        AppStart.waitFor(map, "emp location out fence", false, 20000);
        for (int i = 0; i < 4; i++) {
            AppStart.frame(map); // the sheet pager scrolls to the out-of-fence sheet as frames are drawn
        }
        assertEquals("[1, 2, 0]", java.util.Arrays.asList(shown(map, R.id.tv_sheet1), shown(map, R.id.tv_sheet2), shown(map, R.id.tv_sheet3)).toString());
        // Goes up two levels from the name text to the card, whose lost-time text is read next.
        View liMing = (View) AppStart.waitFor(map, "Li Ming", false, 10000).getParent().getParent();
        // Minute 570 to 630 is 60 minutes, shown as 1 and 0.
        assertEquals("Li Ming out from 9:30 to 10:30", "1xiaoshi0fenzhong", ReportTabJobTest.shown(liMing, R.id.tv_lost_time));
        AppStart.print(map);
        ViewPager cards = (ViewPager) liMing.getParent(); // the shown sheet's card pager
        // Switches to the second card without scrolling and draws a frame, so emp3's card is laid
        // out before it is searched.
        cards.setCurrentItem(1, false);
        AppStart.frame(map);
        View chenJie = (View) AppStart.waitFor(map, "Chen Jie", false, 10000).getParent().getParent();
        assertEquals("the next card: Chen Jie", "1xiaoshi50fenzhong", ReportTabJobTest.shown(chenJie, R.id.tv_lost_time));
        // The contact button opens a dialog; turn lets it appear, and the entry is then tapped in
        // the latest dialog.
        chenJie.findViewById(R.id.btn_contact_him).performClick();
        AppStart.turn();
        AppStart.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl text").performClick();
        Activity leaders = AppStart.next(map, com.talnodex.treesift.ui.DirectLeaderActivity.class, 10000);
        assertNotNull("Chen Jie's direct leaders", AppStart.waitFor(leaders, "Chen Jiedl text1", false, 10000));
        assertEquals("the owners of Sales", "Sales", ReportTabJobTest.shown(AppStart.row(AppStart.waitFor(leaders, "Zhao Lei", false, 10000)), R.id.iv_item_depart));
        assertEquals("Sales", ReportTabJobTest.shown(AppStart.row(AppStart.find(leaders.getWindow().getDecorView(), "Li Ming")), R.id.iv_item_depart));
        AppStart.print(leaders);
        // Typing filters the list. The loop calls turn for up to ten seconds until Li Ming's row
        // is gone.
        AppStart.type(leaders, R.id.et_keyword, "Zhao");
        for (long end = System.currentTimeMillis() + 10000; AppStart.find(leaders.getWindow().getDecorView(), "Li Ming") != null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertNull("the keyword leaves Zhao Lei", AppStart.find(leaders.getWindow().getDecorView(), "Li Ming"));
        View zhaoLei = AppStart.row(AppStart.waitFor(leaders, "Zhao Lei", false, 5000));
        // The dial icon must start ACTION_DIAL with the tel stored for emp9 at the top of the
        // test.
        zhaoLei.findViewById(R.id.iv_item_darl).performClick();
        android.content.Intent dial = AppStart.nextStarted(leaders, 5000);
        assertEquals(android.content.Intent.ACTION_DIAL + " tel:13600136000", dial.getAction() + " " + dial.getData());
        AppStart.tapRow(zhaoLei);
        Activity contact = AppStart.next(leaders, com.talnodex.activity.ContactInfoActivity.class, 10000);
        assertNotNull("his contact card", AppStart.waitFor(contact, "Zhao Lei", false, 10000));
        // Closes the three screens opened from the report, last opened first, before the report's
        // time filter is used.
        contact.finish();
        leaders.finish();
        map.finish();
        report.findViewById(R.id.rl_sift_time).performClick();
        AppStart.tapRow(AppStart.waitFor(report, "benzhou", false, 10000));
        assertNotNull("this week's view lists who was out", AppStart.waitFor(report, "abnormal statistical", false, 30000));
        View weekFirst = AppStart.row(AppStart.waitFor(report, "Chen Jie", false, 10000));
        // All the locations fall today, so the week gives emp3 the same label as the day did.
        assertEquals("Chen Jie first this week too", "[stackbar label outfence:1xiaoshi50fenzhong]", String.valueOf(labels.get(weekFirst.findViewById(R.id.stackbar))));
        assertNotNull(AppStart.find(report.getWindow().getDecorView(), "Li Ming"));
        ((android.support.v4.view.ViewPager) report.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Page 1 of the report's pager must list emp2 and not emp3.
        assertNotNull("Wang Fang stayed in her fence all week", AppStart.waitFor(report, "Wang Fang", false, 10000));
        assertNull(AppStart.find(report.getWindow().getDecorView(), "Chen Jie"));
        AppStart.print(report);
        ((android.support.v4.view.ViewPager) report.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        report.findViewById(R.id.im_search).performClick();
        Activity search = AppStart.next(report, com.talnodex.report.ReportSearchAllEmpActivity.class, 10000);
        ((android.widget.EditText) search.findViewById(R.id.et_keyword)).setText("Wang");
        android.widget.TextView found = (android.widget.TextView) AppStart.waitFor(search, "Wang Fang", false, 10000);
        AppStart.print(search);
        // Takes the spans over the first four characters, where the keyword "Wang" lies. The first
        // foreground span must have the main_red colour.
        android.text.style.ForegroundColorSpan[] marks = ((android.text.Spanned) found.getText()).getSpans(0, 4, android.text.style.ForegroundColorSpan.class);
        assertEquals("Wang Fang has a fence: the keyword marked red", android.support.v4.content.ContextCompat.getColor(search, R.color.main_red), marks[0].getForegroundColor());
    }
}
