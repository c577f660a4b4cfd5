package com.brilatra.sdk.pay;

/**
 * The ways the charge page can pay; one object each, so they compare with ==.
 */
public class PayChannel {
    public static final PayChannel TYPE_ZFB = new PayChannel("ZFB");
    public static final PayChannel TYPE_WEIFUTONG_WEIXIN = new PayChannel("WEIFUTONG_WEIXIN");
    public static final PayChannel TYPE_BLACK_BEAN = new PayChannel("BLACK_BEAN");

    private final String name;

    private PayChannel(String name) {
        this.name = name;
    }

    /**
     * The channel the server names, or null for one the SDK does not know.
     */
    public static PayChannel of(String name) {
        for (PayChannel channel : new PayChannel[]{TYPE_ZFB, TYPE_WEIFUTONG_WEIXIN, TYPE_BLACK_BEAN}) {
            if (channel.name.equals(name)) {
                return channel;
            }
        }
        return null;
    }
}
