/*
 * Builds URLs for the app's embedded web pages from a per-environment base URL plus paths and
 * query parameters. setEnvironment picks the base URLs and must run before any getter, or results
 * begin with "null"; AppGlobal.Bootstrap.init calls it first. Getters that take a park id or name
 * fall back to the currently selected park in AppGlobal when the argument is empty.
 */
package app.fee.config;

import android.net.Uri;
import android.text.TextUtils;

public class UrlConfig {
    public static int envType;
    /**
     * These paths end in "?parkGuid=", so the park id is appended straight after them and later
     * parameters start with "&".
     */
    public static String saasBaseUrl, parkingReportPath = "reports/parking/single?parkGuid=",
            monthlyReportPath = "home/monthlyReport?parkGuid=", bossBaseUrl, serviceCasePath = "reports/service/case?parkGuid=";
    /** Where relative image paths are fetched from: the API host. */
    public static String imageBaseUrl;

    /**
     * 获取通知详情页面地址
     *
     * @param msgId the msg id
     * @return the notice url
     */
    public static String getNoticeUrl(String msgId) {
        return bossBaseUrl + "notice/detail?bannerId=" + msgId;
    }

    /**
     * 跳转在场车辆页面地址
     *
     * @param parkName the park name
     * @param parkId   the park id
     * @return the present car url
     */
    public static String getPresentCarUrl(String parkName, String parkId) {
        parkId = TextUtils.isEmpty(parkId) ? AppGlobal.parkGuid : parkId;
        parkName = TextUtils.isEmpty(parkName) ? AppGlobal.parkName : parkName;
        // Only this builder encodes parkName with Uri.encode; the other builders append names as
        // they are.
        return bossBaseUrl + "presentcarrecord?parkGuid=" + parkId + "&parkName=" + Uri.encode(parkName);
    }

    /**
     * 获取change页面地址
     *
     * @return the change url
     */
    public static String getChangeUrl() {
        return bossBaseUrl + "change?parkGuid=" + AppGlobal.parkGuid;
    }

    public static String getNewsCaseUrl() {
        return bossBaseUrl + "news/case";
    }


    /**
     * 跳转停车券页面地址
     *
     * @return the parking coupon url
     */
    public static String getParkingCouponUrl() {
        return bossBaseUrl + "parkingcouponreport?parkGuid=" + AppGlobal.parkGuid + "&parkName=" + AppGlobal.parkName;
    }

    /**
     * 车场报表地址拼接
     *
     * @param parkName the park name
     * @param parkId   the park id
     * @param type     the type
     * @param date     the date
     * @return the parking report url
     */
    public static String getParkingReportUrl(String parkName, String parkId, int type, String date) {
        parkId = TextUtils.isEmpty(parkId) ? AppGlobal.parkGuid : parkId;
        // The name falls back twice: the argument, then the selected park's name, then "全部车场" when
        // neither is set.
        parkName = TextUtils.isEmpty(parkName) ? TextUtils.isEmpty(AppGlobal.parkName) ? "全部车场" : AppGlobal.parkName : parkName;
        String uri = bossBaseUrl + parkingReportPath + parkId + "&parkName=" + parkName + "&type=" + type;
        // date is optional: a non-empty date appends "&date=" and its value after type, while an
        // empty or null date leaves the URL ending at type.
        return TextUtils.isEmpty(date) ? uri : uri + "&date=" + date;
    }

    /**
     * 首页地址
     *
     * @return the home url
     */
    public static String getHomeUrl() {
        // With no park selected (empty parkGuid) the name becomes "全部车场" and operationalType is
        // left out; otherwise the park name follows, plus "&operationalType=", e.g.
        // "&operationalType=1" for the default type.
        return bossBaseUrl + "home?parkGuid=" + AppGlobal.parkGuid + "&parkName=" + (TextUtils.isEmpty(AppGlobal.parkGuid) ? "全部车场" : AppGlobal.parkName + "&operationalType=" + AppGlobal.operationalType);
    }

    /**
     * 获取出入记录详情地址
     *
     * @param orderNo the order no
     * @return the record detail url
     */
    public static String getRecordDetailUrl(String orderNo) {
        return bossBaseUrl + "parkingRecord/detail?queryType=1&inSerial=" + orderNo;
    }

    /**
     * 获取出入记录地址
     *
     * @return the entry exit url
     */
    public static String getEntryExitUrl() {
        return bossBaseUrl + "entryAndExitRecord?parkGuid=" + AppGlobal.parkGuid;
    }

    /**
     * 获取资讯详情地址
     *
     * @param newsId the news id
     * @return the news detail url
     */
    public static String getNewsDetailUrl(String newsId) {
        return bossBaseUrl + "news/detail?newId=" + newsId;
    }

    /**
     * Monthly report url string.
     *
     * @param parkId the park id
     * @param type   the type
     * @param date   the date
     * @return the string
     */
    public static String getMonthlyReportUrl(String parkId, int type, String date) {
        // parkId is used as given here, with no fallback to the selected park.
        String uri = bossBaseUrl + monthlyReportPath + parkId + "&type=" + type;
        return TextUtils.isEmpty(date) ? uri : uri + "&date=" + date;
    }

    public static String getProductUrl() {
        return bossBaseUrl + "product";
    }

    /**
     * 获取维修服务案例
     *
     * @param parkGuid the park guid
     * @param parkName the park name
     * @return the service case url
     */
    public static String getServiceCaseUrl(String parkGuid, String parkName, String date, int type) {
        parkGuid = TextUtils.isEmpty(parkGuid) ? AppGlobal.parkGuid : parkGuid;
        parkName = TextUtils.isEmpty(parkName) ? AppGlobal.parkName : parkName;
        String uri = bossBaseUrl + serviceCasePath + parkGuid + "&parkName=" + parkName + "&type=" + type;
        return TextUtils.isEmpty(date) ? uri : uri + "&date=" + date;
    }

    /**
     * 变更环境类型
     *
     * @param type  the type
     * @param force 是否将类型写入存储
     */
    public static void setEnvironment(int type, boolean force) {
        // Outside debug mode type is used directly. In debug mode, force false replaces it with
        // the stored "envir_type" value (type serves only as the default), while force true stores
        // type for later starts and uses it now.
        envType = type;
        // debug 下允许动态切换环境
        if (AppGlobal.debugMode) {
            if (!force) {
                envType = PrefStore.getInstance().getInt("envir_type", type);
            } else {
                PrefStore.getInstance().putInt("envir_type", type);
            }
        }

        // Any value other than 1, 2 or 3 leaves both base URLs as they were, which is null if
        // nothing was set before.
        switch (envType) {
            case 1:
                saasBaseUrl = "http://saas1.api1.service.example/saas/";
                bossBaseUrl = "http://boss1.api1.service.example/#/";
                break;
            case 2:
                saasBaseUrl = "http://saas.apitest.service.example/saas/";
                bossBaseUrl = "http://boss.apitest.service.example/#/";
                break;
            case 3:
                saasBaseUrl = "https://saas.api.service.example/saas/";
                bossBaseUrl = "https://boss.api.service.example/#/";
                break;
        }
        // Image paths use the SaaS API host, so imageBaseUrl is refreshed after every switch.
        imageBaseUrl = saasBaseUrl;
    }
}
