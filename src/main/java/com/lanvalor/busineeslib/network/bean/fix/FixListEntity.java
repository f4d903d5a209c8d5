/*
 * Reads a page of repair orders: response maps "list" to ItemBean entries and "total" to a count.
 * Each ItemBean is Serializable, so single entries can be passed on through Java serialization.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FixListEntity extends BaseRequest {

    public static class response extends DataResponse<response>{

        @SerializedName("list")
        public ArrayList<ItemBean> Datalist;

        @SerializedName("total")
        public int total;


    }

    public static class ItemBean implements Serializable{

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("currentHeadName")
        public String currentHeadName;

        @SerializedName("phone")
        public String phone;

        @SerializedName("remark")
        public String remark;

        @SerializedName("repairNo")
        public String repairNo;

        @SerializedName("repairOrderId")
        public String repairOrderId;

        @SerializedName("turnToSendType")
        public int turnToSendType;

        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("isSendShb")
        public boolean  isSendShb;

        /**
         * Starts at -1 because Gson builds ItemBean with its no-arg constructor, so a reply
         * without "orderStatus" keeps -1 instead of 0, which separates a missing status from a
         * real 0.
         */
        @SerializedName("orderStatus")
        public int orderStatus = -1;

        /**
         * Likewise stays "" when "problemTypeName" is absent, though an explicit JSON null still
         * overwrites it with null.
         */
        @SerializedName("problemTypeName")
        public String problemTypeName = "";

    }


}
