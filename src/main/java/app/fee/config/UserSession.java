/*
 * Keeps the user's session as a lazily created singleton: login info and password persisted in a
 * FileCache, plus in-memory park list, role and problem lists. setLoginInfo saves the login and
 * reschedules alarms; getLoginInfo reloads it from the cache on demand; logout clears state, fully
 * when the app is being quit. Both the cache and the device id lookup depend on
 * AppGlobal.application being set.
 */
package app.fee.config;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity;
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity;

import app.core.AlarmScheduler;
import app.util.AppUtils;
import app.util.FileCache;

public class UserSession {
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_USER_INFO = "olduserinfo";
    static UserSession instance;
    private ResLogin1.response loginInfo;
    private UserRoleListEntity.response roleInfo;
    private ParkListEntity.response parkList;
    private FixAddProblemListEntity.response problemInfo;
    private FileCache store;
    private String deviceId;

    private UserSession() {
        store = FileCache.get(AppGlobal.application);
    }

    public static UserSession getInstance() {
        synchronized (UserSession.class) {
            if (instance == null) {
                instance = new UserSession();
            }
            return instance;
        }
    }

    /**
     * 退出登录
     *
     * @param isQuitApp 是否清除全部登录信息
     */
    public void logout(boolean isQuitApp) {
        // Mobile and roleType are cleared on every logout; only with isQuitApp are the tokens
        // blanked and saved and the memory copy dropped, so the next getLoginInfo reloads the
        // blank-token copy and AppGlobal.isLoggedIn turns false. Saving goes through setLoginInfo,
        // so alarms are rescheduled here too.
        if (loginInfo != null) {
            loginInfo.mobile = null;
            loginInfo.roleType = 0;
            if (isQuitApp) {
                loginInfo.refreshToken = "";
                loginInfo.accessToken = "";
                setLoginInfo(loginInfo);
                loginInfo = null;
            }
        }
        if (isQuitApp) {
            setPassword("");
            DataCenter.clearHeader();
            // Cookies are removed from both WebView cookie stores, each getting createInstance
            // before its CookieManager is used.
            CookieSyncManager.createInstance(AppGlobal.application);
            CookieManager.getInstance().removeAllCookie();
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(AppGlobal.application);
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
            AppGlobal.clearMsgCounts();
        }
        // These park and role resets happen on every logout, whether or not the app is being quit.
        AppGlobal.userMode = 0;
        parkList = null;
        roleInfo = null;
        AppGlobal.parkGuid = "";
        AppGlobal.parkName = "";
    }

    public String getDeviceId() {
        // Resolved in order: memory, then PrefStore, then a new id from AppUtils.getZeroId that is
        // saved to PrefStore, so later launches reuse it.
        if (TextUtils.isEmpty(deviceId)) {
            String tempId = PrefStore.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(tempId)) {
                deviceId = tempId;
            } else {
                this.deviceId = AppUtils.getZeroId(AppGlobal.application);
                PrefStore.getInstance().setDeviceId(deviceId);
            }
        }
        return deviceId;
    }

    public ParkListEntity.response getParkList() {
        return parkList;
    }

    public String getPassword() {
        return store.getAsString(KEY_PASSWORD);
    }

    public FixAddProblemListEntity.response getProblemInfo() {
        return problemInfo;
    }

    /**
     * 获取用户信息(每次都判断一下，防止空对象调用)
     *
     * @return the login info
     */
    public ResLogin1.response getLoginInfo() {
        // Never returns null: with nothing cached, an empty object is kept in memory and returned
        // but not written to the cache.
        if (loginInfo == null) {
            loginInfo = (ResLogin1.response) store.getAsObject(KEY_USER_INFO);
            if (loginInfo == null) {
                loginInfo = new ResLogin1.response();
            }
        }
        return loginInfo;
    }

    public UserRoleListEntity.response getRoleInfo() {
        return roleInfo;
    }

    public void setParkList(ParkListEntity.response parkList) {
        this.parkList = parkList;
    }

    public void setPassword(String password) {
        store.put(KEY_PASSWORD, password);
    }

    public void setProblemInfo(FixAddProblemListEntity.response types) {
        this.problemInfo = types;
    }

    /**
     * 保存登录信息
     *
     * @param tempInfo the login info
     */
    public void setLoginInfo(ResLogin1.response tempInfo) {
        // A sysTime of "0" is replaced with the server-aligned time from AppGlobal.getServerTime;
        // any other value, null included, is kept.
        tempInfo.sysTime = android.text.TextUtils.equals(tempInfo.sysTime, "0") ? String.valueOf(AppGlobal.getServerTime()) : tempInfo.sysTime;
        this.loginInfo = tempInfo;
        store.put(KEY_USER_INFO, tempInfo);
        // 登录期间的定时提醒（未登录时 AlarmScheduler 不排程）
        AlarmScheduler.initFastInPark();
        AlarmScheduler.initNotifyAlarm();
    }

    public void setRoleInfo(UserRoleListEntity.response roleInfo) {
        this.roleInfo = roleInfo;
    }

    public boolean isLoggedIn() {
        return AppGlobal.isLoggedIn();
    }
}
