/*
 * Sets up every Robolectric test of the app against one StubServer, which is started for the first
 * test and reset before each one. Before each test, the app's URLs are pointed at the server, the
 * cached singletons are emptied through reflection and AppGlobal goes back to its start values;
 * after each test, ARouter is destroyed. Subclasses drive screens through launch, route and next.
 * next builds whatever activity was last started and keeps its controller in controllers for a
 * later pause or resume. idle and waitFor run the main looper, and waitFor keeps polling until
 * network answers arrive; visibleTexts reads what a screen shows.
 */
package app.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.busineeslib.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.LauncherActivity;
import app.core.ActivityTracker;
import app.fee.config.AppGlobal;
import app.fee.config.PrefStore;
import app.fee.config.UrlConfig;
import app.fee.config.UserSession;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server: the app's own init has run (App),
 * then the server's address is set as UrlConfig's, as a setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the process; it is created once and only reset
     * here, never stopped.
     */
    protected static StubServer server;
    /** The controller of each screen next() built, to drive its lifecycle (a screen that comes back). */
    protected static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        server.reset();
        controllers.clear();
        useServer(server);
        // Each call nulls that class's static field named instance, which drops whatever state an
        // earlier test left in the object.
        clearSingleton(UserSession.class);
        clearSingleton(PrefStore.class);
        // no screen, event subscriber or role left by another test
        clearSingleton(RxBus.class);
        clearSingleton(ActivityTracker.class);
        // AppGlobal is static, so these fields are set back on every test rather than left as an
        // earlier test changed them.
        AppGlobal.application = RuntimeEnvironment.getApplication();
        AppGlobal.userMode = 0;
        AppGlobal.parkGuid = "";
        AppGlobal.parkName = "";
        AppGlobal.netReady = false;
    }

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** Points the app at the stand-in server. */
    public static void useServer(StubServer server) {
        UrlConfig.saasBaseUrl = server.baseUrl();
        UrlConfig.imageBaseUrl = server.baseUrl();
        UrlConfig.bossBaseUrl = server.baseUrl().replace("/saas/", "/h5/#/");
        DataCenter.resetNetServices();
    }

    protected static void clearSingleton(Class<?> type) throws Exception {
        // Fails with NoSuchFieldException if the class has no field named instance, and set(null,
        // ...) only works when that field is static.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A saved login for this user, as a successful login leaves it: tokens the server knows. */
    protected static void loginAs(String username) {
        // Needs the server, so it must run after pointAppAtServer; getAsString fails if the JSON
        // lacks either token.
        JsonObject tokens = server.issueTokens(username);
        ResLogin1.response login = new ResLogin1.response();
        login.accessToken = tokens.get("accessToken").getAsString();
        login.refreshToken = tokens.get("refreshToken").getAsString();
        login.username = username;
        JsonObject user = server.user(username);
        login.mobile = user.has("mobile") ? user.get("mobile").getAsString() : null;
        UserSession.getInstance().setLoginInfo(login);
    }

    /** Opens a route as ArouterNavigator does (its bundle under the path as key); returns the screen. */
    protected Activity route(Activity from, String path, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.withBundle(path, bundle);
        }
        // navigation only asks for the start; next then idles the looper and builds the activity
        // from the intent Robolectric recorded.
        postcard.navigation(from);
        return next(from);
    }

    /** Starts the launcher and returns the screen it opens. */
    protected Activity launch() {
        // The launcher's controller is not kept in controllers, so the launcher itself cannot be
        // paused or resumed through it.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return next(launcher);
    }

    /** Builds and shows the activity that the last startActivity asked for. */
    protected Activity next(Activity from) {
        idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
        // returned once; a second next for the same start fails the assert.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(from + " started no activity", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // An implicit intent fails at getComponent. Building with the intent hands the screen
            // its extras, and setup takes it through to resumed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            controllers.put(activity, controller);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has, including results posted by RxAndroid. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, as network answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 30 seconds of wall-clock time. Answers that arrive off the main thread
        // need real time, so the loop sleeps between rounds instead of only idling.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews (and so buttons and fields) under the view. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE drops its whole subtree, since children of a GONE or
        // INVISIBLE parent are not shown; parents above the root are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field with the hint "name" gives
            // "name"; with neither text nor hint, nothing is added.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : text.getHint());
            if (!shown.isEmpty()) {
                texts.add(shown);
            }
        }
        // Parents come before their children, and children come in index order; the tests compare
        // lists in this order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
