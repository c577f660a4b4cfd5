/*
 * Mirrors a WebView's load progress into a progress bar and its page titles into a text view. Both
 * targets are optional and can be set after construction.
 */
package com.brilatra.sdk.util.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts the page's load progress and title on the screen's views.
 */
public class H5WebChromeClient extends WebChromeClient {
    /**
     * Both stay null until their setters run, and each callback skips its update while its target
     * is null.
     */
    private ProgressBar progressBar;
    private TextView titleView;

    public H5WebChromeClient(Activity activity) {
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Below 100 the bar shows the value: at 40 it is visible at 40. At 100 it becomes GONE
            // and takes no layout space.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
