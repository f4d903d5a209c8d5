/*
 * Tests the repair list fragments, each hosted in a bare FragmentActivity on a fixed 360 by 800 dp
 * screen. show commits the fragment, advances the looper 300 ms for the fragment's delayed first
 * load and waits for a row; show, clickRow, click, find and activityOf are also used by the other
 * repair tests. The cases check row texts and status buttons, urging, rating through a dialog, the
 * unfinished and finished filters, and the park filter. order reads and edits the test server's
 * stored order, so a test can change its state between taps.
 */
package app.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lanvalor.fee.parkdata.fragment.FixListFragment;
import com.lanvalor.fee.parkdata.fragment.FixListFragment1;
import com.lanvalor.fee.parkdata.fragment.FixListFragment2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.fee.config.AppGlobal;
import app.testing.AppTestBase;

/**
 * A fixed screen size keeps the rows that fit, and so the visible text list, the same on each run.
 */
@Config(qualifiers = "w360dp-h800dp")
public class RepairListTest extends AppTestBase {
    @Before
    public void adminAtP001() {
        loginAs("admin");
        AppGlobal.parkGuid = "P001";
        AppGlobal.parkName = "阳光花园停车场";
    }

    @Test
    public void theListShowsTheParksOrdersWithTheirStatus() {
        View list = show(new FixListFragment(), "出口道闸无法抬杆");
        List<String> texts = visibleTexts(list);
        // Drops the pull-header label, so the list reads as the rows, the end footer and the
        // report button.
        texts.remove("下拉刷新");
        assertEquals(List.of(
                "道闸抬落杆故障", "处理中", "报修时间：2024-12-10 09:30:00", "问题描述：出口道闸无法抬杆", "催一下",
                "车牌识别错误", "已完成", "报修时间：2024-12-08 14:00:00", "问题描述：入口识别率低", "去评价",
                "其他问题", "已完成", "报修时间：2024-12-01 08:00:00", "问题描述：岗亭照明损坏", "没有更多了", "我要报修"), texts);
    }

    @Test
    public void urgingAnOpenOrderIsAnsweredAndAFinishedOneIsRefused() {
        View list = show(new FixListFragment(), "出口道闸无法抬杆");
        click(list, "催一下");
        waitFor("the urge's answer", () -> "操作成功".equals(lastToast()));
        assertTrue(order("BX901").toString().contains("催单"));

        // Marks the order finished on the server without reloading the list, so the urge button is
        // still shown and the server answers the tap with a refusal.
        order("BX901").addProperty("orderStatus", 3);
        click(list, "催一下");
        waitFor("the refusal", () -> "工单已完成，无需催单".equals(lastToast()));
    }

    @Test
    public void aFinishedOrderIsRatedWithTheRatingDialog() {
        View list = show(new FixListFragment(), "入口识别率低");
        click(list, "去评价");
        idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((ViewGroup) rating.findViewById(app.R.id.dialog_rating_stars)).getChildAt(3).performClick();
        assertTrue(visibleTexts(rating.getWindow().getDecorView()).contains("满意"));
        ((TextView) rating.findViewById(app.R.id.dialog_rating_comment)).setText("修得不错");
        rating.findViewById(app.R.id.dialog_rating_submit).performClick();
        waitFor("the rated row to lose its button", () -> !visibleTexts(list).contains("去评价"));
        JsonObject evaluation = order("BX902").getAsJsonObject("evaluation");
        assertEquals(4, evaluation.get("serviceScore").getAsInt());
        assertEquals("修得不错", evaluation.get("feedback").getAsString());
        // Rating moves the order to status 4.
        assertEquals(4, order("BX902").get("orderStatus").getAsInt());

        clickRow(list, "问题描述：入口识别率低");
        Activity detail = next(activityOf(list));
        waitFor("the detail's rating", () -> visibleTexts(detail.getWindow().getDecorView()).contains("服务评分：4星"));
    }

    @Test
    public void theUnfinishedAndFinishedListsFilterTheOrders() {
        List<String> open = visibleTexts(show(new FixListFragment1(), "出口道闸无法抬杆"));
        assertTrue(open.contains("道闸抬落杆故障"));
        assertFalse(open.contains("车牌识别错误"));
        assertFalse(open.contains("其他问题"));

        List<String> finished = visibleTexts(show(new FixListFragment2(), "入口识别率低"));
        assertTrue(finished.containsAll(List.of("车牌识别错误", "其他问题", "去评价")));
        assertFalse(finished.contains("道闸抬落杆故障"));
    }

    @Test
    public void anotherParksOrdersAreNotShown() {
        AppGlobal.parkGuid = "P002";
        List<String> texts = visibleTexts(show(new FixListFragment(), "道闸运行有异响"));
        assertTrue(texts.contains("道闸异响"));
        assertFalse(texts.contains("道闸抬落杆故障"));
    }

    /** Hosts the list as the app tab does and waits for a row with this text. */
    static View show(Fragment list, String rowText) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment's view at once rather than on a later loop pass.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // BaseFragment's first pass with the view in place runs 300 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View root = host.getWindow().getDecorView();
        waitFor("a row with " + rowText, () -> visibleTexts(root).contains("问题描述：" + rowText));
        return root;
    }

    static Activity activityOf(View root) {
        // The content frame's context is the host activity.
        return (Activity) root.findViewById(android.R.id.content).getContext();
    }

    /** Taps the row holding this text. */
    static void clickRow(View root, String text) {
        ((View) find(root, text).getParent()).performClick();
    }

    static void click(View root, String text) {
        find(root, text).performClick();
    }

    static View find(View view, String text) {
        // Depth-first search that matches only shown TextViews with exactly this text, and returns
        // null when none does, so callers fail on the null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JsonObject order(String repairNo) {
        // Returns the server's live object, so edits to it change what later requests see.
        return server.find("repairOrders", "repairNo", repairNo);
    }
}
