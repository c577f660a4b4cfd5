/*
 * Walks one session in order: init, registering on the login screen, skipping the step after it, a
 * role report, a payment, following the charge page's link, logout and exit. Each step waits for
 * its result before the next, because later steps depend on the login and order made earlier. The
 * consumer both prints each line and adds it to got.
 */
package com.quicksdk.apiadapter.brilatra;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Scanner;

/**
 * The start: does the host's part, and a player's, through the channel adapters, against the
 * server stand-in; prints each result the host's notifiers get. Run with
 * mvn -q test -Dtest=HostExample (left out of the normal test run).
 */
public class HostExample extends HostTestBase {
    @Test
    public void run() throws Exception {
        Host.setNotifiers(line -> {
            got.add(line);
            System.out.println("notifier: " + line);
        });
        SdkAdapter.getInstance().init(game);
        waitFor("init ok");

        AtyLoginRegister screen = openLogin();
        click(screen, "tv_register");
        type(screen, "et_account", "player1");
        type(screen, "et_password", "secret1");
        click(screen, "btn_register");
        // Waits until a btn_skip view exists on the screen before clicking it.
        waitFor(() -> view(screen, "btn_skip") != null);
        click(screen, "btn_skip");

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("3");
        role.setServerID("s1");
        role.setGameBalance("100");
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        OrderInfo order = new OrderInfo();
        order.setAmount(6.0);
        order.setCount(1);
        order.setGoodsName("60 gems");
        order.setCpOrderID("cp-1001");
        PayAdapter.getInstance().pay(game, "Q-1001", "", order, role);
        // The charge page is an activity started by the pay call, so the test waits until one has
        // been started.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        AtyMLH5 charge = started(game, AtyMLH5.class);
        WebView page = (WebView) view(charge, "wv_content");
        // Reads the charge page's HTML from its loaded URL. The \A delimiter makes Scanner return
        // the whole stream as one token.
        String html = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        // The greedy leading .* makes the regex keep the last href in the page: for href="a" …
        // href="b" it yields b. Passing it straight to the WebViewClient acts like a tap, and a
        // pay cancel line is then expected.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1"));
        waitFor("pay cancel: cp-1001");

        UserAdapter.getInstance().logout(game);
        waitFor("logout ok");
        SdkAdapter.getInstance().exit(game);
        // The positive button confirms the exit, which ends the session with exit ok.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("exit ok");
    }
}
