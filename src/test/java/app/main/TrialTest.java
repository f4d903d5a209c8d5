/*
 * Drives the invite-code and trial sign-up screens against the stub server. inviteScreen routes
 * from the launched app to the six-box code screen, and typeCode fills it. An accepted code opens
 * the try-use screen, where signUp asks the server for an SMS code and submits it. Each test
 * checks which screen comes next, whether the old one finishes, and which toast is shown. The
 * first test also checks that the main screen then runs in trial mode and refuses operations.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lanvalor.fee.main.activity.FeeMainActivity;
import com.obsavik.pub.login.acitivity.InviteCodeActivity;
import com.obsavik.pub.login.acitivity.TryUseActivity;

import org.junit.Test;

import app.R;
import app.fee.config.AppGlobal;

/** Invite code, trial sign-up by SMS, the main screen in trial mode. */
public class TrialTest extends MainTestBase {
    /**
     * Box order matters because typeCode puts the i-th character into BOXES[i], so a code longer
     * than six characters throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] BOXES = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three,
            R.id.edit_text_four, R.id.edit_text_five, R.id.edit_text_six};

    private Activity inviteScreen() {
        Activity invite = route(launch(), "/publogin/invitecodeacitivity", null);
        assertEquals(InviteCodeActivity.class, invite.getClass());
        return invite;
    }

    private static void typeCode(Activity invite, String code) {
        for (int i = 0; i < code.length(); i++) {
            type(invite, BOXES[i], code.substring(i, i + 1));
        }
        // A single idle after the last digit lets the focus moves, and any check started by a full
        // code, run before the caller asserts.
        idle();
    }

    private void signUp(Activity tryUse, String mobile, boolean rightCode) {
        type(tryUse, R.id.et_try_phone, mobile);
        click(tryUse, R.id.btn_try_sms);
        // The code exists only once the stub server has handled the SMS request for this mobile,
        // so it is polled rather than read at once.
        waitFor("the SMS code", () -> server.smsCode(mobile) != null);
        String code = server.smsCode(mobile);
        // The wrong code is chosen so that it never equals the real one: it is normally "000000",
        // but if the server sent "000000" then "111111" is typed instead.
        type(tryUse, R.id.et_try_code, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        click(tryUse, R.id.btn_try_use);
    }

    @Test
    public void aValidInviteCodeLeadsThroughTheSmsStepToTheMainScreenInTrialMode() {
        Activity invite = inviteScreen();
        typeCode(invite, "888888");
        // Each poll waits 200 ms before asking which activity was started next, which gives the
        // accepted code time to navigate.
        waitFor("the code accepted", () -> TryUseActivity.class.getName().equals(peekAfter(200)));
        Activity tryUse = next(invite);
        assertTrue(invite.isFinishing());

        signUp(tryUse, "13900000009", true);
        waitForToast("登录成功");
        Activity main = next(tryUse);
        assertEquals(FeeMainActivity.class, main.getClass());
        assertTrue(tryUse.isFinishing());
        waitFor("the trial role", AppGlobal::isTrialMode);
        // In trial mode checkOperation refuses and shows its trial toast, which the next line
        // reads.
        assertFalse(AppGlobal.checkOperation(true, true, true));
        assertEquals("当前试用模式，不支持点击", lastToast());
    }

    private static String peekAfter(int millis) {
        wait(millis);
        return nextStarted();
    }

    @Test
    public void anUnknownOrUsedInviteCodeShowsItsMessageAndStays() {
        Activity invite = inviteScreen();
        typeCode(invite, "123456");
        waitForToast("邀请码无效");
        assertFalse(invite.isFinishing());

        // The try-use screen is opened directly with a code the stub server reports as already
        // used, and that refusal only comes back after the SMS step.
        Bundle bundle = new Bundle();
        bundle.putString("inviteCode", "666666");
        signUp(route(invite, "/publogin/tryuseacitivity", bundle), "13900000008", true);
        waitForToast("邀请码已被使用");
    }

    @Test
    public void aMissingPhoneOrAWrongSmsCodeShowsItsMessageAndStays() {
        Bundle bundle = new Bundle();
        bundle.putString("inviteCode", "888888");
        Activity tryUse = route(launch(), "/publogin/tryuseacitivity", bundle);
        // With no phone typed, the refusal toast is already shown when the click returns, so it is
        // read without waiting.
        click(tryUse, R.id.btn_try_use);
        assertEquals("手机号不能为空", lastToast());
        signUp(tryUse, "13900000008", false);
        waitForToast("验证码错误");
        assertFalse(tryUse.isFinishing());
        assertFalse(AppGlobal.isLoggedIn());
    }

    @Test
    public void theDigitBoxesAdvanceAndStepBackOnDelete() {
        Activity invite = inviteScreen();
        typeCode(invite, "12");
        assertTrue(invite.findViewById(R.id.edit_text_three).isFocused());
        // The delete key goes to the activity, which hands it to the focused, empty third box.
        // Focus then steps back to box two and clears its digit, while box one keeps "1".
        invite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        EditText two = invite.findViewById(R.id.edit_text_two);
        assertTrue(two.isFocused());
        assertEquals("", two.getText().toString());
        assertEquals("1", ((EditText) invite.findViewById(R.id.edit_text_one)).getText().toString());
    }
}
