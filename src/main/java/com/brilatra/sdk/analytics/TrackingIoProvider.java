/*
 * Forwards analytics events to TrackingIoSdk as a lazily created singleton, taking the app key,
 * user id, order id and amount from the params map.
 */
package com.brilatra.sdk.analytics;

import com.evtelin.sdk.api.TrackingIoSdk;
import com.brilatra.sdk.context.SdkContext;
import com.brilatra.sdk.pay.PayChannel;

import java.util.Map;

public class TrackingIoProvider implements AnalyticsProvider {
    private static AnalyticsProvider instance;

    private TrackingIoProvider() {
    }

    public static synchronized AnalyticsProvider getInstance() {
        if (instance == null) {
            instance = new TrackingIoProvider();
        }
        return instance;
    }

    @Override
    public void init(Map<String, Object> params) {
        Object channelId = params.get("TRACKING_IO_CHANNEL_ID");
        // A missing channel id is passed as null, while a missing TRACKING_IO_APP throws at
        // toString.
        String channelIdStr = channelId == null ? null : channelId.toString();
        TrackingIoSdk.init(SdkContext.getContext(), params.get("TRACKING_IO_APP").toString(), channelIdStr);
    }

    @Override
    public void onLogin(Map<String, Object> params) {
        TrackingIoSdk.onLogin(params.get("USER_ID").toString());
    }

    @Override
    public void onLogout(Map<String, Object> params) {
        TrackingIoSdk.onLogout(params.get("USER_ID").toString());
    }

    @Override
    public void onPay(int status, Map<String, Object> params) {
        String payChannel;
        // Any other or absent channel value is labelled 未知.
        if (PayChannel.TYPE_ZFB == params.get("PAY_CHANNEL")) {
            payChannel = "支付宝";
        } else if (PayChannel.TYPE_WEIFUTONG_WEIXIN == params.get("PAY_CHANNEL")) {
            payChannel = "微信";
        } else if (PayChannel.TYPE_BLACK_BEAN == params.get("PAY_CHANNEL")) {
            payChannel = "V币";
        } else {
            payChannel = "未知";
        }
        String orderId = params.get("PAY_ORDER_ID").toString();
        // PAY_ORDER_MONEY is divided by 100, so "648" becomes 6.48 CNY; a non-numeric value throws
        // NumberFormatException.
        float amount = Float.valueOf(params.get("PAY_ORDER_MONEY").toString()) / 100;

        // Status 1 reports a started payment and 2 a successful one; any other status reports
        // nothing, though the order fields above are still read and may throw.
        if (status == 1) {
            TrackingIoSdk.onPayStart(orderId, payChannel, "CNY", amount);
        } else if (status == 2) {
            TrackingIoSdk.onPaySuccess(orderId, payChannel, "CNY", amount);
        }
    }

    @Override
    public void onPause() {

        TrackingIoSdk.onPause();
    }
}
