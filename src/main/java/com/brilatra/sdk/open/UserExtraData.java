/*
 * A map that submitRoleData copies from the EXTRA_INFO entry, adds sid to and posts to /role. Each
 * setter stores its value under a fixed key.
 */
package com.brilatra.sdk.open;

import java.util.HashMap;

/**
 * The role data sent to the SDK's server; each setter fills the field of the same name.
 */
public class UserExtraData extends HashMap<String, Object> {
    public void setMoneyNum(int moneyNum) {
        put("moneyNum", moneyNum);
    }

    public void setRoleID(String roleID) {
        put("roleID", roleID);
    }

    public void setRoleName(String roleName) {
        put("roleName", roleName);
    }

    /**
     * Role level is a String here, unlike the int in PayInfo.
     */
    public void setRoleLevel(String roleLevel) {
        put("roleLevel", roleLevel);
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        // Stored boxed as a Long, so the JSON number keeps its full range.
        put("roleLevelUpTime", roleLevelUpTime);
    }

    public void setServerID(String serverID) {
        put("serverID", serverID);
    }

    public void setServerName(String serverName) {
        put("serverName", serverName);
    }

    public void setDataType(int dataType) {
        put("dataType", dataType);
    }
}
