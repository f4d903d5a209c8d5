package com.lanvalor.fee.parkdata.fragment

import app.R
import app.fee.config.UrlConfig
import app.fee.config.WebJsMethod
import app.util.ToastUtils
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.fee.parkdata.activity.WebActivity
import com.tencent.smtt.sdk.WebView

/**
 * 首页 H5 标签（/feetotaldata/bossmain）：UrlConfig.getHomeUrl()，与 WebActivity 同一 JS 接口。
 */
class MainWebFragment : BaseFragment<BasePresenter<*, *>, BaseModel>(), WebJsMethod.JsCallback {

    private val webView by lazy { findView<WebView>(R.id.web_view) }

    override fun getLayoutId() = R.layout.layout_web_page

    override fun initViews() {
        WebActivity.setUp(webView, this, 0, null)
        webView.loadUrl(UrlConfig.getHomeUrl())
    }

    override fun showError(message: String) = ToastUtils.show(message)

    override fun invokeJsCallback(cb: String, name: String, json: String) = WebActivity.callJs(webView, cb, json)

    override fun onDestroy() {
        super.onDestroy()
        if (rootView != null) webView.destroy()
    }
}
