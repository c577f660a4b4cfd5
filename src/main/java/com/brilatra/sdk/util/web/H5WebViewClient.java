/*
 * Routes WebView navigation three ways. A non-http(s) address is launched as an external intent.
 * An address that starts with an InnerAddresses entry plus /payReturn finishes the hosting
 * activity and asks SdkCore to query the order in its orderId parameter. Anything else goes to the
 * H5Callback. An optional loading dialog runs from page start to page finish. setCallback must be
 * called before navigation begins, because the first and last of these routes call the callback.
 */
package com.brilatra.sdk.util.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilatra.sdk.core.InnerAddresses;
import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.ui.dialog.LoadingDialog;
import com.brilatra.sdk.util.ToastUtil;

/**
 * Sees each address a page loads: the SDK server's pay return address closes the page and asks
 * for the order's state; a pay app's scheme opens that app.
 */
public class H5WebViewClient extends WebViewClient {

    /**
     * Implemented by the hosting screen. It decides ordinary http(s) loads and is told when back
     * navigation should be blocked.
     */
    public interface H5Callback {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void setBackBlocked(boolean blocked);
    }

    private final Activity activity;
    /**
     * Null unless showLoading was true, and both page callbacks check for that.
     */
    private LoadingDialog loadingDialog;
    private H5Callback callback;

    public H5WebViewClient(Activity activity, boolean showLoading) {
        this.activity = activity;
        if (showLoading) {
            loadingDialog = new LoadingDialog(activity);
        }
    }

    public void setCallback(H5Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any other scheme counts here, for example a pay app's own scheme. Returning true keeps
        // the WebView from loading it.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("未安装对应的支付应用");
            }
            callback.setBackBlocked(true);
            return true;
        }
        for (String address : InnerAddresses.addressList) {
            // A prefix match, so a query such as ?orderId=42 after /payReturn still matches.
            // getQueryParameter yields null when orderId is absent.
            if (url.startsWith(address + "/payReturn")) {
                activity.finish();
                SdkCore.getInstance().queryOrder(Uri.parse(url).getQueryParameter("orderId"));
                return true;
            }
        }
        return callback.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Showing a dialog for a finishing activity can fail because its window is going away, so
        // the dialog is skipped then.
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
