/* Stand-in for the host program that loads channel adapters; no registry serves it. */
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/** The host checks the channel token with its own server; here an empty token is refused. */
public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onFailed("token is empty", "");
        } else {
            notifier.onSuccess(userInfo);
        }
    }
}
