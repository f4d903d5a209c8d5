/*
 * Checks the generic web page screen and its JavaScript bridge. open starts a WebActivity the way
 * list screens do, and web reaches the platform WebView under the X5 view. call plays the page's
 * side by handing JSON to the interface registered under WebActivity.JS_NAME, then idling.
 * Robolectric's web view loads nothing, so the tests read what it recorded (last URL, reloads,
 * last script run) and call its WebViewClient by hand for finished, failed and tel loads. Other
 * cases check that bridge calls send only their own RxBus event and that the page gets a current
 * or refreshed token.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lanvalor.fee.parkdata.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.R;
import app.fee.config.UrlConfig;
import app.fee.config.UserSession;
import app.testing.AppTestBase;
import router.ArouterNavigator;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

public class WebTest extends AppTestBase {
    /** A page opened as the list screens open theirs: ArouterNavigator.openCommonWeb. */
    Activity open(String url, String title) {
        // A plain activity only serves as the context that starts the route; next then builds the
        // page it asked for.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArouterNavigator.openCommonWeb(from, page(url, title));
        return next(from);
    }

    /**
     * BillWebTest and MainWebTest build their pages' bundles with this too, under the same url and
     * title keys.
     */
    static Bundle page(String url, String title) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        return b;
    }

    /** The system web view the X5 view runs on here (its core cannot be downloaded). */
    static WebView web(Activity activity) {
        // The tests need this platform view because Robolectric's shadow records loads, reloads,
        // scripts run and JavaScript interfaces on it.
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.web_view)).getView();
    }

    /** What the page does: window.android.handleJsCall(JSON.stringify({name, params, cb})). */
    static void call(Activity activity, String json) {
        ((WebActivity.JsBridge) shadowOf(web(activity)).getJavascriptInterface(WebActivity.JS_NAME)).handleJsCall(json);
        // The bridge runs on the test thread; idling afterwards runs whatever it posted to the
        // main looper before the next assertion.
        idle();
    }

    @Test
    public void commonWebShowsItsTitleAndLoadsItsUrl() {
        Activity web = open("http://127.0.0.1/h5/#/reports/parking/single?parkGuid=P001", "营业日报");
        assertEquals(WebActivity.class, web.getClass());
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("营业日报"));
        assertEquals("http://127.0.0.1/h5/#/reports/parking/single?parkGuid=P001", shadowOf(web(web)).getLastLoadedUrl());
    }

    @Test
    public void pageOpensADailyReportAsANewPage() {
        Activity home = open("http://127.0.0.1/h5/#/home", "首页");
        // type 1 must open a page titled as a daily report, whose URL is getParkingReportUrl for
        // the same park, type and date.
        call(home, "{\"name\":\"toDayOrMouthReport\",\"params\":{\"parkGuid\":\"P002\",\"parkName\":\"滨江广场停车场\",\"type\":1,\"date\":\"2030-05-01\"},\"cb\":\"\"}");
        Activity report = next(home);
        assertTrue(visibleTexts(report.getWindow().getDecorView()).contains("营业日报"));
        assertEquals(UrlConfig.getParkingReportUrl("滨江广场停车场", "P002", 1, "2030-05-01"), shadowOf(web(report)).getLastLoadedUrl());
    }

    /**
     * Only the URL differs between calls; every request is a main-frame GET with a gesture and no
     * headers.
     */
    static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void pageClientEndsTheLoadingShowsTheErrorViewAndDialsTelLinks() {
        Activity web = open("http://127.0.0.1/h5/#/presentcarrecord", "在场车记录");
        WebView view = web(web);
        // The loading dialog is up as soon as the page opens and goes away once onPageFinished is
        // called.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/h5/#/presentcarrecord");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A connection error on the main frame swaps in the error view; clicking it hides that
        // view and reloads exactly once.
        shadowOf(view).getWebViewClient().onReceivedError(view, mainFrame("http://127.0.0.1/h5/#/presentcarrecord"), new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("页面加载失败，点击重试"));
        web.findViewById(R.id.empty_container).performClick();
        assertFalse(web.findViewById(R.id.error_layout).isShown());
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // the dialer takes a tel link, which the page then doesn't load
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, mainFrame("tel:075512345678")));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " tel:075512345678", dial.getAction() + " " + dial.getData());
    }

    /**
     * Records, in order, the names sent on RxBus as String events tagged toAppMethod, so a test
     * can see which bridge calls reached the app.
     */
    public static class AppMethods {
        final List<String> got = new ArrayList<>();

        @RxBusReact(clazz = String.class, tag = "toAppMethod")
        public void onAppMethod(String name) {
            got.add(name);
        }
    }

    @Test
    public void bridgeCallsDoOnlyTheirOwnWork() {
        Activity web = open("http://127.0.0.1/h5/#/home", "首页");
        AppMethods app = new AppMethods();
        // Registered only for this test and unregistered in finally, so a failing assertion still
        // leaves no subscriber behind.
        RxBus.getDefault().register(app);
        try {
            call(web, "{\"name\":\"setTitle\",\"params\":{\"title\":\"在场车记录\"},\"cb\":\"onTitle\"}");
            assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("在场车记录"));
            // The callback named in cb is run with the title as a quoted string argument.
            assertEquals("onTitle(\"在场车记录\")", shadowOf(web(web)).getLastEvaluatedJavascript());

            call(web, "{\"name\":\"toParkApp\",\"params\":{},\"cb\":\"\"}");
            assertEquals(List.of("toParkApp"), app.got);
            assertFalse(web.isFinishing());

            call(web, "{\"name\":\"goBack\",\"params\":{\"refresh\":1},\"cb\":\"\"}");
            assertTrue(web.isFinishing());
            // goBack finishes the page but sends no new event and starts no activity, unlike
            // toParkApp, which sends one and keeps the page open.
            assertEquals(List.of("toParkApp"), app.got);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            RxBus.getDefault().unregister(app);
        }
    }

    @Test
    public void pageGetsTheTokenAndARefreshedOne() {
        loginAs("admin");
        Activity web = open("http://127.0.0.1/h5/#/home", "首页");
        String token = UserSession.getInstance().getLoginInfo().accessToken;
        call(web, "{\"name\":\"getToken\",\"cb\":\"onToken\"}");
        assertEquals("onToken(\"" + token + "\")", shadowOf(web(web)).getLastEvaluatedJavascript());

        call(web, "{\"name\":\"refreshToken\",\"cb\":\"onToken\"}");
        // refreshToken gets a new token from the server and saves it in UserSession before passing
        // it to the page, so the saved token now differs from the old one.
        String fresh = UserSession.getInstance().getLoginInfo().accessToken;
        assertFalse(fresh.equals(token));
        assertEquals("onToken(\"" + fresh + "\")", shadowOf(web(web)).getLastEvaluatedJavascript());
    }

    @Test
    public void aRefusedTokenRefreshShowsTheErrorView() {
        loginAs("admin");
        // With the user's tokens revoked, the refresh is refused; the page then gets an empty
        // token and the error text shows.
        server.revokeTokens("admin");
        Activity web = open("http://127.0.0.1/h5/#/home", "首页");
        call(web, "{\"name\":\"refreshToken\",\"cb\":\"onToken\"}");
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("获取token失败，请重新进入页面"));
        assertEquals("onToken(\"\")", shadowOf(web(web)).getLastEvaluatedJavascript());
    }
}
