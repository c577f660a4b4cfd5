/*
 * One shared instance holds the three values from /init, which SdkCore sets together; orientation
 * is a separate static flag that initSdk sets.
 */
package com.brilatra.sdk.data;

/**
 * What the server sent at init, and the game's orientation.
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    /**
     * Static, unlike the server values, and false until initSdk runs.
     */
    private static boolean portrait;
    private String weChat;
    private String qq;
    private String userCenter;

    public static SdkConfig getInstance() {
        return instance;
    }

    public static boolean isPortrait() {
        return portrait;
    }

    public static void setPortrait(boolean isPortrait) {
        portrait = isPortrait;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getQq() {
        return qq;
    }

    public String getUserCenter() {
        return userCenter;
    }

    /**
     * All three values are replaced at once; fields the server left out arrive as empty strings.
     */
    public void set(String weChat, String qq, String userCenter) {
        this.weChat = weChat;
        this.qq = qq;
        this.userCenter = userCenter;
    }
}
