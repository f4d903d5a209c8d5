/*
 * Base for data models that prepare requests. It signs a request over its sorted fields and turns
 * annotated public fields into a sorted parameter map. It also serializes requests to a JSON body
 * with Gson and fills the common session-derived fields. Observables are subscribed on the IO
 * scheduler and deliver results on the Android main thread.
 */
package com.lanvalor.busineeslib.base;

import android.text.TextUtils;

import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.core.RecyclerViewHelper;
import app.util.CollectionUtils;
import app.util.SignUtils;
import app.fee.config.UserSession;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model基类
 */
public abstract class BaseModel {

	protected final Gson gson = new Gson();

	/**
	 * 对接口进行签名
	 *
	 * @param reqeust
	 * @param <T>
	 */
	protected <T extends BaseRequest> T signRequest(T reqeust) {
		// The TreeMap hands the fields to SignUtils in sorted key order. The signature is written
		// onto the same request, which is then returned.
		TreeMap<String, String> param = CollectionUtils.toTreeMap(reqeust);
		String sign = SignUtils.getSign(param);
		reqeust.sign = sign;
		return reqeust;
	}

	protected void cancelAllRequests() {
		EncryptApiBox.getInstance().cancelAllRequest();
	}

	public <T> Map<String, Object> beanToMap(T javabean) {

		// 本类对象的类结构
		Class<?> userCla = javabean.getClass();
		// 取出bean里的所有公共字段
		Field[] fs = userCla.getFields();
		Map map = createParamMap();
		for (Field field : fs) {
			// 类变量的名字：如果有注解就是注解的内容
			SerializedName tableField = field.getAnnotation(SerializedName.class);

			try {
				// 获取属性值
				String value = String.valueOf(field.get(javabean));
				if (tableField == null) {
					continue;
				}
				// tableField.value()是自定义注解里的属性接受的内容,起个别名，仍要获取它的值
				if (!TextUtils.equals(value, "null"))
					map.put(tableField.value(), value);

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * 创建参数集合
	 *
	 * @return
	 */
	protected TreeMap<String, String> createParamMap() {
		return new TreeMap<String, String>();
	}

	/**
	 * 异步处理
	 *
	 *
	 * @param <T>
	 * @return Observable
	 */
	protected <T extends SimpleResponse> Observable<T> applyRxSchedulers(Observable<T> upstream) {
		return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	protected <T extends DataResponse> Observable<T> applyRxSchedulersWithBase(Observable<T> upstream) {
		return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 将类型转化为请求体
	 */
	protected <T> RequestBody toJsonBody(T request) {
		MediaType mediaType = MediaType.parse("application/json");
		String body = gson.toJson(request);
		return RequestBody.create(mediaType, body);
	}

	/**
	 * 填充公共参数
	 *
	 * @param request
	 * @param <T>
	 * @return
	 */
	protected <T extends BaseRequest> T fillCommonParams(T request) {
		// UserSession must already hold login info, since its fields are read directly. A null or
		// empty username or parkId becomes an empty string.
		request.imei = UserSession.getInstance().getDeviceId();
		request.terminaltype = "1";
		request.username = UserSession.getInstance().getLoginInfo().username ;
		if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(request.username))
			request.username = "";
		request.pageindex = "0";
		request.pagesize = String.valueOf(RecyclerViewHelper.PAGE_SIZE);
		request.parkId = UserSession.getInstance().getLoginInfo().parkid ;
		if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(request.parkId))
			request.parkId = "";
		return request;
	}
}
