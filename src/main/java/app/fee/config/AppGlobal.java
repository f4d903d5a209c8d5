/*
 * Holds process-wide state as public static fields and wires up app startup. Bootstrap.init must
 * run first from the Application: it stores the Application, picks the environment URLs, fills
 * screen size and the six message-type slots, then sets up the encrypted API client, ARouter,
 * toasts and Bugly. Other code then reads and writes the statics directly: setCurrentPark and
 * UserSession.logout change the park globals, applySummaryMsgs and applySummaryCounts fill
 * msgTypes by fixed index, and getServerTime derives a server-aligned clock from two stored bases.
 * userMode drives the guest, trial and role checks.
 */
package app.fee.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.lanvalor.busineeslib.network.bean.MsgTypeList;
import com.lanvalor.busineeslib.network.bean.SummaryMsgEntity;
import com.lanvalor.busineeslib.network.bean.SummarylEntity;
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import app.core.PushManager;
import app.core.UpdateManager;
import app.log.Logger;
import app.util.DateUtil;
import app.util.DeviceInfo;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class AppGlobal {

    /**
     * serverTimeBase is a server timestamp and elapsedBase the SystemClock.elapsedRealtime reading
     * paired with it; getServerTime treats either being zero as not synced and falls back to the
     * device clock.
     */
    public static long serverTimeBase, elapsedBase, syncedAt;
    public static boolean isTestFlag;
    public static Application application;
    public static String patchPath = "", lastInfo = "";
    public static ParkListEntity.response.DataEntityBean currentPark;
    public static String parkGuid = "", parkName = "", versionName;
    public static int screenWidth, screenHeight;
    /**
     * Compared against 0 (guest), 1003 (trial), 1001 and 1002 by the checks below;
     * UserSession.logout resets it to 0.
     */
    public static int userMode; // 用户角色表示
    public static int operationalType = 1; // 运营类型
    public static boolean netReady;
    public static boolean isReady;
    public static boolean debugMode, trialFlag = false;
    public static String extraInfo = "";
    /** Bugly's app id for this app (from Bugly's console): a setting, empty until one is given. */
    public static String buglyAppId = "";
    public static float threshold = 0.15f;
    public static int pageSize = 2;
    /**
     * Filled once with six entries by Bootstrap.initScreenAndMsgs; the apply methods write by
     * index 0 to 5, so the list order is part of the contract.
     */
    public static List<MsgTypeList> msgTypes = new ArrayList<>();
    private static String[] SUPPORTED_MODELS = {"KT45Q", "KT50_B2", "KT50", "KT55", "KT40", "KT80", "ZUG_5S_Q", "MANN ZUG 3S"};

    public static class Bootstrap {
        /**
         * 检查登录信息
         */
        private static void checkLoginInfo() {
            String account = UserSession.getInstance().getLoginInfo().username;
            String password = UserSession.getInstance().getPassword();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.show("登录失败");
            }
        }

        /**
         * 调试工具初始化
         */
        @SuppressLint("NewApi")
        private static void initDebugTools() {
            // # 日志 配置
            com.orhanobut.logger.Logger.init("PTagUtil")// 全局标签
                    .setMethodCount(2)
                    .hideThreadInfo()
                    .setLogLevel(debugMode ? com.orhanobut.logger.LogLevel.FULL : com.orhanobut.logger.LogLevel.NONE);// 调试模式输出全部日志

            // StrictMode 检查
            if (debugMode)
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .penaltyLog()
                        .build());
            if (debugMode)
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .detectLeakedClosableObjects()
                        .penaltyLog()
                        .penaltyDeath()
                        .build());
        }

        /**
         * 初始化启动（Application 初始化启动 ）
         *
         * @param isDebug     是否调试模式
         * @param application 启动Application
         * @param envirType   环境类型
         */
        public static void init(boolean isDebug, Application application, int envirType) {
            // Only the first Application passed is kept; later calls leave the stored one in
            // place, though ToastUtils and Bugly below still receive the parameter.
            if (AppGlobal.application == null) {
                AppGlobal.application = application;
            }
            // debugMode must be set before setEnvironment, which consults PrefStore only in debug
            // mode; PrefStore in turn needs AppGlobal.application, which is why the assignment
            // above comes first.
            debugMode = isDebug;
            UrlConfig.setEnvironment(envirType, false);
            // 初始化一些全局常量
            initScreenAndMsgs();
            // 初始化网络
            initNetworkApi();
            // 初始化路由
            initRouter();

            // 初始化Toast
            ToastUtils.init(application);
            // Bugly 升级检查：监听须在 init 之前设置
            Beta.upgradeListener = new UpdateManager.BuglyUpgradeListener();
            Bugly.init(application, buglyAppId, debugMode);

        }

        public static void initAndLogin(boolean isDebug, Application application, int envirType, boolean checkLoginFlag) {
            init(isDebug, application, envirType);
            if (checkLoginFlag) {
                // checkLoginInfo only shows a toast when the stored account or password is empty;
                // it does not stop startup or return a result.
                checkLoginInfo();
            }
        }

        public static void initWithPatch(boolean isDebug, String path, Application application, int envirType) {
            init(isDebug, application, envirType);
            // patchPath is assigned after init returns, so nothing inside init sees the new path.
            patchPath = path;
        }

        private static void initRouter() {
            if (debugMode) {
                // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
                ARouter.openDebug();
                // 打印日志
                ARouter.openLog();
            }
            // 尽可能早，推荐在Application中初始化
            ARouter.init(AppGlobal.application);
        }

        public static void initEncryptApi() {
            new EncryptApiBox.Builder().application(AppGlobal.application).reqKey("").debug(AppGlobal.debugMode).build();
        }

        /**
         * 初始化屏幕宽高与消息类型列表
         */
        private static void initScreenAndMsgs() {
            // Screen size is measured only once; a zero width or height triggers a read from the
            // default display, e.g. a 1080 by 1920 display stores screenWidth 1080 and
            // screenHeight 1920.
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            }

            // 消息类型（与服务端、推送同一张表）：1日报 2月报 3服务报告 6报修 7车辆入场 4公告，次序同 applySummaryCounts/Msgs
            if (msgTypes.isEmpty()) {
                // The isEmpty guard keeps repeated init calls from appending a second set; index i
                // holds code i of {1, 2, 3, 6, 7, 4}, e.g. index 3 is code 6.
                for (int i : new int[]{1, 2, 3, 6, 7, 4}) {
                    MsgTypeList msgTypeList = new MsgTypeList(i);
                    msgTypes.add(msgTypeList);
                }
            }
        }

        public static void initNetworkApi() {
            initEncryptApi();
        }

        /**
         * 不执行操作
         */
        private static void noop() {

        }
    }


    /**
     * 清空摘要消息信息
     */
    public static void clearMsgCounts() {
        // Keeps the entries and their codes, zeroing only count and message text; an empty list
        // does nothing.
        for (int i = 0; i < msgTypes.size(); i++) {
            msgTypes.get(i).setCount(0);
            msgTypes.get(i).setMsg("");
        }
    }

    public static String getYesterdayTime() {
        // 1000*60*60*24 is 86,400,000 ms, one day, and fits in int; the base is server-aligned
        // time rather than the device clock once a sync is stored.
        long time = getServerTime() - 1000 * 60 * 60 * 24;
        Logger.log("昨天当前时间s:" + DateUtil.format(time));
        return DateUtil.format(time);
    }


    /**
     * 获取服务器时间
     *
     * @return long
     */
    public static long getServerTime() {
        if (serverTimeBase == 0 || elapsedBase == 0) return System.currentTimeMillis();
        // elapsedRealtime is monotonic and ignores device clock changes, so the result is the
        // server base plus real time passed since it was taken: base 1,000,000 with elapsedBase
        // 500 and current elapsed 2,500 gives about 1,002,000.
        long now = serverTimeBase + (SystemClock.elapsedRealtime() - elapsedBase) - (SystemClock.elapsedRealtime() - SystemClock.elapsedRealtime());
        Logger.log("当前时间:" + now);
        return now;
    }

    /**
     * 获取当前时间字符串
     *
     * @return String
     */
    public static String getCurrentTimeText() {
        long time = getServerTime();
        Logger.log("当前时间s:" + DateUtil.format(time));
        return DateUtil.format(time);
    }

    public static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }


    /**
     * 当前角色是否1001
     *
     * @return the boolean
     */
    public static boolean isMode1001() {
        return userMode == 1001;
    }

    /**
     * 操作校验：
     * 游客模式或试用模式下阻断操作，可选提示
     *
     * @param isTips  是否校验游客模式
     * @param isUnTri 是否校验试用模式
     * @param isToast 是否提示
     * @return boolean 操作是否合法
     */
    public static boolean checkOperation(boolean isTips, boolean isUnTri, boolean isToast) {
        // The guest check runs first: with userMode 0 and isTips true the result is false and only
        // the guest toast appears even if isUnTri is true; with userMode 0 but isTips false the
        // call passes. Any mode other than 0 and 1003 always returns true.
        if (isTips && userMode == 0) {
            if (isToast) {
                ToastUtils.show(AppConstants.MSG_F_GUEST_MODE);
            }
            return false;
        }
        if (isUnTri && userMode == 1003) {
            if (isToast) {
                ToastUtils.show(AppConstants.MSG_F_TRIAL_MODE);
            }
            return false;
        }
        return true;
    }

    /**
     * 游客模式与试用模式
     *
     * @return the boolean
     */
    public static boolean isGuestOrTrial() {
        return userMode == 1003 || userMode == 0;
    }

    /**
     * 是否登录
     *
     * @return the boolean
     */
    public static boolean isLoggedIn() {
        // Logged in means a non-empty accessToken; getLoginInfo never returns null, and
        // logout(true) blanks the token so this turns false.
        return UserSession.getInstance().getLoginInfo() != null && !TextUtils.isEmpty(UserSession.getInstance().getLoginInfo().accessToken);
    }

    /**
     * 试用标志位
     *
     * @return the boolean
     */
    public static boolean isTrialFlagOn() {
        return trialFlag;
    }

    /**
     * 游客模式
     *
     * @return the boolean
     */
    public static boolean isGuestMode() {
        return userMode == 0;
    }

    /**
     * 是否在合理机型范围内
     *
     * @return the boolean
     */
    public static boolean isSupportedModel() {
        for (String model : SUPPORTED_MODELS) {
            // Whole-name, case-insensitive match: "kt50" matches but "KT50X" does not.
            if (model.equalsIgnoreCase(DeviceInfo.getModel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否1002模式
     *
     * @return the boolean
     */
    public static boolean isMode1002() {
        return userMode == 1002;
    }

    public static boolean isTrialMode() {
        return userMode == 1003;
    }

    /**
     * 设置当前停车场
     *
     * @param mPInfo 当前停车场
     */
    public static void setCurrentPark(ParkListEntity.response.DataEntityBean mPInfo) {
        // mPInfo must not be null. Park id, name and operationalType are copied into the globals
        // the URL builders read, then push is rebound to the new parkGuid.
        parkGuid = mPInfo.ParkGuid;
        parkName = mPInfo.ParkName;
        operationalType = mPInfo.operationalType;
        currentPark = mPInfo;
        PushManager.getInstance().bindPark(parkGuid, null);
    }


    /**
     * 更新全局摘要消息列表的摘要内容
     *
     * @param mPInfo 摘要信息
     */
    public static void applySummaryMsgs(SummaryMsgEntity.response mPInfo) {
        // Index order must match initScreenAndMsgs: 0 daily, 1 monthly, 2 service, 3 repair, 4
        // car-in, 5 banner; an unfilled list throws IndexOutOfBoundsException.
        msgTypes.get(0).setMsg(mPInfo.dayMsg);
        msgTypes.get(1).setMsg(mPInfo.monthMsg);
        msgTypes.get(2).setMsg(mPInfo.serviceMsg);
        msgTypes.get(3).setMsg(mPInfo.repairMsg);
        msgTypes.get(4).setMsg(mPInfo.carInMsg);
        msgTypes.get(5).setMsg(mPInfo.bannerMsg);
    }


    /**
     * 更新未读数量信息
     *
     * @param mPInfo 数据
     */
    public static void applySummaryCounts(SummarylEntity.response mPInfo) {
        // Same index layout as applySummaryMsgs, writing unread counts instead of texts.
        msgTypes.get(0).setCount(mPInfo.dayUnReadCount);
        msgTypes.get(1).setCount(mPInfo.monthUnReadCount);
        msgTypes.get(2).setCount(mPInfo.serviceUnReadCount);
        msgTypes.get(3).setCount(mPInfo.repairUnReadCount);
        msgTypes.get(4).setCount(mPInfo.carInUnReadCount);
        msgTypes.get(5).setCount(mPInfo.bannerUnReadCount);
    }
}
