/*
 * Declares the HTTP endpoints for news, file storage, park lists, service reports, receivable
 * plans, park income statistics, repair orders and vehicle entry/exit records as a Retrofit
 * interface, each returning an RxJava Observable of a response entity. Retrofit turns every
 * annotation into a request: @Path values go into the URL, @Query values become query parameters
 * and are dropped when null, and @Body RequestBody values are sent unchanged, so callers of
 * insertOrder, hurryUpOrder and addEvaluation must build the body themselves. Paging endpoints
 * pass pageNum and pageSize through with no checks here. queryCarInOutRecord is overloaded on one
 * path, and a null isOut makes the five-argument form send the same request as the four-argument
 * one.
 */
package app.fee.api

import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.UploadEntity
import com.lanvalor.busineeslib.network.bean.bill.BillPlanListEntity
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthReportEntity
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthStatisticsEntity
import com.lanvalor.busineeslib.network.bean.fix.DetailListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixDetailEntity
import com.lanvalor.busineeslib.network.bean.fix.FixListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixOrderDetailEntity
import com.lanvalor.busineeslib.network.bean.news.NewBannerListEntity
import com.lanvalor.busineeslib.network.bean.news.NewDetailEntity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import rx.Observable

/**
 * FeeDataCenter extends DataCenter<FeeDataApi>, which ties this interface to that class as its
 * type parameter.
 */
interface FeeDataApi {
    /**
     * Shares its path with queryNews; the two differ only in sending goodNewsType instead of
     * newsType, so the server gets different parameter names on the same endpoint.
     */
    @GET("boss/news/query")
    fun queryGoodNews(
        @Query("goodNewsType") goodNewsType: Int, @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<NewListEntity.response>

    /**
     * fileUrl is nullable, and when it is null Retrofit leaves the parameter out, so the DELETE is
     * sent with no file named.
     */
    @DELETE("file/oss/delete")
    fun deleteFile(@Query("fileUrl") fileUrl: String?): Observable<UploadEntity.response>

    /**
     * 上传文件
     */
    @Streaming
    @Multipart
    @POST("file/oss/upload")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<UploadEntity.response>


    /**
     * The annotation targets the Kotlin getter, so each read of parkList invokes the endpoint
     * method and returns a new Observable rather than a stored value.
     */
    @get:GET("parkUser/current/parks")
    val parkList: Observable<ParkListEntity.response>


    /**
     * serviceReportDate is sent as a plain string with no formatting applied here, so the caller's
     * date text reaches the server as given.
     */
    @GET("boss/serviceReport/findHasServiceReportParkList")
    fun findHasServiceReportParkList(@Query("serviceReportDate") serviceReportDate: String): Observable<ParkListEntity.response>


    /**
     * Unlike the other lookups, the result is parsed into UserInfo.UserRoleType instead of a
     * response entity from the bean packages.
     */
    @GET("boss/serviceReport/hasServiceReport")
    fun hasServiceReport(@Query("parkGuid") parkGuid: String): Observable<UserInfo.UserRoleType>

    /**
     * All three parameters are non-null Int, so every call sends newsType, pageNum and pageSize.
     */
    @GET("boss/news/query")
    fun queryNews(
        @Query("newsType") newsType: Int, @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<NewListEntity.response>

    /**
     * Uses the same getter pattern as parkList and takes no parameters, so every read issues an
     * identical GET.
     */
    @get:GET("boss/news/getHomeList")
    val newBanners: Observable<NewBannerListEntity.response>

    /**
     * newsId is sent as its decimal text, so 42 becomes newsId=42 in the query string.
     */
    @GET("boss/news/getDetail")
    fun getNewsDetail(@Query("newsId") newsId: Long): Observable<NewDetailEntity.response>


    /**
     * 获取收款方案明细
     */
    @GET("boss/receivablesPlan/listReceivablesPlanStage")
    fun listReceivablesPlanStage(@Query("planId") planId: Long): Observable<BillPlanListEntity.response>


    /**
     * 查看账单列表
     */
    @GET("boss/receivablesPlan/listReceivablesPlan")
    fun listReceivablesPlan(
        @Query("planId") planId: Long,
        @Query("parkGuid") parkGuid: String?
    ): Observable<BillPlanListEntity.response>


    /**
     * 功能：获取车场收入统计
     */
    @GET("boss/{dateType}/statisticsParkIncome")
    fun getParkIncomeStatistics(
        @Path("dateType") dateType: String,
        @Query("statisticsDate") statisticsDate: String
    ): Observable<DailyOrMonthStatisticsEntity.response>


    /**
     * 分页查询车场收入报表
     *
     * @param dateType      统计类型
     * @param statisticsDate 统计日期
     */
    @GET("boss/{dateType}/queryParkIncome")
    fun queryParkIncome(
        @Path(value = "dateType") dateType: String, @Query(
            "statisticsDate"
        ) statisticsDate: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int
    ): Observable<DailyOrMonthReportEntity.response>


    /**
     * 维修 · 获取工单配置项类型树
     */
    @GET("bossUser/getOrderConfigTree/{repairType}")
    fun getOrderConfigTree(@Path("repairType") repairType: String): Observable<FixAddProblemListEntity.response>


    /**
     * 维修 · 添加维修工单
     */
    @POST("bossUser/insertOrder")
    fun insertOrder(@Body use: RequestBody): Observable<SimpleResponse>


    /**
     * 维修 · 获取工单明细
     */
    @GET("bossUser/getOrder/{orderId}")
    fun getOrder(@Path("orderId") orderId: String): Observable<FixDetailEntity.response>


    /**
     * 维修 · 获取工单列表
     */
    @GET("bossUser/allOrderForParkGuid")
    fun listAllOrders(
        @Query("parkGuid") parkGuid: String, @Query(
            "pageNum"
        ) pageNum: Int, @Query("pageSize") pageSize: Int, @Query("isComplete") isComplete: Boolean?
    ): Observable<FixListEntity.response>


    /**
     * 维修 · 获取已办结工单评价
     */
    @GET("bossUser/getCompleteOrderAndEvaluation/{orderId}")
    fun getCompleteOrderEvaluation(@Path("orderId") orderId: String): Observable<FixOrderDetailEntity.response>


    /**
     * 维修订单列表页催单
     */
    @POST("bossUser/hurryUpOrder")
    fun hurryUpOrder(@Body use: RequestBody): Observable<SimpleResponse>


    /**
     * 维修 · 添加工单评价
     */
    @POST("bossUser/addEvaluation")
    fun addEvaluation(@Body use: RequestBody): Observable<SimpleResponse>


    /**
     * 获取车辆出入场记录
     */
    @GET("boss/parkingRecord/queryCarInOutRecord")
    fun queryCarInOutRecord(
        @Query("carNo") carNo: String, @Query(
            "parkGuid"
        ) parkGuid: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int
    ): Observable<FreeOutInParkRecordEntity.response>


    /**
     * 获取维修订单进度列表
     */
    @GET("bossUser/orderProcessRecord/{repairOrderId}")
    fun getOrderProcessRecord(@Path("repairOrderId") orderId: String): Observable<DetailListEntity.response>

    /**
     * 车辆出入场记录, isOut 1 for the vehicles that have left only (null: every record)
     */
    @GET("boss/parkingRecord/queryCarInOutRecord")
    fun queryCarInOutRecord(
        @Query("carNo") carNo: String, @Query("parkGuid") parkGuid: String, @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int, @Query("isOut") isOut: Int?
    ): Observable<FreeOutInParkRecordEntity.response>
}
