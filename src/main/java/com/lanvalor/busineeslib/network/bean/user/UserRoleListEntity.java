/*
 * Gson-mapped holders for the role list. The response class reads the top-level "data" array
 * directly into ItemBean entries, with no total count.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserRoleListEntity extends BaseRequest {

    public static class response extends SimpleResponse {
        @SerializedName("data")
        public ArrayList<ItemBean> Datalist;
    }

    public static class ItemBean implements Serializable {

        @SerializedName("roleId")
        public String roleId;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("name")
        public String name;
        @SerializedName("remark")
        public String remark;
        @SerializedName("sort")
        public int sort;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("defaultFlag")
        public boolean defaultFlag;
        @SerializedName("validFlag")
        public boolean validFlag;
        @SerializedName("systemId")
        public String systemId;
        @SerializedName("systemName")
        public String systemName;
        @SerializedName("operatorId")
        public String operatorId;
        @SerializedName("roleIdentifier")
        public String roleIdentifier;
        /**
         * This field has no annotation and is not transient. Gson reads it from an "isSelect" key
         * if one is present, and writes it back out on serialization. Otherwise it stays false
         * until code sets it.
         */
        public boolean isSelect;
    }

}
