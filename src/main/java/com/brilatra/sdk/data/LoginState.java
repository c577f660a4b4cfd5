/*
 * Keeps the current session in static fields for the life of the process, and keeps every account
 * with its password in the ml_accounts preferences, keyed by account name. SdkCore sets and clears
 * the session; the login screens read the saved accounts.
 */
package com.brilatra.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The session of the logged-in account, and the accounts that logged in on this device.
 */
public class LoginState {
    private static final String ACCOUNTS = "ml_accounts";
    private static String sid;
    private static String userId;

    public static boolean isLoggedIn() {
        // Only the sid decides whether a session exists; userId is not checked.
        return sid != null;
    }

    public static String getSid() {
        return sid;
    }

    public static String getUserId() {
        return userId;
    }

    public static void set(String sessionId, String accountUserId) {
        sid = sessionId;
        userId = accountUserId;
    }

    public static void clear() {
        set(null, null);
    }

    public static void saveAccount(Context context, String account, String password) {
        // Saving an account again replaces its stored password.
        prefs(context).edit().putString(account, password).apply();
    }

    public static List<String> getAccounts(Context context) {
        // Every key in the file is an account name; the names are sorted and the list is empty
        // when nothing has been saved.
        List<String> accounts = new ArrayList<>(prefs(context).getAll().keySet());
        Collections.sort(accounts);
        return accounts;
    }

    public static String getPassword(Context context, String account) {
        // Returns an empty string for an account that was never saved.
        return prefs(context).getString(account, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE);
    }
}
