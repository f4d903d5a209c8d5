/*
 * Keeps one shared tracker of the app's activities: a set of the activities it has seen and a
 * pointer to the current one. It also handles app-wide actions: going to the home screen, logging
 * out, and attaching or detaching an SMS content observer. The constructor registers the instance
 * on RxBus. addActivity closes a new activity whose class matches the current one unless its class
 * name is on a short exempt list. logout unbinds the push account, ends the session and cancels
 * alarms through AlarmScheduler. unregisterSmsObserver undoes what registerSmsObserver set up.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.observer.SmsObserver;
import app.util.CollectionUtils;
import app.log.Logger;

import java.util.HashSet;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

public class ActivityTracker {

    /**
     * Filled by addActivity and setCurrentActivity. Being a HashSet, it keeps no order, and adding
     * an activity that is already present changes nothing.
     */
    public HashSet<Activity> activities = new HashSet<>();

    private static ActivityTracker instance;

    private Activity currentActivity;
    private Handler handler;
    private SmsObserver smsObserver;

    private ActivityTracker() {
        // Registers this instance on the default RxBus so that its @RxBusReact methods, such as
        // onReset for tag "1005", can receive posts.
        RxBus.getDefault().register(this);
    }

    public void onRefreshRequest() {
    }

    @RxBusReact(tag = "1005")
    public void onReset() {
    }

    public String pendingTag = "";

    public static ActivityTracker getInstance() {
        // The lock is taken on every call, so only one instance is ever created even when threads
        // race on the first call.
        synchronized (ActivityTracker.class) {
            if (instance == null) {
                instance = new ActivityTracker();
            }
        }
        return instance;
    }

    public void addActivity(Activity act) {
        // Example: the current activity is a DetailActivity and another DetailActivity arrives, so
        // the new one is finished. A WebActivity opened over a WebActivity is kept, because its
        // class name contains an exempt substring.
        if (currentActivity != null && currentActivity.getClass() == act.getClass()
                && !act.getComponentName().getClassName().contains("WebActivity")
                && !act.getComponentName().getClassName().contains("ServiceListActivity")
                && !act.getComponentName().getClassName().contains("MainMessageActivity")) {
            // A finished duplicate is not added to the set.
            act.finish();
        } else {
            activities.add(act);
        }
    }

    public void removeActivity(Activity activity) {
        // A null argument is ignored.
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void goHome() {
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addCategory(Intent.CATEGORY_HOME);
        AppGlobal.application.startActivity(launchIntent);
    }

    public boolean containsActivity(Activity activity) {
        if (CollectionUtils.isEmpty(activities)) {
            return false;
        } else return activities.contains(activity);
    }

    public void logout() {
        // The unbind result is only logged. The session and alarms below are cleared right away,
        // without waiting for the callback.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.log("NewWeb_pageFinish unbindAccount success" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.log("NewWeb_pageFinish unbindAccount fail" + s + s1);
            }
        });
        UserSession.getInstance().logout(true);
        AlarmScheduler.cancelAll();
    }

    public void registerSmsObserver(Context context, Handler handler) {
        this.handler = handler;
        smsObserver = new SmsObserver(context, this.handler);
        // Passing true for notifyForDescendants makes changes under any sms sub-URI reach the
        // observer as well.
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    public void setCurrentActivity(Activity currentActvity) {
        this.currentActivity = currentActvity;
        activities.add(currentActivity);
    }

    public void unregisterSmsObserver(Context context) {
        // Unregisters only if an observer was registered. Passing null to
        // removeCallbacksAndMessages drops every pending callback and message on the handler.
        if(smsObserver != null){
            context.getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (smsObserver != null) {
            smsObserver = null;
        }
    }

    public interface Callback {
        void onDone();
    }

}
