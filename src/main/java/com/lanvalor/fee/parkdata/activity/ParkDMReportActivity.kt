/*
 * Shows a daily or monthly business report: a date label drives two presenter requests, a summary
 * of totals and a paged list of parks, and tapping a row opens a web page for that park and
 * period. initEvents reads the report type and an optional preset date from the intent bundle, and
 * initViewsAndData relies on both to set the title and fill the date label before the first load.
 * The label text is the shared state: remoteDate turns it into a dash-separated request date and
 * stores it in curDate. onDatePicked compares the label against curDate to decide whether to
 * reload, and results come back through showStatistics and showReport.
 */
package com.lanvalor.fee.parkdata.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.EncryptApiBox
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthReportEntity
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthStatisticsEntity
import com.lanvalor.lib.views.XXRecyclerView
import com.lanvalor.lib.views.pickeview.DatePickerPopWin
import app.core.RecyclerViewHelper
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import router.ArouterNavigator
import app.core.fee.totaldata.R
import fee.ui.totaldata.DailyReportAdapter
import app.fee.presenter.statistics.StatisticsContract
import app.fee.presenter.statistics.StatisticsModel
import app.fee.presenter.statistics.StatisticsPresenter
import ext.ui.widget.core.util.DensityUtil
import app.util.DateUtil
import app.util.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import lib.business.base.net.exception.ApiException
import java.text.ParseException
import java.util.Calendar

/**
 * 经营日月报
 */
@Route(path = "/feetotaldata/dailymonthreport")
class ParkDMReportActivity : BaseActivity<StatisticsPresenter, StatisticsModel>(), RecyclerViewHelper.LoadingListener, StatisticsContract.View {
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dm_report
    }

    private var reportType: Int = 0      //报表类型 0 日报 1月报
    /**
     * Label text as of the last remoteDate read, which is normally the last load; onDatePicked
     * reloads only when the new label differs from it.
     */
    private var curDate: String = ""

    /**
     * Preset date from the bundle key "value", written straight into the label; when null or empty
     * a default is computed from server time instead.
     */
    private var initialValue: String? = null

    /**
     * Built on the first tap and then reused, so its year range, mode and initial selection stay
     * as set by that first call.
     */
    private var datePicker: DatePickerPopWin? = null

    private val xRecyclerView by lazy { ViewUtils.findView<XXRecyclerView>(this, R.id.xRecyclerView) }

    private val dataCompareAdapter: DailyReportAdapter by lazy { DailyReportAdapter(xRecyclerView, this) }

    private val xRecyclerViewHelper: RecyclerViewHelper<Any> by lazy {
        RecyclerViewHelper<Any>(xRecyclerView)
    }
    private val tvDataStatus by lazy { ViewUtils.findView<TextView>(this, R.id.tv_data_status) }
    private val tvTotalMoney: TextView by lazy { ViewUtils.findView<TextView>(this, R.id.tv_total_money) }
    private val tvParkCount: TextView by lazy { ViewUtils.findView<TextView>(this, R.id.tv_park_count) }
    private val tvSingleIncome: TextView by lazy { ViewUtils.findView<TextView>(this, R.id.tv_single_income) }
    private val tvDate: TextView by lazy { ViewUtils.findView<TextView>(this, R.id.tv_date) }


    /**
     * Reading this also updates curDate. It replaces each 年, 月 and 日 with a dash and drops the
     * trailing one, so "yyyy年MM月dd日" becomes "yyyy-MM-dd" and "yyyy年MM月" becomes "yyyy-MM".
     */
    private val remoteDate: String
        get() {
            curDate = tvDate!!.text.toString()
            val month = tvDate!!.text.toString().replace("年", "-").replace("月", "-")
                    .replace("日", "-")
            return month.substring(0, month.length - 1)
        }

    override fun initEvents() {
        val bundle = intent.getBundleExtra("/feetotaldata/dailymonthreport")
        reportType = bundle.getInt("result1")
        initialValue = bundle.getString("value")
    }

    override fun onPostInit() {
        tvDate!!.setOnClickListener { showDatePicker(tvDate!!.text.toString()) }
        dataCompareAdapter.setOnItemClickListener { item, position ->
            val bundle = Bundle()
            val data = item as DailyOrMonthReportEntity.Data
            // reportType + 1 maps day to 1 and month to 2 for the URL. Each read of remoteDate
            // here also refreshes curDate.
            bundle.putString("url", UrlConfig.getParkingReportUrl(data.parkName, data.parkGuid, reportType + 1, remoteDate))
            bundle.putString("title", if (reportType == 0) "营业日报" else "营业月报")
            bundle.putString("date", remoteDate)
            ArouterNavigator.openCommonWeb(this, bundle)
        }
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun initViewsAndData() {
        setTitleBarVisible(true)
        if (reportType == 0) {
            navigationBar!!.setTitle(getString(R.string.day_report_title))
        } else {
            navigationBar!!.setTitle(getString(R.string.month_report_title))
        }
        navigationBar!!.show()

        // Passes this activity as the listener, so the helper's refresh and load-more events reach
        // onReloadRequest and onLoadMore.
        xRecyclerViewHelper.setupWithRefreshLoad(dataCompareAdapter, errorLayout, true, true, this)
        if (initialValue.isNullOrEmpty()) {
            if (reportType == 0) {
                tvDate!!.text = DateUtil.dayDate(AppGlobal.getServerTime())
            } else {
                val currentDate = DateUtil.monthDate(AppGlobal.getServerTime())
                // For monthly reports on the device's first day of the month, the label starts at
                // the previous month. The date strings themselves come from server time.
                val date = if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) DateUtil.lastMonthDate(AppGlobal.getServerTime()) else currentDate
                tvDate!!.text = date
            }
        } else {
            tvDate!!.text = initialValue
        }

        // Shows the loading dialog and sends both the statistics request and the first-page report
        // request.
        onEmptyClick()
    }

    private fun showDatePicker(selectTime: String) {
        if (null == datePicker) {
            // The year range runs from ten years before to one year after the year part of the
            // current time text, and pickerMode receives reportType unchanged.
            datePicker = DatePickerPopWin
                    .Builder(this) { time -> onDatePicked(time) }.textConfirm("确定").textCancel("取消")
                    .minYear(DateUtil.splitYmd(AppGlobal.getCurrentTimeText()).split("-".toRegex()).toTypedArray()[0].toInt() - 10).maxYear(DateUtil.splitYmd(AppGlobal.getCurrentTimeText()).split("-".toRegex()).toTypedArray()[0].toInt() + 1).pickerMode(reportType)
                    .dateChose(selectTime).build()
        }
        datePicker?.showPopWin(tvDate!!)
    }

    private fun onDatePicked(time: String) {
        try {
            // Both sides are pinned to 23:59:59, so any pick up to and including today passes,
            // while a later day is rejected with a toast. The picked text uses 年月日 and the current
            // time uses dashes, hence the two formats.
            if (DateUtil.parseDate(time + " 23:59:59", "yyyy年MM月dd日 HH:mm:ss") >
                    DateUtil.parseDate(DateUtil.splitYmd(AppGlobal.getCurrentTimeText()) + " 23:59:59", "yyyy-MM-dd HH:mm:ss")) {
                ToastUtils.show("有效截至时间不能大于今天")
                return
            }
            var date = time
            if (reportType != 0) {
                // A month pick can arrive as the 11-character "yyyy年MM月dd日"; keeping the first 8
                // characters leaves "yyyy年MM月".
                if (date.length == 11) {
                    date = date.substring(0, 8)
                }
            }
            tvDate!!.text = date
            // Only a changed date cancels every outstanding request through EncryptApiBox and
            // reloads; picking the same date again does nothing.
            if (curDate != tvDate!!.text.toString()) {
                EncryptApiBox.getInstance().cancelAllRequest()
                onEmptyClick()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }


    override fun onEmptyClick() {
        showLoading()
        onReloadRequest()
    }

    override fun onLoadMore() {
        // Converts the label the same way as remoteDate but leaves curDate untouched, and asks for
        // the helper's current page.
        val date = tvDate!!.text.toString().replace("年", "-").replace("月", "-")
                .replace("日", "-")
        presenter.loadReport(if (reportType == 0) "dayReport" else "monthReport", date.substring(0, date.length - 1), xRecyclerViewHelper.page)
    }


    override fun onReloadRequest() {
        presenter.loadStatistics(if (reportType == 0) "dayReport" else "monthReport", remoteDate)
        // The list restarts at whatever page resetPage returns, while the statistics are requested
        // for the same date.
        presenter.loadReport(if (reportType == 0) "dayReport" else "monthReport", remoteDate, xRecyclerViewHelper.resetPage())
    }

    override fun showStatistics(response: DailyOrMonthStatisticsEntity.response?, ex: ApiException?) {
        if (ex == null) {
            response?.let {
                var money = it.money
                // The fraction is cut, not rounded. If more than six integer digits remain, the
                // last four are dropped and 万 is appended, so "12345678.9" shows as "1234万".
                // Otherwise the original string, decimals included, is shown, so "123456.78" stays
                // as it is.
                if (money.isNotEmpty()) {
                    try {
                        if (money.contains(".")) {
                            money = money.substring(0, money.indexOf("."))
                        }
                        if (money.length > 6) {
                            money = money.substring(0, money.length - 4) + "万"
                        } else {
                            money = it.money
                        }
                    } catch (exe: Exception) {
                        exe.printStackTrace()
                    }

                }
                val ss = SpannableString("￥$money")
                // Only the first character, the ￥ sign, is drawn at 15sp.
                ss.setSpan(AbsoluteSizeSpan(DensityUtil.spToPx(this, 15f)), 0, 1, 0)
                tvTotalMoney.text = ss
                var drawable: Drawable? = null
                // Zero percent leaves drawable null, which clears any arrow set by an earlier
                // response.
                if (it.percent < 0) {
                    drawable = resources.getDrawable(R.mipmap.arrow_down)
                } else if (it.percent > 0) {
                    drawable = resources.getDrawable(R.mipmap.arrow_up)
                }
                tvDataStatus.text = it.percent.toString() + "%"
                tvDataStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                tvParkCount.text = it.parkCount
                val ss2 = SpannableString("￥" + it.singleIncome)
                ss2.setSpan(AbsoluteSizeSpan(DensityUtil.spToPx(this, 15f)), 0, 1, 0)
                tvSingleIncome.text = ss2
            }
        } else {
            ToastUtils.show(ex.message)
        }
    }


    override fun showReport(response: DailyOrMonthReportEntity.response?, ex: ApiException?) {
        if (ex == null) {
            xRecyclerViewHelper.setDataList(response?.list)
        } else if ("1002" == ex.code) {
            this.showEmptyState(xRecyclerViewHelper, true)
        } else {
            xRecyclerViewHelper.restoreAndFinish()
            xRecyclerView.visibility = View.VISIBLE
        }
    }
}
