/*
 * Tests reporting a repair: the app tab's report button, the problem type picker
 * FixPreAddActivity, and the form FixAddActivity with photo upload. The setup logs in, sets P001
 * and grants camera and storage permissions, so the photo chooser proceeds without a permission
 * prompt. addPhoto taps the last photo cell, picks camera or gallery in the chooser, and answers
 * the started activity with a small bitmap or a registered content uri. photos counts the photos
 * by leaving out the add cell. The tests check the stored order and uploaded files, a photo
 * deleted on the server after a refused submit, the leave confirmation, and choosing a type
 * missing from the extras.
 */
package app.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvalor.fee.parkdata.activity.FixAddActivity;
import com.lanvalor.fee.parkdata.activity.FixPreAddActivity;
import com.lanvalor.fee.parkdata.fragment.FixListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.R;
import app.fee.config.AppGlobal;
import app.testing.AppTestBase;

public class RepairReportTest extends AppTestBase {
    @Before
    public void adminAtP001() {
        loginAs("admin");
        AppGlobal.parkGuid = "P001";
        AppGlobal.parkName = "阳光花园停车场";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theAppTabsReportButtonOpensTheProblemTypes() {
        loginAs("admin");
        Activity main = launch();
        // The main pager's adapter being set means the tab buttons are ready.
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        main.findViewById(R.id.main_tab_app).performClick();
        waitFor("the report button", () -> main.findViewById(R.id.btn_report_fix) != null
                && main.findViewById(R.id.btn_report_fix).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_report_fix).performClick();
        assertEquals(FixPreAddActivity.class, next(main).getClass());
    }

    @Test
    public void aReportWithAProblemARemarkAndTwoPhotosAddsAnOrderTheListShows() throws Exception {
        View list = RepairListTest.show(new FixListFragment(), "出口道闸无法抬杆");
        // as ArouterNavigator.openPreAdd builds it: the (empty) bundle under the route's path
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FixPreAddActivity.class)
                .putExtra("/feetotaldata/preaddactivity", new Bundle());
        Activity preAdd = Robolectric.buildActivity(FixPreAddActivity.class, open).setup().get();
        View types = preAdd.getWindow().getDecorView();
        waitFor("the problem types", () -> visibleTexts(types).contains("识别故障"));
        ExpandableListView groups = preAdd.findViewById(R.id.ex_listview);
        // Expands group 0, whose children include the text checked next.
        groups.performItemClick(null, 0, 0);
        idle();
        assertTrue(visibleTexts(types).contains("道闸异响"));
        // Position 1 is the first child of the expanded group 0, and tapping it opens the form
        // with that type filled in.
        groups.performItemClick(null, 1, 0);

        Activity form = next(preAdd);
        assertEquals("道闸抬落杆故障", ((TextView) form.findViewById(R.id.et_city)).getText().toString());
        ((TextView) form.findViewById(R.id.et_feed_back)).setText("入口道闸不落杆");
        addPhoto(form, 0);
        addPhoto(form, 1);
        // Two photos have been added, not counting the add cell.
        assertEquals(2, photos(form));
        form.findViewById(R.id.tv_submit).performClick();
        waitFor("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JsonObject order = server.find("repairOrders", "remark", "入口道闸不落杆");
        assertEquals("道闸抬落杆故障", order.get("problemTypeName").getAsString());
        JsonArray images = order.getAsJsonArray("problemImageUrls");
        assertEquals(2, images.size());
        // Each uploaded image url must answer 200, so the files are really on the server.
        for (int i = 0; i < 2; i++) assertEquals(200, status(images.get(i).getAsJsonObject().get("url").getAsString()));
        waitFor("the new order in the list", () -> visibleTexts(list).contains("问题描述：入口道闸不落杆"));

        // the pick screen hands the result on, so the app tab reloads
        shadowOf(preAdd).receiveResult(shadowOf(preAdd).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(preAdd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preAdd).getResultCode());
    }

    @Test
    public void aPhotoRemovedAfterARefusedSubmitIsRemovedOnTheServer() throws Exception {
        // a problem type the server no longer has
        Activity form = form("99", "旧问题类型");
        addPhoto(form, 0);
        addPhoto(form, 0);
        form.findViewById(R.id.tv_submit).performClick();
        waitFor("the refusal", () -> "请选择问题类型".equals(lastToast()));
        // Photos are uploaded as they are added, before any submit, so two files exist despite the
        // refusal.
        assertEquals(2, server.list("repairFiles").size());
        String first = server.list("repairFiles").get(0).getAsJsonObject().get("url").getAsString();

        RecyclerView photos = form.findViewById(R.id.rcy_process_photos);
        photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        waitFor("one photo left", () -> photos(form) == 1);
        assertEquals(1, server.list("repairFiles").size());
        // Deleting the photo removes its file on the server, so its url now answers 404.
        assertEquals(404, status(first));

        // leaving with a photo asks first
        form.onBackPressed();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(ask).contains("确定离开当前报修页？"));
        RepairListTest.click(ask, "确定");
        assertTrue(form.isFinishing());
    }

    @Test
    public void submittingWithNoProblemTypeIsRefusedUntilOneIsChosen() {
        Activity form = form(null, null);
        ((TextView) form.findViewById(R.id.et_feed_back)).setText("相机黑屏");
        form.findViewById(R.id.tv_submit).performClick();
        // The refusal happens without a request, so the toast can be read at once.
        assertEquals("请选择问题类型", lastToast());
        assertNull(server.find("repairOrders", "remark", "相机黑屏"));

        // the type field opens the problem types (loaded now: none were kept)
        form.findViewById(R.id.et_city).performClick();
        View chips = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the chips", () -> visibleTexts(chips).contains("相机离线"));
        RepairListTest.click(chips, "相机离线");
        assertEquals("相机离线", ((TextView) form.findViewById(R.id.et_city)).getText().toString());
        form.findViewById(R.id.tv_submit).performClick();
        waitFor("the order", () -> server.find("repairOrders", "remark", "相机黑屏") != null);
        // The chosen chip's id is sent as problemType 22.
        assertEquals(22, server.find("repairOrders", "remark", "相机黑屏").get("problemType").getAsInt());
    }

    /** The form as FixPreAddActivity opens it: plain extras id and name. */
    private Activity form(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixAddActivity.class);
        // Without an id no name is passed either, matching a form opened with neither.
        if (id != null) intent.putExtra("id", id).putExtra("name", name);
        return Robolectric.buildActivity(FixAddActivity.class, intent).setup().get();
    }

    /** Taps the "add" cell, chooses 拍照 (0) or 从相册选择 (1) and answers with a photo made here. */
    private static void addPhoto(Activity form, int choice) {
        RecyclerView photos = form.findViewById(R.id.rcy_process_photos);
        // The last child is the add cell.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(choice);
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (choice == 0) {
            // The camera answer carries an 8 by 8 bitmap in the data extra.
            answer.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        } else {
            Uri picked = Uri.parse("content://media/external/images/media/7");
            // The gallery answer is a content uri whose stream is registered with four bytes.
            shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
            answer.setData(picked);
        }
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, answer);
        // idle lets the upload and the list update run.
        idle();
    }

    private static int photos(Activity form) {
        idle();
        RecyclerView photos = form.findViewById(R.id.rcy_process_photos);
        // One is subtracted for the add cell unless the adapter holds at least three items and the
        // third shows a visible delete, in which case all are photos; e.g. 2 photos plus the add
        // cell give 3 items, the third without a delete, so 3 - 1 = 2.
        return photos.getAdapter().getItemCount() - (photos.getAdapter().getItemCount() < 3 || photos.getChildAt(2).findViewById(R.id.iv_delete).getVisibility() != View.VISIBLE ? 1 : 0);
    }

    private static int status(String url) throws Exception {
        // Opens a plain connection and returns its status code, e.g. 200 for a stored file or 404
        // after deletion.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
