package com.brilatra.sdk.core;

import java.util.ArrayList;

/**
 * Base addresses of the SDK's server, tried in order until one answers.
 */
public class InnerAddresses {
    public static final ArrayList<String> addressList = new ArrayList<>();
}
