/*
 * Gives NavCallback's onArrival an empty body, so subclasses can override only the hooks they use.
 */
package app.util;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

/** A navigation callback whose hooks callers override as they need. */
public class ArrivalCallback extends NavCallback {
    @Override
    public void onArrival(Postcard postcard) {
    }
}
