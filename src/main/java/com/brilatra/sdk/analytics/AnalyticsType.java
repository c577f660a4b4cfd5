/*
 * Backends AnalyticsManager can enable; each value maps to one provider singleton.
 */
package com.brilatra.sdk.analytics;

public enum AnalyticsType {
    TRACKING_IO,
    TALKING_DATA
}
