/*
 * Declares the Retrofit endpoints for login, logout, SMS codes, push ID upload, token refresh,
 * user roles and info, messages, service reports, version checks and trial login. Paths are
 * relative to the base URL given to EncryptApiBox.createService(), and every response passes
 * through EncryptResponseConverter, so a null parse result surfaces as ApiException. Observable
 * methods rely on the RxJava call adapter the box installs, and nothing is sent until one is
 * subscribed. TokenInterceptor adds the stored token where one exists; loginOut instead takes its
 * Authorization value as a parameter.
 */
package com.lanvalor.busineeslib.network;

import com.lanvalor.busineeslib.base.DataResponse;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity;
import com.lanvalor.busineeslib.network.bean.RefreshToken;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.busineeslib.network.bean.SummaryMsgEntity;
import com.lanvalor.busineeslib.network.bean.SummarylEntity;
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity;
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity;
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * refreshToken() alone returns a Call, so it can be run with execute() on the calling thread;
 * every other method returns an Observable. Methods with a RequestBody parameter take a prebuilt
 * body, so JSON encoding happens in the caller. Query values of int or long are always sent, while
 * Retrofit omits a null String query value.
 */
public interface PublicApiService {

    //登录
    @POST("app/boss/login")
    public Observable<ResLogin1.response> login(@Body RequestBody requestBody);

    //短信登录
    @POST("app/boss/loginBySms")
    public Observable<ResLogin1.response> loginBySms(@Body RequestBody requestBody);

    //当前用户角色类型
    @GET("bossUser/getCurrentUserRoleType")
    public Observable<UserInfo.UserRoleType> getCurrentUserRoleType();
    //退出
    @POST("app/boss/loginOut")
    public Observable<DataResponse> loginOut(@Header("Authorization") String Authorization);

    //获取短信验证码
    @POST("sms/sendSmsCode")
    public Observable<SimpleResponse> sendSm(@Body RequestBody requestBody);


    //更新推送ID
    @POST("app/boss/saveAliDeviceId")
    public Observable<PushIdUpLoadEntity.response> uploadPushId(@Body RequestBody requestBody);

    //刷新token
    @POST("app/boss/refreshToken")
    public Call<RefreshToken.response> refreshToken(@Body RequestBody requestBody);

    //用户角色列表
    @GET("bossUser/roles/list")
    public Observable<UserRoleListEntity.response> userRoleList();

    //消息类别列表
    @GET("boss/msg/query")
    public Observable<MsgListEntity.response> msgList(@Query("msgType") int msgType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //消息条数列表
    @GET("boss/msg/summary")
    public Observable<SummarylEntity.response> summary(@Query("type") int type);

    //最新消息摘要
    @GET("boss/msg/summaryLastMsg")
    public Observable<SummaryMsgEntity.response> summaryMsg();

    //某类消息全部已读
    @GET("boss/msg/updateTypeReadStatus")
    public Observable<DataResponse> updateAllReadStatus(@Query("msgType") int msgType);

    //单个消息已读
    @GET("boss/msg/updateReadStatus")
    public Observable<DataResponse> updateReadStatus(@Query("msgUserId") long msgUserId);

    //服务报备列表查询
    @GET("boss/serviceReport/queryServiceReportDetail")
    Observable<ServiceListEntity.response> getServiceList(@Query("parkGuid") String parkGuid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //检查版本
    @GET("app/boss/checkVersion")
    Observable<CheckVersion.response> checkVersion(@Query("version") String version, @Query("phone") String phone, @Query("appCode") String isBoss);

    //试用登录
    @POST("boss/trial/trialLogin")
    Observable<ResLogin1.response> trialLogin(@Body RequestBody requestBody);

    //获取用户信息
    @GET("app/boss/userInfo")
    Observable<UserInfo.response> getUserInfo();

    //检查邀请码
    @GET("boss/trial/checkInviteCode")
    Observable<DataResponse> checkInviteCode(@Query("inviteCode") String inviteCode);
}
