/*
 * Shared constants: ARouter route paths grouped by module as "/group/name" strings, bundle and map
 * keys, numeric and string codes, and user-facing Chinese messages for call failures and
 * restricted modes. As interface fields they are all implicitly public static final, so any class
 * can read them without implementing the interface.
 */
package app.fee.config;

/**
 * 应用常量
 */
public interface AppConstants {
    String SIGNATURE_TEXT = "demo_user";
    /**
     * These codes are strings, so they must be compared with equals against other strings;
     * "0".equals(0) is false because the argument is an Integer.
     */
    String CODE_0 = "0";
    String CODE_1 = "1";
    String CODE_2 = "2";
    String CODE_3 = "3";
    String CODE_4 = "4";
    String CODE_20 = "20";

    /**
     * Each _ALT constant holds the same text as its counterpart (CODE_0_ALT and CODE_0 are both
     * "0"), so either name matches the same value.
     */
    String CODE_0_ALT = "0";
    String CODE_1_ALT = "1";

    String CODE_5 = "5";
    String CODE_6 = "6";
    String CODE_20_ALT = "20";
    String CODE_200 = "200";

    String PARKING_ID_KEY = "parkingId";
    String PARKING_NAME_KEY = "parkingName";
    /*Fee模块*/
    String ROUTE_FEE_MAIN = "/feemain/mainactivity";
    String ROUTE_BOSS_MAIN = "/feetotaldata/bossmain";
    String ROUTE_APP_FRAGMENT = "/feetotaldata/appfragment";

    String ROUTE_NEW_FRAGMENT = "/feetotaldata/newfragment";

    String ROUTE_REPORT_FRAGMENT = "/feetotaldata/reportfragment";
    String ROUTE_REPORT_FRAGMENT1 = "/feetotaldata/reportfragment1";
    String ROUTE_REPORT_FRAGMENT2 = "/feetotaldata/reportfragment2";

    String ROUTE_BANNER_FRAGMENT = "/feetotaldata/bannerfragment";

    String ROUTE_INOUT_RECORD_FRAGMENT = "/feetotaldata/inout_record_fragment";

    String ROUTE_COMMON_WEB = "/feetotaldata/commonwebactivity";
    String ROUTE_BILL_WEB = "/feetotaldata/billwebactivity";

    String TAG_JIN = "jin";

    String ROUTE_OUTIN_PARK_RECORD = "/feetotaldata/outinparkrecordactivity";

    String CODE_SAMPLE = "123456";
    String ROUTE_PRE_ADD = "/feetotaldata/preaddactivity";

    /**
     * Three distinct result keys, so up to three values can travel side by side under separate
     * names.
     */
    String KEY_RESULT = "result";
    String ROUTE_FIX_DETAIL = "/feetotaldata/fixdetailactivity";
    String KEY_RESULT1 = "result1";
    String ROUTE_DAILY_MONTH_REPORT = "/feetotaldata/dailymonthreport";
    String KEY_RESULT2 = "result2";
    String ROUTE_NEW_MAKE_LIST = "/feetotaldata/newmakelist";
    String MSG_F = "数据错误";

    String ROUTE_PARK_LIST = "/feetotaldata/parklistacitivity";
    String CODE_200_ALT = "200";
    String ROUTE_PUBLUNCH_GUIDE = "/publunch/guide";
    /**
     * Unlike the string codes above, these are ints and compare with ==.
     */
    int DURATION_30 = 30;
    String ROUTE_HELP_TIP = "/publunch/helptipactivity";
    int DURATION_30_ALT = 30;
    String ROUTE_COOP = "/feeuisetting/coopactivity";
    int CODE_999 = 999;
    String ROUTE_PWD_PHONE = "/feeuisetting/pwdandphoneactivity";
    int CODE_888 = 888;
    String ROUTE_FEE_SETTING = "/feeuisetting/feesettingfragment";
    int CODE_1000 = 1000;



    /*monitor 模块*/
    String ROUTE_OPEN_GATE = "/monitor/opengateactivity";
    int CODE_1111 = 1111;
    String ROUTE_AUTO_GATE = "/monitor/autogateactivity";

    String KEY_DESC = "desc";

    String ROUTE_OPEN_GATE_FRAGMENT = "/monitor/opengateafragment";
    /**
     * Message texts for call outcomes; each is plain text with no code attached, so a caller picks
     * the message for each failure case itself.
     */
    String MSG_F_BUSY = "正在通话中，请稍后再试";
    String ROUTE_TRY_OPEN_GATE_FRAGMENT = "/monitor/tryopengateafragment";
    String MSG_F_CROWDED = "通话繁忙，请稍后再试";

    /*Message消息模块*/
    String ROUTE_MSG = "/message/msgactivity";
    String MSG_F_OFFLINE = "对方不在线，请稍后再试";
    String ROUTE_SERVICE_LIST = "/message/servicelistactivity";
    String MSG_F_TIMEOUT = "呼叫超时，请重试";
    String ROUTE_MSG_REPORT_FRAGMENT = "/message/reportfragment";
    String MSG_F_NETWORK = "网络异常，请稍后再试";
    String ROUTE_MSG_BANNER_FRAGMENT = "/message/bannerfragment";
    String MSG_F_NO_STAFF = "人员未设置，请稍后再试";
    String ROUTE_LOGIN = "/publogin/loginacitivity";
    String MSG_F_ENDED = "通话已断开";
    String ROUTE_TRY_USE = "/publogin/tryuseacitivity";
    String MSG_F_IN_PROGRESS = "通话进行中，请稍后再拨";
    String ROUTE_INVITE_CODE = "/publogin/invitecodeacitivity";
    String MSG_F_NOT_CONNECTED = "尚未连接至服务器，请稍后重试";
    String PLATE_PREFIX = "粤";
    String MSG_F_CALL_FAILED = "呼叫连接建立失败！";
    int FLAG_ONE = 1;
    /**
     * AppGlobal.checkOperation shows MSG_F_TRIAL_MODE when userMode is 1003 and MSG_F_GUEST_MODE
     * when it is 0.
     */
    String MSG_F_TRIAL_MODE = "当前试用模式，不支持点击";
    String PLATFORM_NAME = "Android";
    String MSG_F_GUEST_MODE = "当前游客模式，不支持点击";
    String MASK_TEXT = "******";
}
