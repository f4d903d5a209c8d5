/*
 * Watches page loads in a com.tencent.smtt WebView and logs each stage. It forwards three events
 * to an optional WebObserver: a finished page other than about:blank, a main-frame load failure,
 * and requests whose URL contains .jpg. pageStartTime is written when a page starts and read when
 * it finishes to log the load duration. tel links are opened by another app through the
 * application object in AppGlobal instead of loading in the view, and SSL errors cancel the load.
 * The two interception overloads share the same logic, as do the two override overloads, while
 * error reporting is split by API level.
 */
package com.lanvalor.fee.parkdata.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.fee.config.AppGlobal;
import app.log.Logger;

/**
 * 业务处理webview接口
 */
public class PageWebViewClient extends WebViewClient {

    //界面加载开始时间，用来计算加载时长
    private long pageStartTime = 0;
    /**
     * May stay null; every callback checks it before notifying, so the client works without an
     * observer.
     */
    private WebObserver webObserver;

    public void setWebObserver(WebObserver webObserver) {
        this.webObserver = webObserver;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.log("NewWeb_pageFinish", "onPageFinished: " + url);
        // Duration is the finish time minus the last start, e.g. a start at 1,000 ms and a finish
        // at 1,450 ms logs 450ms; if no start was seen, the start is 0 and the logged value is the
        // raw clock.
        Logger.log("aaaaa ", url + "加载时长: " + (System.currentTimeMillis() - pageStartTime) + "ms");
        // Finishes of about:blank are ignored, so loading a blank page never reports onPageLoaded.
        if (webObserver != null && !"about:blank".equals(url)) {
            webObserver.onPageLoaded();
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        //记录界面加载开始时刻
        pageStartTime = System.currentTimeMillis();
        Logger.log("NewWeb_pageFinish", "onPageStarted: " + url);

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.log("NewWeb_pageFinish", "onReceivedError1: " + description + failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);

        // From API 23 this overload only logs and leaves main-frame error reporting to the
        // request-based onReceivedError.
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }
        // 域名解析失败、连接失败、超时
        if (errorCode == -2 || errorCode == -6
                    || errorCode == -8) {
                // Only the three listed codes notify; any other error code is logged but not
                // reported.
                if (webObserver != null) {
                    webObserver.onLoadError();
                }
            }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Request and response details are read only from API 21; older devices log just the event
        // name.
        if (Build.VERSION.SDK_INT >= 21) {
            Logger.log("NewWeb_pageFinish", "onReceivedHttpError: " + errorResponse.getReasonPhrase() + errorResponse.getStatusCode() + request.getUrl().getPath() + request.getRequestHeaders());
            // A failed favicon.ico fetch from a non-main-frame request gets an extra log line;
            // neither case notifies the observer.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                Logger.log("NewWeb_pageFinish", "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            }
        } else {
            Logger.log("NewWeb_pageFinish", "onReceivedHttpError: ");
        }


        super.onReceivedHttpError(view, request, errorResponse);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String accept = request.getRequestHeaders().get("Accept");
            //过滤非图片加载错误
            if (accept != null && !accept.contains("image")) {
                errorResponse.getStatusCode();
            }
        }

    }

    /**
     * 证书校验失败时取消加载
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // No observer callback fires here, so certificate failures are not reported through
        // onLoadError.
        sslErrorHandler.cancel();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

        String url = webResourceRequest.getUrl().toString();

        Logger.log("NewWeb_pageFinis1h", "shouldInterceptRequest6: " + url);
        // This is a plain substring test: a URL such as .../a.jpg?w=10 matches, while .jpeg, .png
        // or an upper-case .JPG do not.
        if (url.contains(".jpg")) {
            if (webObserver != null) {
                webObserver.onImageRequested(url);
            }
        }
        // Returning the default response lets every request load normally; the observer is only
        // informed.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        Logger.log("NewWeb_pageFinish", "shouldOverrideUrlLoading1: " + url);

        // tel links are passed to another app through the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is needed. Returning true keeps the WebView from loading the tel
        // link itself; other URLs return false and load in the WebView.
        if (!TextUtils.isEmpty(url) && url.startsWith("tel")){
            //拨打电话
            try {
                // A failure to start the activity is only printed, and the method still returns
                // true.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppGlobal.application.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.log("NewWeb_pageFinish", "onReceivedError: " + webResourceError.getDescription() + webView.getUrl());
        } else {
            Logger.log("NewWeb_pageFinish", "onReceivedError: "+webView.getUrl());
        }
        // Subresource failures are only logged; only main-frame failures call onLoadError.
        if (webResourceRequest.isForMainFrame()) {
            if (webObserver != null) {
                webObserver.onLoadError();
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

        Logger.log("NewWeb_pageFinis1h", "shouldInterceptRequest: " + url);
        if (url.contains(".jpg")) {
            if (webObserver != null) {
                webObserver.onImageRequested(url);
            }
        }

        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        Logger.log("NewWeb_pageFinish", "shouldOverrideUrlLoading: " + url);


        // startsWith("tel") matches any URL beginning with those three letters, not only tel:
        // links. The handling mirrors the request-based overload, including returning false so
        // other URLs load in the WebView.
        if (!TextUtils.isEmpty(url) && url.startsWith("tel")){
            //拨打电话
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppGlobal.application.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }


    /**
     * Implemented by the WebView's owner; each method is called only from this client's callbacks
     * above, and only when a non-null observer is set.
     */
    public interface WebObserver {
        /**
         * 页面加载完成
         */
        void onPageLoaded();

        /**
         * 页面加载错误
         */
        void onLoadError();

        /**
         * 请求图片资源
         */
        void onImageRequested(String url);

    }
}
