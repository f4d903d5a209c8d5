/*
 * Opens app screens by ARouter path. Most public methods turn empty varargs into a fresh
 * ArrivalCallback and call navigate. navigate sends Activity contexts to navigateActivity, which
 * navigates with a request code, and other contexts to navigateContext, which has none. Both
 * helpers store the bundle under the path string as its key, add intent flags for a few paths, and
 * set transition animations. A few methods build their Postcard directly for different animations,
 * and checkParkingAndLogin gates actions on a selected park and a bound mobile number.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import app.R;
import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.util.ArrivalCallback;
import app.util.ToastUtils;

/**
 * 路由导航工具
 */

public class ArouterNavigator {

    /**
     * Default request code for most routes; it is public and not final, and only methods taking
     * their own requestCode override it.
     */
    public static int requestCode = 0x111;

    public static void openCommonWeb(Context context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        // URLs containing bills/cut or bills/aging go to the bill web screen; any other URL, or a
        // null bundle, goes to the common web screen.
        if (bundle != null && (bundle.getString("url").contains("bills/cut") || bundle.getString("url").contains("bills/aging"))) {
            openBillWeb(context, bundle, arrivalCallback);
            return;
        }
        navigate(context, "/feetotaldata/commonwebactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    private static void navigateActivity(Activity context, String path, Bundle bundle, int enterAnim, int exitAnim, int requestCode, ArrivalCallback arrivalCallback, boolean isActivity) {
        final Postcard postcard = ARouter.getInstance().build(path);

        if (bundle != null) {
            // The target screen must read the bundle back using the same path string as the key.
            postcard.withBundle(path, bundle);
        }

        // The main screen gets CLEAR_TOP, finishing activities above an existing main instance,
        // and the service list gets NEW_TASK.
        if (path.equals("/feemain/mainactivity")) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else if (path.equals("/message/servicelistactivity")) {

            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        }
        postcard.withTransition(enterAnim, exitAnim);

        // With an Activity and a request code, ARouter starts the target for a result delivered
        // back to that activity.
        if (arrivalCallback == null) {
            postcard.navigation(context, requestCode);
        } else {
            postcard.navigation(context, requestCode, arrivalCallback);
        }


    }

    private static void navigate(Context context, String path, Bundle bundle, int enterAnim, int exitAnim, int requestCode, ArrivalCallback arrivalCallback) {
        if (context instanceof Activity) {
            navigateActivity((Activity) context, path, bundle, enterAnim, exitAnim, requestCode, arrivalCallback, true);
        } else {
            navigateContext(context, path, bundle, enterAnim, exitAnim, arrivalCallback, true);
        }
    }

    private static void navigateContext(Context context, String path, Bundle bundle, int enterAnim, int exitAnim, ArrivalCallback arrivalCallback, boolean isActivity) {
        final Postcard postcard = ARouter.getInstance().build(path);

        if (bundle != null) {
            postcard.withBundle(path, bundle);
        }

        // Outside an activity, the message screen always gets NEW_TASK, and the service list gets
        // it only when the bundle has isNotify set to true.
        if (path.equals("/message/msgactivity") || (path.equals("/message/servicelistactivity") && bundle != null && bundle.getBoolean("isNotify", false))) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.withTransition(enterAnim, exitAnim);


        if (arrivalCallback == null) {
            postcard.navigation(context);
        } else {
            postcard.navigation(context, arrivalCallback);
        }


    }

    /**
     * Goes straight to navigateActivity, so it always uses the request-code path and the flags
     * chosen there.
     */
    public static void openAutoGate(Activity context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigateActivity(context, "/monitor/autogateactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0], true);
    }


    private static void openBillWeb(Context context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigate(context, "/feetotaldata/billwebactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openCoop(Activity context, ArrivalCallback... arrivalCallback) {
        navigate(context, "/feeuisetting/coopactivity", null, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openMain(Activity context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigateActivity(context, "/feemain/mainactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0], true);
    }

    /**
     * Uses an empty bundle and no animation in either direction; CLEAR_TOP still applies.
     */
    public static void openMainDefault(Activity context, ArrivalCallback... arrivalCallback) {
        Bundle bundle = new Bundle();
        navigateActivity(context, "/feemain/mainactivity", bundle, R.anim.no_anim, R.anim.no_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0], true);
    }

    public static void openOutInParkRecord(Activity context, ArrivalCallback... arrivalCallback) {
        navigate(context, "/feetotaldata/outinparkrecordactivity", new Bundle(), R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    /**
     * Returns true only when a park guid is set and either trial mode is on or the logged-in user
     * has a mobile number. A missing guid shows a toast and returns false. A missing mobile
     * outside trial mode opens the password-and-phone screen with type 1 and toFix true, then
     * returns false. If the checks pass and isToMainFix is true, it also opens the pre-add screen
     * before returning true.
     */
    public static boolean checkParkingAndLogin(Context context, boolean isToMainFix, ArrivalCallback... arrivalCallback) {
        if (TextUtils.isEmpty(AppGlobal.parkGuid)) {
            ToastUtils.show("当前无停车场信息，不支持点击");
            return false;
        }

        if (!AppGlobal.isTrialMode() && TextUtils.isEmpty(UserSession.getInstance()
                .getLoginInfo().mobile)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putBoolean("toFix", true);
            // 没有手机号时，跳转设置密码和手机号页面
            openPwdAndPhone(context, bundle);
            return false;
        }
        if (isToMainFix) {
            openPreAdd(context);
        }
        return true;
    }


    public static void openFixDetail(Context context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigate(context, "/feetotaldata/fixdetailactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openGuide(Activity context, ArrivalCallback... arrivalCallback) {
        navigate(context, "/publunch/guide", new Bundle(), R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openHelpTip(Activity context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigate(context, "/publunch/helptipactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openInviteCode(Activity context) {
        // Enters with enter_anim and no exit animation, with no bundle and no request code.
        ARouter.getInstance().build("/publogin/invitecodeacitivity")
                .withTransition(R.anim.enter_anim, R.anim.no_anim)
                .navigation(context, new ArrivalCallback());
    }


    public static void openLogin(Activity context, ArrivalCallback... arrivalCallback) {
        // Built directly, so no bundle, flags or request code; the exit animation is no_anim.
        final Postcard postcard = ARouter.getInstance().build("/publogin/loginacitivity");
        postcard.withTransition(R.anim.enter_anim, R.anim.no_anim);

        postcard.navigation(context, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);

    }

    public static void openMessage(Activity context, ArrivalCallback... arrivalCallback) {
        // From an Activity no flag is added for the message screen, unlike the context route in
        // openMessageContext.
        navigateActivity(context, "/message/msgactivity", new Bundle(), R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0], true);

    }

    public static void openMessageContext(Context context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigateContext(context, "/message/msgactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0], true);
    }


    public static void openNewMakeList(Context context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigate(context, "/feetotaldata/newmakelist", bundle
                , R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openOpenGate(Activity context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        navigateActivity(context, "/monitor/opengateactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0], true);

    }

    public static void openParkList(Context context, int requestCode, Bundle bundle) {
        // context is cast to Activity unconditionally and the caller's requestCode is used, with
        // park_enter_anim as the entry animation.
        Postcard postcard = ARouter.getInstance().build("/feetotaldata/parklistacitivity");
        if (bundle != null) {
            postcard.withBundle("/feetotaldata/parklistacitivity", bundle);
        }
        postcard.withTransition(R.anim.park_enter_anim, R.anim.no_anim);
        postcard.navigation((Activity) context, requestCode, new ArrivalCallback());
    }

    public static void openParkListDefault(Context context, Bundle bundle) {
        // Same route through navigate with standard animations and the class-wide requestCode.
        navigate(context, "/feetotaldata/parklistacitivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, new ArrivalCallback());

    }


    public static void openParkListForResult(Context context, int requestCode, Bundle bundle, ArrivalCallback... arrivalCallback) {
        // The caller's requestCode takes effect only when context is an Activity.
        navigate(context, "/feetotaldata/parklistacitivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openPreAdd(Context context, ArrivalCallback... arrivalCallback) {
        navigate(context, "/feetotaldata/preaddactivity", new Bundle(), R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    private static void openPwdAndPhone(Context context, Bundle bundle) {
        // Used only by checkParkingAndLogin, with no caller-supplied callback.
        navigate(context, "/feeuisetting/pwdandphoneactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, new ArrivalCallback());
    }

    public static void openServiceList(Context context, int requestCode, Bundle bundle, ArrivalCallback... arrivalCallback) {
        // Which flag is set depends on the context type, as chosen in navigateActivity and
        // navigateContext.
        navigate(context, "/message/servicelistactivity", bundle, R.anim.enter_anim, R.anim.exit_anim, requestCode, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }

    public static void openTryUse(Activity context, Bundle bundle, ArrivalCallback... arrivalCallback) {
        // Built directly with no_anim on exit and no request code; the bundle is stored under the
        // path key when present.
        final Postcard postcard = ARouter.getInstance().build("/publogin/tryuseacitivity");
        if (bundle != null) {
            postcard.withBundle("/publogin/tryuseacitivity", bundle);
        }

        postcard.withTransition(R.anim.enter_anim, R.anim.no_anim);
        postcard.navigation(context, arrivalCallback == null || arrivalCallback.length == 0 ? new ArrivalCallback() : arrivalCallback[0]);
    }
}
