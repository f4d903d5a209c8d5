/*
 * Response to an upload; Gson reads the JSON data string into the field url, so that is where
 * callers read the server's reply value.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class UploadEntity extends BaseRequest {
    public static class response extends SimpleResponse{

        @SerializedName("data")
        public String url;
    }
}
