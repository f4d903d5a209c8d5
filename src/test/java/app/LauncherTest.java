/*
 * Checks that a launch with no saved login opens the login screen, showing both login tabs, both
 * input hints and the login button.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obsavik.pub.login.acitivity.LoginActivity;

import org.junit.Test;

import java.util.List;

import app.testing.AppTestBase;

public class LauncherTest extends AppTestBase {
    @Test
    public void launcherOpensTheLoginScreenWhenNoLoginIsSaved() {
        Activity screen = launch();
        assertEquals(LoginActivity.class, screen.getClass());
        List<String> texts = visibleTexts(screen.getWindow().getDecorView());
        // On failure, the message lists every visible text that was found.
        assertTrue(texts.toString(), texts.containsAll(List.of("账号登录", "短信登录", "请输入账号", "请输入密码", "登录")));
    }
}
