/*
 * Gson-mapped holders for banner news. Unlike the paged lists, response reads the top-level "data"
 * array directly as a List of ItemBean, with no total count.
 */
package com.lanvalor.busineeslib.network.bean.news;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewBannerListEntity extends BaseRequest {

    public static class response extends SimpleResponse {


        @SerializedName("data")
        public List<ItemBean> Datalist;
    }

    public static class ItemBean implements Serializable {
        @SerializedName("newsId")
        public String newsId;
        @SerializedName("newsSn")
        public String newsSn;
        @SerializedName("title")
        public String title;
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
        /**
         * This field has no annotation, so Gson matches the JSON key "content" by the field's own
         * name. The empty-string default survives when that key is absent, because the implicit
         * no-argument constructor runs the initializer.
         */
        public String content = "";
    }

    public static class request extends BaseRequest {
    }
}
