/*
 * Keeps the last GameRoleInfo passed to setGameRoleInfo in one static field shared by the whole
 * process, and each getter reads one property of it. Every getter throws NullPointerException
 * until a non-null role has been set. A later set replaces the whole role, not single properties.
 */
package com.quicksdk.apiadapter.brilatra;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Holds the role info last handed in by the game; the getters read from it.
 */
public class CheckGameRoleInfo {
	private static GameRoleInfo roleInfo;

	public static void setGameRoleInfo(GameRoleInfo info) {
		roleInfo = info;
	}

	public static String getGameBalance() {
		return roleInfo.getGameBalance();
	}

	public static String getGameRoleID() {
		return roleInfo.getGameRoleID();
	}

	public static String getGameRoleLevel() {
		return roleInfo.getGameRoleLevel();
	}

	public static String getGameRoleName() {
		return roleInfo.getGameRoleName();
	}

	public static String getServerID() {
		return roleInfo.getServerID();
	}

	public static String getServerName() {
		return roleInfo.getServerName();
	}

	public static String getVipLevel() {
		return roleInfo.getVipLevel();
	}
}
