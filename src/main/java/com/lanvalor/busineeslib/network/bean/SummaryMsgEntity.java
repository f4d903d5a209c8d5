/*
 * Fetches a summary text for each message category: the request adds no fields to BaseRequest. The
 * response returns one string per category, covering broadcasts, daily and monthly payment bills,
 * repairs, vehicle entry and exit, and new services.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class SummaryMsgEntity extends BaseRequest {
    public static class request extends BaseRequest {

    }

    public static class response extends DataResponse<response>{
        @SerializedName("bannerMsg")
        public String bannerMsg ;//	    广播信息      -----------
        @SerializedName("dayMsg")
        public String dayMsg ;//	      缴费日账单消息       -----------
        @SerializedName("monthMsg")
        public String monthMsg ;//	       缴费月账单消息      -----------
        @SerializedName("repairMsg")
        public String repairMsg ;//	    	报修消息       -----------
        @SerializedName("carInMsg")
        public String carInMsg ;//	     车辆出入消息      -----------
        @SerializedName("serviceMsg")
        public String serviceMsg ;// 	    新服务消息      -----------
    }
}
