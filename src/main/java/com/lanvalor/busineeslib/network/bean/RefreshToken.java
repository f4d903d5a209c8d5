/*
 * Exchanges a refresh token for credentials: request sends the current refresh token, and the
 * DataResponse-typed response returns an access token plus a refresh token for the next exchange.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class RefreshToken extends BaseRequest {
    public static class request extends BaseRequest{
        @SerializedName("refreshToken")
        public String refreshToken ;
    }
    public static class response extends DataResponse<response>{
        @SerializedName("accessToken")
        public String accessToken ;
        @SerializedName("refreshToken")
        public String refreshToken ;
    }
}
