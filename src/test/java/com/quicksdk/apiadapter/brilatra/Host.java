/*
 * Registers one notifier for each QuickSDK kind: login, switch account, init, logout, exit and
 * pay. Each turns every callback into a text line for the consumer passed in. Tests compare these
 * lines exactly, so any change to a format here breaks their asserts.
 */
package com.quicksdk.apiadapter.brilatra;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.function.Consumer;

/** The game's part of the host: notifiers that write one line for each result they get. */
class Host {
    static void setNotifiers(final Consumer<String> out) {
        // One instance serves as both the login and the switch-account notifier, so a
        // switch-account success prints the same login ok line as a login.
        final SwitchAccountNotifier login = new SwitchAccountNotifier() {
            public void onSuccess(UserInfo user) {
                // Only the token is written, for example login ok: tok.
                out.accept("login ok: " + user.getToken());
            }

            public void onCancel() {
                out.accept("login cancel");
            }

            public void onFailed(String message, String trace) {
                // Every failure line drops the trace argument and keeps only the message after the
                // prefix. A null message would print as the word null.
                out.accept("login failed: " + message);
            }
        };
        QuickSDK.getInstance().setLoginNotifier(login).setSwitchAccountNotifier(login)
                .setInitNotifier(new InitNotifier() {
                    public void onSuccess() {
                        out.accept("init ok");
                    }

                    public void onFailed(String message, String trace) {
                        out.accept("init failed: " + message);
                    }
                }).setLogoutNotifier(new LogoutNotifier() {
                    public void onSuccess() {
                        out.accept("logout ok");
                    }

                    public void onFailed(String message, String trace) {
                        out.accept("logout failed: " + message);
                    }
                }).setExitNotifier(new ExitNotifier() {
                    public void onSuccess() {
                        out.accept("exit ok");
                    }

                    public void onFailed(String message, String trace) {
                        out.accept("exit failed: " + message);
                    }
                }).setPayNotifier(new PayNotifier() {
                    public void onSuccess(String orderID, String cpOrderID, String extrasParams) {
                        // Fields are joined by single spaces, for example pay ok: o1 cp9 x.
                        out.accept("pay ok: " + orderID + " " + cpOrderID + " " + extrasParams);
                    }

                    public void onCancel(String cpOrderID) {
                        out.accept("pay cancel: " + cpOrderID);
                    }

                    public void onFailed(String cpOrderID, String message, String trace) {
                        // The cp order id comes before the message, as in pay failed: cp9
                        // SDKEventKey.ON_PAY_FAILURE, which AccountJobsTest expects.
                        out.accept("pay failed: " + cpOrderID + " " + message);
                    }
                });
    }
}
