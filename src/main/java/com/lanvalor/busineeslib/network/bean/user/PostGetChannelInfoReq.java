/*
 * Gson-mapped description of a device bound to a park channel: identifiers, serial and
 * verification code, channel, URL and a flag for showing a call button.
 */
package com.lanvalor.busineeslib.network.bean.user;

import com.lanvalor.busineeslib.base.BaseBean;
import com.google.gson.annotations.SerializedName;

public class PostGetChannelInfoReq extends BaseBean<PostGetChannelInfoReq> {

    @SerializedName("id")
    public int id;
    @SerializedName("parkGuid")
    public String parkGuid;
    @SerializedName("parkName")
    public String parkName;
    @SerializedName("deviceName")
    public String deviceName;
    @SerializedName("serialNum")
    public String serialNum;
    @SerializedName("verificationCode")
    public String verificationCode;
    @SerializedName("channelId")
    public int channelId;
    @SerializedName("channelName")
    public String channelName;
    @SerializedName("showCallButton")
    public boolean showCallButton;
    /**
     * Starts at 1, which stays if the JSON omits the key.
     */
    @SerializedName("deviceChannel")
    public int deviceChannel = 1;
    @SerializedName("url")
    public String url;
}
