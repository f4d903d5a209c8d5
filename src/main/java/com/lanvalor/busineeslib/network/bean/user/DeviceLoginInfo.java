/*
 * Gson-mapped response whose payload is one string under "data", plus a nested request body
 * carrying device id, account id and a type code.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class DeviceLoginInfo extends BaseResponse {

    @SerializedName("data")
    public String data;

    public static class request extends BaseRequest{
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("accountId")
        public String accountId;
        @SerializedName("type")
        public int type = 2;
    }
}
