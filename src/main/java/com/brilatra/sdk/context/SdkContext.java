package com.brilatra.sdk.context;

import android.app.Activity;
import android.content.Context;

/**
 * The game's activity and the application context, set when the SDK is initialised.
 */
public class SdkContext {
    private static Activity activity;

    public static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static Activity getActivity() {
        return activity;
    }
}
