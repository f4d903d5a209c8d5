/*
 * Request body for sending an SMS code to a mobile number; scene picks the purpose, 0 for login
 * and 1 for forgotten password.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class SendSmsRes extends BaseRequest {
    public static class request extends BaseRequest{
        @SerializedName("mobile")
        public String mobile ;//	手机号			
       @SerializedName("scene")
        public int scene ;//	   0--用户登录 1--忘记密码	-----------		
    }
}
