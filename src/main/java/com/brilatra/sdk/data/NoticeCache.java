/*
 * Holds the list that initSdk built. getNotices hands out that same list, not a copy, and the list
 * is empty until an init succeeds.
 */
package com.brilatra.sdk.data;

import com.brilatra.sdk.model.result.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of the last successful init.
 */
public class NoticeCache {
    private static List<NoticeInfo.NoticeItem> notices = new ArrayList<>();

    public static List<NoticeInfo.NoticeItem> getNotices() {
        return notices;
    }

    public static void setNotices(List<NoticeInfo.NoticeItem> items) {
        notices = items;
    }
}
