/*
 * Holds Gson-mapped types for a list of vehicle entry and exit records. request extends
 * BaseRequest and adds no fields, and response carries the "list" array as ItemBean objects, each
 * pairing entry data with exit data.
 */
package com.lanvalor.busineeslib.network.bean.feetotal;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FreeOutInParkRecordEntity extends BaseRequest {

    public static class response extends DataResponse<response>{

       /**
        * Maps the JSON key "list" to Datalist, which stays null when the key is missing.
        */
       @SerializedName("list")
       public ArrayList<ItemBean> Datalist;
    }

    public static class request extends BaseRequest{

    }

    public static class ItemBean implements Serializable{

        @SerializedName("carTypeName")
        public String carTypeName;

        @SerializedName("inCarNo")
        public String inCarNo;

        @SerializedName("inChannelName")
        public String inChannelName;

        @SerializedName("inSerial")
        public String inSerial;

        @SerializedName("inTime")
        public String inTime;

        /**
         * Read as a whole number from "isOut"; an absent key leaves 0.
         */
        @SerializedName("isOut")
        public int  isOut;

        @SerializedName("outCarNo")
        public String  outCarNo;

        @SerializedName("outTime")
        public String outTime;

        /**
         * Filled from the JSON key "parkingFee", not "receivableMoney", so search by that key when
         * tracing the server value.
         */
        @SerializedName("parkingFee")
        public double receivableMoney;

    }

}
