/*
 * Response envelope with only a status: Gson fills rCode from errorCode and rMsg from r_msg,
 * alongside BaseResult's fields.
 */
package com.lanvalor.busineeslib.base;

import com.google.gson.annotations.SerializedName;

import lib.business.base.model.BaseResult;

public class SimpleResponse extends BaseResult
{
    @SerializedName("errorCode")
    public String rCode;
    @SerializedName("r_msg")
    public String rMsg;
}
