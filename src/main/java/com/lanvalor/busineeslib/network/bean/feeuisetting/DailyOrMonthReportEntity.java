/*
 * Describes a paged per-park report: response holds the "list" rows as Data plus a "total" count,
 * and request adds no fields to BaseRequest.
 */
package com.lanvalor.busineeslib.network.bean.feeuisetting;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyOrMonthReportEntity {

    public static class response extends DataResponse<response> {

        @SerializedName("list")
        public List<Data> list;

        @SerializedName("total")
        public int  total;

    }

    public static class request extends BaseRequest {

    }

    public static class Data {

        /**
         * Read from "carOutCount" and kept as a String, as are "incomeSum" and "singleIncomeSum"
         * below.
         */
        @SerializedName("carOutCount")
        public String parkCount;

        @SerializedName("incomeSum")
        public String money;

        /**
         * "month2month" arrives as a number and maps to percent; an absent key leaves 0.0.
         */
        @SerializedName("month2month")
        public double percent;

        @SerializedName("parkGuid")
        public String parkGuid;

        @SerializedName("parkName")
        public String parkName;

        @SerializedName("singleIncomeSum")
        public String singleIncome;


    }
}
