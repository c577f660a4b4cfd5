/*
 * Wraps the immutable notice items that initSdk builds from the server's notices array. Each item
 * has an id, a title and an info string, and a field the server left out is an empty string.
 */
package com.brilatra.sdk.model.result;

/**
 * Notices sent by the server at init.
 */
public class NoticeInfo {
    public static class NoticeItem {
        private final String noticeId;
        private final String title;
        private final String info;

        public NoticeItem(String noticeId, String title, String info) {
            this.noticeId = noticeId;
            this.title = title;
            this.info = info;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
}
