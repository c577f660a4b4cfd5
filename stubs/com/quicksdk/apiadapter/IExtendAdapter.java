/* Stand-in for the host program that loads channel adapters; no registry serves it. */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
    String callFunction(Activity activity, int functionCode);

    boolean isFunctionSupported(int functionCode);
}
