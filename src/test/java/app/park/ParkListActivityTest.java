/*
 * Tests the park picker screen, opened through its route with flags in a bundle: isAll adds an
 * aggregate row, isCanProcess gives a read-only list without search, and isReport lists the parks
 * with a service report for the month in value. main logs in the two-park admin and waits for the
 * session's park list, and open routes to the picker and waits for rows. shown lays the list out
 * at 1080 by 1920 and gathers the texts of park rows only, while row finds a laid-out child by
 * park name. Checks cover search narrowing and highlighting, the result and global park set on a
 * pick, the empty view, and report urls.
 */
package app.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.fee.parkdata.activity.ParkListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.core.ActivityTracker;
import app.fee.config.AppGlobal;
import app.fee.config.UrlConfig;
import app.fee.config.UserSession;
import app.testing.AppTestBase;

public class ParkListActivityTest extends AppTestBase {

    /** The main screen of the admin (two parks), once it has loaded them. */
    private Activity main() {
        loginAs("admin");
        Activity main = launch();
        // The picker reads this cached list, so the tests wait for it before opening the picker.
        waitFor("the user's parks", () -> UserSession.getInstance().getParkList() != null);
        return main;
    }

    /** The picker opened from the screen as ArouterNavigator opens it. */
    private ParkListActivity open(Activity from, Bundle bundle) {
        ParkListActivity screen = (ParkListActivity) route(from, "/feetotaldata/parklistacitivity", bundle);
        // A non-zero adapter count is enough here; the rows are laid out later by shown.
        waitFor("the park list", () -> rows(screen).getAdapter().getItemCount() > 0);
        return screen;
    }

    private static Bundle bundle(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** The park rows shown, each as its name and second line. */
    private static List<String> shown(Activity screen) {
        RecyclerView list = rows(screen);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a park name view are park rows; any other child is skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_park_name) != null) texts.addAll(visibleTexts(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Searches laid-out children only, so shown must have laid the list out first; throws an
     * AssertionError naming the park when no row shows it.
     */
    public static View row(Activity screen, String parkName) {
        RecyclerView list = rows(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(parkName)) return list.getChildAt(i);
        }
        throw new AssertionError(parkName + " not shown");
    }

    @Test
    public void pickerListsTheUsersParksSearchNarrowsAndHighlightsAndPickingSetsTheCurrentPark() {
        ParkListActivity screen = open(main(), bundle("isAll", false));
        // Each park gives two texts, its name then its address, in the order the session holds
        // them.
        assertEquals(List.of("阳光花园停车场", "深圳市南山区科苑路1号", "滨江广场停车场", "深圳市福田区滨河大道2号"), shown(screen));

        ((EditText) screen.findViewById(R.id.et_input_content)).setText("福田");
        List<String> found = shown(screen);
        assertEquals(List.of("滨江广场停车场", "深圳市福田区滨河大道2号"), found);
        // The address is read as Spanned because the matched part of it is coloured.
        Spanned address = (Spanned) ((TextView) row(screen, "滨江广场停车场").findViewById(R.id.tv_park_address)).getText();
        ForegroundColorSpan[] spans = address.getSpans(0, address.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // There is exactly one coloured span, and it covers just the search term.
        assertEquals("福田", address.subSequence(address.getSpanStart(spans[0]), address.getSpanEnd(spans[0])).toString());

        row(screen, "滨江广场停车场").performClick();
        // Picking sets the global park, returns OK with the name and guid extras, and finishes the
        // picker.
        assertEquals("P002", AppGlobal.parkGuid);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("滨江广场停车场", result.getStringExtra("ParkName"));
        assertEquals("P002", result.getStringExtra("ParkGuid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterASearchWithNoMatchTheFieldStaysInSightAndAMatchingSearchShowsItsParks() {
        ParkListActivity screen = open(main(), bundle("isAll", false));
        EditText input = screen.findViewById(R.id.et_input_content);
        input.setText("机场");
        View empty = screen.findViewById(R.id.error_layout);
        assertTrue(visibleTexts(empty).contains("暂无数据"));
        int[] field = new int[2], emptyAt = new int[2];
        input.getLocationOnScreen(field);
        empty.getLocationOnScreen(emptyAt);
        // The empty view's top must be at or below the field's bottom, so the field stays
        // uncovered.
        assertTrue(emptyAt[1] >= field[1] + input.getHeight());

        input.setText("滨江");
        assertEquals(List.of("滨江广场停车场", "深圳市福田区滨河大道2号"), shown(screen));
        // A matching search hides the empty view again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void allParksRowStaysOutOfTheCachedListSoTheReadOnlyListShowsTheTrueCount() {
        Activity main = main();
        // the picker loads the parks itself when the main screen has none cached
        UserSession.getInstance().setParkList(null);
        ParkListActivity all = open(main, bundle("isAll", true));
        // The aggregate row and its count of 2 come first, then the two parks.
        assertEquals(List.of("全部停车场", "旗下停车场共 2 个", "阳光花园停车场", "深圳市南山区科苑路1号", "滨江广场停车场", "深圳市福田区滨河大道2号"), shown(all));
        // the search leaves the aggregate row out
        ((EditText) all.findViewById(R.id.et_input_content)).setText("停车场");
        assertFalse(shown(all).contains("全部停车场"));
        // The cache holds only the 2 real parks; the aggregate row is not stored in it.
        assertEquals(2, UserSession.getInstance().getParkList().DataList.size());
        // the user leaves the picker; the screen behind it comes to the front
        all.finish();
        // Marks main as the current screen, so the next open starts from it.
        ActivityTracker.getInstance().setCurrentActivity(main);

        ParkListActivity owned = open(main, bundle("isCanProcess", false));
        assertTrue(visibleTexts(owned.findViewById(R.id.navigation_bar)).contains("旗下停车场"));
        assertEquals(List.of("阳光花园停车场", "深圳市南山区科苑路1号", "滨江广场停车场", "深圳市福田区滨河大道2号"), shown(owned));
        assertEquals(View.GONE, owned.findViewById(R.id.et_input_content).getVisibility());
        row(owned, "阳光花园停车场").performClick();
        // In this read-only mode tapping a park leaves the picker open.
        assertFalse(owned.isFinishing());
    }

    @Test
    public void serviceReportModeListsTheParksWithAReportThatMonth() {
        Bundle bundle = bundle("isReport", true);
        bundle.putString("value", "2024-03");
        ParkListActivity screen = open(main(), bundle);
        // Only P001 has a report for 2024-03, and its row shows the month beside the report label.
        assertEquals(List.of("阳光花园停车场", "2024-03 服务报告"), shown(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.et_input_content).getVisibility());

        row(screen, "阳光花园停车场").performClick();
        Bundle page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("/feetotaldata/commonwebactivity");
        // The url matches the one UrlConfig builds for that park and month.
        assertEquals(UrlConfig.getServiceCaseUrl("P001", "阳光花园停车场", "2024-03", 0), page.getString("url"));
        assertEquals("服务报告", page.getString("title"));
    }
}
