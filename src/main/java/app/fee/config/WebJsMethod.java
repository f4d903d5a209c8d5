/*
 * Dispatches calls made from web page JavaScript to native app actions and returns the results
 * through a callback. handleJsCall parses a JSON message with "name", "params" and "cb" fields and
 * switches on the name. Depending on the name it returns the stored access token, refreshes it
 * over the network, opens report pages in the common web screen of the activity ActivityTracker
 * reports as current, posts RxBus events, dials a number or closes the current page. Most branches
 * answer the page first by calling invokeJsCallback with the cb id and then act. refreshToken also
 * serves native callers that pass a null callback.
 */
package app.fee.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvalor.busineeslib.network.PubDataCenter;
import com.lanvalor.busineeslib.network.PublicApiService;
import com.lanvalor.busineeslib.network.bean.RefreshToken;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.gyf.immersionbar.ImmersionBar;

import app.R;
import app.util.AppUtils;
import app.util.DateUtil;
import app.util.ToastUtils;
import app.core.ActivityTracker;
import app.log.Logger;
import router.ArouterNavigator;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * 操作JS 获取Token\退出登录\日报\
 *
 */
public class WebJsMethod {

    /**
     * Lazily created single shared instance, set only inside getInstance.
     */
    private static WebJsMethod instance;

    /**
     * Every call takes a lock on the UserSession class object, so two first callers on different
     * threads still create only one instance.
     */
    public static WebJsMethod getInstance() {
        synchronized (UserSession.class) {
            if (instance == null) {
                instance = new WebJsMethod();
            }
            return instance;
        }
    }

    /**
     * JS调用java方法
     */
    public String handleJsCall(String strJson, JsCallback jsCallback, int pageKind) {
        // Set before the try so that the catch block can answer with whatever cb was read before
        // parsing failed, or with an empty id if strJson itself is not valid JSON.
        String cb = "";
        try {
            Logger.log("NewWeb_pageFinish aaa" + strJson);
            JSONObject jsonObject = new JSONObject(strJson);
            String name = jsonObject.optString("name");
            // When "params" holds a nested object, optString returns its text and it is parsed
            // again here; a missing key becomes "{}", so params is never null.
            JSONObject params = new JSONObject(jsonObject.optString("params", "{}"));
            String parkGuid = params.optString("parkGuid");
            String parkName = params.optString("parkName");
            cb = jsonObject.optString("cb");
            final Bundle bundle = new Bundle();
            // A name with no matching case does nothing and never calls the callback, so the page
            // gets no answer.
            switch (name) {
                case "getToken":
                    // Returns the access token held by UserSession as the result.
                    jsCallback.invokeJsCallback(cb, "", UserSession.getInstance().getLoginInfo().accessToken);
                    break;
                case "refreshToken":
                    refreshToken(cb, jsCallback);
                    break;
                case "loginOut":
                    jsCallback.invokeJsCallback(cb, "", "");
                    Logger.log("NewWeb_pageFinish 退出登录 WebJsMethod loginOut");
                    // The page is answered before the logout event is posted on the "loginOut" tag
                    // with the value false.
                    RxBus.getDefault().post(false, "loginOut");
                    break;
                case "toDayOrMouthReport"://日报
                    jsCallback.invokeJsCallback(cb, "", "");
                    // A missing type defaults to 1, which gives the daily title; any other value,
                    // such as 2, gives the monthly title.
                    int type = params.optInt("type", 1);
                    String date = params.optString("date", "");
                    bundle.putString("url", UrlConfig.getParkingReportUrl(parkName, parkGuid, type, date));
                    bundle.putString("date", date);
                    bundle.putString("title", (type == 1 ? "营业日报" : "营业月报"));
                    ArouterNavigator.openCommonWeb(ActivityTracker.getInstance().getCurrentActivity(), bundle);
                    break;
                case "toAllPark"://所有月报
                    jsCallback.invokeJsCallback(cb, "", "");
                    // The month comes from server time, but the day check below uses the device
                    // calendar.
                    String date1 = DateUtil.formatMonth(AppGlobal.getServerTime());
                    Calendar calendar = Calendar.getInstance();
                    int current = calendar.get(Calendar.DAY_OF_MONTH);
                    // On the first day of the month the previous month is shown instead, so the
                    // URL and the "date" extra both name the month before the server's current
                    // month.
                    if (current == 1) {
                        date1 = DateUtil.formatPreviousMonth(AppGlobal.getServerTime());
                    }
                    bundle.putString("url", UrlConfig.getMonthlyReportUrl("", 2, date1));
                    bundle.putString("date", date1);
                    bundle.putString("title", "营业月报");
                    ArouterNavigator.openCommonWeb(ActivityTracker.getInstance().getCurrentActivity(), bundle);
                    break;
                case "toCarReport"://在场车
                    jsCallback.invokeJsCallback(cb, "", "");
                    bundle.putString("url", UrlConfig.getPresentCarUrl(parkName, parkGuid));
                    bundle.putString("title", "在场车记录");
                    ArouterNavigator.openCommonWeb(ActivityTracker.getInstance().getCurrentActivity(), bundle);
                    break;
                case "toServiceReport"://服务报告
                    jsCallback.invokeJsCallback(cb, "", "");
                    bundle.putString("url", UrlConfig.getServiceCaseUrl(parkGuid, parkName, params.optString("serviceReportDate"), 0));
                    bundle.putString("parkGuid", parkGuid);
                    bundle.putString("title", "服务报告");
                    bundle.putString("date", params.optString("serviceReportDate"));
                    bundle.putInt("topType", 4);
                    ArouterNavigator.openCommonWeb(ActivityTracker.getInstance().getCurrentActivity(), bundle);
                    break;
                case "getTop": //获取标题栏高度
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    // Result is the status bar height plus the dp_91 dimension when pageKind is 0,
                    // or the dp_201 dimension otherwise, turned from pixels to dp and sent as
                    // text.
                    jsCallback.invokeJsCallback(cb, "", AppUtils.pxToDp(ActivityTracker.getInstance().getCurrentActivity(),
                            ImmersionBar.getStatusBarHeight(activity) + AppGlobal.application.getResources().getDimensionPixelSize(pageKind == 0 ? R.dimen.dp_91 : R.dimen.dp_201)) + "");
                    break;
                case "setTitle": //指定title显示
                    jsCallback.invokeJsCallback(cb, "setTitle", params.optString("title"));
                    break;
                case "setTopBar": //透明度
                    jsCallback.invokeJsCallback(cb, "setTopBar", params.optString("opacity"));
                    break;
                case "doHideSelection": //隐藏选中
                    // The key "visibel" is read as written; a missing or non-boolean value sends
                    // "false".
                    jsCallback.invokeJsCallback(cb, "doHideSelection", params.optBoolean("visibel") ? "true" : "false");
                    break;
                case "toHkCamera": //出入场监控
                    jsCallback.invokeJsCallback(cb, "", "");
                    String cameraSerialNum = params.optString("serialNum");
                    String camearVeriCode = params.optString("verificationCode");

                    // Both camera values must be present; otherwise a toast is shown and no screen
                    // opens, although the page was already answered above.
                    if (TextUtils.isEmpty(cameraSerialNum) || TextUtils.isEmpty(camearVeriCode)) {
                        ToastUtils.show("出入口监控信息不完整，请确认");
                        break;
                    }
                    // The whole params object is passed on as JSON text in the "result" extra.
                    bundle.putString("result", params.toString());
                    ArouterNavigator.openOpenGate(ActivityTracker.getInstance().getCurrentActivity(), bundle);
                    break;
                case "openNewPage"://打开新页面
                    jsCallback.invokeJsCallback(cb, "", "");
                    String url = params.optString("url");
                    Map<String, String> mapParam = new HashMap<>();
                    // Missing park values in the URL query fall back to the globally selected
                    // park, but the "parkGuid" extra below keeps the raw, possibly empty, value.
                    mapParam.put("parkGuid", TextUtils.isEmpty(parkGuid) ? AppGlobal.parkGuid : parkGuid);
                    mapParam.put("parkName", TextUtils.isEmpty(parkName) ? AppGlobal.parkName : parkName);
                    mapParam.put("date", params.optString("date"));
                    mapParam.put("type", params.optString("type"));
                    mapParam.put("planId", params.optString("planId"));
                    mapParam.put("planStageId", params.optString("planStageId"));
                    bundle.putString("url", AppUtils.buildUrlWithParams(UrlConfig.bossBaseUrl + url, mapParam));
                    int topType = params.optInt("topType", 1);
                    // topType 1 and 2 both become 1; other values pass through, so 4 stays 4, and
                    // a missing value gives 1.
                    bundle.putInt("topType", topType == 1 || topType == 2 ? 1 : topType);
                    bundle.putString("title", params.optString("title"));
                    bundle.putString("date", params.optString("date"));
                    bundle.putString("parkGuid", parkGuid);
                    bundle.putString("rightBtn", params.optString("rightBtn"));
                    bundle.putString("planId", params.optString("planId"));
                    bundle.putString("planStageId", params.optString("planStageId"));
                    ArouterNavigator.openCommonWeb(ActivityTracker.getInstance().getCurrentActivity(), bundle);
                    break;
                case "makeCall"://拨电话
                    jsCallback.invokeJsCallback(cb, "", "");
                    // getString throws when "phone" is missing; the catch block then calls the
                    // callback again with an empty result and no dialer opens.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.getString("phone")));
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                    break;
                case "toInOutParkRecord"://出入场记录
                    jsCallback.invokeJsCallback(cb, "", "");
                    RxBus.getDefault().post("toInOutParkRecord", "toAppMethod");
                    break;
                case "toParkApp"://车场端首页
                    jsCallback.invokeJsCallback(cb, "", "");
                    RxBus.getDefault().post("toParkApp", "toAppMethod");
                    break;
                case "toFixList":
                    jsCallback.invokeJsCallback(cb, "", "");
                    RxBus.getDefault().post("toFixList", "toAppMethod");
                    break;
                case "toParkMonitor"://监控平台
                    jsCallback.invokeJsCallback(cb, "", "");
                    RxBus.getDefault().post("toParkMonitor", "toAppMethod");
                    break;
                case "goBack"://返回上一个界面
                    jsCallback.invokeJsCallback(cb, "", "");
                    // netReady becomes true only when refresh is exactly 1; any other value or a
                    // missing key sets it to false.
                    AppGlobal.netReady = params.optInt("refresh", 0) == 1;
                    // The "url" parameter is kept in pendingTag before the current activity is
                    // finished.
                    ActivityTracker.getInstance().pendingTag = params.optString("url", "");
                    ActivityTracker.getInstance().getCurrentActivity().finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsCallback.invokeJsCallback(cb, "", "");
        }
        // The return value is always empty; results reach the page only through JsCallback.
        return "";
    }

    /**
     * Sends the stored refresh token and waits for the response with a blocking execute call, so
     * it must run off the main thread. It is synchronized so that refreshes started at the same
     * time run one after another. It returns the new access token, or an empty string on any
     * failure.
     */
    synchronized public String refreshToken(final String cb, JsCallback jsCallback) throws IOException {
        String refreshToken = "";
        ResLogin1.response resLogin = UserSession.getInstance().getLoginInfo();
        // With no login info or no refresh token, an empty refresh token is still sent.
        if (resLogin != null && !TextUtils.isEmpty(resLogin.refreshToken)) {
            refreshToken = resLogin.refreshToken;
        }
        PublicApiService publicApiService = PubDataCenter.getInstance().getApiService();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("refreshToken", refreshToken);
        // The body is a JSON object holding a single "refreshToken" field.
        RefreshToken.response response = publicApiService.refreshToken(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(hashMap).toString())).execute().body();
        String token = "";
        if (response != null) {
            // Success requires rCode "0" and a data object; both tokens are then written back into
            // the same login object and saved through setLoginInfo.
            if ("0".equals(response.rCode) && response.getData() != null) {
                RefreshToken.response data = response.getData();
                Logger.log("NewWeb_pageFinish refreshToken success");
                resLogin.refreshToken = data.refreshToken;
                resLogin.accessToken = data.accessToken;
                UserSession.getInstance().setLoginInfo(resLogin);
                token = data.accessToken;
            } else if (jsCallback != null && "401".equals(response.rCode)) {
                Logger.log("NewWeb_pageFinish 退出登录 WebJsMethod getNewToken");
                RxBus.getDefault().post(false, "loginOut");
            } else {
                Logger.log("NewWeb_pageFinish " + response.rCode + "=" + response.msg + "=" + response.toString());
            }
        }
        // A page caller always receives a reply, either the new token or an empty string after the
        // error message is shown.
        if (jsCallback != null) {
            if (TextUtils.isEmpty(token)) {
                jsCallback.showError("获取token失败，请重新进入页面");
            }
            jsCallback.invokeJsCallback(cb, "", token);
        }
        return token;
    }

    /**
     * Implemented by the page host. invokeJsCallback passes the cb id, an action name that is
     * empty for plain replies, and the result text.
     */
    public interface JsCallback {
        void showError(String message);

        void invokeJsCallback(String cb, String name, String json);
    }
}
