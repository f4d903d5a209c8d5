package app.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.lanvalor.fee.parkdata.fragment.MainWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.fee.config.AppGlobal;
import app.fee.config.UrlConfig;
import app.testing.AppTestBase;

public class MainWebTest extends AppTestBase {
    @Test
    public void homeTabShowsTheHomePageOfTheCurrentPark() {
        loginAs("admin");
        AppGlobal.parkGuid = "P001";
        AppGlobal.parkName = "阳光花园停车场";
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainWebFragment()).commitNow();
        idle();
        assertEquals(UrlConfig.bossBaseUrl + "home?parkGuid=P001&parkName=阳光花园停车场&operationalType=" + AppGlobal.operationalType,
                shadowOf(WebTest.web(main)).getLastLoadedUrl());
    }
}
