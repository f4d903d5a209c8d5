/*
 * Response types for the user info and role-type calls in PublicApiService, parsed by Gson through
 * the SerializedName keys.
 */
package com.lanvalor.busineeslib.network;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseRequest {

    public static class response extends DataResponse<response> {
        @SerializedName("username")
        public String username;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("nickname")
        public String nickname;
    }

    public static class UserRoleType extends SimpleResponse {
        /**
         * Reads the JSON "data" value as a number; if it is missing or null, Gson leaves the field
         * at 0.
         */
        @SerializedName("data")
        public int type;
    }
}
