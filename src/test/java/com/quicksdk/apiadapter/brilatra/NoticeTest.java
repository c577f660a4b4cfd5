/*
 * Checks the notice screen AtyNotice and the floating overlay button. The server's init config
 * adds weChat and qq contact values and two notices, n1 and n2. The cases cover notices opening
 * after login, when SdkUiManager.show opens notices or only the button, and how a single notice
 * and empty contacts change the layout. Overlay windows are read from Robolectric's window manager
 * shadow.
 */
package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.brilatra.sdk.data.NoticeCache;
import com.brilatra.sdk.data.SdkConfig;
import com.brilatra.sdk.model.result.NoticeInfo;
import com.brilatra.sdk.store.NoticeStore;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.ui.manager.FlowManager;
import com.brilatra.sdk.ui.manager.SdkUiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class NoticeTest extends HostTestBase {
    @Override
    protected JSONObject serverConfig() throws Exception {
        // Built on the base config, so the analytics keys stay.
        return super.serverConfig().put("weChat", "wx-help").put("qq", "12345").put("notices", new JSONArray()
                .put(new JSONObject().put("id", "n1").put("title", "Update").put("info", "<p>one</p>"))
                .put(new JSONObject().put("id", "n2").put("title", "Event").put("info", "<p>two</p>")));
    }

    private List<View> overlays() {
        // Only TYPE_APPLICATION_OVERLAY windows count, so other windows the app added are left
        // out; the list is rebuilt on each call.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
                .filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                        == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).collect(Collectors.toList());
    }

    private String shown(AtyNotice notice) {
        // Notice HTML is loaded through loadDataWithBaseURL, so the data of the last such call is
        // what is on show.
        return shadowOf((WebView) view(notice, "wv_noticeContent")).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void noticesShowAfterLoginThenTheFloatingButton() {
        loggedIn();
        // After login, the game's next start is the notice screen. The controller is kept so the
        // screen can later go through pause, stop and destroy.
        ActivityController<AtyNotice> controller = Robolectric.buildActivity(AtyNotice.class,
                shadowOf(game).getNextStartedActivity()).setup();
        AtyNotice notice = controller.get();
        ListView titles = (ListView) view(notice, "lv_noticeTitle");
        assertEquals(2, titles.getCount());
        // The first notice shows only after some looper time, 300 ms here, and showing it marks n1
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("<p>one</p>", shown(notice));
        assertTrue(NoticeStore.getInstance().isRead("n1"));
        titles.performItemClick(null, 1, 1);
        assertEquals("<p>two</p>", shown(notice));

        // weChat copies its value to the clipboard. qq gives a toast instead, because no client
        // for it is installed under Robolectric.
        click(notice, "tv_we_chat");
        ClipboardManager clipboard = (ClipboardManager) notice.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx-help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(notice, "tv_qq");
        assertEquals("没有安装QQ客户端或版本不支持!", ShadowToast.getTextOfLatestToast());

        click(notice, "iv_exit");
        assertTrue(notice.isFinishing());
        // After the screen is destroyed, a clipboard change must raise no new toast, so the latest
        // toast is still the qq one.
        controller.pause().stop().destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("other", "text"));
        assertEquals("没有安装QQ客户端或版本不支持!", ShadowToast.getTextOfLatestToast());
        // Once the notices are closed, exactly one overlay, the floating button, appears within
        // 200 ms of looper time. Clicking it starts AtyMLH5 from the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, overlays().size());
        overlays().get(0).performClick();
        assertEquals(AtyMLH5.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeScreenOnlyWhileSomeNoticeIsUnreadAndNotClosed() {
        ShadowSettings.setCanDrawOverlays(true);
        init();
        // Unread notices that are not closed open AtyNotice. Once closed is set, show starts
        // nothing and only the button is added.
        SdkUiManager.getInstance().show(game);
        assertEquals(AtyNotice.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        NoticeStore.getInstance().setClosed(true);
        SdkUiManager.getInstance().show(game);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, overlays().size());

        // hide removes the button before each case so counts don't carry over. With both notices
        // read, show again adds only the button.
        FlowManager.getInstance().hide(game);
        NoticeStore.getInstance().setClosed(false);
        NoticeStore.getInstance().markRead("n1");
        NoticeStore.getInstance().markRead("n2");
        SdkUiManager.getInstance().show(game);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, overlays().size());

        FlowManager.getInstance().hide(game);
        // With no overlay permission and no notices, show starts nothing and adds no window.
        ShadowSettings.setCanDrawOverlays(false);
        NoticeCache.setNotices(Collections.<NoticeInfo.NoticeItem>emptyList());
        SdkUiManager.getInstance().show(game);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0, overlays().size());
    }

    @Test
    public void oneNoticeHidesTheTitleListAndNoContactsHideTheBar() {
        init();
        NoticeCache.setNotices(Collections.singletonList(new NoticeInfo.NoticeItem("n3", "Only", "<p>only</p>")));
        // Empty values for the SdkConfig contacts are what hide the bottom bar; a single cached
        // notice hides the title list.
        SdkConfig.getInstance().set("", "", "");
        AtyNotice.start(game);
        AtyNotice notice = started(game, AtyNotice.class);
        assertEquals(View.GONE, view(notice, "lv_noticeTitle").getVisibility());
        assertEquals(View.GONE, view(notice, "ll_bottom").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("<p>only</p>", shown(notice));
    }
}
