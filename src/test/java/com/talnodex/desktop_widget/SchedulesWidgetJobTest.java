package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViewsService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.schedule.ListViewService;
import com.talnodex.desktop_widget.schedule.SchedulesWidgetProvider;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import stubserver.StubServer;

/** The today's-schedules widget on the home screen lists the user's schedules of today from the server, and not later ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchedulesWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static void schedule(String name, int days) {
        long start = System.currentTimeMillis() + days * 86_400_000L;
        JsonObject schedule = JsonParser.parseString("{\"type\": \"2\", \"isAllday\": \"0\", \"status\": \"0\","
                + " \"executor\": [{\"empCode\": \"emp1\"}]}").getAsJsonObject();
        schedule.addProperty("name", name);
        schedule.addProperty("startTime", start);
        schedule.addProperty("endTime", start + 60_000L);
        StubServer.store().save("e100/schedule:Schedule", schedule);
    }

    /** What the launcher does for the widget's list: it binds the list's RemoteViewsService and shows the rows its factory gives. */
    static void fillList(ListView list, Class<? extends RemoteViewsService> serviceClass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), serviceClass);
        RemoteViewsService service = Robolectric.buildService(serviceClass, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return factory.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return factory.getViewAt(position).apply(parent.getContext(), parent);
            }
        });
    }

    @Test
    public void theWidgetListsTodaysSchedules() throws Exception {
        schedule("Visit Huaxin store", 0);
        schedule("Call Jinhe supplier", 2);
        AppStart.signInToMain();
        AppStart.addWidget(SchedulesWidgetProvider.class, R.layout.widget_list_style);
        ShadowAppWidgetManager widgets = org.robolectric.Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetIds(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), SchedulesWidgetProvider.class))[0];
        // the loader shows its list once the server's answer is in (at least three seconds after it began)
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && com.talnodex.desktop_widget.schedule.ScheduleWidgetLoader.getInstance().getState() != 2002; ) {
            AppStart.turn();
            Thread.sleep(100);
        }
        Thread.sleep(3500);
        AppStart.turn();
        View widget = widgets.getViewFor(id);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.setContentView(widget);
        fillList(widget.findViewById(R.id.lv_list), ListViewService.class);
        AppStart.turn();
        AppStart.print(home);
        List<String> texts = AppStart.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Visit Huaxin store"));
        assertTrue("a later schedule is not today's: " + texts, !texts.contains("Call Jinhe supplier"));
    }
}
