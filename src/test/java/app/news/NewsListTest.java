/*
 * Opens the news list of a type as a given user and checks whether the consult entry is offered.
 * newsList logs in, waits for the role on the main screen, routes to the list with the type, and
 * waits until the list has rows.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

import app.R;
import app.testing.AppTestBase;

public class NewsListTest extends AppTestBase {

    /** The user's main screen, once the role is in, then the news list of a type as openNewMakeList opens it. */
    private Activity newsList(String user, int type) {
        loginAs(user);
        Activity main = launch();
        // The role must be in before routing, because whether the consult entry appears depends on
        // the user's role.
        waitFor("the role", () -> ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        Activity list = route(main, "/feetotaldata/newmakelist", bundle);
        waitFor("the news of type " + type, () -> NewsTest.rows(list.findViewById(R.id.recyclerView)) > 0);
        return list;
    }

    @Test
    public void theListOfATypeOffersAGuestTheConsult() {
        Activity list = newsList("guest", 2);
        List<String> texts = visibleTexts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("产品亮点", "合作咨询", "无人值守岗亭", "云端收费系统", "视频桩泊位管理")));
        // News of another type is left out, and the guest's type-2 list has exactly three items.
        assertFalse(texts.toString(), texts.contains("停车场无感支付全面上线"));
        assertEquals(3, NewsTest.rows(list.findViewById(R.id.recyclerView)));
    }

    @Test
    public void onlyGuestAndTrialUsersAreOfferedTheConsult() throws Exception {
        for (String user : new String[]{"trial", "admin", "single"}) {
            // Each pass re-points the app at the server and then adds a trial user with roleType
            // 1003 to the users list.
            pointAppAtServer();
            server.list("users").add(JsonParser.parseString("{\"id\": \"U1003\", \"username\": \"trial\", \"roleType\": 1003, \"parks\": [\"P900\"]}"));
            boolean offered = visibleTexts(newsList(user, 1).getWindow().getDecorView()).contains("合作咨询");
            // The user name is the failure message. Of these three users, only trial is offered
            // the consult.
            assertEquals(user, user.equals("trial"), offered);
        }
    }
}
