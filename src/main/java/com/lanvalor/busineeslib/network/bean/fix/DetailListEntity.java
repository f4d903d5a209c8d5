/*
 * Reads a list of operation log entries: response extends SimpleResponse and maps the top-level
 * "data" array straight into DataList, with no paging total.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailListEntity extends BaseRequest {

    public static class response extends SimpleResponse{

        @SerializedName("data")
        public List<DataEntityBean> DataList;

        public static class DataEntityBean {
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("operatorName")
            public String operatorName;
            @SerializedName("operatorRemark")
            public String operatorRemark;
            @SerializedName("repairOperatorUserName")
            public String repairOperatorUserName;

            public boolean isSelect;

            public boolean isFirst;
        }

    }
}
