/* Stand-in for the analytics vendor's SDK entry, which no registry serves: it records each event it is given, in order. */
package com.evtelin.sdk.api;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackingIoSdk {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, String appKey, String channelId) {
        events.add("init|" + appKey + "|" + channelId);
    }

    public static void onLogin(String accountId) {
        events.add("login|" + accountId);
    }

    public static void onLogout(String accountId) {
        events.add("logout|" + accountId);
    }

    public static void onPayStart(String orderId, String payType, String currency, float amount) {
        events.add("payStart|" + orderId + "|" + payType + "|" + currency + "|" + amount);
    }

    public static void onPaySuccess(String orderId, String payType, String currency, float amount) {
        events.add("paySuccess|" + orderId + "|" + payType + "|" + currency + "|" + amount);
    }

    public static void onPause() {
        events.add("pause");
    }
}
