package com.evtelin.sdk.device;

import android.content.Context;

/**
 * Strings kept in named preference files; an absent key reads as "_default_".
 */
public class PrefsStore {
    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "_default_");
    }
}
