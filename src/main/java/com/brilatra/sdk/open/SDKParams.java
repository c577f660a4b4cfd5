package com.brilatra.sdk.open;

import java.util.HashMap;

/**
 * Named parameters of an SDK call.
 */
public class SDKParams extends HashMap<String, Object> {
}
