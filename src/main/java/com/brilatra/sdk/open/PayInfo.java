/*
 * A map whose entries become the order JSON: pay copies it from the PAY_INFO entry, adds sid and
 * posts it to /order. Each setter stores its value under a fixed key, and calling a setter twice
 * keeps the last value.
 */
package com.brilatra.sdk.open;

import java.util.HashMap;

/**
 * The order sent to the SDK's server; each setter fills the field of the same name. The price is
 * in fen.
 */
public class PayInfo extends HashMap<String, Object> {
    public void setBuyNum(int buyNum) {
        // int values are boxed as Integer, so they are sent as JSON numbers, not strings.
        put("buyNum", buyNum);
    }

    public void setOrderID(String orderID) {
        put("orderID", orderID);
    }

    public void setCoinNum(int coinNum) {
        put("coinNum", coinNum);
    }

    public void setExtension(String extension) {
        put("extension", extension);
    }

    public void setPrice(int price) {
        // setPrice(600) means 6 yuan, because a yuan is 100 fen.
        put("price", price);
    }

    public void setProductId(String productId) {
        put("productId", productId);
    }

    public void setProductName(String productName) {
        put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        put("productDesc", productDesc);
    }

    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setRoleLevel(int roleLevel) {
        put("roleLevel", roleLevel);
    }

    public void setRoleName(String roleName) {
        put("roleName", roleName);
    }

    public void setServerId(String serverId) {
        put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        put("serverName", serverName);
    }

    public void setVip(String vip) {
        put("vip", vip);
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        put("payNotifyUrl", payNotifyUrl);
    }
}
