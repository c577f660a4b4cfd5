package com.brilatra.sdk.ui.manager;

import android.app.Activity;

import com.brilatra.sdk.data.NoticeCache;
import com.brilatra.sdk.model.result.NoticeInfo;
import com.brilatra.sdk.store.NoticeStore;
import com.brilatra.sdk.ui.activity.AtyNotice;

/**
 * Chooses what the SDK shows over the game after login and after the notice screen.
 */
public class SdkUiManager {
    private static final SdkUiManager instance = new SdkUiManager();

    public static SdkUiManager getInstance() {
        return instance;
    }

    /**
     * The notice screen while some notice is unread and it was not closed with its close button;
     * else the floating button.
     */
    public void show(Activity activity) {
        NoticeStore store = NoticeStore.getInstance();
        boolean unread = false;
        for (NoticeInfo.NoticeItem item : NoticeCache.getNotices()) {
            unread |= !store.isRead(item.getNoticeId());
        }
        if (unread && !store.isClosed()) {
            AtyNotice.start(activity);
        } else {
            FlowManager.getInstance().show(activity);
        }
    }
}
