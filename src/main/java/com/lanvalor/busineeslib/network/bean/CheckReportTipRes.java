/*
 * Gson-mapped response holding whether the report tip was read and the service report date string.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseBean;
import com.google.gson.annotations.SerializedName;

public class CheckReportTipRes extends BaseBean<CheckReportTipRes> {
    @SerializedName("readStatus")
    public boolean readStatus;
    @SerializedName("serviceReportDate")
    public String serviceReportDate;
}
