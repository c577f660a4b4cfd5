/*
 * Drives payment through PayAdapter. A pay by a logged-in user creates an order on the local
 * server and opens AtyMLH5 on its charge page. Following the page's return link makes the SDK
 * report a result to the host that depends on the order's state on the server. Tests change that
 * state to paid or failed before returning. They also check TrackingIoSdk events and the AtyMLH5
 * protocol page, back navigation and external links.
 */
package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.evtelin.sdk.api.TrackingIoSdk;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.junit.Test;

import java.net.URL;
import java.util.Scanner;

public class PayTest extends HostTestBase {
    /**
     * The server's id for the latest order, cut from the charge URL after its only '='.
     */
    private String orderId;

    /** Logs alice in and pays a 19.99 order, with a decimal balance; returns the charge page. */
    private AtyMLH5 pay(String cpOrderId) {
        // Only the first pay in a test logs in; later calls reuse that session, since got is no
        // longer empty by then.
        if (got.isEmpty()) {
            loggedIn();
        }
        GameRoleInfo role = new GameRoleInfo();
        role.setGameBalance("12.5");
        role.setGameRoleLevel("3");
        OrderInfo order = new OrderInfo();
        order.setAmount(19.99);
        order.setCount(1);
        order.setGoodsName("Gem");
        order.setCpOrderID(cpOrderId);
        order.setExtrasParams("ex");
        // The first argument comes back to the host in the success line, as "Q-cp1" in "pay ok:
        // Q-cp1 cp1 ex".
        PayAdapter.getInstance().pay(game, "Q-" + cpOrderId, "", order, role);
        // peekNextStartedActivity leaves the intent in place, so started can take it next.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        AtyMLH5 charge = started(game, AtyMLH5.class);
        String url = shadowOf((WebView) view(charge, "wv_content")).getLastLoadedUrl();
        // The URL is address + "/charge?orderId=" + id, and the address holds no '=', so the text
        // after the '=' is the whole id.
        orderId = url.substring(url.indexOf('=') + 1);
        return charge;
    }

    /** Follows the charge page's link, as the browser would. */
    private void followReturnLink(AtyMLH5 charge) throws Exception {
        // Fetches the charge page from the server over real HTTP and pulls out its one href with a
        // regex. The link is handed to the WebViewClient as a navigation; true means the SDK
        // handled the return link itself and closed the page.
        WebView webView = (WebView) view(charge, "wv_content");
        String page = new Scanner(new URL(shadowOf(webView).getLastLoadedUrl()).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertTrue(charge.isFinishing());
    }

    @Test
    public void payThenReturnWithoutPayingIsCancelled() throws Exception {
        AtyMLH5 charge = pay("cp1");
        // 19.99 is sent as a price of 1999, and the 12.5 balance reads as 12 through getInt.
        assertEquals("1999 12", server.orders.get(orderId).getInt("price") + " " + server.orders.get(orderId).getInt("coinNum"));
        // payStart is recorded with the order id, a channel text, CNY and the amount 19.99.
        assertTrue(TrackingIoSdk.events.contains("payStart|" + orderId + "|未知|CNY|19.99"));
        followReturnLink(charge);
        // The server leaves the order at state 0, and the host gets a cancel for cp1.
        waitFor("pay cancel: cp1");
    }

    @Test
    public void eachOrderStateReachesTheHost() throws Exception {
        AtyMLH5 charge = pay("cp1");
        // State 1 with channel ZFB gives success, and paySuccess is recorded with a channel text
        // different from the one in payStart.
        server.orders.get(orderId).put("state", 1).put("channel", "ZFB");
        followReturnLink(charge);
        waitFor("pay ok: Q-cp1 cp1 ex");
        assertTrue(TrackingIoSdk.events.contains("paySuccess|" + orderId + "|支付宝|CNY|19.99"));

        charge = pay("cp2");
        // State 2 gives a failure carrying ON_PAY_FAILURE.
        server.orders.get(orderId).put("state", 2);
        followReturnLink(charge);
        waitFor("pay failed: cp2 SDKEventKey.ON_PAY_FAILURE");

        charge = pay("cp3");
        // With the server stopped, the order state cannot be fetched and the host gets
        // ON_PAY_UNKNOWN. The return URL is built by hand because the charge page can no longer be
        // fetched.
        server.stop();
        WebView webView = (WebView) view(charge, "wv_content");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                server.getAddress() + "/payReturn?orderId=" + orderId);
        waitFor("pay failed: cp3 SDKEventKey.ON_PAY_UNKNOWN");

        // A null order fails at once, with no wait, so the last got line can be read directly.
        PayAdapter.getInstance().pay(game, "Q4", "", null, null);
        assertEquals("pay failed:  没有订单信息", got.get(got.size() - 1));
    }

    @Test
    public void theWebScreenShowsProtocolAndPagesAndStepsBack() {
        init();
        // The protocol type loads a bundled asset page and shows the title bar, whose text follows
        // onReceivedTitle.
        AtyMLH5.start(game, AtyMLH5.TYPE_PROTOCOL, null);
        AtyMLH5 protocol = started(game, AtyMLH5.class);
        WebView webView = (WebView) view(protocol, "wv_content");
        assertEquals("file:///android_asset/mlw_user_protocol_result.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(protocol, "rl_title").getVisibility());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "用户协议");
        assertEquals("用户协议", ((TextView) view(protocol, "tv_title")).getText().toString());

        AtyMLH5.start(game, 1, "http://127.0.0.1:1/a");
        AtyMLH5 page = started(game, AtyMLH5.class);
        webView = (WebView) view(page, "wv_content");
        assertEquals("http://127.0.0.1:1/a", shadowOf(webView).getLastLoadedUrl());
        // With two history entries, the first back steps the WebView back to a, and the second,
        // with no earlier page, finishes the screen.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/a");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/b");
        page.onBackPressed();
        assertEquals("http://127.0.0.1:1/a", webView.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        AtyMLH5.start(game, 1, "http://127.0.0.1:1/a");
        page = started(game, AtyMLH5.class);
        webView = (WebView) view(page, "wv_content");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/a");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/b");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://pay?x=1"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
