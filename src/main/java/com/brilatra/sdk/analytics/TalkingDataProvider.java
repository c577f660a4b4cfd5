/*
 * TalkingData-side analytics provider, held as a lazily created singleton. Its init and onPay read
 * values from the params map, while the login, logout and pause hooks have empty bodies.
 */
package com.brilatra.sdk.analytics;

import com.brilatra.sdk.pay.PayChannel;

import java.util.Map;

/**
 * 数据分发器的TalkingData实现
 */
public class TalkingDataProvider implements AnalyticsProvider {

    private static AnalyticsProvider instance;

    private TalkingDataProvider() {}

    public static synchronized AnalyticsProvider getInstance() {
        if (instance == null) {
            instance = new TalkingDataProvider();
        }
        return instance;
    }

    @Override
    public void init(Map<String, Object> params) {
        Object channelId = params.get("TALKING_DATA_CHANNEL_ID");
    }

    @Override
    public void onLogin(Map<String, Object> params) {
    }

    @Override
    public void onLogout(Map<String, Object> params) {
    }

    @Override
    public void onPay(int status, Map<String, Object> params) {
        // Only status 2 reads the order fields; any other status returns at once.
        if (status == 2) {
            if (PayChannel.TYPE_ZFB == params.get("PAY_CHANNEL")
                    || PayChannel.TYPE_WEIFUTONG_WEIXIN == params.get("PAY_CHANNEL")
                    || PayChannel.TYPE_BLACK_BEAN == params.get("PAY_CHANNEL")) {
            }
            // Each toString throws if its key is absent, and Integer.valueOf rejects a non-integer
            // such as "6.5"; AnalyticsManager catches both.
            String accountName = params.get("USER_ID").toString();
            String orderId = params.get("PAY_ORDER_ID").toString();
            int amount = Integer.valueOf(params.get("PAY_ORDER_MONEY").toString());
        }

    }

    @Override
    public void onPause() {

    }

}
