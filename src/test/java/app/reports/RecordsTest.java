package app.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;
import com.lanvalor.fee.parkdata.activity.FeeOutInParkRecordActivity;
import com.lanvalor.fee.parkdata.fragment.OutInParkRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.R;
import app.fee.config.AppGlobal;
import app.testing.AppTestBase;

/** Vehicle in/out records of the current park: the records screen and the monitor tab's list. */
@Config(qualifiers = "w360dp-h780dp")
public class RecordsTest extends AppTestBase {

    @Before
    public void parkP001() {
        loginAs("admin");
        ParkListEntity.response.DataEntityBean park = new ParkListEntity.response.DataEntityBean();
        park.ParkGuid = "P001";
        park.ParkName = "阳光花园停车场";
        AppGlobal.setCurrentPark(park);
    }

    /** The plates in the list, in order. */
    private static List<String> plates(RecyclerView list) {
        List<String> plates = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView plate = list.getChildAt(i).findViewById(R.id.tv_car_no);
            if (plate != null) plates.add(plate.getText().toString());
        }
        return plates;
    }

    @Test
    public void recordsListFilterByTypedPlateSearchTheServerAndShowEmptyForAnUnknownPlate() {
        // The intent ARouter builds for openOutInParkRecord, until the feetotaldata table is in the build
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeOutInParkRecordActivity.class)
                .putExtra("/feetotaldata/outinparkrecordactivity", new Bundle());
        Activity screen = Robolectric.buildActivity(FeeOutInParkRecordActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mXRecyclerView);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).containsAll(List.of("车辆出入场记录", "粤BA8888", "在场", "已出场")));
        assertEquals("粤BA8888", plates(list).get(0));

        EditText input = screen.findViewById(R.id.et_input_content);
        input.setText("123");
        idle();
        assertEquals(List.of("粤B12345", "粤B12399"), plates(list));

        // Not on the loaded page: the typed filter finds nothing, the keyboard's search asks the server
        View empty = screen.findViewById(R.id.error_layout);
        input.setText("D00001");
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the server's match", () -> plates(list).equals(List.of("粤D00001")));
        assertEquals(View.GONE, empty.getVisibility());

        input.setText("粤Z99999");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(empty).contains("暂无数据"));
    }

    @Test
    public void outParkListShowsOnlyVehiclesThatLeftAndSearchesByPlate() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OutInParkRecordFragment fragment = new OutInParkRecordFragment();
        Bundle args = new Bundle();
        args.putBoolean(OutInParkRecordFragment.Companion.getEXTER_KEY__DATA_TYPE(), false);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor("the out-park page", () -> list.getAdapter().getItemCount() == 6);
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("已出场") && !texts.contains("在场"));
        assertEquals(List.of("粤B12345", "粤B12399", "粤C55555"), plates(list).subList(0, 3));

        fragment.onSearch("123");
        waitFor("the plate's records", () -> plates(list).equals(List.of("粤B12345", "粤B12399")));
    }
}
