/*
 * When Android creates the process, super.onCreate runs first and then this Application and the
 * static envType go to AppGlobal.Bootstrap.init.
 */
package app;

import android.app.Application;

import app.fee.config.AppGlobal;

/** The Application named in AndroidManifest.xml: the app's own init, on the test environment. */
public class App extends Application {
    /** UrlConfig's environment: 1, 2 (test) or 3 (production). */
    public static int envType = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobal.Bootstrap.init(true, this, envType);
    }
}
