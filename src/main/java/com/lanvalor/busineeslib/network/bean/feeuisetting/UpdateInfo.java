/*
 * Describes a version check: request sends appName and version as strings, and response returns
 * whether the update is forced, where to load it from, the latest version number and name, a
 * remark and the file size.
 */
package com.lanvalor.busineeslib.network.bean.feeuisetting;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo extends BaseRequest {

    public static class response extends DataResponse<response> {

        @SerializedName("isForce")
        public boolean isFore;

        @SerializedName("loadPath")
        public String path;

        /**
         * Parsed as an int from "latestVersion", while request.version is sent as a String, so
         * comparing the two needs a conversion.
         */
        @SerializedName("latestVersion")
        public int version;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("reMark")
        public String reMark;

        @SerializedName("fileSize")
        public long fileSize;

        /**
         * Returns the value read from "loadPath", or null when that key was absent.
         */
        public String getPath() {
            return path;
        }
    }

    public static class request extends BaseRequest {
        @SerializedName("appName")
        public String appName;

        @SerializedName("version")
        public String version;
    }

}
