/*
 * Gson-mapped holders for a paged account list. The response class pairs a "total" count with a
 * "list" array of ItemBean rows.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserListEntity extends BaseRequest {

    public static class response extends DataResponse<response> {

        @SerializedName("total")
        public int total;
        @SerializedName("list")
        public ArrayList<ItemBean> Datalist;

    }

    public static class ItemBean implements Serializable {

        @SerializedName("accountId")
        public String accountId;
        @SerializedName("loginName")
        public String loginName;
        @SerializedName("status")
        public int status;
        @SerializedName("realName")
        public String realName;
        @SerializedName("roleName")
        public String roleName;
        @SerializedName("roleId")
        public String roleId;
    }
}
