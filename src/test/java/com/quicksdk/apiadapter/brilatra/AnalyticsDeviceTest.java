package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brilatra.sdk.analytics.AnalyticsManager;
import com.brilatra.sdk.analytics.AnalyticsType;
import com.evtelin.sdk.api.TrackingIoSdk;
import com.evtelin.sdk.common.model.AppKey;
import com.evtelin.sdk.device.GpsLocator;
import com.evtelin.sdk.device.PrefsStore;
import com.evtelin.sdk.device.ScreenMonitor;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/**
 * Covers TrackingIO forwarding in AnalyticsManager and two device helpers: the GPS locator, whose
 * fix is kept in preferences, and the screen-state broadcast monitor keyed by AppKey. The
 * TrackingIoSdk.events list is read as one string per forwarded call.
 */
public class AnalyticsDeviceTest extends HostTestBase {
    @Test
    public void trackingIoGetsInitAndLoginUntilDisabled() {
        loggedIn();
        AnalyticsManager.getInstance().onPause();
        // After login the list holds init with app key and channel, then login with the user id,
        // then pause, in that order.
        assertEquals(Arrays.asList("init|tio-app|tio-channel", "login|u_alice", "pause"), TrackingIoSdk.events);
        AnalyticsManager.getInstance().disableType(AnalyticsType.TRACKING_IO);
        UserAdapter.getInstance().logout(game);
        waitFor("logout ok");
        // Once TRACKING_IO is disabled, the logout forwards nothing, so the count stays at 3.
        assertEquals(3, TrackingIoSdk.events.size());
    }

    @Test
    public void aMissingTrackingIoAppLeavesTheManagerWorking() {
        init();
        TrackingIoSdk.events.clear();
        // The init map has only a TalkingData channel and no TrackingIO entry. The manager must
        // keep working, so the later login is still forwarded.
        AnalyticsManager.getInstance().init(Collections.<String, Object>singletonMap("TALKING_DATA_CHANNEL_ID", "td"));
        AnalyticsManager.getInstance().onLogin(Collections.<String, Object>singletonMap("USER_ID", "u1"));
        assertEquals(Collections.singletonList("login|u1"), TrackingIoSdk.events);
    }

    @Test
    public void gpsFixNeedsAPermissionAndIsKept() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GpsLocator.getInstance(game).requestLocation();
        // With no location permission granted, the request yields no fix and toString gives
        // unknown.
        assertEquals("unknown", GpsLocator.getInstance(game).toString());

        // Clearing the static field instance by reflection makes the next getInstance build a new
        // object, so nothing from the denied attempt carries over.
        Field instance = GpsLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsLocator.getInstance(game).requestLocation();
        // The granted request stores the latitude as a string under lat in the gpsxml preference
        // file.
        assertEquals("31.5", PrefsStore.getString(game, "gpsxml", "lat"));
        instance.set(null, null);
        // A fresh instance, built after clearing again, still reports the fix, which shows that it
        // is read back from preferences.
        assertEquals("31.5|121.25", GpsLocator.getInstance(game).toString());
    }

    @Test
    public void screenMonitorPassesBroadcastsUntilUnregistered() {
        final StringBuilder seen = new StringBuilder();
        ScreenMonitor monitor = ScreenMonitor.getInstance(new AppKey("k1"));
        // Equal AppKey values give the same monitor, which relies on AppKey.equals and hashCode
        // comparing the key string.
        assertSame(monitor, ScreenMonitor.getInstance(new AppKey("k1")));
        monitor.register(game, new ScreenMonitor.Listener() {
            public void onScreenOn() {
                seen.append("on ");
            }

            public void onScreenOff() {
                seen.append("off ");
            }

            public void onUserPresent() {
                seen.append("present");
            }
        });
        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT}) {
            game.sendBroadcast(new Intent(action));
        }
        // The receiver runs on the main looper, so the looper is drained before the order on, off,
        // present is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("on off present", seen.toString());
        monitor.unregister(game);
        // After unregister the same key yields a different instance, so the cached monitor was
        // dropped.
        assertNotSame(monitor, ScreenMonitor.getInstance(new AppKey("k1")));
    }
}
