/*
 * Collects a cooperation enquiry, sends it through the presenter and shows the server's answer.
 * The city comes from a picker whose selection fills cityId and cityName, which submit() later
 * reads. Submit validates locally, shows the loading dialog and sends the fields together with the
 * logged-in user's mobile. onSubmitResult closes the screen only on success. An info load also
 * starts when the views are set up, and only its error is shown.
 */
package com.lanvalor.fee.setting.activity

import android.widget.EditText
import android.widget.TextView
import app.R
import app.fee.config.UserSession
import app.util.ActivityNavigator
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.views.CityPickerDialog
import fee.ui.setting.cooperation.CoopBackPresenter
import fee.ui.setting.cooperation.CoopBackRepository
import fee.ui.setting.cooperation.CoopContract
import lib.business.base.net.exception.ApiException

/**
 * 合作咨询：城市、停车场名称、车位数、联系人、联系电话、地址
 */
@Route(path = "/feeuisetting/coopactivity")
class FeeCooActivity : BaseActivity<CoopBackPresenter, CoopBackRepository>(), CoopContract.CoopView {

    /**
     * 0 means no city has been chosen yet, and submit() refuses to send while it stays 0.
     */
    private var cityId = 0
    private var cityName = ""
    private val tvCity by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_coop_city) }
    private val etParkName by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_coop_park) }
    private val etCarCount by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_coop_car_count) }
    private val etContact by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_coop_contact) }
    private val etPhone by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_coop_phone) }
    private val etAddress by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_coop_address) }

    private val cityPicker by lazy {
        // Parsed once, on the first tap, because the dialog is lazy; use closes the reader even if
        // Gson throws.
        val cities = resources.openRawResource(R.raw.city_list).reader().use {
            Gson().fromJson(it, CityPickerDialog.CityList::class.java)
        }
        CityPickerDialog(this, cities, 0).apply {
            setSelectListener { code, fullAddress ->
                cityId = code.toInt()
                cityName = fullAddress
                tvCity.text = fullAddress
            }
        }
    }

    override fun getContentLayoutId() = R.layout.activity_coop

    override fun initViewsAndData() {
        navigationBar.title = "合作咨询"
        tvCity.setOnClickListener { cityPicker.show() }
        ActivityNavigator.findView<TextView>(this, R.id.btn_coop_submit).setOnClickListener { submit() }
        presenter.loadCoopInfo()
    }

    private fun submit() {
        // Order matters: fields[0] is the park name, [1] the contact, [2] the phone and [3] the
        // address, as passed below.
        val fields = listOf(etParkName, etContact, etPhone, etAddress).map { it.text.toString().trim() }
        // A blank or non-numeric car count, e.g. "12a", gives null and blocks sending.
        val carCount = etCarCount.text.toString().trim().toLongOrNull()
        if (cityId == 0 || carCount == null || fields.any { it.isEmpty() }) {
            ToastUtils.show("请填写完整的咨询信息")
            return
        }
        showLoading()
        // The account's own mobile is sent along with the typed contact phone; a missing one is
        // sent as an empty string.
        presenter.submitCoopBack(cityId, cityName, fields[0], carCount, UserSession.getInstance().loginInfo.mobile ?: "",
                fields[1], fields[2], fields[3])
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun onLoadResult(ex: ApiException?) {
        // A successful load is silent; only a failure is toasted.
        ex?.let { ToastUtils.show(it.message) }
    }

    override fun onSubmitResult(ex: ApiException?) {
        if (ex == null) {
            ToastUtils.show("提交成功，我们会尽快与您联系")
            finish()
        } else {
            ToastUtils.show(ex.message)
        }
    }
}
