package app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.testing.AppTestBase;

/** Input helpers of the login / main / trial tests. */
public abstract class MainTestBase extends AppTestBase {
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
