/*
 * Drives the login screen AtyLoginRegister through its views against the server's in-memory
 * accounts. It covers login before a successful init, register, quick register, password reset,
 * the history list, and a refused then accepted password. Checks wait on got, on toasts or on the
 * screen navigator's current fragment, because server replies arrive after the click returns.
 */
package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.fragment.FrgFlowPermissionTip;
import com.brilatra.sdk.ui.fragment.FrgLogin;
import com.brilatra.sdk.ui.fragment.FrgRegister;

import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends HostTestBase {
    /**
     * Takes the newest got line and asserts it is a login success with text after the 10-character
     * "login ok: " prefix, so an empty token fails.
     */
    private String lastToken() {
        String line = got.get(got.size() - 1);
        assertTrue(line, line.startsWith("login ok: ") && line.length() > 10);
        return line;
    }

    @Test
    public void loginBeforeASuccessfulInitFails() {
        AppConfig.getInstance().setConfigValue("app_key", "wrong");
        SdkAdapter.getInstance().init(game);
        waitFor("init failed: 应用验证失败");
        // The failed init leaves the SDK uninitialised, so login reports failure instead of
        // opening the screen.
        UserAdapter.getInstance().login(game);
        waitFor("login failed: 登录失败:SDK未初始化");
    }

    @Test
    public void registerLogsInAndBackFromTheTipReturnsToRegisterThenLogin() {
        init();
        AtyLoginRegister screen = openLogin();
        click(screen, "tv_register");
        type(screen, "et_account", "alice");
        type(screen, "et_password", "pw1");
        click(screen, "btn_register");
        // Two lines: "init ok" and the login result from the register.
        waitFor(() -> got.size() == 2);
        lastToken();
        // Overlays are not allowed in this test, so the screen stays open on the permission tip.
        // Back then walks the fragment stack from tip to register to login.
        assertTrue(screen.getNavigator().getCurrentFragment() instanceof FrgFlowPermissionTip);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.getNavigator().getCurrentFragment() instanceof FrgRegister);
        screen.onBackPressed();
        assertTrue(screen.getNavigator().getCurrentFragment() instanceof FrgLogin);
    }

    @Test
    public void refusedLoginStaysAndRightPasswordLogsIn() {
        ShadowSettings.setCanDrawOverlays(true);
        server.passwords.put("alice", "pw1");
        init();
        // The wrong password gets the server's error toast, and the screen stays open for another
        // try.
        AtyLoginRegister screen = login("alice", "bad");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // An empty password is rejected on the screen without a request, so its toast is checked
        // right after the click, with no wait.
        type(screen, "et_password", "");
        click(screen, "btn_login");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(screen, "et_password", "pw1");
        click(screen, "btn_login");
        // With overlays allowed, a successful login finishes the screen.
        waitFor(screen::isFinishing);
        lastToken();
    }

    @Test
    public void quickRegisterShowsTheNewAccountAndLogsIn() {
        init();
        AtyLoginRegister screen = openLogin();
        click(screen, "tv_quick_register");
        TextView info = (TextView) view(screen, "tv_account_info");
        // The account info fills in only after the server's quickRegister reply, which creates a
        // "guest" account with a random six-digit password.
        waitFor(() -> info.getText().toString().startsWith("账号：guest"));
        click(screen, "btn_enter");
        waitFor(() -> got.size() == 2);
        lastToken();
        // The info text's first line is a three-character label followed by the name; substring(3)
        // drops the label, so the name can be looked up in the server's passwords.
        assertTrue(server.passwords.containsKey(info.getText().toString().split("\n")[0].substring(3)));
        // The permission button starts the system overlay settings and closes the login screen.
        click(screen, "btn_open_permission");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        server.passwords.put("alice", "old");
        init();
        AtyLoginRegister screen = openLogin();
        click(screen, "tv_forget_password");
        type(screen, "et_account", "alice");
        type(screen, "et_password", "new");
        click(screen, "btn_reset");
        // A successful reset returns the screen to the login fragment, and the server now holds
        // the new password.
        waitFor(() -> screen.getNavigator().getCurrentFragment() instanceof FrgLogin);
        assertEquals("new", server.passwords.get("alice"));
        type(screen, "et_account", "alice");
        type(screen, "et_password", "new");
        click(screen, "btn_login");
        waitFor(() -> got.size() == 2);
        lastToken();
    }

    @Test
    public void historyListsAccountsThatLoggedInAndATapLogsIn() {
        loggedIn();
        AtyLoginRegister screen = openLogin();
        click(screen, "tv_history");
        ListView list = (ListView) view(screen, "lv_history");
        // loggedIn logged alice in, so the history holds exactly her. A tap logs in again, which
        // brings got to three lines.
        assertEquals(1, list.getCount());
        assertEquals("alice", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        waitFor(() -> got.size() == 3);
        lastToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
