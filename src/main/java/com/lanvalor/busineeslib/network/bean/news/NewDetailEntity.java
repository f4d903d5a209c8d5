/*
 * Gson-mapped holder for one news item's full record, read straight into response. Here newsId is
 * an int, while the list entities hold it as a String, so moving an id between them needs a
 * conversion such as Integer.parseInt.
 */
package com.lanvalor.busineeslib.network.bean.news;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class NewDetailEntity extends BaseRequest {

    public static class response extends DataResponse<response> {

        @SerializedName("newsId")
        public int newsId;
        @SerializedName("newsSn")
        public String newsSn;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("image")
        public String image;
        @SerializedName("homeImage")
        public String homeImage;
        @SerializedName("newsType")
        public int newsType;
        @SerializedName("publishTime")
        public String publishTime;
        @SerializedName("newsStatus")
        public int newsStatus;
        @SerializedName("priority")
        public int priority;
    }

    public static class request extends BaseRequest {
    }

}
