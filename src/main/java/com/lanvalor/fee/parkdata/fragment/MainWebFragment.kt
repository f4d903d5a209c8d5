/*
 * Shows the current park's home page in the main screen's web tab, using the same setup and
 * JavaScript bridge as WebActivity. The page loads once per park. loadHome runs at start when a
 * park is already set, on the RxBus tag parkSumShow and after the park picker returns, and it
 * skips a park already shown.
 */
package com.lanvalor.fee.parkdata.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import app.R
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import app.fee.config.WebJsMethod
import app.util.ToastUtils
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.fee.parkdata.activity.WebActivity
import com.tencent.smtt.sdk.WebView
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

/**
 * 首页 H5 标签（/feetotaldata/bossmain）：UrlConfig.getHomeUrl()，与 WebActivity 同一 JS 接口。
 */
class MainWebFragment : BaseFragment<BasePresenter<*, *>, BaseModel>(), WebJsMethod.JsCallback {

    private val webView by lazy { findView<WebView>(R.id.web_view) }
    /**
     * Park of the page now loaded; null before the first load.
     */
    private var loadedPark: String? = null

    override fun getLayoutId() = R.layout.layout_web_page

    override fun initViews() {
        WebActivity.setUp(webView, this, 0, null)
        RxBus.getDefault().register(this)
        if (AppGlobal.parkGuid.isNotEmpty()) loadHome()
    }

    /** The current park's home page: once the parks are in (or on start when a park is chosen) and after a switch. */
    @RxBusReact(tag = "parkSumShow")
    fun loadHome() {
        // Repeated parkSumShow posts for the same park do not reload the page.
        if (loadedPark == AppGlobal.parkGuid) return
        loadedPark = AppGlobal.parkGuid
        webView.loadUrl(UrlConfig.getHomeUrl())
    }

    /** The park picker's result, handed on by the main screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The rootView checks keep the lazy webView from being looked up before the view exists.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && rootView != null) loadHome()
    }

    override fun onResume() {
        super.onResume()
        if (rootView != null) WebActivity.reloadIfAsked(webView)
    }

    override fun showError(message: String) = ToastUtils.show(message)

    /** doHideSelection shows ("true") or hides the main screen's tab bar. */
    override fun invokeJsCallback(cb: String, name: String, json: String) {
        // Only "true" shows the bar; any other value hides it.
        if (name == "doHideSelection") webView.post {
            activity?.findViewById<View>(R.id.main_tab_bar)?.visibility = if (json == "true") View.VISIBLE else View.GONE
        }
        WebActivity.callJs(webView, cb, json)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
        if (rootView != null) webView.destroy()
    }
}
