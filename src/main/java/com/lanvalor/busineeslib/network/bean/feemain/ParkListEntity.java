/*
 * Reads a list of parks from the data key of a SimpleResponse; each DataEntityBean describes one
 * park with its address, identifiers, operation type, service expiry, city and a list of
 * ParkAuthConfigDTO authorisation records. Several Java names differ from their JSON keys only in
 * case, such as ParkGuid for parkGuid, so code and JSON spell them differently.
 */
package com.lanvalor.busineeslib.network.bean.feemain;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParkListEntity extends BaseRequest {
    public static class response extends SimpleResponse{
        @SerializedName("data")
        public List<DataEntityBean> DataList;
        public static class DataEntityBean{
            @SerializedName("address")
            public String address;
            @SerializedName( "parkGuid")
            public String ParkGuid;//   string 当前的登录车场id---------
            @SerializedName("parkName")
            public String ParkName;//   string 车场名称　---------
            /**
             * Starts as 10, so a park whose JSON omits operationalType reads as 10 rather than 0.
             */
            @SerializedName("operationalType")
            public int operationalType = 10;//  Int 运维类型 10：停管端 20：收费端
            @SerializedName("serviceReportDate")
            public String serviceReportDate;// 　服务到期时间
            /**
             * Has no SerializedName and starts false; it stays false unless the JSON contains a
             * key named isSelect.
             */
            public boolean isSelect;
            @SerializedName("cityId")
            public String cityId;// 　城市Id
            @SerializedName("parkAuthConfigList")
            public List<ParkAuthConfigDTO> parkAuthConfigList;
        }

        public static class ParkAuthConfigDTO{
            @SerializedName("authInfo")
            public String authInfo;// 授权信息摘要
            @SerializedName("authType")
            public String authType;// 授权类型:1：停管服务授权码 10：商业功能授权码
            @SerializedName("createTime")
            public String createTime;// 创建时间
            @SerializedName("id")
            public int id;// 主键id
            @SerializedName("parkGuid")
            public String parkGuid;// 车场Guid
            @SerializedName("remark")
            public String remark;// 备注
        }
    }



}
