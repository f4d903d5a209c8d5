/*
 * Carries a single park's summary in response, using the same keys and field names as
 * DailyOrMonthReportEntity.Data, so a key change there needs the same change here; request adds
 * nothing to BaseRequest.
 */
package com.lanvalor.busineeslib.network.bean.feeuisetting;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class DailyOrMonthStatisticsEntity {
    public static class response extends DataResponse<response> {

        /**
         * The count arrives under "carOutCount" but is exposed as parkCount.
         */
        @SerializedName("carOutCount")
        public String parkCount;

        @SerializedName("incomeSum")
        public String money;

        @SerializedName("month2month")
        public double percent;

        @SerializedName("parkGuid")
        public String parkGuid;

        @SerializedName("parkName")
        public String parkName;

        @SerializedName("singleIncomeSum")
        public String singleIncome;

    }

    public static class request extends BaseRequest {

    }
}
