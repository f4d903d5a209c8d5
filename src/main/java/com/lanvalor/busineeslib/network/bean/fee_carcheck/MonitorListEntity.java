/*
 * Reads a list of monitor entries from the data key of a SimpleResponse. ItemBean implements
 * Serializable, so entries can go through Java serialization; its String and int fields need no
 * further work for that.
 */
package com.lanvalor.busineeslib.network.bean.fee_carcheck;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonitorListEntity extends BaseRequest {
    public static class response extends SimpleResponse{
        @SerializedName("data")
        public List<ItemBean> Datalist ;
    }

    public static class ItemBean implements Serializable {
        @SerializedName("channelId")
        public int channelId;
        @SerializedName("serialNum")
        public String serialNum;
        @SerializedName("verificationCode")
        public String verificationCode ;
        @SerializedName("url")
        public String  url;

        @SerializedName("deviceName")
        public String deviceName;//监控名称
        /**
         * Starts as 1, which stays when the JSON lacks deviceChannel; Gson overwrites it only when
         * the key is present.
         */
        @SerializedName("deviceChannel")
        public int    deviceChannel = 1;//监控通道id
        @SerializedName("id")
        public int     id;//监控id
        @SerializedName("parkGuid")
        public String parkGuid;

    }
}
