/*
 * Shows cached notices in a WebView. A title list for switching between notices appears only when
 * there are two or more, and a bottom bar offers the two contact entries configured in SdkConfig.
 * Because it extends AtyBaseWithNoFlow, the FlowManager overlay is hidden on every resume. Each
 * resume shows the first notice after a 300 ms delay, and showing a notice marks it read in
 * NoticeStore. The close button finishes the activity and flags the notices closed. onDestroy
 * unregisters the clipboard listener and, 200 ms later, asks SdkUiManager to show its UI on the
 * SDK's current activity.
 */
package com.brilatra.sdk.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.brilatra.sdk.data.NoticeCache;
import com.brilatra.sdk.data.SdkConfig;
import com.brilatra.sdk.context.SdkContext;
import com.brilatra.sdk.store.NoticeStore;
import com.brilatra.sdk.model.result.NoticeInfo;
import com.brilatra.sdk.util.AppUtil;
import com.brilatra.sdk.util.IntentUtil;
import com.brilatra.sdk.util.LogUtil;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.ToastUtil;
import com.brilatra.sdk.util.UiHandler;
import com.brilatra.sdk.ui.adapter.NoticeTitleAdapter;
import com.brilatra.sdk.ui.manager.SdkUiManager;

import java.util.List;

public class AtyNotice extends AtyBaseWithNoFlow implements View.OnClickListener {

    private ClipboardManager clipboard;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private ImageView closeButton;
    private NoticeTitleAdapter titleAdapter;
    private AdapterView<ListAdapter> titleListView;
    private WebView contentWebView;
    private View bottomBar, weChatLayout, qqLayout, weChatText, qqText;
    private List<NoticeInfo.NoticeItem> notices;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which sizes the title list from it, and it is read only
        // once per activity instance.
        notices = NoticeCache.getNotices();

        setContentView(ResUtil.getLayoutId(this, "ml_activity_notice"));
        initViews();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Fires on every primary clip change while the listener is registered, until onDestroy. The
        // toast therefore appears after the copy in onClick takes effect, not at the click itself.
        clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ToastUtil.show("客服微信已复制到剪切板");
            }
        });
    }

    public static void start(Context context) {
        IntentUtil.startActivityWithBundle(context, AtyNotice.class, new Bundle());
    }

    private void showNotice(NoticeInfo.NoticeItem noticeItem) {
        // The notice text is rendered directly as HTML with no base URL, and the notice is marked
        // read as soon as it is shown.
        contentWebView.loadDataWithBaseURL(null, noticeItem.getInfo(), "text/html", "UTF-8", null);
        NoticeStore.getInstance().markRead(noticeItem.getNoticeId());
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(ResUtil.getViewId("iv_exit"));
        contentWebView = (WebView) findViewById(ResUtil.getViewId("wv_noticeContent"));
        // Cast to a raw AdapterView so the layout may use any AdapterView subclass. The actual
        // class is logged below.
        titleListView = (AdapterView) findViewById(ResUtil.getViewId("lv_noticeTitle"));
        initBottomBar();
        LogUtil.info("lv: " + titleListView.getClass().getName());
        closeButton.setOnClickListener(this);
        contentWebView.getSettings().setSupportZoom(true);
        contentWebView.getSettings().setSaveFormData(false);
        try {
            // 部分系统上调用可能抛出异常
            contentWebView.getSettings().setSavePassword(false);
        } catch (Exception e) {
        }
        contentWebView.getSettings().setUseWideViewPort(false);
        // This call comes after the earlier setSupportZoom(true), so zoom ends up off.
        contentWebView.getSettings().setSupportZoom(false);
        // Clears the WebView cache, including disk files, before any notice is loaded.
        contentWebView.clearCache(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setBlockNetworkLoads(false);
        contentWebView.getSettings().setLoadWithOverviewMode(true);
        contentWebView.getSettings().setDatabaseEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        // With zero or one notice the list is hidden and titleAdapter stays null. onResume's
        // branch relies on this.
        if (notices.size() <= 1) {
            titleListView.setVisibility(View.GONE);
        } else {
            titleListView.setVisibility(View.VISIBLE);
            titleAdapter = new NoticeTitleAdapter(this, notices);
            titleListView.setAdapter(titleAdapter);
            titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    titleAdapter.setSelectedPosition(position);
                    showNotice(notices.get(position));
                }
            });
        }
    }

    private void initBottomBar() {
        bottomBar = findViewById(ResUtil.getViewId("ll_bottom"));
        String weChat = SdkConfig.getInstance().getWeChat();
        String qq = SdkConfig.getInstance().getQq();
        boolean weChatEmpty = TextUtils.isEmpty(weChat);
        boolean qqEmpty = TextUtils.isEmpty(qq);
        // When both contacts are empty, the contact views are never looked up and stay null, so
        // the contact branches in onClick cannot match a clicked view.
        if (weChatEmpty && qqEmpty) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            weChatLayout = findViewById(ResUtil.getViewId("fl_we_chat"));
            weChatText = findViewById(ResUtil.getViewId("tv_we_chat"));
            qqLayout = findViewById(ResUtil.getViewId("fl_qq"));
            qqText = findViewById(ResUtil.getViewId("tv_qq"));
            // Clicks are handled on the text views, while the surrounding layouts only control
            // visibility.
            weChatText.setOnClickListener(this);
            qqText.setOnClickListener(this);
            weChatLayout.setVisibility(weChatEmpty ? View.GONE : View.VISIBLE);
            qqLayout.setVisibility(qqEmpty ? View.GONE : View.VISIBLE);
        }
    }

    public void onClick(View v) {
        if (v == closeButton) {
            finish();
            // Marks the notices closed in NoticeStore when the close button is pressed.
            NoticeStore.getInstance().setClosed(true);
        } else if (v == weChatText) {
            // Setting the clip also fires the listener registered in onCreate, which shows the
            // copy toast.
            clipboard.setPrimaryClip(ClipData.newPlainText("weChat", SdkConfig.getInstance().getWeChat()));
        } else if (v == qqText) {
            // A long toast is shown when openQqChat reports failure.
            if (!AppUtil.openQqChat(this, SdkConfig.getInstance().getQq())) {
                ToastUtil.showLong("没有安装QQ客户端或版本不支持!");
            }
        }
    }

    protected void onResume() {
        super.onResume();
        contentWebView.onResume();
        // Runs on every resume, so returning to this screen resets it to the first notice. With
        // several notices, row 0 is highlighted as well, because only then does titleAdapter
        // exist.
        contentWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notices.size() <= 1) {
                    showNotice(notices.get(0));
                } else {
                    titleAdapter.setSelectedPosition(0);
                    showNotice(notices.get(0));
                }
            }
        }, 300);
    }

    protected void onPause() {
        super.onPause();
        contentWebView.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so it stops firing once this activity is
        // gone.
        clipboard.removePrimaryClipChangedListener(clipListener);
        // SdkContext.getActivity is read when the runnable runs, 200 ms after destruction, not at
        // the moment this activity is destroyed.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkUiManager.getInstance().show(SdkContext.getActivity());
            }
        }, 200);
    }
}
