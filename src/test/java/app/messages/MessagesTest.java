/*
 * Tests the message centre against the stub server's message data. It covers the centre's per-type
 * rows with their last message and unread count, the per-type lists and what tapping a row opens,
 * marking messages read by tap or long press, and the push path from broadcast to local store and
 * notification. Helpers open screens through ARouter routes from bare activities and wait on
 * visible texts. unread reads the server's message status directly, so UI state and server state
 * are checked together. Later tests cover rebuilding the store from an older schema, the notice
 * fragment, login-bound alarms and the push tag of the current park.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cyvarel.activity.ServiceListActivity;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvalor.busineeslib.broadcast.AlarManagerReceiver;
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.R;
import app.core.ActivityTracker;
import app.core.PushMessageHandler;
import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.push.db.DatabaseHelper;
import app.testing.AppTestBase;
import stubserver.MessageRoutes;

/**
 * The tall screen lets the RecyclerViews lay out every row. row and messageRows read children by
 * index, and an off-screen row would have no child view.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MessagesTest extends AppTestBase {
    /**
     * Application context used for system services, broadcasts and the database file.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** AppGlobal.Bootstrap.init keeps the first Application it is given: give it this test's. */
    @Before
    public void useThisTestsApplication() {
        AppGlobal.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void centreShowsEachTypesUnreadCountAndLastMessage() {
        loginAs("admin");
        Activity main = launch();
        // The pager adapter is set once the role is in, and the mine tab needs that before the
        // message-centre entry can be tapped.
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        main.findViewById(R.id.tv_message_centre).performClick();
        Activity centre = next(main);
        // rows follow AppGlobal.msgTypes: 1 日报, 2 月报, 3 服务报告, 6 报修, 7 车辆入场, 4 公告
        waitFor("the counts", () -> row(centre, 0).equals(List.of("营业日报", "营业日报 2026-12-14", "2")));
        // A row's visible texts are its name, last message and unread count. A type with nothing
        // unread, like the service report here, shows only the first two.
        assertEquals(List.of("营业月报", "营业月报 2026-11", "1"), row(centre, 1));
        assertEquals(List.of("服务报告", "服务报告 2026-11"), row(centre, 2));
        assertEquals(List.of("报修消息", "报修单 R20261201 已完成", "1"), row(centre, 3));
        assertEquals(List.of("车辆入场", "粤B12345 入场", "1"), row(centre, 4));
        assertEquals(List.of("公告通知", "春节停车场运营安排", "1"), row(centre, 5));
    }

    @Test
    public void aTypeListsItsMessagesAndReadingOneLowersTheCount() throws Exception {
        loginAs("admin");
        Activity centre = openCentre();
        rows(centre).getChildAt(0).performClick();
        Activity list = next(centre);
        assertEquals(ServiceListActivity.class, list.getClass());
        // Polled because the list fills from the server after the screen opens.
        waitFor("daily messages", () -> visibleTexts(list.getWindow().getDecorView()).contains("营业日报 2026-12-12"));
        List<String> texts = visibleTexts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("营业日报", "营业日报 2026-12-14", "昨日收入 12860.00 元，出场 1032 车次", "营业日报 2026-12-13")));

        // The web page's route belongs to another group, so it is stubbed before the tap to make
        // the started intent readable by startedBundle.
        stubRoute("/feetotaldata/commonwebactivity");
        // Child 1 is the newest message, since child 0 is the refresh header.
        messageRows(list).getChildAt(1).performClick();
        Bundle web = startedBundle("/feetotaldata/commonwebactivity");
        assertEquals("停车场日报/营业日报", web.getString("title"));
        assertEquals("2026-12-14", web.getString("date"));
        // The url ends with the type and date of the tapped message, so the page opens that day's
        // report.
        assertTrue(web.getString("url"), web.getString("url").endsWith("&type=1&date=2026-12-14"));

        // The tap marks the message read on the server, dropping admin's unread type-1 count from
        // 2 to 1, so a freshly opened centre then shows 1.
        waitFor("the read mark", () -> unread("admin", 1) == 1);
        Activity again = openCentre();
        waitFor("the lower count", () -> row(again, 0).equals(List.of("营业日报", "营业日报 2026-12-14", "1")));
    }

    @Test
    public void aTapOpensWhatTheTypeNamesAndCarInRowsOpenNothing() throws Exception {
        loginAs("admin");
        stubRoute("/feetotaldata/fixdetailactivity");
        Activity repairs = openList(6, "报修消息");
        messageRows(repairs).getChildAt(1).performClick();
        // A repair message carries its order id into the detail screen's bundle.
        assertEquals("902", startedBundle("/feetotaldata/fixdetailactivity").getString("orderId"));

        Activity carIn = openList(7, "车辆入场");
        List<String> texts = visibleTexts(carIn.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("入场时间：2026-12-15 07:29:41", "车辆备注：VIP 客户", "车辆名称：阳光花园停车场")));
        // Car-in rows have no target: no activity starts and the message stays unread, so admin's
        // type-7 count is still 1.
        messageRows(carIn).getChildAt(1).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, unread("admin", 7));
    }

    @Test
    public void aServiceReportRowOpensThePickerWithThatMonthsReports() {
        loginAs("admin");
        Activity list = openList(3, "服务报告");
        messageRows(list).getChildAt(1).performClick();
        // A service report row opens a picker that lists the parks' reports for that row's month.
        Activity picker = next(list);
        waitFor("the month's reports", () -> visibleTexts(picker.getWindow().getDecorView()).containsAll(List.of("阳光花园停车场", "滨江广场停车场")));
        assertTrue(visibleTexts(picker.getWindow().getDecorView()).contains("2026-11 服务报告"));
    }

    @Test
    public void aLongPressMarksTheWholeTypeReadForThatUserOnly() {
        loginAs("admin");
        Activity centre = openCentre();
        rows(centre).getChildAt(0).performLongClick();
        // The row drops to two texts once its unread count is gone, which is how the wait detects
        // that the long press was applied.
        waitFor("the type read", () -> row(centre, 0).size() == 2);
        // Only admin's type 1 is cleared. Admin's other types, and the same type for user single,
        // keep their counts.
        assertEquals(0, unread("admin", 1));
        assertEquals(1, unread("admin", 2));
        assertEquals(1, unread("single", 1));
    }

    @Test
    public void aPushMessageIsStoredAndNotifiedOnItsTypesChannelWhenTheAppIsNotInFront() throws Exception {
        loginAs("admin");
        UserSession.getInstance().setPassword("admin123");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // While the app is in front the message is stored but no notification is posted. The id
        // checked is 1000 plus the type, so 1001 for type 1.
        appInFront(true);
        push("营业日报", "{\"type\":\"1\",\"content\":\"昨日收入 100 元\"}");
        assertNull(shadowOf(nm).getNotification(1001));

        appInFront(false);
        // Out of front, a type-4 message posts notification 1004 on channel "1004", which is named
        // after the type. Since content is empty, the notification text is the subTitle.
        push("公告", "{\"type\":\"4\",\"content\":\"\",\"subTitle\":\"元旦放假安排\"}");
        Notification n = shadowOf(nm).getNotification(1004);
        assertNotNull(n);
        assertEquals("1004", n.getChannelId());
        assertEquals("公告通知", nm.getNotificationChannel("1004").getName().toString());
        assertEquals("元旦放假安排", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Both messages are stored whether or not the app was in front. The notice appears in the
        // type-4 query and the daily report in the other query, each under the logged-in user, and
        // both count as unread.
        List<?> notices = PushMessageHandler.getInstance().getMessageStore().queryByUserIdType4(null);
        List<?> others = PushMessageHandler.getInstance().getMessageStore().queryByUserIdExcludingType4(null);
        assertEquals(1, notices.size());
        assertEquals("admin", ((BaseMessageEntity) notices.get(0)).userid);
        assertEquals("昨日收入 100 元", ((BaseMessageEntity) others.get(0)).content);
        assertEquals(2, PushMessageHandler.getInstance().getMessageStore().countUnread());

        // the tap reaches the message list of the notice type
        n.contentIntent.send();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceListActivity.class.getName(), started.getComponent().getClassName());
        // The route's bundle is carried in the intent under the route path as its key, which is
        // also how startedBundle reads it.
        Bundle bundle = started.getBundleExtra("/message/servicelistactivity");
        assertEquals(4, bundle.getInt("type"));
        assertEquals("公告通知", bundle.getString("title"));
    }

    @Test
    public void aStoreLeftByVersion7IsRebuiltSoPushMessagesAreKept() throws Exception {
        // Writes a park.db at version 7 with only a bare message table before the app opens the
        // database.
        SQLiteDatabase old = app.openOrCreateDatabase("park.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR)");
        old.setVersion(7);
        old.close();
        // Both singletons are cleared so the next use opens the database anew and finds the
        // version-7 file, rather than reusing a helper from an earlier test.
        clearSingleton(DatabaseHelper.class);
        clearSingleton(PushMessageHandler.class);
        loginAs("admin");
        UserSession.getInstance().setPassword("admin123");
        appInFront(true);
        push("营业日报", "{\"type\":\"1\",\"content\":\"昨日收入 100 元\"}");
        List<?> stored = PushMessageHandler.getInstance().getMessageStore().queryByUserIdExcludingType4(null);
        // The push is stored and read back, so the old table must have been replaced by one with
        // the current columns.
        assertEquals("昨日收入 100 元", ((BaseMessageEntity) stored.get(0)).content);
    }

    @Test
    public void theNoticeFragmentListsNoticesOnly() {
        loginAs("admin");
        // The fragment is built from its route and hosted in a bare FragmentActivity, outside the
        // main screen.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/message/bannerfragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Running the main looper 300 ms forward lets delayed posts from the fragment's start run
        // before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("notices", () -> visibleTexts(fragment.getView()).contains("系统升级通知"));
        List<String> texts = visibleTexts(fragment.getView());
        assertTrue(texts.toString(), texts.contains("春节停车场运营安排"));
        // A daily report is not a notice, so it must not appear.
        assertFalse(texts.toString(), texts.contains("营业日报 2026-12-14"));
    }

    @Test
    public void alarmsRunWhileLoggedInAndLogoutCancelsThem() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Nothing is scheduled before login.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        loginAs("admin");
        Set<String> actions = shadowOf(am).getScheduledAlarms().stream()
                .map(a -> shadowOf(a.operation).getSavedIntent().getAction()).collect(Collectors.toSet());
        // Login schedules exactly these two alarm actions, read from each alarm's saved intent.
        assertEquals(Set.of(AlarManagerReceiver.ACTION_FAST_IN_PARK, AlarManagerReceiver.ACTION_NOTIFY), actions);
        ActivityTracker.getInstance().logout();
        // Logout cancels both alarms, leaving none.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test
    public void choosingAParkMovesThePushTagToIt() {
        AppGlobal.setCurrentPark(park("P001"));
        // Switching park unbinds the previous park's tag and binds the new park's tag.
        AppGlobal.setCurrentPark(park("P002"));
        Set<String> tags = PushServiceFactory.getCloudPushService().getBoundTags();
        assertTrue(tags.toString(), tags.contains("P002"));
        assertFalse(tags.toString(), tags.contains("P001"));
    }

    // ---- helpers ----

    private Activity openCentre() {
        // Routed from a bare activity so the centre opens without the main screen. Waiting on the
        // last row, index 5, ensures all six rows are filled.
        Activity centre = route(Robolectric.buildActivity(Activity.class).setup().get(), "/message/msgactivity", null);
        waitFor("the summary", () -> row(centre, 5).equals(List.of("公告通知", "春节停车场运营安排", "1")));
        return centre;
    }

    private Activity openList(int type, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        Activity list = route(Robolectric.buildActivity(Activity.class).setup().get(), "/message/servicelistactivity", bundle);
        // Waits until the list holds at least one item, so callers may tap messageRows child 1.
        waitFor("messages of type " + type, () -> messageRows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rows(Activity centre) {
        return centre.findViewById(R.id.rv_msg_types);
    }

    /** The message list's rows; child 0 is XRecyclerView's refresh header. */
    private static XRecyclerView messageRows(Activity list) {
        return list.findViewById(R.id.xRecyclerView);
    }

    private static List<String> row(Activity centre, int index) {
        View row = rows(centre).getChildAt(index);
        // Returns an empty list while the row is not yet laid out, so waits compare false instead
        // of failing on a null view.
        return row == null ? List.of() : visibleTexts(row);
    }

    /**
     * Counts on the server side: the messages of this user and type whose status is 0.
     */
    private static int unread(String username, int type) {
        return (int) MessageRoutes.messagesOf(server, server.user(username), type).stream()
                .filter(m -> m.get("status").getAsInt() == 0).count();
    }

    private void push(String title, String content) {
        // The explicit package limits the broadcast to this app's receiver. idle then runs the
        // receiver and the handler's storing and notifying.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content));
        idle();
    }

    private void appInFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // The shadow's process list is set to this one process, so any check of whether the app is
        // in front sees foreground or cached importance.
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    private static ParkListEntity.response.DataEntityBean park(String guid) {
        JsonObject o = server.find("parks", "parkGuid", guid);
        ParkListEntity.response.DataEntityBean park = new ParkListEntity.response.DataEntityBean();
        // Only the guid and name are filled, both taken from the server's parks record.
        park.ParkGuid = guid;
        park.ParkName = o.get("parkName").getAsString();
        return park;
    }

    /** The bundle of the screen the app asked for by this route, read from the started intent. */
    private static Bundle startedBundle(String path) {
        // Idling first lets a pending navigation start. The intent is then consumed, so a second
        // call reads the next started one.
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + path, started);
        return started.getBundleExtra(path);
    }

    /** Resolves a route of another area's group to a plain activity, so the intent the app starts can be read. */
    @SuppressWarnings("unchecked")
    private static void stubRoute(String path) throws Exception {
        // ARouter keeps loaded routes in the static routes map of its Warehouse class, which is
        // reached here by reflection.
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        // The group is the path's first segment: "/feetotaldata/fixdetailactivity" splits into "",
        // "feetotaldata" and so on, so index 1 gives "feetotaldata". Any existing entry for the
        // path is replaced.
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put(path,
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }
}
