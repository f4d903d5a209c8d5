/*
 * Gson-mapped record of one vehicle's parking visit: plate, entry and exit times and channels,
 * park, photo paths and money figures, each field bound to the JSON key of the same name. Despite
 * its name it holds only fields with no logic, so callers fill or read it directly.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseBean;
import com.google.gson.annotations.SerializedName;

public class PostGetCarInfoReq extends BaseBean<PostGetCarInfoReq> {

    @SerializedName("carNo")
    public String carNo;
    @SerializedName("carInoutId")
    public int carInoutId;
    @SerializedName("orderNum")
    public String orderNum;
    @SerializedName("inTime")
    public String inTime;
    @SerializedName("outTime")
    public String outTime;
    @SerializedName("parkingTime")
    public String parkingTime;
    @SerializedName("parkingSerial")
    public String parkingSerial;
    /**
     * The money figures are plain ints with no conversion here, so callers must agree on the unit
     * the server uses.
     */
    @SerializedName("paidCash")
    public int paidCash;
    @SerializedName("cashDepositsMoney")
    public int cashDepositsMoney;
    @SerializedName("discountMoney")
    public int discountMoney;
    @SerializedName("receivableCash")
    public int receivableCash;
    @SerializedName("unPaidCash")
    public int unPaidCash;
    @SerializedName("giveChangeMoney")
    public int giveChangeMoney;
    @SerializedName("couponDedu")
    public int couponDedu;
    /**
     * Stays false when the key is absent, as Gson leaves primitives at their Java defaults.
     */
    @SerializedName("inBlockList")
    public boolean inBlockList;
    @SerializedName("status")
    public int status;
    @SerializedName("carType")
    public String carType;
    @SerializedName("carTypeCode")
    public int carTypeCode;
    @SerializedName("inChannelId")
    public int inChannelId;
    @SerializedName("inChannelName")
    public String inChannelName;
    @SerializedName("outChannelId")
    public int outChannelId;
    @SerializedName("outChannelName")
    public String outChannelName;
    @SerializedName("parkGuid")
    public String parkGuid;
    @SerializedName("parkName")
    public String parkName;
    /**
     * Each photo comes as a pair of strings, a min variant and a full one, for entry and exit.
     */
    @SerializedName("inPicMin")
    public String inPicMin;
    @SerializedName("inPic")
    public String inPic;
    @SerializedName("outPicMin")
    public String outPicMin;
    @SerializedName("outPic")
    public String outPic;
    @SerializedName("inWorkspaceId")
    public int inWorkspaceId;
    @SerializedName("inWorkspaceName")
    public String inWorkspaceName;
}
