/*
 * Sends the device push identifier and the business-side device type to the server; the response
 * adds nothing to SimpleResponse, so only its shared fields are read.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class PushIdUpLoadEntity extends BaseRequest {
    public static class request extends BaseRequest{
        @SerializedName("deviceId")
        public String deviceId ;//	个推标识       -----------
        @SerializedName("deviceType")
        public String deviceType ;//	业务端：Owner       -----------

    }

    public static class response extends SimpleResponse{

    }
}
