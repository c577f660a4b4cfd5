/* Stand-in for the host program that loads channel adapters; no registry serves it. */
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
