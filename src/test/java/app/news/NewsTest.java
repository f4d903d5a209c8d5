package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvalor.fee.parkdata.fragment.FeeNewFragment;
import com.lanvalor.fee.parkdata.views.BannerPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.R;
import app.main.MainTestBase;

public class NewsTest extends MainTestBase {

    /** The main screen's news tab: the fragment ARouter builds for /feetotaldata/newfragment, shown. */
    private View newsTab() {
        loginAs("guest");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = new FeeNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        wait(300);
        waitFor("the news list", () -> rows(tab.getView().findViewById(R.id.rv_news)) > 0);
        return tab.getView();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    private static void scrollToEnd(XRecyclerView list) {
        int before = rows(list);
        list.scrollBy(0, 100_000);
        waitFor("the next page", () -> rows(list) > before);
    }

    @Test
    public void newsTabShowsBannersAndTheNewestNews() {
        View tab = newsTab();
        // banners: the published news with a home picture; the list: the newest of type 1 first
        List<String> banners = visibleTexts(tab.findViewById(R.id.banner_pager));
        assertEquals(Set.of("城市级停车运营经验分享", "停车场无感支付全面上线", "无人值守岗亭"), new HashSet<>(banners));
        List<String> texts = visibleTexts(tab.findViewById(R.id.rv_news));
        int first = texts.indexOf("停车场无感支付全面上线");
        assertEquals(texts.toString(), List.of("2026-11-28", "智慧停车平台新版本发布"), texts.subList(first + 1, first + 3));
        assertFalse(texts.contains("草稿：尚未发布的新闻"));
        assertTrue(visibleTexts(tab).containsAll(List.of("最新动态", "更多")));
        // the banners turn every 3 s, each turn scrolling for the options' 800 ms
        BannerPager<?> pager = tab.findViewById(R.id.banner_pager);
        int shown = pager.getViewPager().getCurrentItem();
        wait(3000);
        assertEquals(shown + 1, pager.getViewPager().getCurrentItem());
        assertEquals(800, pager.getScrollDuration());
    }

    @Test
    public void theNewsListPagesByTenUntilAShortPageAndRefreshStartsAgain() {
        XRecyclerView list = newsTab().findViewById(R.id.rv_news);
        assertEquals(10, rows(list));
        scrollToEnd(list);
        assertEquals(12, rows(list));
        list.refresh();
        waitFor("the first page again", () -> rows(list) == 10);
    }
}
