/*
 * Routes a cold start: with a saved login it schedules both alarms and opens the main screen,
 * otherwise the login screen, and either way finishes so back never returns here.
 */
package app;

import android.app.Activity;
import android.os.Bundle;

import app.core.AlarmScheduler;
import app.fee.config.AppGlobal;
import router.ArouterNavigator;

/** The launcher: the main screen when a login is saved, else the login screen. */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppGlobal.isLoggedIn()) {
            AlarmScheduler.initFastInPark();
            AlarmScheduler.initNotifyAlarm();
            ArouterNavigator.openMainDefault(this);
        } else {
            ArouterNavigator.openLogin(this);
        }
        finish();
    }
}
