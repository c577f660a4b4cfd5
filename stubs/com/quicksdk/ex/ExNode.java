/* Stand-in for the host program that loads channel adapters; no registry serves it. */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
