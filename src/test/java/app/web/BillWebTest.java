/*
 * Checks the plan picker of the bill page. bill opens a home web page, has it call openNewPage for
 * "bills/cut" with a park, plan and stage id, and expects a BillWebActivity. The tests then wait
 * for the picker button in the title bar to be filled from the server, open the wheel dialog, and
 * check what it lists and what choosing an item loads.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanvalor.fee.parkdata.activity.BillWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.R;
import app.fee.config.UrlConfig;
import app.testing.AppTestBase;
import router.ArouterNavigator;

public class BillWebTest extends AppTestBase {
    /** A bill page, opened as the H5 pages open theirs: a page's openNewPage call. */
    Activity bill(String parkGuid, String planId, String planStageId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArouterNavigator.openCommonWeb(from, WebTest.page(UrlConfig.getHomeUrl(), "首页"));
        Activity home = next(from);
        // The ids go into the JSON as given, so an empty planStageId is sent as "planStageId":""
        // rather than left out.
        WebTest.call(home, "{\"name\":\"openNewPage\",\"params\":{\"url\":\"bills/cut\",\"title\":\"应收账单\",\"parkGuid\":\""
                + parkGuid + "\",\"planId\":\"" + planId + "\",\"planStageId\":\"" + planStageId + "\"}}");
        Activity bill = next(home);
        assertEquals(BillWebActivity.class, bill.getClass());
        return bill;
    }

    /**
     * The button's text stays empty until the plans or stages arrive, which is what the tests wait
     * on.
     */
    static TextView planButton(Activity bill) {
        return bill.findViewById(R.id.nav_right_text);
    }

    @Test
    public void billPagePicksAmongThePlansOfItsPark() {
        loginAs("admin");
        Activity page = bill("P001", "102", "");
        waitFor("the plans", () -> planButton(page).getText().length() > 0);
        assertTrue(visibleTexts(page.getWindow().getDecorView()).containsAll(List.of("应收账单", "2030年车位租金收款计划")));

        page.findViewById(R.id.nav_right_root).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog buttons come before the wheel items because visibleTexts walks parents first
        // and then children in order.
        assertEquals(List.of("取消", "确定", "2030年物业费收款计划", "2030年车位租金收款计划"),
                visibleTexts(picker.getWindow().getDecorView()));

        ((com.wx.wheelview.widget.WheelView<?>) picker.findViewById(R.id.wheel_view)).setSelection(0);
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("2030年物业费收款计划", planButton(page).getText().toString());
        // planId=101 must be followed by & or #, so a URL with planId=1010 would not match.
        assertTrue(shadowOf(WebTest.web(page)).getLastLoadedUrl().matches(".*[?&]planId=101[&#].*"));
    }

    @Test
    public void aStagePagePicksAmongThePlansStages() {
        loginAs("admin");
        Activity page = bill("P001", "101", "1012");
        waitFor("the stages", () -> planButton(page).getText().length() > 0);
        // When stage 1012 is given, the button names that stage instead of a plan, and the picker
        // lists the stages of plan 101.
        assertEquals("第2期", planButton(page).getText().toString());
        page.findViewById(R.id.nav_right_root).performClick();
        idle();
        assertEquals(List.of("取消", "确定", "第1期", "第2期", "第3期"), visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void anotherUsersParkHasNoPicker() {
        loginAs("single");
        Activity page = bill("P001", "102", "");
        waitFor("the refusal", () -> "无权查看该车场的账单".equals(lastToast()));
        // isShown is false if the button or any of its parents is hidden.
        assertFalse(planButton(page).isShown());
    }
}
