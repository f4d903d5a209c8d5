/*
 * Tests the repair order detail screen, reached either by tapping a row in a hosted repair list or
 * by starting it directly with an orderId in the route bundle. The @Before sets the admin login
 * and the park P001 globals that the list and the detail read. Checks cover the order of the
 * progress steps, urging, a rated order shown without action buttons, and the refusal of an order
 * from another user's park.
 */
package app.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvalor.fee.parkdata.activity.FixDetailActivity;
import com.lanvalor.fee.parkdata.fragment.FixListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.fee.config.AppGlobal;
import app.testing.AppTestBase;

public class RepairDetailTest extends AppTestBase {
    @Before
    public void adminAtP001() {
        loginAs("admin");
        // The globals are set directly, without the main screen, so a hosted list knows its park.
        AppGlobal.parkGuid = "P001";
        AppGlobal.parkName = "阳光花园停车场";
    }

    @Test
    public void aRowOpensTheOrderWithItsProgressAndUrgingAddsAStep() {
        View list = RepairListTest.show(new FixListFragment(), "出口道闸无法抬杆");
        RepairListTest.clickRow(list, "问题描述：出口道闸无法抬杆");
        // next returns the screen that the row tap started.
        View detail = next(RepairListTest.activityOf(list)).getWindow().getDecorView();
        waitFor("the progress", () -> visibleTexts(detail).contains("已派单，维修人员正在赶往现场"));
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("报修详情", "道闸抬落杆故障", "处理中", "工单编号：BX901",
                "问题描述：出口道闸无法抬杆", "催一下", "处理进度", "张工", "管理员", "提交报修")));
        // newest step first
        assertTrue(texts.indexOf("已派单，维修人员正在赶往现场") < texts.indexOf("提交报修"));

        RepairListTest.click(detail, "催一下");
        // Urging adds a step to the progress and shows a success toast.
        waitFor("the urge in the progress", () -> visibleTexts(detail).contains("催单：请尽快处理"));
        assertEquals("操作成功", lastToast());
    }

    @Test
    public void theMessageListOpensItByOrderIdAndARatedOrderShowsItsRatingWithoutActions() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "903");
        // as ArouterNavigator.openFixDetail builds it: the bundle under the route's path
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixDetailActivity.class)
                .putExtra("/feetotaldata/fixdetailactivity", bundle);
        // setup takes the screen through create, start and resume.
        Activity screen = Robolectric.buildActivity(FixDetailActivity.class, intent).setup().get();
        View detail = screen.getWindow().getDecorView();
        waitFor("the order, its rating and progress", () -> visibleTexts(detail).containsAll(List.of("服务评分：5星", "评价：5星", "维修完成")));
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("其他问题", "已完成", "评价：5星", "维修完成")));
        // A rated, finished order shows neither the urge button nor the rate button.
        assertFalse(texts.contains("催一下"));
        assertFalse(texts.contains("去评价"));
    }

    @Test
    public void anOrderOfAnotherUsersParkIsRefused() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "904");
        // Logging in as single after the bundle is built leaves order 904 outside this user's
        // parks, so the screen shows the access refusal.
        loginAs("single");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixDetailActivity.class)
                .putExtra("/feetotaldata/fixdetailactivity", bundle);
        View detail = Robolectric.buildActivity(FixDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor("the refusal", () -> visibleTexts(detail).contains("无权访问该停车场"));
    }
}
