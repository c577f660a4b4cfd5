package com.brilatra.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtil {
    /**
     * Opens a QQ chat with the given number; false when no installed app takes the intent.
     */
    public static boolean openQqChat(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
