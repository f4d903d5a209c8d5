package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.fee.parkdata.activity.NewMakeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.R;
import app.fee.config.AppGlobal;
import app.main.MainTestBase;

public class NewsListTest extends MainTestBase {

    /** NewMakeListActivity as ArouterNavigator.openNewMakeList starts it: the bundle under the path. */
    private Activity newsList(int type) {
        loginAs("guest");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMakeListActivity.class)
                .putExtra("/feetotaldata/newmakelist", bundle);
        Activity list = Robolectric.buildActivity(NewMakeListActivity.class, intent).setup().get();
        waitFor("the news of type " + type, () -> rows(list.findViewById(R.id.recyclerView)) > 0);
        return list;
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theListOfATypeOffersAGuestTheConsult() {
        Activity list = newsList(2);
        List<String> texts = visibleTexts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("产品亮点", "合作咨询", "无人值守岗亭", "云端收费系统", "视频桩泊位管理")));
        assertFalse(texts.toString(), texts.contains("停车场无感支付全面上线"));
        assertEquals(3, rows(list.findViewById(R.id.recyclerView)));
    }

    @Test
    public void onlyGuestAndTrialUsersAreOfferedTheConsult() throws Exception {
        for (int mode : new int[]{1003, 1001, 1002}) {
            pointAppAtServer();
            AppGlobal.userMode = mode;
            assertEquals("user mode " + mode, mode == 1003, visibleTexts(newsList(1).getWindow().getDecorView()).contains("合作咨询"));
        }
    }
}
