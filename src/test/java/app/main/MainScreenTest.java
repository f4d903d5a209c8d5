/*
 * Opens the main screen for a saved login of the server's users admin, single or guest. It checks
 * the tabs, the current park, the role checks and what the screen posts on RxBus. A Heard object,
 * registered before launch, records the posts under test.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.lanvalor.fee.main.activity.FeeMainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/** The main screen's tabs, the user's parks and role, the web page's tab events. */
public class MainScreenTest extends MainTestBase {
    /** What the main screen posts for the app tab. */
    public static class Heard {
        /**
         * Filled on the main thread during RxBus delivery and read by the test after idling.
         */
        final List<String> events = new ArrayList<>();

        /**
         * Public because RxBus finds receivers with getMethods; both clazz and the parameter
         * accept the posted park GUID string.
         */
        @RxBusReact(clazz = String.class, tag = "singlePark")
        public void singlePark(String parkGuid) {
            events.add("singlePark " + parkGuid);
        }

        /**
         * Takes no parameter, so any value posted under this tag triggers it.
         */
        @RxBusReact(tag = "toSwitchFix")
        public void toSwitchFix() {
            events.add("toSwitchFix");
        }
    }

    private final Heard heard = new Heard();

    /** The main screen of a saved login, once its parks and role are in. */
    private Activity mainOf(String user) {
        // Registered before launch, so posts made while the screen starts are heard.
        RxBus.getDefault().register(heard);
        loginAs(user);
        Activity main = launch();
        assertEquals(FeeMainActivity.class, main.getClass());
        // Ready once a park GUID is set and the pager has an adapter.
        waitFor("parks and role", () -> !AppGlobal.parkGuid.isEmpty() && pager(main).getAdapter() != null);
        return main;
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.main_view_pager);
    }

    @Test
    public void twoParksTheFirstIsCurrentAndTheTabBarAndTheWebPageSwitchTabs() {
        Activity main = mainOf("admin");
        assertTrue(visibleTexts(main.getWindow().getDecorView()).containsAll(List.of("首页", "应用", "监控", "资讯", "我的")));
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertEquals("P001", AppGlobal.parkGuid);
        assertEquals("阳光花园停车场", AppGlobal.parkName);
        assertEquals(2, UserSession.getInstance().getParkList().DataList.size());

        click(main, R.id.main_tab_news);
        // The news tab is pager page 3; the web page's events below select pages 2 and 1.
        assertEquals(3, pager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.main_tab_news).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_home).isSelected());

        // The web page's requests arrive as String values under the tag toAppMethod; idle lets the
        // main-thread delivery run.
        RxBus.getDefault().post("toParkMonitor", "toAppMethod");
        idle();
        assertEquals(2, pager(main).getCurrentItem());
        RxBus.getDefault().post("toFixList", "toAppMethod");
        idle();
        assertEquals(1, pager(main).getCurrentItem());
        // Only toSwitchFix is heard, because admin's two parks bring no singlePark post.
        assertEquals(List.of("toSwitchFix"), heard.events);
    }

    @Test
    public void aSingleParkBecomesCurrentAndRole1002PassesTheChecks() {
        mainOf("single");
        assertEquals("P003", AppGlobal.parkGuid);
        // With exactly one park, that park is posted as singlePark.
        assertEquals(List.of("singlePark P003"), heard.events);
        assertTrue(AppGlobal.isMode1002());
        assertTrue(AppGlobal.checkOperation(true, true, true));
    }

    @Test
    public void aGuestIsStoppedByTheGuardedActions() {
        mainOf("guest");
        assertTrue(AppGlobal.isGuestMode());
        assertFalse(AppGlobal.checkOperation(true, true, true));
        // The refused action leaves this toast behind.
        assertEquals("当前游客模式，不支持点击", lastToast());
    }
}
