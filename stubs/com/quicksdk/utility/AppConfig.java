/* Stand-in for the host program that loads channel adapters; no registry serves it. */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

/** The host's config values; the game that ships the host fills them. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return instance;
    }

    public void setConfigValue(String key, String value) {
        values.put(key, value);
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public int getChannelType() {
        return Integer.parseInt(values.get("channel_type"));
    }

    public String getProductCode() {
        return values.get("product_code");
    }
}
