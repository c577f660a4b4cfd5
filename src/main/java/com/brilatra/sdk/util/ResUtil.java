package com.brilatra.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK needs no generated R class.
 */
public class ResUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getViewId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
    }
}
