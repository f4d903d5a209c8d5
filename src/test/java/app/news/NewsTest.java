/*
 * Drives the main screen's news tab under Robolectric as a guest. newsTab logs in, launches the
 * screen, switches to the tab and waits for the first page, and every test starts from it. The
 * banner test checks which news items become banners and list rows. It then taps banners and a row
 * and reads the url that openedPage takes from the started web screen's route bundle. It also
 * times the banner carousel with wait calls, so its checks rest on the 3 s turn and on the pager
 * halting while detached. The other tests cover the more link and the paged, refreshable list.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvalor.fee.parkdata.activity.NewMakeListActivity;
import com.lanvalor.fee.parkdata.activity.WebActivity;
import com.lanvalor.fee.parkdata.views.BannerPager;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.R;
import app.fee.config.UrlConfig;
import app.main.MainTestBase;

public class NewsTest extends MainTestBase {
    /**
     * Set by newsTab and read by openedPage to find the next started screen, so newsTab must run
     * before either.
     */
    private Activity main;

    /** A guest's main screen with the news tab chosen and its first page in. */
    private View newsTab() {
        loginAs("guest");
        main = launch();
        // The tab is clicked only once the news list view is in the hierarchy; clicking earlier
        // would act on a screen whose layout is not yet in.
        waitFor("the tabs", () -> main.findViewById(R.id.rv_news) != null);
        click(main, R.id.main_tab_news);
        // The short pause lets work posted by the tab switch run before the list is polled.
        wait(300);
        waitFor("the news list", () -> rows(main.findViewById(R.id.rv_news)) > 0);
        // Returns the list's parent, so the banner pager, the more link and the list can all be
        // found under one view.
        return (View) main.findViewById(R.id.rv_news).getParent();
    }

    static int rows(RecyclerView list) {
        // Counts adapter items, not laid-out children, so rows scrolled out of sight still count.
        return list.getAdapter().getItemCount();
    }

    /** The page a tap opened, with the url it was given. */
    private String openedPage() {
        Activity page = next(main);
        assertEquals(WebActivity.class, page.getClass());
        assertTrue(visibleTexts(page.getWindow().getDecorView()).contains("New资讯详情"));
        // The web screen gets its arguments as a bundle stored under the route path, not as plain
        // extras, so the url is read from inside that bundle.
        return page.getIntent().getBundleExtra("/feetotaldata/commonwebactivity").getString("url");
    }

    private static void tapBanner(View tab) {
        // Both events share one down time, and the up follows 50 ms later at the same point (20,
        // 20), so the pager sees a press and release with no movement between.
        long now = SystemClock.uptimeMillis();
        View banner = tab.findViewById(R.id.banner_view_pager);
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void newsTabShowsBannersAndTheNewestNewsEachOpeningItsPage() {
        View tab = newsTab();
        // A set is used, so a title shown more than once counts once; the wait ends when three
        // distinct titles are visible.
        waitFor("the banners", () -> new HashSet<>(visibleTexts(tab.findViewById(R.id.banner_pager))).size() == 3);
        // banners: the published news with a home picture; the list: the newest of type 1 first
        List<String> banners = visibleTexts(tab.findViewById(R.id.banner_pager));
        assertEquals(Set.of("城市级停车运营经验分享", "停车场无感支付全面上线", "无人值守岗亭"), new HashSet<>(banners));
        List<String> texts = visibleTexts(tab.findViewById(R.id.rv_news));
        int first = texts.indexOf("停车场无感支付全面上线");
        // The two texts right after the first row's title must be its date and then the next row's
        // title, which pins both the date shown and the newest-first order; the whole text list is
        // the failure message.
        assertEquals(texts.toString(), List.of("2026-11-28", "智慧停车平台新版本发布"), texts.subList(first + 1, first + 3));
        assertFalse(texts.contains("草稿：尚未发布的新闻"));
        assertTrue(visibleTexts(tab).containsAll(List.of("最新动态", "更多")));

        // the first banner is shown first, and a tap opens its page
        tapBanner(tab);
        // The banner shown first opens the page of news id 3.
        assertEquals(UrlConfig.getNewsDetailUrl("3"), openedPage());
        // the banners turn every 3 s, each turn scrolling for the options' 800 ms
        BannerPager<?> pager = tab.findViewById(R.id.banner_pager);
        int shown = pager.getViewPager().getCurrentItem();
        wait(3000);
        // After 3000 ms the pager has moved on exactly one page.
        assertEquals(shown + 1, pager.getViewPager().getCurrentItem());
        assertEquals(800, pager.getScrollDuration());
        tapBanner(tab);
        assertEquals(UrlConfig.getNewsDetailUrl("1"), openedPage());

        // and so does a row: the second newest
        ((RecyclerView) tab.findViewById(R.id.rv_news)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(UrlConfig.getNewsDetailUrl("2"), openedPage());

        // off the window the banners stop turning, and turn again once back
        ViewGroup parent = (ViewGroup) pager.getParent();
        int index = parent.indexOfChild(pager);
        parent.removeView(pager);
        // Read after removal, so the check starts from the detached state; 6000 ms covers two turn
        // intervals, yet the item must not move.
        shown = pager.getViewPager().getCurrentItem();
        wait(6000);
        assertEquals(shown, pager.getViewPager().getCurrentItem());
        // Re-added at its old index, so the layout order is the same as before.
        parent.addView(pager, index);
        wait(3000);
        assertEquals(shown + 1, pager.getViewPager().getCurrentItem());
    }

    @Test
    public void moreOpensTheListOfThatType() {
        View tab = newsTab();
        tab.findViewById(R.id.tv_news_more).performClick();
        Activity list = next(main);
        assertEquals(NewMakeListActivity.class, list.getClass());
        // The first page of the more screen must hold exactly 10 rows.
        waitFor("the list", () -> rows(list.findViewById(R.id.recyclerView)) == 10);
        assertTrue(visibleTexts(list.getWindow().getDecorView()).containsAll(List.of("最新动态", "停车场无感支付全面上线")));
    }

    @Test
    public void theNewsListPagesByTenUntilAShortPageAndRefreshStartsAgain() {
        XRecyclerView list = newsTab().findViewById(R.id.rv_news);
        assertEquals(10, rows(list));
        // Scrolling far past the end asks for the next page; it brings 2 rows, so the count goes
        // from 10 to 12.
        list.scrollBy(0, 100_000);
        waitFor("the next page", () -> rows(list) == 12);
        list.refresh();
        // refresh drops the loaded pages and loads page one again, which brings the count back to
        // 10.
        waitFor("the first page again", () -> rows(list) == 10);
    }
}
