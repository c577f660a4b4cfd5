package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.data.LoginState;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.evtelin.sdk.device.GpsLocator;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Drives account flows end to end through the adapters and the HostTestBase fixture: role reports,
 * the user center, logout, paying after logout, the exit dialog and the location permission. Each
 * test checks the server's recorded data, a started activity, a toast or the host notifier lines
 * collected in got.
 */
public class AccountJobsTest extends HostTestBase {
    @Test
    public void roleDataLogoutAndUserCenter() {
        loggedIn();
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleLevel("3");
        role.setServerID("s1");
        role.setGameBalance("0");
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        // The role is stored under the logged-in account alice. The asserts show that a report
        // with true arrives as dataType 2 and one with false as dataType 3.
        waitFor(() -> server.roles.containsKey("alice"));
        assertEquals("r1 3 s1", server.roles.get("alice").optString("roleID") + " "
                + server.roles.get("alice").optString("roleLevel") + " " + server.roles.get("alice").optString("serverID"));
        assertEquals(2, server.roles.get("alice").optInt("dataType"));
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        waitFor(() -> server.roles.get("alice").optInt("dataType") == 3);

        // The sid is read while still logged in, before the logout later in this test.
        String sid = LoginState.getSid();
        MLWSdk.defaultSdk().showUserCenter(game);
        AtyMLH5 center = started(game, AtyMLH5.class);
        assertEquals(server.getAddress() + "/usercenter?sid=" + sid,
                shadowOf((WebView) view(center, "wv_content")).getLastLoadedUrl());

        UserAdapter.getInstance().logout(game);
        waitFor("logout ok");
        // Exactly one logout line is expected for one logout call.
        assertEquals(1, got.stream().filter("logout ok"::equals).count());
        assertFalse(UserAdapter.getInstance().isOut);
        OrderInfo order = new OrderInfo();
        order.setAmount(6.0);
        order.setCpOrderID("cp9");
        // Paying after logout must fail. The failure line carries the cp order id and a toast is
        // shown, even though the role passed is the one from before logout.
        PayAdapter.getInstance().pay(game, "Q1", "", order, role);
        waitFor("pay failed: cp9 SDKEventKey.ON_PAY_FAILURE");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndEitherAnswerReachesTheHost() {
        init();
        SdkAdapter.getInstance().exit(game);
        // The negative button cancels, and the exit notifier gets a failure with the cancel
        // message. The positive button below then yields exit ok.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("exit failed: 退出取消");
        SdkAdapter.getInstance().exit(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("exit ok");
        // Firing event 1 after exit and draining the main looper must add no line, as the final
        // list of exactly three lines shows.
        SdkCore.getInstance().fire(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("init ok", "exit failed: 退出取消", "exit ok"), got);
    }

    @Test
    public void grantedLocationPermissionGetsAFix() {
        init();
        MLWSdk.defaultSdk().requestSDKPermission(game);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The SDK asks for fine and then coarse location, in that order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        // Only fine location is granted, and the result reports fine granted and coarse denied.
        // That is enough for the fix to be read.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MLWSdk.defaultSdk().onRequestPermissionResult(game, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The fix is formatted as latitude|longitude, here 31.5|121.25.
        assertEquals("31.5|121.25", GpsLocator.getInstance(game).toString());
    }
}
