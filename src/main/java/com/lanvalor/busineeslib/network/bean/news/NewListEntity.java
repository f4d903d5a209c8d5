/*
 * Gson-mapped holders for a paged news list. The response class pairs a "total" count with a
 * "list" array of ItemBean, the same shape as the banner item but declared as a separate class. A
 * change to one ItemBean is therefore not mirrored in the other.
 */
package com.lanvalor.busineeslib.network.bean.news;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewListEntity extends BaseRequest {


    public static class response extends DataResponse<response> {

        @SerializedName("total")
        public int total;
        @SerializedName("list")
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
         * This field is unannotated, so it maps to the key "content" by its name, and it keeps ""
         * when that key is absent.
         */
        public String content = "";
    }

    public static class request extends BaseRequest {
    }
}
