/*
 * Builds the body for submitting a repair problem: request holds the creator, park, contact,
 * problem type, remark and a list of ProblemImageDTOS for attached images. FixDetailEntity and
 * FixOrderDetailEntity also use ProblemImageDTOS to read image lists, so its keys serve both
 * sending and reading.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppFixBack extends BaseRequest {

    public static class request extends BaseRequest{
        @SerializedName("createUserName")
        public String  createUserName;
        @SerializedName("imageDTOS")
        public List<ProblemImageDTOS> imageDTOS;
        /**
         * Starts at 6 and is sent with that value unless a caller assigns another before
         * serialization.
         */
        @SerializedName("orderFrom")
        public int orderFrom = 6;
        @SerializedName("parkName")
        public String parkName;
        @SerializedName("phone")
        public String phone;

        @SerializedName("problemType")
        public int   problemType;
        @SerializedName("remark")
        public String remark;
        @SerializedName("repairPeopleName")
        public String repairPeopleName;


    }

    /**
     * Serializable so it can sit inside other Serializable holders; each entry pairs a "name" with
     * a "url".
     */
    public static class ProblemImageDTOS implements Serializable{
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String  url;

    }

}
