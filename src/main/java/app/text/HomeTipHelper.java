/*
 * Opens the help tip screen for one of two home tip types, passing the type as "result" in the
 * bundle, unless a preference keyed by that type string is already true. Nothing here sets the
 * preference, so the tip opens on every call until it is set elsewhere.
 */
package app.text;

import android.app.Activity;
import android.os.Bundle;

import app.fee.config.PrefStore;
import router.ArouterNavigator;

public class HomeTipHelper {

    public static final String GROUP_DATA_TIP_TYPE = "TYPE_MN_HOME_GROUP_DATA_TIP";
    public static final String SINGLE_DATA_TIP_TYPE = "TYPE_MN_HOME_SINGLE_DATA_TIP";

    public static boolean isTipShown(String type) {
        // An unset key defaults to false and counts as not yet shown.
        return (Boolean) PrefStore.getInstance().getPrefs()
                .get(type, Boolean.class, false);
    }

    public static void showGroupDataTip(Activity activity) {
        if (!isTipShown(GROUP_DATA_TIP_TYPE)) {
            Bundle bundle = new Bundle();
            bundle.putString("result", GROUP_DATA_TIP_TYPE);
            ArouterNavigator.openHelpTip(activity, bundle);
        }
    }

    public static void showSingleDataTip(Activity activity) {
        if (!isTipShown(SINGLE_DATA_TIP_TYPE)) {
            Bundle bundle = new Bundle();
            bundle.putString("result", SINGLE_DATA_TIP_TYPE);
            ArouterNavigator.openHelpTip(activity, bundle);
        }
    }

}
