/*
 * Shows a single URL in an Android WebView under a title bar, with both taken from the starting
 * Intent. initEvents reads the url, title and optional page type. initViewsAndData then sets the
 * title, configures the WebView for the page type and loads the URL, so it relies on initEvents
 * having run first. Downloads are handed to other apps through ACTION_VIEW, tel links open the
 * dialer, and every other link loads in the same WebView. The back key closes the screen.
 */
package com.lanvalor.busineeslib.views.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvalor.busineeslib.base.BaseActivity;

import app.common.business.R;

public class NoWebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final int PAGE_TYPE_NORMAL =1;
    public static final int PAGE_TYPE_FIXED =2;
    public static final String EXTRA_PAGE_TYPE = "pageType";
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String title;
    /**
     * Stays PAGE_TYPE_NORMAL unless the Intent carries EXTRA_PAGE_TYPE; any value other than
     * PAGE_TYPE_FIXED gets the zoomable settings.
     */
    private int pageType =PAGE_TYPE_NORMAL;//1 默认； 2 定型的

    private void loadUrl() {
        // A missing or empty url extra leaves the WebView blank without reporting an error.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initWebSettings(){
        WebSettings webSettings = webView.getSettings();
        // Fixed pages turn off zoom and wide-viewport layout; all other page types allow pinch
        // zoom and honour the page's viewport.
        if (pageType == PAGE_TYPE_FIXED) {
            // 等比例缩放
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(false);
        } else {
            // 不等比例缩放
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小；

        }
        webSettings.setJavaScriptEnabled(true); // 使能支持javascript的执行
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false); // 解决图片不显示
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS弹窗
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setDomStorageEnabled(true); // 打开Dom Storage功能
        // 20 * 1024 * 1024 is 20,971,520 bytes; with LOAD_NO_CACHE set below, pages are still
        // fetched from the network rather than served from the cache.
        webSettings.setAppCacheMaxSize(20 * 1024*1024);//设置缓存最大容量
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());//设置路径，保存路径
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式，不使用缓存
        webSettings.setDisplayZoomControls(false); //set webview 去掉缩放方面的按钮
        //适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if it was hidden, so a
                // later navigation restarts the visible progress.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // 添加DownloadListener，来监听文件下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // 设置一个Action为ACTION_VIEW的隐式 Intent ，名称为浏览器  ，通过url字符串解析出Uri，设置该Intent数据
                Uri uri = Uri.parse(url);
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        //监听请求事件
        webView.setWebViewClient(new NoWebViewClient());
    }
    @Override
    public void initEvents() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        if (getIntent().hasExtra(EXTRA_PAGE_TYPE)) {
            pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_NORMAL);
        }
    }

    @Override
    public void initViewsAndData() {
        navigationBar.setTitle(title);
        webView = findViewById(R.id.no_web_view);
        progressBar = findViewById(R.id.no_progressbar);
        // Settings and clients are installed before loadUrl so the first page already uses them.
        initWebSettings();
        loadUrl();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_no_web;
    }
 

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once, so it never steps back through the WebView's
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    class NoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

            return super.shouldOverrideKeyEvent(view, event);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Any URL starting with tel goes to the dialer with the text after its last colon,
            // e.g. tel:12345 yields 12345 and is rebuilt as tel:12345; a URL with several colons
            // keeps only its last part.
            if (url.startsWith("tel")) {
                final String phoneNumber = url.substring(url.lastIndexOf(":") + 1);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // Loading the URL in this same WebView and returning true keeps every navigation
                // inside this activity.
                view.loadUrl(url);
            }
            return true;
        }

 
    }
}
