package com.talnodex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.host.env.AccountMode;
import com.talnodex.host.setting.HostSettingStore;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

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

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    public static void pointHostsAtServer() {
        String host = "http://127.0.0.1:" + port + "/";
        HostSettingStore.getInstance().save(false, true, AccountMode.DEFAULT,
                AccountMode.CUSTOM, host, AccountMode.CUSTOM, host + "h5mobile/");
    }

    /** Starts the manifest's launcher as Android does, granting what it asks for, and follows it to the screen it shows. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(requestedPermissions(app));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", intent);
        return follow(open(intent));
    }

    public static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Signs in with the account and returns the main screen that the sync ends in. */
    public static Activity signInToMain(String phone, String password) {
        Activity login = signIn(phone, password);
        Intent next = nextStarted(login, 60000);
        assertNotNull("signing in opens the next screen", next);
        Intent home = nextStarted(open(next), 180000);
        assertNotNull("the sync ends in the main screen", home);
        return open(home);
    }

    /** Opens the screens that the activity starts, one after another, until one starts no other. */
    public static Activity follow(Activity activity) {
        for (Intent next = nextStarted(activity, 5000); next != null; next = nextStarted(activity, 5000)) {
            activity = open(next);
        }
        return activity;
    }

    /**
     * The next activity that the screen starts, waiting up to the given time for the server's answers;
     * the main looper's clock runs a quarter second on each turn, so delayed tasks come due.
     */
    public static Intent nextStarted(Activity activity, long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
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
