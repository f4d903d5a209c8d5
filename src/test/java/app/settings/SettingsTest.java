/*
 * Exercises the settings tab against the test server: the me centre, logout and account
 * cancelling, phone binding and password forms, sub-account management and the update dialog. open
 * clicks a view and takes the activity it started. When that screen finishes, returnTo replays
 * what Android would do: the result goes to the caller, which is resumed, so the caller's result
 * and resume handling run. Dialogs are found in ShadowDialog's shown list, newest first, because
 * the main tabs show loading dialogs of their own. The server object seeds cases and reads back
 * what requests stored.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.lanvalor.busineeslib.views.BaseMessageDialog;
import com.lanvalor.busineeslib.views.RoleSelectDialog;
import com.lanvalor.busineeslib.views.VersionUpdateDialog;
import com.lanvalor.fee.parkdata.activity.FixPreAddActivity;
import com.lanvalor.fee.parkdata.activity.ParkListActivity;
import com.lanvalor.fee.setting.activity.PwdAndPhoneActivity;
import com.lanvalor.lib.views.NavigationBar;
import com.obsavik.pub.login.acitivity.LoginActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.R;
import app.core.UpdateManager;
import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.main.MainTestBase;

/** The settings tab, the me centre, phone and password, logout, sub-accounts, the update. */
@Config(qualifiers = "w360dp-h780dp")
public class SettingsTest extends MainTestBase {
    /** The main screen of a saved login, on its "我的" tab. */
    Activity settingsOf(String user) {
        loginAs(user);
        Activity main = launch();
        // Only the pager adapter is awaited, since these tests need the tabs, not the park list.
        waitFor("the tabs", () -> ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        click(main, R.id.main_tab_mine);
        return main;
    }

    /** Taps the view and returns the screen it opened. */
    Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** What the screen shows once its pending frames (list layouts) have run. */
    static List<String> texts(Activity screen) {
        // A 20-unit wait lets queued layout passes run, so RecyclerView rows are attached before
        // their texts are collected.
        wait(20);
        return visibleTexts(screen.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        wait(20);
        return visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The last dialog of this kind shown (the main screen's tabs show their own loading ones). */
    static Dialog dialog(Class<? extends Dialog> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from the end returns the most recently shown dialog of that class, not an older
        // one still in the list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i))) return shown.get(i);
        }
        // Failing with the class name makes a missing dialog plain, instead of a null failing
        // later.
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // idle after the click, so the dialog's handlers and any dismiss have run before the
        // caller asserts.
        idle();
    }

    static String title(Activity screen) {
        return ((NavigationBar) screen.findViewById(R.id.navigation_bar)).getTitle();
    }

    /** Taps the list row showing this text. */
    static void clickRow(View root, String text) {
        // find returns the first matching TextView in depth-first order. With no match, row is
        // null and the loop below throws.
        View row = find(root, text);
        // Climbing to the direct child of a RecyclerView clicks the item view the adapter bound,
        // not the TextView inside it.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches as well as plain
        // strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMeCentreShowsTheLoginsParksAndPhoneAndLoggingOutLandsOnTheLoginScreen() {
        // This test logs in through the form, starting from the login screen, rather than from a
        // saved login.
        Activity login = launch();
        type(login, R.id.et_login_name, "admin");
        type(login, R.id.et_login_pw, "admin123");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        wait(200);
        Activity main = next(login);
        // Here the session's park list is awaited as well as the pager, since the me centre shows
        // the park count.
        waitFor("parks and tabs", () -> UserSession.getInstance().getParkList() != null
                && ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter() != null);
        click(main, R.id.main_tab_mine);
        assertTrue(texts(main).containsAll(List.of("个人中心", "用户管理", "检查更新")));

        Activity me = open(main, R.id.tv_me_center);
        assertEquals("个人中心", title(me));
        // The me centre counts admin's two parks.
        assertEquals("2个", ((TextView) me.findViewById(R.id.tv_park_list_sum)).getText().toString());
        assertEquals("已绑定", ((TextView) me.findViewById(R.id.tv_phone_status)).getText().toString());
        click(me, R.id.ll_park_list);
        assertEquals(ParkListActivity.class.getName(), nextStarted());
        // From the me centre the park list opens read-only: isCanProcess is false in the bundle
        // stored under the route path.
        assertFalse(next(me).getIntent().getBundleExtra("/feetotaldata/parklistacitivity").getBoolean("isCanProcess"));

        click(me, R.id.tv_login_out);
        Dialog logout = dialog(BaseMessageDialog.class);
        assertTrue(texts(logout).containsAll(List.of("确定退出登录吗？", "退出")));
        // The left button dismisses the dialog without logging out, so the session stays.
        clickIn(logout, R.id.btn_message_left);
        assertFalse(logout.isShowing());
        assertTrue(AppGlobal.isLoggedIn());

        // cancelling the account logs out as well, after a moment's loading
        click(me, R.id.tv_cancel_account);
        Dialog cancel = dialog(BaseMessageDialog.class);
        assertTrue(texts(cancel).contains("确定注销账号吗？"));
        // The right button confirms. The login screen starts only after a loading step, so it is
        // polled for rather than expected at once.
        clickIn(cancel, R.id.btn_message_right);
        waitFor("the login screen", () -> LoginActivity.class.getName().equals(nextStarted()));
        assertFalse(AppGlobal.isLoggedIn());
    }

    @Test
    public void bindingAPhoneWithTheCodeTheServerSentShowsItBound() {
        // With mobile removed from the server's user, the phone row reads as unbound.
        server.user("single").remove("mobile");
        Activity me = open(settingsOf("single"), R.id.tv_me_center);
        assertEquals("绑定手机", ((TextView) me.findViewById(R.id.tv_phone_status)).getText().toString());

        Activity bind = open(me, R.id.ll_bind_phone);
        assertEquals("绑定手机", title(bind));
        type(bind, R.id.et_phone, "13900000009");
        click(bind, R.id.btn_get_sms);
        // The code is read back from the server, which keeps the code it sent for each phone.
        waitFor("the SMS code", () -> server.smsCode("13900000009") != null);
        type(bind, R.id.et_sms_code, server.smsCode("13900000009"));
        click(bind, R.id.btn_submit);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The me centre shows 已绑定 before returnTo runs, so this update reaches it without the
        // finished screen's result.
        assertEquals("已绑定", ((TextView) me.findViewById(R.id.tv_phone_status)).getText().toString());
        // The number must be stored on the server, not only shown.
        assertEquals("13900000009", server.user("single").get("mobile").getAsString());

        // bound now: the same row changes the phone
        returnTo(me, bind);
        // Once a phone is bound, the same row opens the form for changing it.
        assertEquals("更换手机", title(open(me, R.id.ll_bind_phone)));
    }

    @Test
    public void aPasswordSetInTheMeCentreIsTheOneTheNextLoginTakes() {
        Activity main = settingsOf("admin");
        Activity me = open(main, R.id.tv_me_center);
        Activity pwd = open(me, R.id.tv_set_pwd);
        assertEquals("设置密码", title(pwd));
        // From the me centre the password form has no phone field.
        assertFalse(pwd.findViewById(R.id.et_phone).isShown());
        type(pwd, R.id.et_old_pwd, "admin123");
        type(pwd, R.id.et_new_pwd, "newpass88");
        type(pwd, R.id.et_confirm_pwd, "newpass88");
        click(pwd, R.id.btn_submit);
        waitForToast("密码设置成功");
        assertTrue(pwd.isFinishing());

        // A fresh login screen checks what the server stored: the old password is refused and the
        // new one taken.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_name, "admin");
        type(login, R.id.et_login_pw, "admin123");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        type(login, R.id.et_login_pw, "newpass88");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
    }

    @Test
    public void thePhoneAndPasswordFormsCheckTheirFieldsAndTheServerRefusesWhatIsWrong() {
        Activity main = settingsOf("single");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("type", 1);
        bundle.putBoolean("toFix", true);
        // type 1 opens the phone form. toFix makes a successful bind go on to FixPreAddActivity,
        // as asserted below.
        Activity bind = route(main, "/feeuisetting/pwdandphoneactivity", bundle);
        assertEquals("绑定手机", title(bind));
        // 1390000 has seven digits, so it is refused locally before any SMS request.
        type(bind, R.id.et_phone, "1390000");
        click(bind, R.id.btn_get_sms);
        assertEquals("请输入正确的手机号", lastToast());
        type(bind, R.id.et_phone, "13800000001");
        click(bind, R.id.btn_submit);
        // Submitting without a code is refused locally as well.
        assertEquals("请输入验证码", lastToast());
        click(bind, R.id.btn_get_sms);
        waitFor("the SMS code", () -> server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");
        // The ternary types 111111 if the real code is 000000 and 000000 otherwise, so the typed
        // code never equals the one sent.
        type(bind, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.btn_submit);
        waitForToast("验证码错误");
        type(bind, R.id.et_sms_code, code);
        click(bind, R.id.btn_submit);
        // With the right code the server still refuses, since 13800000001 is bound to another
        // user, and the form stays open.
        waitForToast("该手机号已被绑定");
        assertFalse(bind.isFinishing());
        // bound: the repair form follows
        type(bind, R.id.et_phone, "13900000008");
        click(bind, R.id.btn_get_sms);
        waitFor("the SMS code", () -> server.smsCode("13900000008") != null);
        type(bind, R.id.et_sms_code, server.smsCode("13900000008"));
        click(bind, R.id.btn_submit);
        waitForToast("绑定成功");
        assertEquals(FixPreAddActivity.class.getName(), nextStarted());
        returnTo(main, bind);

        // A plain intent with type 3 opens the password form, with no route bundle.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), PwdAndPhoneActivity.class).putExtra("type", 3);
        Activity pwd = Robolectric.buildActivity(PwdAndPhoneActivity.class, plain).setup().get();
        assertEquals("设置密码", title(pwd));
        assertFalse(pwd.isFinishing());
        click(pwd, R.id.btn_submit);
        // Local checks run in order: old password first, then the new one's length, then the
        // confirmation.
        assertEquals("请输入原密码", lastToast());
        type(pwd, R.id.et_old_pwd, "wrong-old");
        // 12345 has five characters, one under the six-character minimum.
        type(pwd, R.id.et_new_pwd, "12345");
        click(pwd, R.id.btn_submit);
        assertEquals("请输入6-16位新密码", lastToast());
        type(pwd, R.id.et_new_pwd, "123456");
        type(pwd, R.id.et_confirm_pwd, "1234567");
        click(pwd, R.id.btn_submit);
        assertEquals("两次输入的密码不一致", lastToast());
        type(pwd, R.id.et_confirm_pwd, "123456");
        click(pwd, R.id.btn_submit);
        // Only after every local check passes does the request reach the server. The server
        // refuses the wrong old password and keeps single123.
        waitForToast("原密码错误");
        assertEquals("single123", server.user("single").get("password").getAsString());
    }

    /** Chooses the role in the role dialog of the add / edit screen. */
    static void pickRole(Activity form, String role) {
        click(form, R.id.tv_role);
        Dialog roles = dialog(RoleSelectDialog.class);
        // Roles load asynchronously, so the dialog is polled until the wanted one shows.
        waitFor("the roles", () -> texts(roles).contains(role));
        clickRow(roles.getWindow().getDecorView(), role);
        clickIn(roles, R.id.tv_confirm);
        // The confirmed role name is copied into the form's tv_role.
        assertEquals(role, ((TextView) form.findViewById(R.id.tv_role)).getText().toString());
    }

    /** Saves the form through its confirm dialog. */
    void save(Activity form, int button, String toast) {
        click(form, button);
        // Each save goes through a confirm dialog, and its right button confirms.
        clickIn(dialog(BaseMessageDialog.class), R.id.btn_message_right);
        waitForToast(toast);
    }

    /** As Android does when a screen finishes: its result to the screen that started it, which comes back. */
    static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // receiveResult passes the finished screen's result code and intent to the caller, with
        // the finished screen's own intent as the request.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Resuming the caller runs its resume handling, as when it comes back to the front. idle
        // then lets any reload it started run.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        idle();
    }

    @Test
    public void aSubAccountIsAddedWithARoleFoundBySearchEditedAndDisabled() {
        Activity list = open(settingsOf("admin"), R.id.tv_user_manage);
        assertEquals("用户管理", title(list));
        waitFor("the accounts", () -> texts(list).contains("张三"));
        // The list shows each account's login name, role and status; a disabled one shows 不可用.
        assertTrue(texts(list).containsAll(List.of("zhangsan", "收费员", "李四", "不可用")));
        assertFalse(texts(list).contains("王五"));

        Activity add = open(list, R.id.tv_add_user);
        assertEquals("新增用户", title(add));
        type(add, R.id.et_login_name, "zhaoliu");
        type(add, R.id.et_real_name, "赵六");
        type(add, R.id.et_pwd, "zhao1234");
        pickRole(add, "财务");
        save(add, R.id.btn_save, "保存成功");
        returnTo(list, add);
        // The new account is polled for after returnTo, since the list refreshes only once the
        // caller has its result and is resumed.
        waitFor("the new account", () -> texts(list).contains("赵六"));

        // The navigation bar's right button opens the account search screen.
        Activity search = open(list, R.id.nav_right_root);
        type(search, R.id.et_input_content, "赵");
        waitFor("the search", () -> texts(search).contains("赵六"));
        assertFalse(texts(search).contains("张三"));
        clickRow(search.findViewById(R.id.recycler_view), "赵六");
        Activity edit = next(search);
        assertEquals("编辑用户", title(edit));
        // The login name can't be edited.
        assertFalse(edit.findViewById(R.id.et_login_name).isEnabled());
        type(edit, R.id.et_real_name, "赵小六");
        pickRole(edit, "收费员");
        save(edit, R.id.btn_save, "保存成功");
        // "setUserEditEntity" patched the row in both lists
        waitFor("the patched rows", () -> texts(search).containsAll(List.of("赵小六", "收费员")) && texts(list).contains("赵小六"));
        returnTo(search, edit);

        clickRow(search.findViewById(R.id.recycler_view), "赵小六");
        Activity again = next(search);
        assertTrue(texts(again).contains("停用账号"));
        // For an enabled account the status button reads 停用账号, and confirming it disables the
        // account.
        save(again, R.id.btn_status, "状态已更新");
        returnTo(search, again);
        waitFor("the disabled row", () -> texts(search).contains("不可用"));
        // The stored account confirms every change: the new real name, roleId 2 after picking 收费员,
        // and status 0 for disabled.
        JsonObject account = server.find("accounts", "loginName", "zhaoliu");
        assertEquals("赵小六", account.get("realName").getAsString());
        assertEquals("2", account.get("roleId").getAsString());
        assertEquals(0, account.get("status").getAsInt());
    }

    @Test
    public void aTakenLoginNameIsRefusedAndTheFormWantsEveryField() {
        Activity add = open(open(settingsOf("admin"), R.id.tv_user_manage), R.id.tv_add_user);
        // With nothing filled in, the login name is checked first.
        click(add, R.id.btn_save);
        assertEquals("请输入登录名", lastToast());
        // Both the name of an existing sub-account and an existing login count as taken, and
        // saving is refused locally.
        for (String taken : List.of("lisi", "single")) {
            type(add, R.id.et_login_name, taken);
            // The name check answers asynchronously, so the tip is awaited before saving.
            waitFor("the check of " + taken, () -> add.findViewById(R.id.tv_login_name_tip).isShown());
            click(add, R.id.btn_save);
            assertEquals("该登录名已被使用", lastToast());
        }
        type(add, R.id.et_login_name, "zhouqi");
        click(add, R.id.btn_save);
        assertEquals("请输入姓名", lastToast());
        type(add, R.id.et_real_name, "周七");
        type(add, R.id.et_pwd, "12345");
        click(add, R.id.btn_save);
        assertEquals("请输入6-16位密码", lastToast());
        type(add, R.id.et_pwd, "zhou1234");
        click(add, R.id.btn_save);
        assertEquals("请选择角色", lastToast());
        pickRole(add, "收费员");
        // A free name hides the tip.
        assertFalse(add.findViewById(R.id.tv_login_name_tip).isShown());

        // taken after the name was checked (the roles came after it): the server refuses it
        JsonObject other = new JsonObject();
        other.addProperty("accountId", "2999");
        other.addProperty("operator", "single");
        other.addProperty("loginName", "zhouqi");
        // Adding an account with the same login name on the server after the check leaves only the
        // server to refuse. Its message is the toast, and the form stays open.
        server.list("accounts").add(other);
        save(add, R.id.btn_save, "登录名已存在");
        assertFalse(add.isFinishing());
    }

    /**
     * 检查更新 on the settings tab, and Bugly's answer as Bugly hands it on: to the upgrade listener
     * that the app registered (Bugly's server can't be reached here).
     */
    private void checkAndAnswer(Activity main, boolean force, String file) {
        main.findViewById(R.id.tv_check_update).performClick();
        // upgradeType 2 marks a forced update and 1 an optional one.
        UpgradeInfo info = new UpgradeInfo(null);
        info.versionName = "V2.0.0";
        // The text holds an escaped backslash-n; the dialog must show it as a real line break, as
        // asserted below.
        info.newFeature = "1. 新增子账号管理\\n2. 修复已知问题";
        info.upgradeType = force ? 2 : 1;
        // apkUrl points at a file path on the test server, so the download goes there.
        info.apkUrl = server.baseUrl() + "files/" + file;
        info.fileSize = 18;
        // The listener the app registered with Bugly is called directly, with status 0, as Bugly
        // would call it after its own check.
        Beta.upgradeListener.onUpgrade(0, info, true, false);
        idle();
    }

    /** The main screen running, no update dialog from another test, the storage permission given. */
    private Activity updateReady() throws Exception {
        Activity main = settingsOf("admin");
        // Clearing the UpdateManager singleton drops the instance left by an earlier test, so an
        // old dialog can't be found.
        clearSingleton(UpdateManager.class);
        // Utils.init gives the utility library the application context.
        Utils.init(RuntimeEnvironment.getApplication());
        // Both storage permissions are granted up front, so no permission request comes between
        // confirming and downloading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return main;
    }

    /** The active network, set for each update test rather than left to the shadow's default. */
    private static void connectedBy(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type decides whether the download first asks about
        // using mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void anUpdateOnWifiShowsItsDialogAndTheDownloadFetchesTheServedFile() throws Exception {
        Activity main = updateReady();
        connectedBy(ConnectivityManager.TYPE_WIFI);
        checkAndAnswer(main, false, "app_boss_2.apk");
        Dialog dialog = dialog(VersionUpdateDialog.class);
        assertTrue(texts(dialog).containsAll(List.of("V2.0.0", "1. 新增子账号管理\n2. 修复已知问题", "以后再说", "立即更新")));
        clickIn(dialog, R.id.btn_update_confirm);
        // Confirming an optional update closes the dialog and starts the download.
        assertFalse(dialog.isShowing());
        waitForToast("下载成功");
        // The file lands in the public Downloads directory under the URL's file name. Its content
        // must match what the server serves.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_boss_2.apk");
        assertEquals("stand-in apk 2.0.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aForcedUpdateStaysOpenAndOffWifiAsksBeforeDownloading() throws Exception {
        Activity main = updateReady();
        connectedBy(ConnectivityManager.TYPE_MOBILE);
        checkAndAnswer(main, true, "app_boss_9.apk");
        Dialog dialog = dialog(VersionUpdateDialog.class);
        // A forced update hides the cancel button, and back leaves the dialog open.
        assertFalse(dialog.findViewById(R.id.btn_update_cancel).isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        clickIn(dialog, R.id.btn_update_confirm);
        assertTrue(dialog.isShowing());
        // After confirming, the forced dialog stays up with its confirm button disabled.
        assertFalse(dialog.findViewById(R.id.btn_update_confirm).isEnabled());

        // Off Wi-Fi, a message dialog asks before downloading over mobile data.
        Dialog mobileData = dialog(BaseMessageDialog.class);
        assertTrue(texts(mobileData).contains("您正在使用流量下载，确定继续吗？"));
        clickIn(mobileData, R.id.btn_message_right);
        // the server has no such file
        waitForToast("更新不成功");
        // When the download fails, the forced dialog stays up.
        assertTrue(dialog.isShowing());
    }
}
