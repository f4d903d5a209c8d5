/*
 * Retrofit interface for account settings: cooperation inquiries, sub-accounts, roles, phone
 * binding and password. GET calls send their arguments as query parameters, and a null deviceId is
 * left out of the URL, as Retrofit skips null query values. POST calls take a prebuilt
 * RequestBody, such as the signed JSON that PwdAndPhoneModel builds with toJsonBody. Every call
 * returns an RxJava Observable, and the request runs only when it is subscribed to.
 */
package app.fee.setting

import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.UpdatePwdBack
import com.lanvalor.busineeslib.network.bean.user.UserCheckEntity
import com.lanvalor.busineeslib.network.bean.user.UserListEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The settings services (FeeSettingCenter, key "feeallsetting").
 */
interface ApiService {
    /**
     * 合作咨询 · 本设备已提交的咨询
     */
    @GET("boss/cooperation/getByDeviceId")
    fun fetchByPushId(@Query("deviceId") deviceId: String?): Observable<SimpleResponse>

    /**
     * 合作咨询 · 提交
     */
    @POST("boss/cooperation/submit")
    fun submitCoopBack(@Body body: RequestBody): Observable<SimpleResponse>

    /**
     * 子账号 · 登录名是否已被使用
     */
    @GET("bossUser/account/check")
    fun userCheck(@Query("loginName") loginName: String): Observable<UserCheckEntity.response>

    /**
     * 角色列表（与 PublicApiService.userRoleList 同一接口）
     */
    @GET("bossUser/roles/list")
    fun userRoleList(): Observable<UserRoleListEntity.response>

    /**
     * 子账号 · 新增 / 编辑 / 启用停用（UserAddOrEdit.request）
     */
    @POST("bossUser/account/add")
    fun userAdd(@Body body: RequestBody): Observable<SimpleResponse>

    /**
     * Uses the same body type as userAdd, so only the path separates an edit from an add.
     */
    @POST("bossUser/account/edit")
    fun userEdit(@Body body: RequestBody): Observable<SimpleResponse>

    /**
     * Takes no other parameters, so the status change must be carried inside the body.
     */
    @POST("bossUser/account/updateStatus")
    fun userUpdateStatus(@Body body: RequestBody): Observable<SimpleResponse>

    /**
     * 子账号列表，按登录名或姓名搜索，分页
     */
    @GET("bossUser/account/list")
    fun userList(
        @Query("userName") userName: String, @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<UserListEntity.response>

    /**
     * 绑定 / 更换手机号（mobile + 短信验证码 code）
     */
    @POST("app/boss/bindMobile")
    fun bindMobile(@Body body: RequestBody): Observable<SimpleResponse>

    /**
     * 设置密码（UpdatePwdBack.request）
     */
    @POST("app/boss/updatePwd")
    fun updatePwd(@Body body: RequestBody): Observable<UpdatePwdBack.response>
}
