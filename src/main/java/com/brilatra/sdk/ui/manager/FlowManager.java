/*
 * Keeps at most one floating text view in an application overlay window. show adds it through the
 * application context's WindowManager and records it in flowView. hide removes it and clears the
 * field, so a later show can add it again. A click opens the user center for the activity that was
 * passed to the show call that created the view.
 */
package com.brilatra.sdk.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilatra.sdk.core.SdkCore;

/**
 * The floating button over the game, which opens the user center.
 */
public class FlowManager {
    /**
     * One shared instance, so flowView tracks the single overlay for every caller.
     */
    private static final FlowManager instance = new FlowManager();
    private View flowView;

    public static FlowManager getInstance() {
        return instance;
    }

    /**
     * Shown only when the app may draw over other apps.
     */
    public void show(final Activity activity) {
        // A second show while the view is up does nothing. Without overlay permission, nothing is
        // added at all.
        if (flowView != null || !Settings.canDrawOverlays(activity)) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("用户中心");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xDD1565C0);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SdkCore.getInstance().showUserCenter(activity);
            }
        });
        // FLAG_NOT_FOCUSABLE keeps key input going to the game window beneath. TRANSLUCENT lets
        // the background colour's alpha show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the view to the top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        windowManager(activity).addView(view, params);
        // Set only after addView returns, so if addView throws, the field stays null and show can
        // run again.
        flowView = view;
    }

    public void hide(Context context) {
        if (flowView != null) {
            // Removal goes through the same application-context WindowManager that added the view,
            // whatever context the caller passes.
            windowManager(context).removeView(flowView);
            flowView = null;
        }
    }

    private WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
