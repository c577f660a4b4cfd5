package com.evtelin.sdk.common.model;

/**
 * The key of an app that uses the analytics SDK; equal keys name the same app.
 */
public class AppKey {
    private final String value;

    public AppKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppKey && value.equals(((AppKey) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
