package com.talnodex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.host.env.AccountMode;
import com.talnodex.host.setting.HostSettingStore;
import com.talnodex.mgm.jdy.R;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The start: the server stand-in, then the app as Android starts it (the manifest's Application,
 * then the launcher activity); prints the screen's views and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0, Paths.get("stubs/server/seed.json"));
    }

    /** Points the AMap search jar at the server stand-in: its HTTPS through the server's tunnel, trusting its certificate (before the app starts). */
    public static void amapWebService() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(StubServer.tunnelPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StubServer.tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/amap-standin.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        if (zoneBefore != null) {
            java.util.TimeZone.setDefault(zoneBefore);
            zoneBefore = null;
        }
    }

    private static java.util.TimeZone zoneBefore;

    /**
     * Puts the device in the time zone where it is midday now, for a test that makes a schedule at
     * the form's default start: the app moves a start after 22:00 to 23:00 and one after 23:00 to
     * the next day's 08:00, off the day that the visit tab shows; or that makes schedules a few minutes
     * from now and looks for them on the day's list. stopServer sets the zone back.
     */
    public static void middayZone() {
        zoneBefore = java.util.TimeZone.getDefault();
        int hour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - hour)));
    }

    public static void pointHostsAtServer() {
        String host = "http://127.0.0.1:" + port + "/";
        HostSettingStore.getInstance().save(false, true, AccountMode.DEFAULT,
                AccountMode.CUSTOM, host, AccountMode.CUSTOM, host + "h5mobile/");
    }

    /** Starts the manifest's launcher as Android does, granting what it asks for, and follows it to the screen it shows. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        dropEarlierScreens(app);
        shadowOf(app).grantPermissions(requestedPermissions(app));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", intent);
        return follow(open(intent));
    }

    /**
     * Each test is a new process of the app, but the app's event bus is a static of this JVM: the
     * screens that an earlier test's app left registered on it go, as their process would. (Left
     * there, they answered the events of this test's app and raced its own screens.)
     */
    private static void dropEarlierScreens(Application app) {
        try {
            java.lang.reflect.Field field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(de.greenrobot.event.EventBus.getDefault())).keySet())) {
                Activity owner = subscriber instanceof Activity ? (Activity) subscriber
                        : subscriber instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) subscriber).getActivity()
                        : subscriber instanceof android.app.Fragment ? ((android.app.Fragment) subscriber).getActivity() : null;
                if (owner != null && owner.getApplication() != app) {
                    de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the screen of the intent. Where it is the main screen, the trial guide that it opens over
     * itself at a user's first start (HomePopupManager) is closed at once, as the user closes it.
     */
    public static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(activity).peekNextStartedActivity();
        if (activity.getClass().getSimpleName().equals("MainFragmentActivity") && guide != null
                && guide.getComponent().getClassName().endsWith(".GuideMultiPagesActivity")) {
            shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Signs in from the launcher with the phone number and password: the welcome screen's sign-in
     * button, then the sign-in screen. Returns the sign-in screen after its button is pressed.
     */
    public static Activity signIn(String phone, String password) {
        pointHostsAtServer();
        Activity welcome = launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = follow(welcome);
        enter(login, phone, password);
        return login;
    }

    public static void enter(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Signs in with the seeded owner (13800138000) and returns the main screen that the sync ends in. */
    public static Activity signInToMain() {
        return signInToMain("13800138000", "abc123");
    }

    /** Signs in with the account and returns the main screen that the sync ends in, as a user who has seen the feature guides. */
    public static Activity signInToMain(String phone, String password) {
        return signInToMain(phone, password, true);
    }

    /** The same; a new user (guidesSeen false) is shown each feature guide at its screen's first opening. */
    public static Activity signInToMain(String phone, String password, boolean guidesSeen) {
        Activity login = signIn(phone, password);
        Intent next = nextStarted(login, 60000);
        assertNotNull("signing in opens the next screen", next);
        Activity loading = open(next);
        Intent home = nextStarted(loading, 120000);
        if (home == null) {
            printSyncTasks(loading);
        }
        assertNotNull("the sync ends in the main screen", home);
        for (String flag : guidesSeen ? new String[]{"guide_explain_from_customer_detail", "guide_explain_from_schedule",
                "guide_explain_from_template", "guide_explain_from_duang", "guide_trace_from_report1"} : new String[0]) {
            com.talnodex.util.PreferenceHelper.setSessionBoolean(flag, true);
        }
        return open(home);
    }

    /** Prints each task of the loading screen's sync with its state, as its SyncTaskManager holds them, and whether a kick-out or the failure view holds it. */
    private static void printSyncTasks(Activity loading) {
        Object handler = ReflectionHelpers.getField(loading, "syncHandler");
        Object manager = handler == null ? null : ReflectionHelpers.getField(handler, "taskManager");
        System.out.println("the sync's tasks (kicking out: " + com.talnodex.user.helper.ForegroundTracker.isKickingOut
                + ", failure shown: " + ReflectionHelpers.getField(loading, "showingFailure") + "): " + (manager == null ? "none" : ""));
        if (manager != null) {
            for (Object record : (Iterable<?>) ReflectionHelpers.getField(manager, "tasks")) {
                System.out.println("  " + ReflectionHelpers.getField(record, "name") + ": " + ReflectionHelpers.getField(record, "state"));
            }
        }
    }

    /** Opens the screens that the activity starts, one after another, until one starts no other. */
    public static Activity follow(Activity activity) {
        for (Intent next = nextStarted(activity, 5000); next != null; next = nextStarted(activity, 5000)) {
            activity = open(next);
        }
        return activity;
    }

    /** The address of each request that the app's HTTP client sends from now on. */
    public static List<String> requestAddresses() {
        List<String> sent = new CopyOnWriteArrayList<>();
        ((DefaultHttpClient) SOSApplication.getInstance().getHttpClient().getHttpClient())
                .addRequestInterceptor((request, context) -> sent.add(request.getRequestLine().getUri()));
        return sent;
    }

    /**
     * The next activity that the screen starts, waiting up to the given time for the server's answers;
     * the main looper's clock runs a quarter second on each turn, so delayed tasks come due.
     */
    public static Intent nextStarted(Activity activity, long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            turn();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() >= end) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One turn of the main looper's clock, a quarter second, and then the host's part. */
    public static void turn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        host();
    }

    /** The services that run, by class name, as Android keeps one instance of each. */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;

    /**
     * The host's part, what Android does for the app and Robolectric only records: a service that
     * the app starts is created once and handed each start, one that is stopped (by the app or by
     * itself) is destroyed, and an alarm that has come due fires its intent, which may start a
     * service or send a broadcast. Broadcasts reach the receivers that the manifest or the app
     * registered through Robolectric itself. (The app binds no service on this SDK: the one
     * bindService call, in ListenNetStateService, runs only below API 26.)
     */
    public static void host() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> running = SERVICES.remove(stopped.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> service = SERVICES.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), started).create();
                SERVICES.put(name, service);
            }
            service.withIntent(started).startCommand(0, ++startId);
        }
        for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(SERVICES.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                SERVICES.remove(e.getKey()).destroy();
            }
        }
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME || alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            // the app reads the wall clock itself (its classes run uninstrumented), the elapsed
            // time through SystemClock, which runs with the main looper
            long now = elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
            if (alarm.triggerAtTime <= now) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /**
     * The device's GPS with a fix at the position (WGS-84): while the app listens to the "gps"
     * provider of its LocationManager, the receiver reports the fix as a device does, with the
     * satellites it used, an accuracy, altitude, speed and the current time. The main looper runs
     * between fixes, as a device's does, but the clock stands, so the fix reaches the AMap location
     * client before the network step that the clock brings due (error 13 here). Ends when done holds
     * or after the wait.
     */
    public static void gpsFix(double latitude, double longitude, java.util.function.BooleanSupplier done, long waitMillis) throws InterruptedException {
        ShadowLocationManager gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        for (long end = System.currentTimeMillis() + waitMillis; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(2)) {
            if (!gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(latitude);
                fix.setLongitude(longitude);
                fix.setAccuracy(8);
                fix.setAltitude(44);
                fix.setSpeed(0.5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Bundle extras = new Bundle();
                extras.putInt("satellites", 9);
                fix.setExtras(extras);
                gps.simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        turn();
    }

    /**
     * A launcher puts the provider's widget on the home screen and asks it to update, as Android
     * does through AppWidgetManager; returns the widget's view.
     */
    public static View addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View view = widgets.getViewFor(widgets.createWidget(provider, layout));
        turn();
        return view;
    }

    /**
     * What an H5 page's script does: calls the method of the bridge that the app registered on the
     * web view under the name, with the page's arguments, on a thread of its own as the browser's
     * bridge thread; returns what the method answers.
     */
    public static Object callBridge(WebView webView, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(name);
        assertNotNull("the page finds the bridge " + name, bridge);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] answer = new Object[1];
                Exception[] failure = new Exception[1];
                Thread call = new Thread(() -> {
                    try {
                        answer[0] = m.invoke(bridge, args);
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                }, "JavaBridge");
                call.start();
                call.join(60000);
                if (failure[0] != null) {
                    throw failure[0];
                }
                turn();
                return answer[0];
            }
        }
        throw new AssertionError("the bridge " + name + " has no method " + method + " for " + args.length + " arguments");
    }

    /**
     * What the browser reports once the web view's page has loaded: full progress, then the page
     * finished (Robolectric's web view loads nothing and runs no script).
     */
    public static void pageLoaded(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        if (shadowOf(webView).getWebChromeClient() != null) {
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        }
        if (shadowOf(webView).getWebViewClient() != null) {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        }
        turn();
    }

    /** The answer to the bridge call with the id that the app last handed the page, or null. */
    public static String bridgeAnswer(WebView webView, int id) {
        String script = shadowOf(webView).getLastLoadedUrl();
        String call = "window.JsBridge_onResult(" + id + ",";
        return script != null && script.contains(call) ? script.substring(script.indexOf(call) + call.length()) : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String[] requestedPermissions(Application app) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** The view on screen under the given one whose text is the given text, else null. */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The view on screen under the given one whose text is (or, with part, holds) the given text, else null. */
    public static View find(View view, String text, boolean part) {
        if (!onScreen(view)) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (part ? shown.contains(text) : shown.equals(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the given one (itself included), else null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the user sees the view: it and its parents are shown, it has a size, and some of it
     * lies inside the window.
     */
    public static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /**
     * Waits up to the given time (the main looper's clock running meanwhile) until the activity's
     * window shows the text, or holds it with part; returns the view, else null.
     */
    public static View waitFor(Activity activity, String text, boolean part, long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            turn();
            View found = find(activity.getWindow().getDecorView(), text, part);
            if (found != null || System.currentTimeMillis() >= end) {
                return found;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts on screen under the view, in the order they are laid out (a list's shown rows). */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (onScreen(view)) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The app's latest toast text, or null. */
    public static String toast() {
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The screen that the given one opens next, checked to be of the expected class, and opened. */
    public static Activity next(Activity from, Class<?> expected, long waitMillis) {
        Intent intent = nextStarted(from, waitMillis);
        if (intent == null && from.getClass().getSimpleName().equals("LoadingActivity")) {
            printSyncTasks(from);
        }
        assertNotNull(expected.getSimpleName() + " is opened", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Types the text into the screen's field with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the screen's view with the given id, checked to be on screen as a user taps only what shows, with the looper idle before and after. */
    public static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue(activity.getResources().getResourceEntryName(id) + " is on screen", onScreen(activity.findViewById(id)));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the screen's view with the given id into sight once the screen is laid out, as the user's finger does, and turns the looper. */
    public static void scrollTo(Activity activity, int id) {
        turn();
        View view = activity.findViewById(id);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        turn();
    }

    /** Waits until the app's latest toast reads the given text; seen, it is cleared. */
    public static void toastShown(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !text.equals(toast()) && System.currentTimeMillis() < end; ) {
            turn();
            Thread.sleep(50);
        }
        org.junit.Assert.assertEquals(text, toast());
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** Draws the screen once, as a frame on the device would, and turns the looper. */
    public static void frame(Activity activity) {
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        turn();
    }

    /** The row of a list (RecyclerView or AdapterView) that holds the shown view. */
    public static View row(View shown) {
        View row = shown;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView
                || row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that holds the shown view, as the user's finger does. */
    public static void tapRow(View shown) {
        View row = row(shown);
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** On the customer tab, waits for the customer with the given name, taps it and returns its detail, shown. */
    public static Activity openCustomer(Activity main, String name) {
        main.findViewById(R.id.main_tab_customer).performClick();
        tapRow(waitFor(main, name, false, 60000L));
        Activity detail = next(main, com.talnodex.customer.page.detail.CustomerDetailActivity.class, 30000L);
        assertNotNull("the detail shows " + name, waitFor(detail, name, false, 30000L));
        return detail;
    }

    /** Opens the user's settings from the me tab. */
    public static Activity openSettings(Activity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        nextStarted(main, 1000L);
        main.findViewById(R.id.settingLayout).performClick();
        return next(main, com.talnodex.usercenter.activity.PersonalSettingActivity.class, 30000L);
    }

    /** On the me tab, waits for the workbench entry with the given name and taps it. */
    public static void openWorkbenchEntry(Activity main, String name) {
        main.findViewById(R.id.main_tab_me).performClick();
        View entry = waitFor(main, name, false, 60000);
        assertNotNull("the workbench shows the entry " + name, entry);
        ((View) entry.getParent().getParent()).findViewById(R.id.layout_item).performClick();
    }

    /** Moves a finger over the view from one height to another, slowly. */
    public static void drag(View view, float from, float to) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 100, android.view.MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 1500, android.view.MotionEvent.ACTION_UP, x, to, 0));
        turn();
    }

    /** Scrolls each scroll view in the given view by half its height. */
    public static void scroll(View view) {
        if (view instanceof android.widget.ScrollView) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Scrolls until the titled row shows, taps it and returns the screen that it opens. */
    public static Intent clickRow(Activity screen, String title) {
        View found = waitFor(screen, title, false, 2000);
        for (int i = 0; i < 20 && found == null; i++) {
            scroll(screen.getWindow().getDecorView());
            found = waitFor(screen, title, false, 250);
        }
        assertNotNull(title + " is shown", found);
        View row = found;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = nextStarted(screen, 30000);
        assertNotNull(title + " opens its screen", next);
        return next;
    }

    /** The time of the last message that receive delivered; each next one is later, as the IM server stamps them. */
    private static long lastReceived;

    /** A text message from the given IM user to the signed-in one, delivered as the IM server would. */
    public static com.hyphenate.chat.EMMessage receive(String from, String text) {
        return receive(from, com.hyphenate.chat.EMMessage.Type.TXT, new com.hyphenate.chat.EMTextMessageBody(text));
    }

    /** A message of the given type and body from the given IM user, delivered as the IM server would. */
    public static com.hyphenate.chat.EMMessage receive(String from, com.hyphenate.chat.EMMessage.Type type,
            com.hyphenate.chat.EMMessageBody body) {
        com.hyphenate.chat.EMMessage message = com.hyphenate.chat.EMMessage.createReceiveMessage(type);
        message.addBody(body);
        message.setFrom(from);
        message.setTo(com.hyphenate.chat.EMClient.getInstance().getCurrentUser());
        message.setMsgTime(lastReceived = Math.max(System.currentTimeMillis(), lastReceived + 1));
        com.hyphenate.chat.EMClient.getInstance().chatManager().deliver(message);
        return message;
    }

    /** On the message tab, taps the chat with the given name, opens it and returns its settings, shown. */
    public static Activity chatSettings(Activity main, String name) {
        tapRow(waitFor(main, name, false, 30000));
        Activity chat = open(nextStarted(main, 20000));
        tap(chat, R.id.setting_image_container);
        return open(nextStarted(chat, 20000));
    }

    /** The customer list (lv_customer_list) that is on screen, or null. */
    public static android.widget.ListView shownList(View view) {
        if (view.getId() == R.id.lv_customer_list && onScreen(view)) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void dump(View view, String indent) {
        if (!onScreen(view)) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        pointHostsAtServer();
        print(launch());
    }
}
