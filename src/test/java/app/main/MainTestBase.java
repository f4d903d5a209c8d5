package app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import app.core.ActivityTracker;
import app.fee.config.AppGlobal;
import app.testing.AppTestBase;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/** The login / main / trial tests: each starts with no screen, event subscriber or role left by another test. */
public abstract class MainTestBase extends AppTestBase {
    @Before
    public void forgetOtherTestsScreens() throws Exception {
        for (Class<?> type : new Class<?>[]{RxBus.class, ActivityTracker.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // App's init keeps the first test's Application, and with it that test's saved login
        AppGlobal.application = RuntimeEnvironment.getApplication();
        AppGlobal.userMode = 0;
        AppGlobal.parkGuid = "";
        AppGlobal.parkName = "";
    }

    /** Lets the main looper's clock run on (the screens' short delays), then runs what is due. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        idle();
    }

    /** The screen the last startActivity asked for, or null. */
    protected static String nextStarted() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
        assertEquals(text, lastToast());
    }
}
