/*
 * Gson-mapped holders for a paged message list. The nested response class reads a "total" count
 * and a "list" array into ItemBean entries. Each ItemBean can nest one ItemCar under the
 * "carInNoticeDTO" key. The code holds fields only, with no logic, so every value comes straight
 * from JSON keys named in @SerializedName.
 */
package com.lanvalor.busineeslib.network.bean.news;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgListEntity extends BaseRequest {

    public static class response extends DataResponse<response> {

        @SerializedName("total")
        public int total;
        @SerializedName("list")
        public ArrayList<ItemBean> Datalist;
    }

    /**
     * ItemBean is Serializable, so its nested ItemCar must be Serializable too, or writing an
     * ItemBean whose inCar is set throws NotSerializableException.
     */
    public static class ItemBean implements Serializable {

        @SerializedName("msgId")
        public String msgId;
        @SerializedName("msgUserId")
        public String msgUserId;
        @SerializedName("msgType")
        public int msgType;
        @SerializedName("msgTitle")
        public String msgTitle;
        @SerializedName("msgContent")
        public String msgContent;
        @SerializedName("status")
        public int status;
        @SerializedName("userId")
        public String userId;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("extValue")
        public String extValue;
        @SerializedName("carInNoticeDTO")
        public ItemCar inCar;
    }

    public static class ItemCar implements Serializable {

        @SerializedName("parkName")
        public String parkName;
        @SerializedName("inTime")
        public String inTime;
        @SerializedName("remark")
        public String remark;
        @SerializedName("inPic")
        public String inPic;
    }

    public static class request extends BaseRequest {
    }
}
