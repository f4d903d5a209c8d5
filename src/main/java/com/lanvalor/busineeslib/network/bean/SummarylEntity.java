/*
 * Fetches message counts: the request adds no fields to BaseRequest, and the response returns
 * overall read, unread and total counts plus an unread count for each of six categories.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 消息列表汇总
 */

public class SummarylEntity extends BaseRequest {
    public static class request extends BaseRequest{

    }

    public static class response extends DataResponse<response> {
        /**
         * Nothing here checks that totalCount equals readCount plus unReadCount, or that the six
         * category counts add up to unReadCount; each int is taken as sent and stays 0 when its
         * key is absent.
         */
        @SerializedName("readCount")
        public int readCount;//	    Int既读消息件数      -----------
        @SerializedName("unReadCount")
        public int unReadCount;//	       Int未读消息件数      -----------
        @SerializedName("totalCount")
        public int totalCount;//	       Int消息总件数      -----------
        @SerializedName("bannerUnReadCount")
        public int bannerUnReadCount;//	    	Int广播消息未读件数      -----------
        @SerializedName("dayUnReadCount")
        public int dayUnReadCount;//	     int缴费日账单消息未读件数      -----------
        @SerializedName("monthUnReadCount")
        public int monthUnReadCount;// 	    int缴费月账单消息未读件数      -----------
        @SerializedName("repairUnReadCount")
        public int repairUnReadCount;//	       int报修消息未读件数      -----------
        @SerializedName("carInUnReadCount")
        public int carInUnReadCount;//	     int车辆出入消息未读件数      -----------
        @SerializedName("serviceUnReadCount")
        public int serviceUnReadCount;//	     Int	新服务信息未读------------
    }


}
