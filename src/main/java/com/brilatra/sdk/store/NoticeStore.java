package com.brilatra.sdk.store;

import android.content.SharedPreferences;

import com.brilatra.sdk.context.SdkContext;

/**
 * Which notices were read, kept on the device, and whether the notice screen was closed with its
 * close button in this run.
 */
public class NoticeStore {
    private static final NoticeStore instance = new NoticeStore();
    private boolean closed;

    public static NoticeStore getInstance() {
        return instance;
    }

    public void markRead(String noticeId) {
        prefs().edit().putBoolean(noticeId, true).apply();
    }

    public boolean isRead(String noticeId) {
        return prefs().getBoolean(noticeId, false);
    }

    public void setClosed(boolean isClosed) {
        closed = isClosed;
    }

    public boolean isClosed() {
        return closed;
    }

    private SharedPreferences prefs() {
        return SdkContext.getContext().getSharedPreferences("ml_notice", 0);
    }
}
