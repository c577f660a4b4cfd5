package com.brilatra.sdk.event;

/**
 * Base of the game's event receivers; their {@link Subscribe} methods, private ones included,
 * receive the events.
 */
public abstract class SDKEventReceiver {
}
