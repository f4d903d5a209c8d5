/*
 * Drives the vehicle in/out records under Robolectric, end to end. Each test logs in and waits in
 * mainScreen until the current park and the main pager are ready. It then reaches a list in one of
 * two ways: through the bus event that opens the records screen, or through the monitor tab. Lists
 * are read back with plates, so assertions see only rows the RecyclerView has attached, in screen
 * order. Waits poll conditions rather than sleeping, except after tab clicks, where the main
 * looper clock is moved on by 300 ms.
 */
package app.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvalor.fee.parkdata.fragment.OutInParkRecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.R;
import app.fee.config.AppGlobal;
import app.testing.AppTestBase;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/** Vehicle in/out records of the current park: the records screen and the monitor tab's list. */
@Config(qualifiers = "w360dp-h780dp")
public class RecordsTest extends AppTestBase {

    /** The main screen of a saved login, once its parks are in (the first, P001, is the current park). */
    private Activity mainScreen() {
        loginAs("admin");
        Activity main = launch();
        // Both conditions are needed. The park id shows the park list has been applied. A non-null
        // pager adapter means the tabs exist, so later lookups of tab views find them built.
        waitFor("parks and role", () -> "P001".equals(AppGlobal.parkGuid) && ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        return main;
    }

    /** The plates in the list, in order. */
    private static List<String> plates(RecyclerView list) {
        List<String> plates = new ArrayList<>();
        // getChildCount counts only attached children, so the result holds the rows on screen, not
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView plate = list.getChildAt(i).findViewById(R.id.tv_car_no);
            // Children without a plate view are skipped, so no null or blank entry enters the
            // list.
            if (plate != null) plates.add(plate.getText().toString());
        }
        return plates;
    }

    @Test
    public void recordsListFilterByTypedPlateSearchTheServerAndShowEmptyForAnUnknownPlate() {
        Activity main = mainScreen();
        // The web page's "toInOutParkRecord", as the main screen hears it
        RxBus.getDefault().post("toInOutParkRecord", "toAppMethod");
        Activity screen = next(main);
        RecyclerView list = screen.findViewById(R.id.mXRecyclerView);
        // The first page is expected to hold ten records; polling the adapter count waits for the
        // server's answer.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).containsAll(List.of("车辆出入场记录", "粤BA8888", "在场", "已出场")));
        assertEquals("粤BA8888", plates(list).get(0));

        EditText input = screen.findViewById(R.id.et_input_content);
        input.setText("123");
        // idle lets the text watcher and the list layout run before the rows are read.
        idle();
        // Typing filters only the page already loaded: the two plates containing 123 stay, in
        // their loaded order.
        assertEquals(List.of("粤B12345", "粤B12399"), plates(list));

        // Not on the loaded page: the typed filter finds nothing, the keyboard's search asks the server
        View empty = screen.findViewById(R.id.error_layout);
        input.setText("D00001");
        // D00001 is not on the loaded page, so the local filter leaves no rows and the empty
        // layout shows.
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The keyboard's search action queries the server instead. Its answer replaces the list
        // and hides the empty layout again.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the server's match", () -> plates(list).equals(List.of("粤D00001")));
        assertEquals(View.GONE, empty.getVisibility());
        // plates shows one record, yet child 1 is clicked, so the list also holds a child without
        // a plate view. The click must open that one record's detail.
        list.getChildAt(1).performClick();
        // The detail opens as a web route, and its bundle is stored under the route path as the
        // extra key.
        Bundle page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("/feetotaldata/commonwebactivity");
        assertEquals("停车记录", page.getString("title"));
        // Only the URL's end is checked, so its base comes from configuration; inSerial ties the
        // page to the record found.
        assertTrue(page.getString("url"), page.getString("url").endsWith("parkingRecord/detail?queryType=1&inSerial=R1011"));

        input.setText("粤Z99999");
        // An unknown plate searched on the server returns nothing, so the empty view comes back
        // with its no-data text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(empty).contains("暂无数据"));
    }

    @Test
    public void inParkListShowsOnlyVehiclesStillInThePark() {
        Activity main = mainScreen();
        main.findViewById(R.id.main_tab_monitor).performClick();
        // Moving the main looper 300 ms ahead runs the delayed posts from the tab switch before
        // the fragment's list is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The in-park fragment is the first child of fl_records.
        RecyclerView list = ((ViewGroup) main.findViewById(R.id.fl_records)).getChildAt(0).findViewById(R.id.recycler_view);
        waitFor("the in-park page", () -> list.getAdapter().getItemCount() == 6);
        List<String> texts = visibleTexts(list);
        // Passing the texts as the message shows what was on screen if the status check fails.
        assertTrue(texts.toString(), texts.contains("在场") && !texts.contains("已出场"));
        // Only the first three rows are compared, since how many of the six are attached depends
        // on the screen height.
        assertEquals(List.of("粤BA8888", "粤B66666", "粤D00007"), plates(list).subList(0, 3));
    }

    @Test
    public void outParkListShowsOnlyVehiclesThatLeftAndSearchesByPlate() {
        Activity main = mainScreen();
        main.findViewById(R.id.main_tab_monitor).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Switching to the out-park tab gives fl_records a second child, hence getChildAt(1)
        // below.
        main.findViewById(R.id.tv_out_park).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup records = main.findViewById(R.id.fl_records);
        RecyclerView list = records.getChildAt(1).findViewById(R.id.recycler_view);
        waitFor("the out-park page", () -> list.getAdapter().getItemCount() == 6);
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("已出场") && !texts.contains("在场"));
        assertEquals(List.of("粤B12345", "粤B12399", "粤C55555"), plates(list).subList(0, 3));

        ((OutInParkRecordFragment) FragmentManager.findFragment(list)).onSearch("123");
        waitFor("the plate's records", () -> plates(list).equals(List.of("粤B12345", "粤B12399")));
    }
}
