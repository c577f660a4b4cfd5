/*
 * Fans out analytics events to a set of provider singletons chosen by AnalyticsType. The enabled
 * types start as every enum value, and init and disableType rebuild the provider set from them.
 * Each event method loops over that set and catches each provider's exception, so one failing
 * provider does not stop the rest. Events sent before init or disableType reach no provider,
 * because the set starts empty.
 */
package com.brilatra.sdk.analytics;

import com.brilatra.sdk.util.LogUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsManager {
    /**
     * Enabled types; entries are only ever removed, never re-added.
     */
    private Set<AnalyticsType> types = new HashSet<>();
    /**
     * Providers that receive events; a HashSet, so the order in which providers are called is
     * unspecified.
     */
    private Set<AnalyticsProvider> analyzers = new HashSet<>();
    private AnalyticsManager() {
        types.addAll(Arrays.asList(AnalyticsType.values()));
    }

    private static AnalyticsManager instance;
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Rebuilds from scratch, so after disableType(TALKING_DATA) only the TrackingIo provider is
     * left.
     */
    private void refreshAnalyzers() {
        analyzers.clear();
        for (AnalyticsType type : types) {
            switch (type) {
                case TALKING_DATA:
                    analyzers.add(TalkingDataProvider.getInstance());
                    break;
                case TRACKING_IO:
                    analyzers.add(TrackingIoProvider.getInstance());
                    break;
            }
        }
    }

    public void disableType(AnalyticsType type) {
        types.remove(type);
        refreshAnalyzers();
    }

    //初始化分析器
    public void init(Map<String, Object> params) {

        refreshAnalyzers();
        LogUtil.debug("init analyze");
        // A null params map throws here, before any provider is initialised.
        LogUtil.debug("init analyze: " + params.toString());
        for (AnalyticsProvider analyzer : analyzers) {
            try {
                LogUtil.debug("init analyze: " + analyzer.getClass().getSimpleName());
                // Exceptions are caught per provider, so a missing key in one provider's init
                // still leaves the other initialised.
                analyzer.init(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //通知分析器用户登陆事件
    public void onLogin(Map<String, Object> params) {
        for (AnalyticsProvider analyzer : analyzers) {
            try {
                analyzer.onLogin(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //通知分析器用户登出事件
    public void onLogout(Map<String, Object> params) {
        for (AnalyticsProvider analyzer : analyzers) {
            try {
                analyzer.onLogout(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //支付事件
    public void onPay(int status, Map<String, Object> params) {
        for (AnalyticsProvider analyzer : analyzers) {
            try {
                analyzer.onPay(status, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //通知分析器暂停事件
    public void onPause() {
        for (AnalyticsProvider analyzer : analyzers) {
            try {
                analyzer.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
