/*
 * Request body for submitting feedback; Gson maps each field to the JSON key in its SerializedName
 * annotation, so renaming a Java field does not change the wire format.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 在线反馈
 */
public class AppFeedBack extends BaseRequest {

    public static class request extends BaseRequest{
        @SerializedName("content")
        public String content;//	反馈内容
        @SerializedName("phone")
        public String phone;//	联系电话
        @SerializedName("mobile")
        public String mobile;//	联系人手机
        @SerializedName("pictureUrls")
        public List<String> pictureUrls;//	图片文地址
    }
}
