/* Stand-in for the host program that loads channel adapters; no registry serves it. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
