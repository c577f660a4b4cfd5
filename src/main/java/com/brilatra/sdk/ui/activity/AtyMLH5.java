/*
 * Shows web content in a WebView, choosing the source from an integer type and a URL passed as
 * launch-intent extras. start packs the type and URL into the intent. onCreate reads them, builds
 * the views and WebView clients in initViews, and then calls loadContent. loadContent loads the
 * URL for types 1, 2 and 4 (charge), a bundled asset page for type 0 (protocol), and nothing for
 * type 3. The web client calls back through H5Callback, and its setBackBlocked switch makes back
 * presses leave the activity instead of stepping through web history.
 */
package com.brilatra.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilatra.sdk.data.SdkConfig;
import com.brilatra.sdk.util.LogUtil;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.web.H5WebChromeClient;
import com.brilatra.sdk.util.web.H5WebViewClient;
import com.brilatra.sdk.util.web.H5WebViewClient.H5Callback;
import com.brilatra.sdk.ui.dialog.LoadingDialog;

public class AtyMLH5 extends BaseActivity implements H5Callback {

    public static final int TYPE_PROTOCOL = 0;
    public static final int TYPE_CHARGE = 4;

    private int type;
    private String url;

    private WebView webView;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView backButton;
    private ProgressBar progressBar;
    private H5WebViewClient webViewClient;
    private LoadingDialog loadingDialog;
    /**
     * Toggled by the web client through setBackBlocked. While it is true, onBackPressed skips web
     * history and closes the activity.
     */
    private boolean backBlocked = false;

    private H5WebChromeClient chromeClient = new H5WebChromeClient(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "ml_activity_h5"));
        // A missing type extra defaults to 1, which loads KEY_URL the same way the charge type
        // does.
        type = getIntent().getIntExtra("KEY_TYPE", 1);
        url = getIntent().getStringExtra("KEY_URL");
        // A charge page is locked to sensor portrait only when SdkConfig reports portrait mode.
        // Other types keep the activity's orientation.
        if (type == AtyMLH5.TYPE_CHARGE && SdkConfig.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        initViews();
        loadContent();
    }

    private void loadContent() {
        if (type == 1 || type == AtyMLH5.TYPE_CHARGE) {
            webView.loadUrl(url);
        } else if (type == AtyMLH5.TYPE_PROTOCOL) { // 本地用户协议
            final String assetPath = "file:///android_asset/mlw_user_protocol_result.html";
            LogUtil.info("protocol: " + assetPath);
            if (assetPath.startsWith("http") || assetPath.startsWith("file://")) {
                webView.loadUrl(assetPath);
            } else {
                webView.loadDataWithBaseURL(null, assetPath, "text/html", "utf-8", null);
            }
        } else if (type == 2) {
            webView.loadUrl(url);
        } else if (type == 3) {
        }
    }

    public void initViews() {
        loadingDialog = new LoadingDialog(this);
        titleBar = (RelativeLayout) findViewById(ResUtil.getViewId("rl_title"));
        webView = (WebView) findViewById(ResUtil.getViewId("wv_content"));
        titleView = (TextView) findViewById(ResUtil.getViewId("tv_title"));
        backButton = (ImageView) findViewById(ResUtil.getViewId("iv_back"));
        progressBar = (ProgressBar) findViewById(ResUtil.getViewId("pgb_process"));

        // Charge pages are shown without the title bar and its back button.
        if (type == AtyMLH5.TYPE_CHARGE) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AtyMLH5.this.onBackPressed();
            }
        });

        // initViews runs before loadContent, so these settings and clients are in place before the
        // first page load.
        configureWebSettings(webView);
        webViewClient = new H5WebViewClient(this, true);
        webViewClient.setCallback(this);
        webView.setWebViewClient(webViewClient);
        // The chrome client, created along with the activity, gets the progress bar and title view
        // before it is attached to the WebView.
        chromeClient.setProgressBar(progressBar);
        chromeClient.setTitleView(titleView);
        webView.setWebChromeClient(chromeClient);
    }

    public static void start(Activity activity, int type, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, AtyMLH5.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_URL", url);
        // Only type 2 is started for a result, with request code 2. Every other type is started
        // without expecting a result.
        if (type == 2) {
            activity.startActivityForResult(intent, type);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Static and returning the settings, so any WebView can be given the same configuration.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static WebSettings configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        return settings;
    }

    @Override
    public void onBackPressed() {
        // Example: the page opens at the launch URL A and the user follows a link to B. Back
        // returns to A, and the next back finishes the activity because the current URL equals the
        // launch URL, even if there is history before A.
        if (webView.canGoBack() && !backBlocked) {

            String currentUrl = webView.getUrl();

            if (currentUrl.equals(url)) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }

        } else {
            super.onBackPressed();
        }
    }

    protected void onResume() {
        // Guarded because webView is assigned only in initViews.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // 销毁 WebView
        webView.destroy();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String
            url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @Override
    public void setBackBlocked(boolean blocked) {
        this.backBlocked = blocked;
    }
}
