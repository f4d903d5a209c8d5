/*
 * Hosts a web page in a WebView under the navigation bar, and shares its setup with other screens
 * through the companion. setUp turns on JavaScript and DOM storage, attaches PageWebViewClient and
 * exposes JsBridge. The bridge's calls go to WebJsMethod and come back through invokeJsCallback or
 * showError. onResume calls reloadIfAsked to refresh the page after a page above it went back.
 */
package com.lanvalor.fee.parkdata.activity

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import app.core.ActivityTracker
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import app.fee.config.WebJsMethod
import app.R
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 通用H5页面（/feetotaldata/commonwebactivity）：标题栏 + X5 WebView。路由参数在以路由路径为键的
 * Bundle 中：url、title（另有 date、parkGuid、topType、rightBtn、planId、planStageId、extra）。
 * 页面经 JS 接口 [JS_NAME] 的 handleJsCall(json) 调用 WebJsMethod。
 */
open class WebActivity<P : BasePresenter<*, *>, M : BaseModel> : BaseActivity<P, M>(), WebJsMethod.JsCallback,
    PageWebViewClient.WebObserver {

    protected open val routePath = "/feetotaldata/commonwebactivity"
    /**
     * Lazy, so a subclass's routePath override is read after construction; a missing bundle
     * becomes an empty one and the getString defaults apply.
     */
    protected val bundle: Bundle by lazy { intent.getBundleExtra(routePath) ?: Bundle() }
    protected lateinit var webView: WebView
    protected var url = ""

    override fun getContentLayoutId() = R.layout.layout_web_page

    override fun initViewsAndData() {
        url = bundle.getString("url", "")
        navigationBar.setTitle(bundle.getString("title", ""))
        webView = findViewById(R.id.web_view)
        setUp(webView, this, 1, this)
        showLoadingDialog()
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Checked because webView is lateinit and is set only in initViewsAndData.
        if (::webView.isInitialized) reloadIfAsked(webView)
    }

    override fun onPageLoaded() = dismissLoadingDialog()

    override fun onLoadError() {
        dismissLoadingDialog()
        showError(getString(R.string.web_load_error))
    }

    override fun onImageRequested(url: String) {}

    /** A tap on the error view reloads the page. */
    override fun onEmptyClick() {
        errorLayout.visibility = View.GONE
        webView.reload()
    }

    /** The bridge's error (e.g. no token) goes to the page's error view. */
    public override fun showError(errorMsg: String) = runOnUiThread { super.showError(errorMsg) }

    override fun invokeJsCallback(cb: String, name: String, json: String) = runOnUiThread {
        // setTitle puts json in the title bar; setTopBar reads it as the bar's alpha, e.g. "0.5",
        // and ignores text that is not a number; every call is then answered to cb.
        when (name) {
            "setTitle" -> navigationBar.setTitle(json)
            "setTopBar" -> json.toFloatOrNull()?.let { navigationBar.alpha = it }
        }
        callJs(webView, cb, json)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::webView.isInitialized) webView.destroy()
    }

    /** What the page sees as window.[JS_NAME]. */
    class JsBridge(private val callback: WebJsMethod.JsCallback, private val i: Int) {
        /**
         * JavascriptInterface methods run off the UI thread, so the callbacks that touch views
         * switch to the UI thread through runOnUiThread or post.
         */
        @JavascriptInterface
        fun handleJsCall(json: String): String = WebJsMethod.getInstance().handleJsCall(json, callback, i)
    }

    companion object {
        const val JS_NAME = "android"

        /** JavaScript on, PageWebViewClient, and the bridge; i is WebJsMethod's page kind (0 home tab, 1 page). */
        fun setUp(webView: WebView, callback: WebJsMethod.JsCallback, i: Int, observer: PageWebViewClient.WebObserver?) {
            webView.settings.setJavaScriptEnabled(true)
            webView.settings.setDomStorageEnabled(true)
            webView.webViewClient = PageWebViewClient().apply { setWebObserver(observer) }
            webView.addJavascriptInterface(JsBridge(callback, i), JS_NAME)
        }

        /**
         * After a page's goBack (WebJsMethod): the page below reloads when it asked for a refresh, or
         * loads the url it gave (relative to the H5 base like openNewPage's); the request is cleared.
         */
        fun reloadIfAsked(webView: WebView) {
            // For example, a pendingTag of "list.html" loads bossBaseUrl + "list.html"; with no
            // tag, netReady decides whether to do a plain reload. Both values are cleared either
            // way.
            val url = ActivityTracker.getInstance().pendingTag
            if (url.isNotEmpty()) webView.loadUrl(if (url.startsWith("http")) url else UrlConfig.bossBaseUrl + url)
            else if (AppGlobal.netReady) webView.reload()
            AppGlobal.netReady = false
            ActivityTracker.getInstance().pendingTag = ""
        }

        /** Hands json to the page's callback function cb, if it named one. */
        fun callJs(webView: WebView, cb: String, json: String) {
            // JSONObject.quote turns json into a JavaScript string literal, so cb "done" with
            // {"a":1} runs done("{\"a\":1}").
            if (cb.isNotEmpty()) webView.post { webView.evaluateJavascript("$cb(${JSONObject.quote(json)})", null) }
        }
    }
}
