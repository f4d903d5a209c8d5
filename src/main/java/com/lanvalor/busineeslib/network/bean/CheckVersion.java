/*
 * Pairs the request and response bodies of the update check: request carries the client type, app
 * version and phone number. The response, typed through DataResponse on itself, reports whether an
 * update is needed, whether it is forced and where to download it.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 检测软件更新版本
 */
public class CheckVersion extends BaseRequest {
    public static class request extends BaseRequest{
        /**
         * Starts as the fixed client type boss, so that value is sent unless a caller overwrites
         * the field.
         */
        @SerializedName("appCode")
        public String appCode = "boss" ;//客户端类型      ---------------
        @SerializedName("version")
        public String version ;//	应用版本号       ---------------
        @SerializedName("phone")
        public String phone ;//	用户手机号码       ---------------

    }

    public static class response extends DataResponse<response>{

        @SerializedName("needUpdate")
        public boolean needUpdate ;//	是否需要升级      ---------------
        @SerializedName("updateDescription")
        public String updateDescription ;//	更新描述       ---------------
        @SerializedName("apkUrl")
        public String apkUrl ;//	apk下载地址       ---------------
        @SerializedName("newVersion")
        public String newVersion ;//	最新版本号       ---------------
        @SerializedName("forceUpdate")
        public boolean forceUpdate ;//	是否强制更新      ---------------
        @SerializedName("minVersion")
        public String minVersion ;//	最低支持版本号     ---------------

    }

}
