/*
 * Tests the cooperation consult form for a guest. form starts the screen directly, pickCity
 * chooses a province and city in the picker dialog, and fill sets the five text fields. The first
 * test submits a complete form and checks the record the stub server keeps. The second test shows
 * that a missing city, an empty car count or a short phone number is refused, and that nothing is
 * kept on the server.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvalor.fee.setting.activity.FeeCooActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.testing.AppTestBase;

public class CoopTest extends AppTestBase {

    /** The form as ArouterNavigator.openCoop starts it (no bundle), for a guest. */
    private Activity form() {
        loginAs("guest");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeCooActivity.class);
        Activity form = Robolectric.buildActivity(FeeCooActivity.class, intent).setup().get();
        idle();
        return form;
    }

    /** Picks the province, then the city, in the city picker, by their rows. */
    private static void pickCity(Activity form, int province, int city) {
        // Tapping the city field opens the picker dialog, which is then found as the latest dialog
        // shown.
        form.findViewById(R.id.tv_coop_city).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(R.id.rv_city);
        rows.findViewHolderForAdapterPosition(province).itemView.performClick();
        idle();
        // The same RecyclerView then lists the chosen province's cities, so this position indexes
        // that list. The idle between the taps lets the list refill.
        rows.findViewHolderForAdapterPosition(city).itemView.performClick();
        idle();
    }

    private static void fill(Activity form, String park, String cars, String contact, String phone, String address) {
        int[] ids = {R.id.et_coop_park, R.id.et_coop_car_count, R.id.et_coop_contact, R.id.et_coop_phone, R.id.et_coop_address};
        // values must follow the order of ids, and an empty string clears a field.
        String[] values = {park, cars, contact, phone, address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void aGuestConsultIsSubmittedAndKept() {
        Activity form = form();
        assertTrue(visibleTexts(form.getWindow().getDecorView()).contains("合作咨询"));
        pickCity(form, 1, 1);
        // Province row 1 and city row 1 give the joined province-and-city name shown in the field.
        assertEquals("广东深圳市", ((TextView) form.findViewById(R.id.tv_coop_city)).getText().toString());
        fill(form, "科技园停车场", "120", "张先生", "13912345678", "南山区科技园1号");
        form.findViewById(R.id.btn_coop_submit).performClick();
        // Success finishes the form, so finishing is what the test waits for.
        waitFor("the answer", form::isFinishing);
        assertEquals("提交成功，我们会尽快与您联系", lastToast());
        assertEquals(1, server.list("coops").size());
        JsonObject kept = server.list("coops").get(0).getAsJsonObject();
        // The city is kept by id as well as by name, and the car count typed as text is kept as a
        // number.
        assertEquals(440300, kept.get("cityId").getAsInt());
        assertEquals("广东深圳市", kept.get("cityName").getAsString());
        assertEquals(120, kept.get("parkCarCount").getAsInt());
        // Five fields and the guest's username are compared as one string, so a mismatch shows all
        // of them.
        assertEquals("科技园停车场|张先生|13912345678|南山区科技园1号|guest", kept.get("parkName").getAsString() + "|"
                + kept.get("contactName").getAsString() + "|" + kept.get("contactMobile").getAsString() + "|"
                + kept.get("contactAddress").getAsString() + "|" + kept.get("username").getAsString());
    }

    @Test
    public void anIncompleteFormIsNotSentAndARefusalIsShown() {
        Activity form = form();
        fill(form, "科技园停车场", "120", "张先生", "13912345678", "南山区科技园1号");
        form.findViewById(R.id.btn_coop_submit).performClick();
        // With no city picked, the refusal comes at once and no request is sent.
        assertEquals("请填写完整的咨询信息", lastToast());

        pickCity(form, 0, 0);
        fill(form, "科技园停车场", "", "张先生", "13912345678", "南山区科技园1号");
        // An empty car count is refused the same way.
        form.findViewById(R.id.btn_coop_submit).performClick();
        assertEquals("请填写完整的咨询信息", lastToast());

        fill(form, "科技园停车场", "120", "张先生", "1391234", "南山区科技园1号");
        form.findViewById(R.id.btn_coop_submit).performClick();
        // The phone refusal is polled rather than read at once, and the form stays open.
        waitFor("the refusal", () -> "请输入正确的联系电话".equals(lastToast()));
        assertFalse(form.isFinishing());
        // None of the three attempts reached the server's store.
        assertEquals(0, server.list("coops").size());
    }
}
