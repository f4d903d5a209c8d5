/*
 * Exercises the monitor tab against the stub server's cameras and gates. monitorTab logs in, opens
 * the main screen and waits until the current park's camera rows and their gate states are shown.
 * Gate taps are checked on the row's state text, on the toast, and on the server's monitorGates
 * record through gateOpen, so the tests can show that guest and trial taps leave the gate alone.
 * Other tests open the live view, either from a camera row or through its routes with a JSON
 * result bundle built by liveView, and drive play, pause, mute and lens switches on the player.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.king.player.kingplayer.EZPlayer;
import com.king.player.kingplayer.KingPlayer;
import com.king.player.kingplayer.view.VideoView;
import com.lanvalor.fee.monitor.activity.AutoShowActivity;
import com.lanvalor.fee.monitor.fragment.TryScanOutInParkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.R;
import app.fee.config.AppConstants;
import app.fee.config.AppGlobal;
import app.main.MainTestBase;

/** The monitor tab (normal and trial), its gates, the live views. */
public class MonitorTest extends MainTestBase {

    /** The main screen of a saved login, on its monitor tab once the current park's cameras are in. */
    private Activity monitorTab(String username) {
        loginAs(username);
        Activity main = launch();
        // Both the current park and the pager adapter must be in before the monitor tab can show
        // that park's cameras.
        waitFor("parks and role", () -> !AppGlobal.parkGuid.isEmpty() && ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        click(main, R.id.main_tab_monitor);
        // A fixed pause lets the tab's fragment start and request its cameras before the row count
        // is polled.
        wait(300);
        waitFor("the cameras", () -> ((ViewGroup) main.findViewById(R.id.ll_monitor_list)).getChildCount() > 0);
        // Each row's gate state arrives after its camera row, so a row count alone does not mean
        // the states are shown.
        waitFor("the gate states", () -> gateStatesShown(main));
        return main;
    }

    private static View row(Activity host, String deviceName) {
        ViewGroup list = host.findViewById(R.id.ll_monitor_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (deviceName.equals(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString())) return row;
        }
        // Fails with the missing name, so the failure names the camera the test expected.
        throw new AssertionError("no camera " + deviceName);
    }

    private static boolean gateStatesShown(Activity host) {
        ViewGroup list = host.findViewById(R.id.ll_monitor_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns true only when every row has a state. An empty list would also pass, which
            // is why monitorTab first waits for rows.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_gate_state)).getText().length() == 0) return false;
        }
        return true;
    }

    private boolean gateOpen(String park, int lane) {
        for (JsonElement g : server.data().getAsJsonArray("monitorGates")) {
            // Matches the gate by park and lane in the server's data, so the test sees what the
            // app's request changed rather than what the screen shows.
            if (g.getAsJsonObject().get("parkGuid").getAsString().equals(park) && g.getAsJsonObject().get("lane").getAsInt() == lane) {
                return g.getAsJsonObject().get("open").getAsBoolean();
            }
        }
        throw new AssertionError("no gate");
    }

    @Test
    public void monitorTabListsTheParksCamerasAndOpensAndClosesAGate() {
        Activity host = monitorTab("admin");
        List<String> texts = visibleTexts(host.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("阳光花园停车场", "1号入口", "1号出口", "岗亭全景", "开关闸", "场内车辆", "出场记录")));
        // Cameras of the other park must not be listed.
        assertFalse(texts.contains("东门入口"));

        View entrance = row(host, "1号入口");
        assertEquals("道闸已关闭", ((TextView) entrance.findViewById(R.id.tv_gate_state)).getText().toString());
        entrance.findViewById(R.id.tv_gate).performClick();
        // The tap sends a request, so the toast is polled, and the state text is already updated
        // by the time the toast shows.
        waitFor("the gate's answer", () -> "道闸已开启".equals(lastToast()));
        assertEquals("道闸已开启", ((TextView) entrance.findViewById(R.id.tv_gate_state)).getText().toString());
        // Only lane 1 of P001 changed, while lane 0 stayed closed.
        assertTrue(gateOpen("P001", 1));
        assertFalse(gateOpen("P001", 0));

        // A second tap toggles the same gate back to closed.
        entrance.findViewById(R.id.tv_gate).performClick();
        waitFor("the new state", () -> "道闸已关闭".equals(lastToast()));
        assertEquals("道闸已关闭", ((TextView) entrance.findViewById(R.id.tv_gate_state)).getText().toString());
    }

    @Test
    public void afterAParkSwitchTheTabShowsTheNewParksCamerasAndItsGatesAnswer() {
        Activity host = monitorTab("admin");
        // switchTo changes the park from the main screen, and the monitor tab is then tapped again
        // so it reloads.
        switchTo(host, "滨江广场停车场");
        click(host, R.id.main_tab_monitor);
        waitFor("P002's cameras", () -> visibleTexts(host.getWindow().getDecorView()).contains("东门入口") && gateStatesShown(host));
        List<String> texts = visibleTexts(host.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("滨江广场停车场") && !texts.contains("1号入口"));
        // The in-park records pane also follows the new park.
        waitFor("P002's in-park records", () -> visibleTexts(host.findViewById(R.id.fl_records)).contains("粤B77777"));

        row(host, "东门入口").findViewById(R.id.tv_gate).performClick();
        waitFor("the gate's answer", () -> "道闸已开启".equals(lastToast()));
        // The request went to the new park's gate, not to P001's.
        assertTrue(gateOpen("P002", 1));
    }

    @Test
    public void aGuestsGateTapShowsTheGuestNoticeAndLeavesTheGate() {
        Activity host = monitorTab("guest");
        row(host, "演示入口").findViewById(R.id.tv_gate).performClick();
        // A fixed wait is used because the tap should cause no request, so there is no changed
        // state to poll.
        wait(500);
        assertEquals(AppConstants.MSG_F_GUEST_MODE, lastToast());
        // The server's gate stays closed.
        assertFalse(gateOpen("P900", 1));
    }

    @Test
    public void aCameraOpensItsLiveViewWhosePlayPauseAndMuteDriveThePlayer() {
        Activity host = monitorTab("admin");
        row(host, "1号入口").performClick();
        Activity live = next(host);
        assertEquals(AutoShowActivity.class, live.getClass());
        // A short wait lets the player start before its state is read.
        wait(200);
        EZPlayer player = ((VideoView) live.findViewById(R.id.surface_view)).getPlayer();
        assertEquals(KingPlayer.STATE_PLAYING, player.getPlayerState());
        // Playback starts unmuted, at volume 1.
        assertEquals(1f, player.getVolume(), 0f);
        assertTrue(visibleTexts(live.getWindow().getDecorView()).containsAll(List.of("1号入口-阳光花园停车场", "播放视频中...")));

        live.findViewById(R.id.iv_play_pause).performClick();
        // Pause takes effect at once, but resuming needs an idle before the state reads playing.
        assertEquals(KingPlayer.STATE_PAUSED, player.getPlayerState());
        live.findViewById(R.id.iv_play_pause).performClick();
        idle();
        assertEquals(KingPlayer.STATE_PLAYING, player.getPlayerState());

        live.findViewById(R.id.iv_play_voice).performClick();
        // The voice button toggles between mute at 0 and full volume at 1.
        assertEquals(0f, player.getVolume(), 0f);
        live.findViewById(R.id.iv_play_voice).performClick();
        assertEquals(1f, player.getVolume(), 0f);

        live.findViewById(R.id.iv_play_other).performClick();
        // The other-play button opens a playback screen for the same channel.
        Activity playBack = next(live);
        assertTrue(visibleTexts(playBack.getWindow().getDecorView()).containsAll(List.of("1号入口", "播放视频中...")));
    }

    @Test
    public void theLensSwitchHoldsBothButtonsUntilTheClipEndsAndThenOffersTheOther() {
        Activity live = liveView("https://open.ys7.com/v3/openlive/F10000001_1_1.m3u8");
        View lens360 = live.findViewById(R.id.ll_play_360), lens3d = live.findViewById(R.id.ll_play_3d);
        lens360.performClick();
        // Both buttons are disabled while the lens clip runs. After idle the clip has ended and
        // only the other lens, 3d, is offered.
        assertFalse(lens360.isEnabled() || lens3d.isEnabled());
        idle();
        assertTrue(lens3d.isEnabled());
        assertFalse(lens360.isEnabled());
    }

    @Test
    public void aStreamThatCannotBeOpenedShowsWhyAndHoldsTheControls() {
        // A value that is not a stream URL makes the player fail to open.
        Activity live = liveView("F10000001");
        List<String> texts = visibleTexts(live.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("播放视频失败,取流地址无效", "点击重新播放")));
        live.findViewById(R.id.iv_play_pause).performClick();
        // Pause leaves the failed player idle instead of starting it.
        assertEquals(KingPlayer.STATE_IDLE, ((VideoView) live.findViewById(R.id.surface_view)).getPlayerState());
        live.findViewById(R.id.iv_play_voice).performClick();
        // Mute is refused with the loading notice while no stream plays.
        assertEquals("视频正在加载中...", lastToast());
    }

    private Activity liveView(String url) {
        loginAs("admin");
        Bundle bundle = new Bundle();
        // The screen reads its camera from a JSON string under "result", holding the channel id,
        // stream url and channel name.
        bundle.putString("result", "{\"channelId\":101,\"url\":\"" + url + "\",\"channelName\":\"1号入口\"}");
        Activity launcher = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Routed from a bare AppCompatActivity so the live view opens without the main screen.
        Activity live = route(launcher, AppConstants.ROUTE_AUTO_GATE, bundle);
        wait(200);
        return live;
    }

    @Test
    public void aCloudCameraFromTheWebPagePlaysOnceItsTokenIsIn() {
        loginAs("admin");
        Bundle bundle = new Bundle();
        bundle.putString("result", "{\"serialNum\":\"F10000003\",\"verificationCode\":\"ABCDEF\"}");
        Activity launcher = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Given only a serial number and a verification code, the screen must first obtain its
        // token before playing.
        Activity live = route(launcher, AppConstants.ROUTE_OPEN_GATE, bundle);
        // Polled because playback starts only after the token is in.
        waitFor("the stream", () -> visibleTexts(live.getWindow().getDecorView()).contains("播放视频中..."));
        assertTrue(visibleTexts(live.getWindow().getDecorView()).contains("出入口监控"));
    }

    @Test
    public void theTrialTabShowsTheCamerasButItsGatesAnswerWithTheTrialNotice() {
        // The guest's roleType is changed on the server before monitorTab logs in, so the role the
        // app fetches carries the new value.
        server.user("guest").addProperty("roleType", 1003);
        Activity host = monitorTab("guest");
        // The trial tab hosts its own in-park fragment.
        assertTrue(((AppCompatActivity) host).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TryScanOutInParkFragment));
        row(host, "演示入口").findViewById(R.id.tv_gate).performClick();
        wait(500);
        assertEquals(AppConstants.MSG_F_TRIAL_MODE, lastToast());
        // The gate stays closed on the server.
        assertFalse(gateOpen("P900", 1));
    }
}
