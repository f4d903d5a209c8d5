/*
 * Request fields for a password change, and a response type that adds nothing to SimpleResponse.
 */
package com.lanvalor.busineeslib.network;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class UpdatePwdBack extends BaseRequest {
    public static class request extends BaseRequest {
        /**
         * A primitive, so an unset accountId is sent as 0 rather than left out.
         */
        @SerializedName("accountId")
        public long accountId;
        @SerializedName("confirmPassword")
        public String confirmPassword;
        @SerializedName("newPassword")
        public String newPassword;
        @SerializedName("oldPassword")
        public String oldPassword;
    }

    public static class response extends SimpleResponse {
    }
}
