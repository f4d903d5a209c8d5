/*
 * Response whose JSON data value is a single string read into token; no request type is defined
 * here.
 */
package com.lanvalor.busineeslib.network.bean.fee_carcheck;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class HKTokenEntity extends BaseRequest {
    public static class response extends SimpleResponse{
        @SerializedName("data")
        public String token ;
    }


}
