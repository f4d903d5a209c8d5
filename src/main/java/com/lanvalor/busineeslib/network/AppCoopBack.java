/*
 * Holds the form fields for a park request (city, park name and car count, contact details, device
 * and mobile), written to JSON under the keys in each SerializedName annotation.
 */
package com.lanvalor.busineeslib.network;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class AppCoopBack extends BaseRequest {

    public static class request extends BaseRequest {
        @SerializedName("cityId")
        public long cityId;
        @SerializedName("cityName")
        public String cityName;
        @SerializedName("contactAddress")
        public String contactAddress;
        @SerializedName("contactMobile")
        public String contactMobile;
        @SerializedName("contactName")
        public String contactName;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("mobile")
        public String mobile;
        /**
         * Both long fields are primitives, so a value that is never set is sent as 0 rather than
         * left out.
         */
        @SerializedName("parkCarCount")
        public long parkCarCount;
        @SerializedName("parkName")
        public String parkName;
    }
}
