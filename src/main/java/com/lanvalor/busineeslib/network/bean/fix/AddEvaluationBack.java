/*
 * Defines two request bodies for repair orders and no response type. request submits an evaluation
 * with feedback, score and submitter, and request1 sends the repair person, park, phone and repair
 * number.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class AddEvaluationBack extends BaseRequest {

    public static class request extends BaseRequest{

        @SerializedName("feedback")
        public String feedback;

        /**
         * A long here, but FixListEntity and FixDetailEntity read the same key as a String, so
         * values passed between them must be parsed.
         */
        @SerializedName("repairOrderId")
        public long repairOrderId;

        @SerializedName("serviceScore")
        public int serviceScore;

        @SerializedName("submitUserId")
        public long submitUserId;

        @SerializedName("submitUserName")
        public String submitUserName;
    }

    public static class request1 extends BaseRequest{

        @SerializedName("repairPeopleName")
        public String repairPeopleName;

        @SerializedName("parkName")
        public String parkName;

        @SerializedName("phone")
        public String phone;

        @SerializedName("repairNo")
        public String repairNo;


    }




}
