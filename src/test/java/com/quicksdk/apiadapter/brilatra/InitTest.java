/*
 * Checks SDK init through the adapter against the local server. It covers an unreachable first
 * address being passed over, with exactly one report, and a wrong key or dead address giving
 * failure lines. It also checks that SdkCore delivers fired events to registered receivers only on
 * a later main-looper turn.
 */
package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.core.InnerAddresses;
import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.event.Subscribe;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class InitTest extends HostTestBase {
    @Test
    public void initWithTheAppsKeySucceedsOnce() {
        // A closed local port is put ahead of the server, so success shows init still reaches the
        // server; the extra second of looper time shows no second report follows.
        InnerAddresses.addressList.add(0, "http://127.0.0.1:1");
        init();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("init ok"), got);
    }

    @Test
    public void refusedOrUnansweredInitFails() {
        // A key the server doesn't expect makes /init fail with the server's app-check message,
        // which the host receives after "init failed: ".
        AppConfig.getInstance().setConfigValue("app_key", "wrong");
        SdkAdapter.getInstance().init(game);
        waitFor("init failed: 应用验证失败");
        // The server's address is now the only entry, so replacing it leaves init nothing
        // reachable, and the network failure text is reported.
        InnerAddresses.addressList.set(0, "http://127.0.0.1:1");
        SdkAdapter.getInstance().init(game);
        waitFor("init failed: 网络连接失败，请稍后重试");
    }

    @Test
    public void eventsReachSubscribersAfterTheCallReturns() {
        final StringBuilder seen = new StringBuilder();
        SDKEventReceiver leaving = new SDKEventReceiver() {
            @Subscribe(event = 4)
            private void onLogin(String sid, boolean authenticated, String birthday) {
                seen.append("first:" + sid + authenticated + birthday + ";");
                MLWSdk.defaultSdk().unregisterSDKEventReceiver(this);
            }
        };
        SDKEventReceiver staying = new SDKEventReceiver() {
            @Subscribe(event = 4)
            private void onLogin(String sid, boolean authenticated, String birthday) {
                seen.append("second:" + sid + ";");
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                seen.append("failed;");
            }
        };
        MLWSdk.defaultSdk().registerSDKEventReceiver(leaving);
        MLWSdk.defaultSdk().registerSDKEventReceiver(staying);
        // fire does not call receivers at once, so nothing is seen until the looper idles. The
        // first receiver unregisters itself while s1 is delivered, yet the second still gets s1,
        // and only the second gets s2. The event-5 handler never runs.
        SdkCore.getInstance().fire(4, "s1", true, "2000");
        assertEquals("", seen.toString());
        shadowOf(Looper.getMainLooper()).idle();
        SdkCore.getInstance().fire(4, "s2", false, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first:s1true2000", "second:s1", "second:s2"),
                Arrays.asList(seen.toString().split(";")));
    }
}
