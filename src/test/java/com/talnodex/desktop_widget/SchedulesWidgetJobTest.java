package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;
import java.util.function.IntSupplier;

import stubserver.StubServer;

/** The today's-schedules widget on the home screen, refreshed by its button, lists the user's schedules of today from the server, and not later ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SchedulesWidgetJobTest.WidgetHost.class)
public class SchedulesWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.middayZone();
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

    /**
     * What Android does with an update by ComponentName (Robolectric's AppWidgetManager carries only
     * updates by id): each widget of the provider is updated with the views.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * What the user sees of a list widget on the home screen: the widget is added and its refresh
     * button tapped; it shows the loading message, and when the loader's answer has come the
     * provider redraws it and the launcher fills its list; the texts shown.
     */
    static List<String> shownRows(Class<? extends AppWidgetProvider> provider, Class<? extends RemoteViewsService> service,
            IntSupplier loaderState) throws Exception {
        View widget = AppStart.addWidget(provider, R.layout.widget_list_style);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.setContentView(widget);
        AppStart.turn();
        String loading = home.getString(R.string.zhengzaijiazai);
        boolean loadingShown = false;
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = manager.getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), provider))[0];
        for (long end = System.currentTimeMillis() + 30000, tap = 0; System.currentTimeMillis() < end; Thread.sleep(100)) {
            // the user taps refresh, and again while the loader drops a tap within 3 seconds of the sign-in's load
            if (!loadingShown && System.currentTimeMillis() > tap) {
                widget.findViewById(R.id.iv_refresh).performClick();
                tap = System.currentTimeMillis() + 2000;
            }
            AppStart.turn();
            // the launcher shows the widget as the provider's latest update draws it
            if (widget != org.robolectric.Shadows.shadowOf(manager).getViewFor(id)) {
                widget = org.robolectric.Shadows.shadowOf(manager).getViewFor(id);
                home.setContentView(widget);
            }
            CharSequence empty = ((TextView) widget.findViewById(R.id.tv_empty)).getText();
            loadingShown |= loading.contentEquals(empty);
            if (loadingShown && !loading.contentEquals(empty) && loaderState.getAsInt() == 2002) {
                break;
            }
        }
        assertTrue("the widget shows the loading message", loadingShown);
        fillList(widget.findViewById(R.id.lv_list), service);
        AppStart.turn();
        AppStart.print(home);
        return AppStart.texts(home.getWindow().getDecorView());
    }

    @Test
    public void theWidgetListsTodaysSchedules() throws Exception {
        schedule("Visit Huaxin store", 0);
        schedule("Call Jinhe supplier", 2);
        AppStart.signInToMain();
        List<String> texts = shownRows(SchedulesWidgetProvider.class, ListViewService.class,
                () -> com.talnodex.desktop_widget.schedule.ScheduleWidgetLoader.getInstance().getState());
        assertTrue(texts.toString(), texts.contains("Visit Huaxin store"));
        assertTrue("a later schedule is not today's: " + texts, !texts.contains("Call Jinhe supplier"));
    }
}
