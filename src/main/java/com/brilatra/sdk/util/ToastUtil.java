/*
 * Shows short or long toasts with the context that SdkContext holds, so callers need no context of
 * their own.
 */
package com.brilatra.sdk.util;

import android.widget.Toast;

import com.brilatra.sdk.context.SdkContext;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(SdkContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(SdkContext.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
