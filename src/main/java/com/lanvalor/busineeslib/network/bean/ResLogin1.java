/*
 * Holds the login exchange: request sends mobile and password, TryRequest sends mobile with a
 * device number, invite code and SMS code, and response returns tokens plus user, park and role
 * details. Gson maps annotated fields by their SerializedName keys, including the capitalised
 * UserID, ParkName and ParkGuid. The fields mobile, roleType, type and sysTime carry no
 * annotation, so under Gson's default naming they match JSON keys by their Java names.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.DataResponse;
import com.google.gson.annotations.SerializedName;

public class ResLogin1 extends BaseRequest {



    public static class response extends  DataResponse<response>{

        /**
         * Returns the same fixed character on every call, independent of any field.
         */
        public String getCarNoProviceTag() {
            return "粤";
        }

        @SerializedName("accessToken")
        public String accessToken;//   AccessToken---------
        @SerializedName("refreshToken")
        public String refreshToken;//   RefreshToken---------

        @SerializedName("UserID")
        public String userid;//   string user id---------
        @SerializedName("ParkName")
        public String parkName;//   string 车场名称　---------
        @SerializedName( "ParkGuid")
        public String parkid;//   string 当前的登录车场id---------
        @SerializedName("nickname")
        public String nickname;//   string 用户昵称---------
        public String mobile;//   string 手机号码---------
        /**
         *              0--物业登陆  1--伙伴登陆 2--集团公司登陆   ---------
         */
        public int roleType;//   int 0--物业登陆  1--伙伴登陆 2--集团公司登陆---------
        public String type;//  int 类型 0--管家 1--保安 2--店长 3-维修师傅　---------
        /**
         * Starts as the string 0, which remains in place when the JSON omits sysTime.
         */
        public String sysTime="0";//   string 当前时间---------
        @SerializedName("username")
        public String username;//   string 保安名称



    }



    public static class request extends BaseRequest{
        @SerializedName("mobile")
        public String mobile ;//	请求手机号		---------
        @SerializedName("password")
        public String password ;


    }

    public static class TryRequest extends BaseRequest{
        @SerializedName("mobile")
        public String mobile ;//	请求手机号		---------
        @SerializedName("deviceNo")
        public String deviceNo ;
        @SerializedName("inviteCode")
        public String inviteCode;
        @SerializedName("smCode")
        public String smCode ;
    }
}
