/*
 * Sets up every brilatra adapter test. Before each test it clears SDK state held in statics and
 * singletons, then starts an SdkServer on a free local port and makes it the only entry in
 * InnerAddresses. It fills AppConfig with the same app id and key the server expects, hands
 * Host.setNotifiers got::add, and builds a plain game activity before calling the adapter's
 * onApplicationInit. Tests then drive the SDK through the adapter and the view helpers here, and
 * use waitFor to wait for lines in got while the main looper is pumped. stopServer closes the
 * server after each test.
 */
package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brilatra.sdk.analytics.AnalyticsManager;
import com.brilatra.sdk.core.InnerAddresses;
import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.data.LoginState;
import com.brilatra.sdk.store.NoticeStore;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.manager.FlowManager;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.server.SdkServer;
import com.evtelin.sdk.api.TrackingIoSdk;
import com.evtelin.sdk.device.GpsLocator;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in, fills the host's config and notifiers, and gives each test a game
 * activity. The SDK's singletons outlive a test in Robolectric, so they are reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * Outcome lines the host notifiers report, such as "init ok", in the order they arrive; a
     * copy-on-write list lets waitFor read it while another thread adds to it.
     */
    protected final List<String> got = new CopyOnWriteArrayList<>();
    protected SdkServer server;
    protected Activity game;

    /**
     * The JSON the server's /init returns to the SDK. startHost reads it once per test when it
     * builds the server, and subclasses override it to add keys on top of these analytics values.
     */
    protected JSONObject serverConfig() throws Exception {
        return new JSONObject().put("analytics", new JSONObject().put("TRACKING_IO_APP", "tio-app")
                .put("TRACKING_IO_CHANNEL_ID", "tio-channel").put("TALKING_DATA_CHANNEL_ID", "td-channel"));
    }

    /**
     * Robolectric keeps statics between tests in one process, so registered receivers, the init
     * flag and the cached singletons are reset by reflection first; otherwise a test would inherit
     * receivers or an init from the one before.
     */
    @Before
    public void startHost() throws Exception {
        ((List<?>) field(SdkCore.class, "receivers").get(SdkCore.getInstance())).clear();
        field(SdkCore.class, "initialized").set(SdkCore.getInstance(), false);
        field(AnalyticsManager.class, "instance").set(null, null);
        field(FlowManager.class, "flowView").set(FlowManager.getInstance(), null);
        field(GpsLocator.class, "instance").set(null, null);
        // The notice closed flag, the login state and the recorded TrackingIoSdk events are static
        // too, so they are cleared here as well.
        NoticeStore.getInstance().setClosed(false);
        LoginState.clear();
        TrackingIoSdk.events.clear();
        // Port 0 gives each test a fresh port. The id and key must match the AppConfig values
        // below, or /init refuses the app.
        server = new SdkServer("app-1", "key-1", serverConfig());
        // After clearing, this server is the only address and sits at index 0, which InitTest
        // relies on when it inserts or replaces that entry.
        InnerAddresses.addressList.clear();
        InnerAddresses.addressList.add(server.getAddress());
        AppConfig config = AppConfig.getInstance();
        config.setConfigValue("app_id", "app-1");
        config.setConfigValue("app_key", "key-1");
        config.setConfigValue("quicksdk_channel_name", "brilatra");
        config.setConfigValue("channel_type", "1");
        config.setConfigValue("product_code", "p1");
        Host.setNotifiers(got::add);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is fully set up by setup() before its application is passed to
        // onApplicationInit.
        ActivityAdapter.getInstance().onApplicationInit(game.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Looks up a field declared on exactly that class, not an inherited one, and opens it so
     * private statics and instance fields can be reset; a wrong name throws and fails setup.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main thread until the condition holds, while server calls finish. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls up to 500 rounds. Each round advances the main looper 50 ms to run posted work and
        // sleeps 10 ms of real time so server replies can land, for at most about 5 s real and 25
        // s looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a condition that never held fails the test here
        // instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    protected void waitFor(String line) {
        waitFor(() -> got.contains(line));
    }

    /**
     * Most tests need this before they log in or pay; it returns only after the host has seen
     * "init ok".
     */
    protected void init() {
        SdkAdapter.getInstance().init(game);
        waitFor("init ok");
    }

    protected static View view(Activity activity, String name) {
        // Views are found by resource name through ResUtil, so tests can name SDK layout views
        // such as "btn_login".
        return activity.findViewById(ResUtil.getViewId(name));
    }

    protected static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    protected static void click(Activity activity, String name) {
        view(activity, name).performClick();
        // Idling after the click runs work the click posted to the main looper; replies from the
        // server still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last startActivity of the activity asked for. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // pending start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected AtyLoginRegister openLogin() {
        UserAdapter.getInstance().login(game);
        return started(game, AtyLoginRegister.class);
    }

    /** Opens the login screen through the adapter and logs in with the given account. */
    protected AtyLoginRegister login(String account, String password) {
        AtyLoginRegister screen = openLogin();
        type(screen, "et_account", account);
        type(screen, "et_password", password);
        click(screen, "btn_login");
        return screen;
    }

    /** Inits and logs alice in, with overlays allowed, so the login screen closes. */
    protected void loggedIn() {
        // Overlays are allowed so the login screen can close. Without them it stays on the
        // permission tip, as LoginTest's register case shows. Two got lines mean init ok plus the
        // login result.
        ShadowSettings.setCanDrawOverlays(true);
        server.passwords.put("alice", "pw1");
        init();
        login("alice", "pw1");
        waitFor(() -> got.size() == 2);
    }
}
