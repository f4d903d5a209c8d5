/*
 * Common request fields, serialized by Gson under their @SerializedName keys and read by
 * BaseModel.beanToMap through the same keys. JSON names can differ from Java names, as with
 * pageindex sent as pageNum and parkId as ParkGuid.
 */
package com.lanvalor.busineeslib.base;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import lib.business.base.model.BaseResult;

/**
 * 接口公共请求参数
 * 
 */
public class BaseRequest extends BaseResult {

	public static String HTTP_CODE_ERROR = "110";

	public static String HTTP_CODE_NO_CHAGE_RULE = "713";

	/**
	 * 终端类型
	 */
	@SerializedName("terminaltype") public String terminaltype;

	/**
	 * loginName
	 */
	@SerializedName("loginname") public String loginname;

	/**
	 * imei 用户IMEI码
	 */
	@SerializedName("imei") public String imei;

	/**
	 * userid String 用户ID
	 */
	@SerializedName("userid") @DatabaseField(columnName = "userid") public String userid;

	/**
	 * Filled from the session login by fillCommonParams, and set to an empty string when that
	 * username is empty.
	 */
	@SerializedName("username") public String username;

	/**
	 * pageindex 页码
	 */
	@SerializedName("pageNum") public String pageindex;

	/**
	 * pagesize 每页请求条数
	 */
	@SerializedName("pageSize") public String pagesize;

	/**
	 * parkId 停车场ID
	 */
	@SerializedName("ParkGuid") @DatabaseField public String parkId;
}
