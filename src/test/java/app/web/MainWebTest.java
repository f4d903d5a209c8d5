/*
 * Checks the H5 page in the main screen's home tab. It tests that the page loads the current
 * park's home URL and follows a park switch. It also tests how the main screen reacts to a
 * covering page's goBack and to setTopBar and doHideSelection. switchTo comes from MainTestBase.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import app.R;
import app.fee.config.AppGlobal;
import app.fee.config.UrlConfig;
import app.main.MainTestBase;

/** The home tab's H5 page: the current park's, and what the page asks of its hosts. */
public class MainWebTest extends MainTestBase {

    /** The main screen of a saved login once its parks are in and the home tab shows P001's page. */
    private Activity homeTab() {
        loginAs("admin");
        Activity main = launch();
        // All three must hold: the tab pager has its adapter, P001 is the current park, and the
        // web view's last load equals getHomeUrl(), which is read anew on each poll.
        waitFor("the home page of P001", () -> ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null
                && "P001".equals(AppGlobal.parkGuid) && UrlConfig.getHomeUrl().equals(shadowOf(WebTest.web(main)).getLastLoadedUrl()));
        return main;
    }

    @Test
    public void homeTabShowsTheCurrentParksPageAndFollowsASwitch() {
        Activity main = homeTab();
        switchTo(main, "滨江广场停车场");
        idle();
        // operationalType is read after the switch, and the park name appears in the expected URL
        // as it is, not encoded.
        assertEquals(UrlConfig.bossBaseUrl + "home?parkGuid=P002&parkName=滨江广场停车场&operationalType=" + AppGlobal.operationalType,
                shadowOf(WebTest.web(main)).getLastLoadedUrl());
    }

    /** The home page opens a page; that page's goBack with these params; the main screen comes back. */
    private void openAndGoBack(Activity main, String goBackParams) {
        WebTest.call(main, "{\"name\":\"openNewPage\",\"params\":{\"url\":\"notice/list\",\"title\":\"公告\"},\"cb\":\"\"}");
        Activity page = next(main);
        // main came from launch through next, so its controller is in controllers. Pausing it
        // before the goBack and resuming it after plays out a page that covers the main screen and
        // then finishes.
        controllers.get(main).pause();
        WebTest.call(page, "{\"name\":\"goBack\",\"params\":" + goBackParams + ",\"cb\":\"\"}");
        assertTrue(page.isFinishing());
        controllers.get(main).resume();
    }

    @Test
    public void aPagesGoBackWithRefreshReloadsTheHomePageBelowOrLoadsTheUrlItGave() {
        Activity main = homeTab();
        openAndGoBack(main, "{\"refresh\":1}");
        // refresh 1 gives exactly one reload of the home page and leaves netReady false.
        assertEquals(1, shadowOf(WebTest.web(main)).getReloadInvocations());
        assertFalse(AppGlobal.netReady);

        openAndGoBack(main, "{\"url\":\"notice/list\"}");
        assertEquals(UrlConfig.bossBaseUrl + "notice/list", shadowOf(WebTest.web(main)).getLastLoadedUrl());
        // A url instead loads bossBaseUrl plus that url; the reload count staying at 1 shows that
        // no reload happened with it.
        assertEquals(1, shadowOf(WebTest.web(main)).getReloadInvocations());
    }

    @Test
    public void setTopBarFadesAPagesTitleBarAndDoHideSelectionHidesTheTabBar() {
        Activity main = homeTab();
        View tabBar = main.findViewById(R.id.main_tab_bar);
        WebTest.call(main, "{\"name\":\"doHideSelection\",\"params\":{\"visibel\":false},\"cb\":\"\"}");
        assertEquals(View.GONE, tabBar.getVisibility());
        WebTest.call(main, "{\"name\":\"doHideSelection\",\"params\":{\"visibel\":true},\"cb\":\"\"}");
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        WebTest.call(main, "{\"name\":\"openNewPage\",\"params\":{\"url\":\"notice/list\",\"title\":\"公告\"},\"cb\":\"\"}");
        Activity page = next(main);
        // The opacity arrives as the string "0.5" and must become an alpha of exactly 0.5.
        WebTest.call(page, "{\"name\":\"setTopBar\",\"params\":{\"opacity\":\"0.5\"},\"cb\":\"\"}");
        assertEquals(0.5f, page.findViewById(R.id.navigation_bar).getAlpha(), 0f);
    }
}
