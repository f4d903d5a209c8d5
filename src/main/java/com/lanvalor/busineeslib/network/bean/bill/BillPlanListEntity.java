/*
 * Reads a list of bill plans from the data key of a SimpleResponse; each BillBean holds a plan
 * stage id, plan id, plan name and a periods count that stays 0 when absent.
 */
package com.lanvalor.busineeslib.network.bean.bill;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 大物业补发的账单
 */

public class BillPlanListEntity extends BaseRequest {



    public static class response extends SimpleResponse{
        @SerializedName("data")
        public List<BillBean> DataList;

    }

    public static class BillBean{
        @SerializedName("planStageId")
        public String planStageId;

        @SerializedName("planId")
        public String planId;

        @SerializedName("planName")
        public String planName;

        @SerializedName("periodsNum")
        public int periodsNum;
    }
}
