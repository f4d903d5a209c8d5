/*
 * Opens the daily or monthly income report through its route, with the bundle the main screen
 * would pass. It then checks the totals, the per-park rows, the change percentage and the arrow
 * icon as the server's answers come in. pick drives the date popup's number pickers and confirm
 * button, so a test can move to another day or month. waitForShown then polls for the new figures.
 * In pick, the day picker's visibility also serves as a check that the screen is in day or month
 * mode.
 */
package app.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import app.R;
import app.testing.AppTestBase;

/** The daily / monthly income report (/feetotaldata/dailymonthreport), on a phone-sized screen. */
@Config(qualifiers = "w360dp-h780dp")
public class ReportsTest extends AppTestBase {
    private static final String PATH = "/feetotaldata/dailymonthreport";

    /** The report as its route opens it (from the main screen): result1 0 day / 1 month, value the date text. */
    private Activity openReport(int type, String date) {
        loginAs("admin");
        Bundle bundle = new Bundle();
        // result1 picks the mode: 0 is daily, 1 is monthly. value must use the screen's own date
        // text, as 2024年05月01日 or 2024年05月.
        bundle.putInt("result1", type);
        bundle.putString("value", date);
        return route(launch(), PATH, bundle);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the total and for these texts (the rows come in their own answer). */
    private static void waitForShown(Activity screen, String total, String... texts) {
        // The total and the park rows come in separate answers, so both are polled together. The
        // description names them all in a timeout message.
        waitFor(total + " " + List.of(texts), () -> text(screen, R.id.tv_total_money).equals(total)
                && visibleTexts(screen.getWindow().getDecorView()).containsAll(List.of(texts)));
    }

    /** The arrow beside the change: its resource id, or 0 for none. */
    private static int arrow(Activity screen) {
        // Index 2 of the compound drawables is the right-hand one, where the arrow sits.
        Drawable d = ((TextView) screen.findViewById(R.id.tv_data_status)).getCompoundDrawables()[2];
        // getCreatedFromResId gives the resource the drawable was loaded from, so callers compare
        // with R.mipmap ids. No drawable gives 0.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Taps the date and confirms this pick in the picker; day null in month mode. */
    private static void pick(Activity screen, int year, int month, Integer day) {
        screen.findViewById(R.id.tv_date).performClick();
        // The picker is a PopupWindow, not a dialog, so it is taken as the latest popup the
        // application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        ((NumberPicker) view.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) view.findViewById(R.id.np_month)).setValue(month);
        // In month mode the day picker is hidden. Tying day == null to GONE makes a screen in the
        // wrong mode fail here, before any value is set.
        assertEquals(day == null ? View.GONE : View.VISIBLE, view.findViewById(R.id.np_day).getVisibility());
        if (day != null) ((NumberPicker) view.findViewById(R.id.np_day)).setValue(day);
        view.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void dayReportShowsTotalsAndParksOfTheDateAndThePickerSwitchesDays() {
        Activity screen = openReport(0, "2024年05月01日");
        waitForShown(screen, "￥15000.00", "营业日报", "2024年05月01日", "50.0%", "650", "￥23.08",
                "阳光花园停车场", "￥12000.00", "停车次数500", "单次收入￥24.00", "滨江广场停车场", "￥3000.00");
        // A positive change such as 50.0% shows the up arrow.
        assertEquals(R.mipmap.arrow_up, arrow(screen));

        pick(screen, 2024, 5, 2);
        waitForShown(screen, "￥12000.00", "2024年05月02日", "-20.0%", "570", "￥9000.00", "-25.0%", "0.0%");
        // A negative change such as -20.0% shows the down arrow instead.
        assertEquals(R.mipmap.arrow_down, arrow(screen));

        ((ViewGroup) screen.findViewById(R.id.xRecyclerView)).getChildAt(1).performClick();
        Bundle page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("/feetotaldata/commonwebactivity");
        assertEquals("营业日报", page.getString("title"));
        assertTrue(page.getString("url"), page.getString("url").contains("P001&parkName=阳光花园停车场&type=1&date=2024-05-02"));
    }

    @Test
    public void monthReportSumsTheMonthAndAFlatChangeHasNoArrow() {
        Activity screen = openReport(1, "2024年05月");
        // In month mode the total and each park's figures cover the whole month.
        waitForShown(screen, "￥27000.00", "营业月报", "170.0%", "1220", "￥22.13", "￥21000.00", "162.5%", "￥6000.00", "200.0%");

        pick(screen, 2024, 4, null);
        waitForShown(screen, "￥10000.00", "￥8000.00", "￥2000.00");
        assertEquals("2024年04月", text(screen, R.id.tv_date));
        // A change of exactly 0.0% is a third case with no arrow, apart from both up and down.
        assertEquals("0.0%", text(screen, R.id.tv_data_status));
        assertEquals(0, arrow(screen));
    }

    @Test
    public void aFutureDateIsRefusedAndTheReportStays() {
        Activity screen = openReport(0, "2024年05月01日");
        waitForShown(screen, "￥15000.00");
        // January 1 of next year is after today, whatever day this runs.
        pick(screen, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
        idle();
        assertEquals("有效截至时间不能大于今天", lastToast());
        // The refused pick leaves both the date text and the total as they were, so no new report
        // replaced them.
        assertEquals("2024年05月01日", text(screen, R.id.tv_date));
        assertEquals("￥15000.00", text(screen, R.id.tv_total_money));
    }
}
