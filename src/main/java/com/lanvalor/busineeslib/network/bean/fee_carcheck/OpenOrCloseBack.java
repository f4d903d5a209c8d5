/*
 * Request and response bodies for a gate command; the response adds nothing to SimpleResponse.
 */
package com.lanvalor.busineeslib.network.bean.fee_carcheck;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class OpenOrCloseBack extends BaseRequest {

    /**
     * Unlike its enclosing class, this request does not extend BaseRequest, so it serializes with
     * only these three fields.
     */
    public static class request {
        @SerializedName("parkGuid")
        public String parkGuid;
        @SerializedName("channelId")
        public int  channelId;
        @SerializedName("gateType")
        public int  gateType;//        "0--出口 1--入口 2--出口开关门  3--入口开关门",
    }
    public static class response extends SimpleResponse{

    }
}
