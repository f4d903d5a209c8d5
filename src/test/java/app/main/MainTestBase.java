/*
 * Helpers shared by the screen tests. They type into and click views, run the main looper forward,
 * read the next started activity without taking it, and go through the park picker round trip.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvalor.fee.parkdata.activity.ParkListActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.R;
import app.park.ParkListActivityTest;
import app.testing.AppTestBase;

/** Input helpers of the login / main / trial tests. */
public abstract class MainTestBase extends AppTestBase {
    /** Lets the main looper's clock run on (the screens' short delays), then runs what is due. */
    protected static void wait(int millis) {
        // idleFor moves the looper's clock forward and runs every task due by then, so posted
        // delays up to millis fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The idle call lets work posted by the click run before the test continues.
        idle();
    }

    /** The screen the last startActivity asked for, or null. */
    protected static String nextStarted() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Peeking leaves the intent queued, so later calls still see it.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The app tab's "switch park" → the picker → the park chosen → its result back on the main screen. */
    protected void switchTo(Activity main, String parkName) {
        click(main, R.id.main_tab_app);
        waitFor("the app tab", () -> {
            // Each poll advances the clock 50 ms, which gives the tab's delayed setup time to
            // attach the switch-park click listener.
            wait(50);
            View switchPark = main.findViewById(R.id.switchParkId);
            return switchPark != null && switchPark.hasOnClickListeners();
        });
        click(main, R.id.switchParkId);
        // The request is read before the picker is taken, so it can be paired with the picker's
        // result.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ParkListActivity picker = (ParkListActivity) next(main);
        ParkListActivityTest.row(picker, parkName).performClick();
        // Delivers the picker's result code and intent to the main screen as its activity result.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
        assertEquals(text, lastToast());
    }
}
