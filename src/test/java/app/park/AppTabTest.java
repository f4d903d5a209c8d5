/*
 * Exercises the main screen's app tab, an inner pager holding the repair list (tab 0) and the
 * service report list (tab 1), each a fragment with its own RecyclerView. appTab logs in,
 * launches, waits for a park and the main pager, opens the tab, then waits through settle, which
 * pauses 50 ms on each poll so delayed fragment loads and network replies can land. texts lays a
 * list out at a fixed size before reading it and drops the pull header's label. The tests switch
 * park, page the reports, react to a reported repair or a bus event, and point the service base
 * url at a local server that answers broken JSON or nothing.
 */
package app.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lanvalor.busineeslib.network.DataCenter;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.R;
import app.fee.adapter.FeePagerAdapter;
import app.fee.config.AppGlobal;
import app.fee.config.UrlConfig;
import app.main.MainTestBase;
import router.ArouterNavigator;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/** The main screen's app tab: its repair and service-report tabs, switching park. */
public class AppTabTest extends MainTestBase {

    /** The app tab of a saved login's main screen, once both lists are in. */
    private Activity appTab(String user) {
        loginAs(user);
        Activity main = launch();
        // AppGlobal.parkGuid is filled once the user's parks have loaded, and the main pager's
        // adapter being set means its tabs can be clicked.
        waitFor("parks and role", () -> !AppGlobal.parkGuid.isEmpty() && main.findViewById(R.id.main_view_pager) != null
                && ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        click(main, R.id.main_tab_app);
        // All of these must hold at once: both inner lists showing text and the switch-park button
        // having a click listener, before the tests use any of them.
        settle("the app tab's lists", () -> inner(main) != null && inner(main).getAdapter() != null
                && texts(list(main, 0)).size() > 0 && texts(list(main, 1)).size() > 0
                && main.findViewById(R.id.switchParkId).hasOnClickListeners());
        return main;
    }

    /** Lets the screens' short delays (the fragments' first load) and network answers run. */
    private static void settle(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll waits 50 ms before checking, so work queued behind a short delay gets time
            // to run between checks.
            MainTestBase.wait(50);
            return condition.getAsBoolean();
        });
    }

    private static ViewPager inner(Activity main) {
        return main.findViewById(R.id.viewPagerId);
    }

    /** The list of inner tab 0 (repairs) or 1 (service reports). */
    private static RecyclerView list(Activity main, int tab) {
        // Takes the fragment from the adapter by position; its view is present only after the
        // fragment has been created, which appTab waits for.
        Fragment page = ((FeePagerAdapter) inner(main).getAdapter()).getItem(tab);
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> texts(RecyclerView list) {
        // The list is measured and laid out at 1080 by 1600 first, so the rows that fit that
        // height are bound; rows beyond it are not read.
        layout(list, 1600);
        List<String> texts = visibleTexts(list);
        // Removes the pull-to-refresh label, so only row and footer texts remain.
        texts.remove("下拉刷新");
        return texts;
    }

    private static void layout(RecyclerView list, int height) {
        // EXACTLY specs force this size whatever the parent would allow.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    @Test
    public void appTabShowsTheCurrentParksRepairsAndReportsAndBothReloadAfterASwitch() {
        Activity main = appTab("admin");
        assertTrue(visibleTexts(main.getWindow().getDecorView()).containsAll(List.of("故障报修", "服务报告", "切换停车场")));
        assertTrue(texts(list(main, 0)).contains("道闸抬落杆故障"));
        assertTrue(texts(list(main, 1)).containsAll(List.of("2026年11月", "本月共为您的停车场服务出场车辆 1520 辆次")));

        switchTo(main, "滨江广场停车场");
        // The switch sets the global park id at once; the lists reload afterwards, hence the
        // settle below.
        assertEquals("P002", AppGlobal.parkGuid);
        settle("P002's lists", () -> texts(list(main, 1)).contains("本月共为您的停车场服务出场车辆 846 辆次")
                && texts(list(main, 0)).contains("道闸异响"));
        assertFalse(texts(list(main, 0)).contains("道闸抬落杆故障"));
        // After the switch the report list is P002's three months in order followed by the
        // end-of-list footer, with nothing left from P001.
        assertEquals(List.of("2026年11月", "本月共为您的停车场服务出场车辆 846 辆次", "2024年12月", "本月共为您的停车场服务出场车辆 812 辆次", "2024年11月", "本月共为您的停车场服务出场车辆 811 辆次", "没有更多了"), texts(list(main, 1)));
    }

    @Test
    public void serviceReportsArePagedAndARowOpensItsReportPage() {
        Activity main = appTab("admin");
        RecyclerView reports = list(main, 1);
        assertEquals(10, reports.getAdapter().getItemCount());
        // At 400 px rows fall out of sight, so the large scroll reaches the end and asks for the
        // next page: 10 plus 3 gives 13.
        layout(reports, 400);
        reports.scrollBy(0, 100_000);
        settle("the second page", () -> reports.getAdapter().getItemCount() == 13);

        reports.scrollBy(0, -100_000);
        // Lays the list out again after scrolling back, so its children are bound rows before one
        // is clicked.
        texts(reports);
        // Child 1 is the row whose report url is checked below, the 2026-11 report of P001.
        reports.getChildAt(1).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.os.Bundle page = web.getBundleExtra("/feetotaldata/commonwebactivity");
        // The expected url comes from the same UrlConfig helper, with P001, its name, the month
        // and 0.
        assertEquals(UrlConfig.getServiceCaseUrl("P001", "阳光花园停车场", "2026-11", 0), page.getString("url"));
        assertEquals("服务报告", page.getString("title"));
    }

    @Test
    public void switchingToAParkWithoutServiceContractGoesBackToTheRepairTab() {
        Activity main = appTab("admin");
        TabLayout tabs = main.findViewById(R.id.tabLayoutId);
        // Selecting the TabLayout tab moves the inner pager to tab 1; idle lets that change run.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, inner(main).getCurrentItem());

        switchTo(main, "滨江广场停车场");
        // After the switch the inner pager goes back to tab 0, the repair list.
        settle("the repair tab", () -> inner(main).getCurrentItem() == 0);
    }

    @Test
    public void aRepairReportedFromTheProblemTypesReloadsTheRepairList() {
        Activity main = appTab("admin");
        ArouterNavigator.openPreAdd(main);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Copies the first stored order and gives it a new id and problem type, so the reloaded
        // list can be told apart from the old one.
        JsonObject order = server.list("repairOrders").get(0).getAsJsonObject().deepCopy();
        order.addProperty("repairOrderId", 999);
        order.addProperty("problemTypeName", "相机离线");
        server.list("repairOrders").add(order);

        // Hands the main screen an OK result for the request it started, which is what makes the
        // repair list reload.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        settle("the new repair", () -> texts(list(main, 0)).contains("相机离线"));

        // a repair reported while the service reports are shown comes in once the repairs are back
        TabLayout tabs = main.findViewById(R.id.tabLayoutId);
        tabs.getTabAt(1).select();
        idle();
        order = order.deepCopy();
        order.addProperty("repairOrderId", 1000);
        order.addProperty("problemTypeName", "地感失灵");
        server.list("repairOrders").add(order);
        // The bus event is posted while tab 1 is showing; the repair list must pick up order 1000
        // once tab 0 is selected again.
        RxBus.getDefault().post("addFixResult");
        idle();
        tabs.getTabAt(0).select();
        settle("the repair reported meanwhile", () -> texts(list(main, 0)).contains("地感失灵"));
    }

    @Test
    public void aFailedRefreshShowsItsErrorAndEndsTheRefreshOfBothLists() throws Exception {
        Activity main = appTab("admin");
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // The body lacks its closing brace, so reading it fails and the first tip, the parse
            // error, is shown.
            byte[] body = "{\"errorCode\":\"0\",\"data\":{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        for (String tip : List.of("数据解析错误", "没有网络连接，请稍后重试")) {
            // Points the service base at the local port; on the second pass the server is stopped
            // first, so the connection fails and the no-network tip shows.
            UrlConfig.saasBaseUrl = "http://127.0.0.1:" + broken.getAddress().getPort() + "/saas/";
            if (tip.startsWith("没有网络")) broken.stop(0);
            // The network services are rebuilt, so the changed base url is used by the next
            // requests.
            DataCenter.resetNetServices();
            for (int tab = 0; tab < 2; tab++) {
                XRecyclerView list = (XRecyclerView) list(main, tab);
                View page = ((FeePagerAdapter) inner(main).getAdapter()).getItem(tab).getView();
                list.refresh();
                settle(tip, () -> visibleTexts(page).contains(tip));
                // After the error each list's refresh header must have left the refreshing state.
                assertNotEquals(ArrowRefreshHeader.STATE_REFRESHING, list.getDefaultRefreshHeaderView().getState());
            }
        }
    }
}
