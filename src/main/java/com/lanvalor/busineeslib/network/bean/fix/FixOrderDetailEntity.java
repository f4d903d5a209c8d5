/*
 * Reads a repair order's full detail: response carries the creation time, a service score,
 * isSendShb and nested parts, with Evaluation used for both evaluation and toEvaluation, plus
 * ShbDetailVO and RepairOrderDetailVO. These nested types are non-static inner classes, so code
 * outside Gson needs an enclosing response instance to create one.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FixOrderDetailEntity extends BaseRequest {

    public static class response extends DataResponse<response>{


        @SerializedName("createTime")
        public String createTime;

        @SerializedName("evaluation")
        public Evaluation   evaluation;  // 评价内容

        @SerializedName("isSendShb")
        public boolean isSendShb;

        @SerializedName("shbDetailVO")
        public ShbDetailVO  shbDetailVO;

        @SerializedName("repairOrderDetailVO")
        public RepairOrderDetailVO  repairOrderDetailVO;// 维修内容

        /**
         * A top-level score separate from evaluation.serviceScore; both come from a "serviceScore"
         * key at different depths of the JSON.
         */
        @SerializedName("serviceScore")
        public int serviceScore;// 评分

        /**
         * Same Evaluation shape as evaluation but read from "toEvaluation"; either is null when
         * its key is missing.
         */
        @SerializedName("toEvaluation")
        public Evaluation toEvaluation;



        public class Evaluation {

            @SerializedName("createTime")
            public String  createTime;

            @SerializedName("serviceScore")
            public int serviceScore;

        }

        public class ShbDetailVO{

            @SerializedName("faultPhenomenon")
            public String faultPhenomenon;// 故障描述

            @SerializedName("faultLevel")
            public String faultLevel;   // 故障等级

            @SerializedName("finishRemark")
            public String finishRemark;

            @SerializedName("finishTime")
            public String finishTime;// 完成时间

            @SerializedName("remark")
            public String remark;// 备注

        }


        public class  RepairOrderDetailVO {

            @SerializedName("followUpResults")
            public String followUpResults;// 后续处理结果

            @SerializedName("processingResults")
            public String processingResults;// 处理结果

            /**
             * Uses the shared AppFixBack.ProblemImageDTOS shape and is null when
             * "serveResultImageUrls" is absent.
             */
            @SerializedName("serveResultImageUrls")
            public List<AppFixBack.ProblemImageDTOS> serveResultImageUrls;// 处理后图片

            @SerializedName("finishTime")
            public String finishTime;// 完成时间

            @SerializedName("faultType")
            public String faultType;

            @SerializedName("faultTypeName")
            public String faultTypeName;
        }


    }

}
