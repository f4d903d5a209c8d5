package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.lanvalor.fee.main.activity.FeeMainActivity;

import org.junit.Test;

import app.R;
import app.fee.config.UrlConfig;
import app.testing.AppTestBase;

public class MainWebTest extends AppTestBase {
    @Test
    public void homeTabShowsTheHomePage() {
        loginAs("admin");
        Activity main = launch();
        assertEquals(FeeMainActivity.class, main.getClass());
        waitFor("the tabs", () -> ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        idle();
        assertTrue(shadowOf(WebTest.web(main)).getLastLoadedUrl().startsWith(UrlConfig.bossBaseUrl + "home?parkGuid="));
    }
}
