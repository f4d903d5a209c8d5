/*
 * Gson-mapped response describing one account's login name and status flags.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class UserCheckEntity extends BaseRequest {

    public static class response extends DataResponse<response> {

        @SerializedName("accountId")
        public String accountId;
        @SerializedName("loginName")
        public String loginName;
        @SerializedName("loginNameStatus")
        public int loginNameStatus;
        @SerializedName("realName")
        public String realName;
        @SerializedName("status")
        public int status;
    }

}
