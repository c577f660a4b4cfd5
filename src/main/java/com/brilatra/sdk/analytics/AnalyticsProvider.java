/*
 * Contract that each analytics backend implements; AnalyticsManager calls it for every enabled
 * backend, passing params maps keyed by string names.
 */
package com.brilatra.sdk.analytics;

import java.util.Map;

public interface AnalyticsProvider {

    //初始化分发器
    void init(Map<String, Object> params);

    //通知分发器用户登陆事件
    void onLogin(Map<String, Object> params);

    //通知分发器用户登出事件
    void onLogout(Map<String, Object> params);

    //处理支付事件
    void onPay(int status, Map<String, Object> params);

    //处理暂停事件
    void onPause();
}
