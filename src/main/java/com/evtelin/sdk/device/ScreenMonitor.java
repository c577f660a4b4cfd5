/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on a Listener, keeping one
 * monitor per AppKey. register installs a single receiver and sets the listener. unregister
 * removes the receiver and drops the monitor from the map, so the next getInstance builds a fresh
 * one.
 */
package com.evtelin.sdk.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evtelin.sdk.common.model.AppKey;

import java.util.concurrent.ConcurrentHashMap;

public class ScreenMonitor {
    private static ConcurrentHashMap<AppKey, ScreenMonitor> instances =  new ConcurrentHashMap<AppKey, ScreenMonitor>();

    private Listener listener;

    public interface Listener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private ScreenReceiver receiver;

    private IntentFilter filter = new IntentFilter();

    private AppKey key;

    private ScreenMonitor(AppKey appKey) {
        key = appKey;
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public static ScreenMonitor getInstance(AppKey key) {
        // The lock makes check-then-put atomic, so two threads cannot create two monitors for one
        // key.
        synchronized (instances) {
            if (!instances.containsKey(key)) {
                instances.put(key, new ScreenMonitor(key));
            }
        }
        return instances.get(key);
    }

    public void register(Context context, Listener screenListener) {
        // The listener is replaced even when context is null or a receiver already exists, so a
        // second register only swaps the listener.
        listener = screenListener;
        if (context == null) {
            return;
        }
        try {
            if (null == receiver) {
                receiver = new ScreenReceiver();
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        try {
            if (context != null && receiver != null) {
                // Needs the context used in register; Android throws for a receiver it does not
                // know, and that is caught here.
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver = null;
        instances.remove(key);
    }

    private class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads listener at delivery time, so the latest register call decides which listener
            // is called.
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                listener.onUserPresent();
            }
        }
    }
}
