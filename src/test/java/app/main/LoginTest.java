/*
 * Drives the login screen as a user would: it types, clicks, waits for toasts and follows started
 * activities, checking AppGlobal's login state after each path. Local validation toasts are
 * present right after the click and are read with lastToast. Server answers arrive later and need
 * waitForToast.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lanvalor.fee.main.activity.FeeMainActivity;
import com.obsavik.pub.login.acitivity.LoginActivity;

import org.junit.Test;

import app.R;
import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/** Password and SMS login from the launcher, the login screen's messages, logout. */
public class LoginTest extends MainTestBase {
    /**
     * Types into both fields and taps login, then returns the same screen so the call can feed
     * mainAfter.
     */
    private Activity loginWith(Activity login, String name, String secret) {
        type(login, R.id.et_login_name, name);
        type(login, R.id.et_login_pw, secret);
        click(login, R.id.btn_login);
        return login;
    }

    /** 登录成功, then the main screen after the login screen's 200 ms; the login screen closes. */
    private Activity mainAfter(Activity login) {
        waitForToast("登录成功");
        wait(200);
        Activity main = next(login);
        assertEquals(FeeMainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
        return main;
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndOwnLogoutComesBackWithTheNamePrefilled() {
        Activity main = mainAfter(loginWith(launch(), "admin", "admin123"));
        assertTrue(AppGlobal.isLoggedIn());

        // Logout is triggered by posting true under the tag loginOut. Delivery is asynchronous, so
        // the test waits for the login screen to be started.
        RxBus.getDefault().post(true, "loginOut");
        waitFor("the login screen", () -> LoginActivity.class.getName().equals(nextStarted()));
        assertTrue(main.isFinishing());
        assertFalse(AppGlobal.isLoggedIn());
        Activity login = next(main);
        // The user name survives logout and is prefilled on the new login screen.
        assertEquals("admin", ((EditText) login.findViewById(R.id.et_login_name)).getText().toString());
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() {
        Activity login = launch();
        click(login, R.id.tv_phone_tab);
        type(login, R.id.et_login_name, "13800000002");
        click(login, R.id.btn_get_sms);
        // Waits until the server has issued a code and the get-code button has been disabled.
        waitFor("the SMS code", () -> server.smsCode("13800000002") != null && !login.findViewById(R.id.btn_get_sms).isEnabled());
        loginWith(login, "13800000002", server.smsCode("13800000002"));
        mainAfter(login);
        // This phone number logs in as the server's user named single.
        assertEquals("single", UserSession.getInstance().getLoginInfo().username);
    }

    @Test
    public void emptyFieldsAndWrongSecretsShowTheirMessageAndStay() {
        Activity login = launch();
        loginWith(login, "", "x");
        // Read at once, because these checks raise their toast without waiting on the server.
        assertEquals("用户名不能为空", lastToast());
        loginWith(login, "admin", "");
        assertEquals("密码不能为空", lastToast());
        loginWith(login, "admin", "wrong");
        waitForToast("账号或密码错误");

        click(login, R.id.tv_phone_tab);
        // A seven-digit number fails the phone check before any code is requested.
        loginWith(login, "1380000", "123456");
        assertEquals("请输入正确的手机号", lastToast());
        type(login, R.id.et_login_name, "13800000001");
        click(login, R.id.btn_get_sms);
        waitFor("the SMS code", () -> server.smsCode("13800000001") != null);
        loginWith(login, "13800000001", "");
        assertEquals("验证码不能为空", lastToast());
        // Picks a code sure to differ from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        loginWith(login, "13800000001", "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(AppGlobal.isLoggedIn());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsEndsOnTheLoginScreen() {
        loginAs("admin");
        // The saved login stays on the device while the server drops its tokens. Launch therefore
        // still opens the main screen first, and only a later server answer sends the user back to
        // login.
        server.revokeTokens("admin");
        Activity main = launch();
        assertEquals(FeeMainActivity.class, main.getClass());
        waitFor("the login screen", () -> LoginActivity.class.getName().equals(nextStarted()));
        assertTrue(main.isFinishing());
        assertFalse(AppGlobal.isLoggedIn());
    }
}
