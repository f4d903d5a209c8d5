/*
 * Reads per-park service report rows: response maps "list" to DataEntityBean entries, each with
 * after-sale, car-out and customer-service counts as ints plus detail id, park and report date;
 * request adds no fields to BaseRequest.
 */
package com.lanvalor.busineeslib.network.bean.message;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceListEntity extends BaseRequest {

    public static class request extends BaseRequest {

    }

    public static class response extends DataResponse<response> {

        @SerializedName("list")
        public List<DataEntityBean> list;
    }

    public static class DataEntityBean {

        /**
         * Not annotated, so Gson maps it only from an "isSelect" key, and a parsed row otherwise
         * starts false.
         */
        public boolean isSelect;

        @SerializedName("afterSaleServiceCount")
        public int    afterSaleServiceCount;

        /**
         * An int here, unlike the String read from the same key in the report entities, so a
         * non-numeric value fails parsing only for this type.
         */
        @SerializedName("carOutCount")
        public int    carOutCount;

        @SerializedName("customerServiceCount")
        public int    customerServiceCount;

        @SerializedName("detailId")
        public String detailId;

        @SerializedName("parkGuid")
        public String parkGuid;

        @SerializedName("parkName")
        public String parkName;

        @SerializedName("serviceReportDate")
        public String serviceReportDate;


    }
}
