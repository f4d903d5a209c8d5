/*
 * Request body for creating or updating an account. Each field is written under the JSON key in
 * its annotation.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class UserAddOrEdit extends BaseRequest {

    public static class request extends BaseRequest {


        @SerializedName("accountId")
        public long accountId;
        @SerializedName("loginName")
        public String loginName;
        @SerializedName("realName")
        public String realName;
        @SerializedName("pwd")
        public String pwd;
        @SerializedName("roleId")
        public long roleId;
        @SerializedName("status")
        public int status;

    }

}
