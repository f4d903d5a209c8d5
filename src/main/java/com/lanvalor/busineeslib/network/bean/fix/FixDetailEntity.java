/*
 * Maps one repair order's detail into response: timestamps, creator, current head, source, status,
 * park, problem type and name, remark, repair number, order id, repair person and turnToSendType.
 * Attached images use AppFixBack.ProblemImageDTOS, so a change there also changes how this reply
 * is parsed.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FixDetailEntity extends BaseRequest{

    public static class response extends DataResponse<response>{

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("createUserName")
        public String createUserName;

        @SerializedName("currentHeadId")
        public String currentHeadId;

        @SerializedName("currentHeadName")
        public String currentHeadName;

        /**
         * Filled from the JSON key "orderFrom" into the field orderForm, so search by the key
         * rather than the field name.
         */
        @SerializedName("orderFrom")
        public int orderForm;

        @SerializedName("orderStatus")
        public int orderStatus;

        @SerializedName("parkGuid")
        public String parkGuid;

        @SerializedName("parkName")
        public String parkName;

        /**
         * Each element maps "name" and "url"; the list is null if "problemImageUrls" is absent.
         */
        @SerializedName("problemImageUrls")
        public List<AppFixBack.ProblemImageDTOS> problemImageUrls;

        @SerializedName("problemType")
        public int problemType;

        @SerializedName("problemTypeName")
        public String problemTypeName;



        @SerializedName("remark")
        public String remark;

        @SerializedName("repairNo")
        public String repairNo;

        /**
         * Kept as a String here, although AddEvaluationBack.request sends repairOrderId as a long.
         */
        @SerializedName("repairOrderId")
        public String repairOrderId;

        @SerializedName("repairPeopleName")
        public String repairPeopleName;


        @SerializedName("turnToSendType")
        public int turnToSendType;

        @SerializedName("updateTime")
        public String updateTime;


    }
}
