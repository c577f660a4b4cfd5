/*
 * Bridges the game's account calls to the channel SDK and passes the channel's results back to the
 * QuickSDK notifiers. login and logout call MLWSdk.defaultSdk(), and if either call throws, the
 * error is reported to ExCollector and routed to the matching failed callback. The login and
 * switch-account success callbacks build a UserInfo from the channel uid, name and token and hand
 * it to Connect.login along with the right notifier. logoutSuccessed clears that UserInfo, so
 * getUserInfo returns null before any login and after a logout. setGameRoleInfo stores the role,
 * then uploads it as channel role data.
 */
package com.quicksdk.apiadapter.brilatra;

import android.app.Activity;
import android.util.Log;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.open.UserExtraData;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {
	/**
	 * Replaced on each login or switch success and reset to null on logout success, so it holds
	 * the latest signed-in account.
	 */
	private UserInfo userInfo = null;
	private String tag = ActivityAdapter.tag;

	public boolean isFirstEnterGame = true;
	/**
	 * Set by logout only after the channel logout call returns without throwing; nothing here sets
	 * it back to false.
	 */
	public boolean isOut = false;//换账号
	private static class AdapterHolder{
		private static UserAdapter adapter = new UserAdapter();
	}
	/**
	 * The holder class is initialized on the first getInstance call, so the shared adapter is
	 * built lazily and, by JVM class-initialization rules, just once.
	 */
	public static UserAdapter getInstance(){
		return AdapterHolder.adapter;
	}

	/**
	 * 登陆
	 */
	public void login(final Activity act) {
		Log.d(tag, "login");
		try {
			MLWSdk.defaultSdk().login(act, null);
		} catch (final Exception ex) {
			// A synchronous throw is reported and then turned into a login failure, so the game
			// still gets a failure callback.
			ExCollector.reportError(ex, ExNode.LOGIN);
			loginFailed(ex);
		}
	}

	/**
	 * 登出
	 */
	public void logout(final Activity act) {
		Log.d(tag, "logout");
		try {
			MLWSdk.defaultSdk().logout(act, null);
			isOut= true;
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	/**
	 * 角色信息初始化
	 */
	public void setGameRoleInfo(final Activity act, GameRoleInfo roleInfo, boolean createRole) {
		Log.d(tag, "setGameRoleInfo");
		// The role info is stored first so the CheckGameRoleInfo getters below read this call's
		// values.
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		try{
			UserExtraData userExtraData = new UserExtraData();
			// The money amount is always 100, whatever roleInfo holds.
			userExtraData.setMoneyNum(100);
			userExtraData.setRoleID(CheckGameRoleInfo.getGameRoleID());// 角色ID
			userExtraData.setRoleName(CheckGameRoleInfo.getGameRoleName());// 角色名称
			userExtraData.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());// 角色等级
			// Converts milliseconds to whole seconds by integer division, e.g. 12,345 ms becomes
			// 12.
			userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);// 角色等级提升时间
			userExtraData.setServerID(CheckGameRoleInfo.getServerID());// 服务器id
			userExtraData.setServerName(CheckGameRoleInfo.getServerName());// 服务器名
			// The data type is 2 when the role was just created and 3 when it enters the game.
			userExtraData.setDataType(createRole ? 2 : 3);// 上传角色数据类型
			SDKParams sdkParams = new SDKParams();
			// The role data travels to the channel under the key EXTRA_INFO.
			sdkParams.put("EXTRA_INFO",userExtraData );
			// 渠道上传角色数据
			MLWSdk.defaultSdk().submitRoleData(act, sdkParams);
		}catch(Exception e){
			// An error here is only printed, and no notifier is told about it.
			e.printStackTrace();
		}
	}

	
	public UserInfo getUserInfo(Activity act) {
		return userInfo;
	}

	/**
	 * 在此回调渠道sdk登陆成功的结果
	 * 
	 * @param act
	 * @param uid
	 *            渠道uid
	 * @param userName
	 *            用户名
	 * @param token
	 *            渠道token
	 */
	public void loginSuccessed(final Activity act, final String uid, final String userName,
			final String token) {
		Log.d(tag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Uses the login notifier, which is passed on without a null check, unlike the failure and
		// cancel paths.
		Connect.getInstance().login(act, userInfo, QuickSDK.getInstance().getLoginNotifier());
	}

	/**
	 * 渠道sdk登陆失败回调
	 * 
	 * @param ex
	 */
	public void loginFailed(Throwable ex) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// Passes the exception message as it is, which is null for an exception created
			// without one, and an empty second argument.
			QuickSDK.getInstance().getLoginNotifier().onFailed(ex.getMessage(),"");
		}
	}
	
	/**
	 * 渠道sdk登陆失败回调
	 * 
	 * @param msg
	 */
	public void loginFailed(String msg) {
		Log.e(tag, "login failed "+"content："+msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message is sent as an empty string, so the notifier never gets null from this
			// overload.
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg==null?"":msg,"");
		}
	}

	/**
	 * 渠道sdk登陆取消回调
	 */
	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * 在此回调渠道sdk切换账号成功的结果
	 * 
	 * @param act
	 * @param uid
	 *            渠道uid
	 * @param userName
	 *            用户名
	 * @param token
	 *            渠道token
	 */
	public void switchAccountSuccessed(final Activity act, final String uid, final String userName,
			final String token) {
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Follows the same steps as loginSuccessed but uses the switch-account notifier, so the
		// result reaches the switch listener.
		Connect.getInstance().login(act, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	/**
	 * 渠道sdk切换账号失败回调
	 * 
	 * @param msg
	 */
	public void switchAccountFailed(String msg) {
		Log.e(tag, "switchAccount failed "+"content："+msg);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg==null?"":msg,"");
		}
	}

	/**
	 * 渠道sdk切换账号取消回调
	 */
	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	/**
	 * 渠道sdk注销成功回调
	 */
	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// Cleared before the notifier runs, so a listener calling getUserInfo already sees null.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/**
	 * 登出失败回调
	 * 
	 * @param ex
	 */
	public void logoutFailed(Throwable ex) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			// Reached from logout's catch block, so a synchronous failure in the channel logout
			// call ends here.
			QuickSDK.getInstance().getLogoutNotifier().onFailed(ex.getMessage(),"");
		}
	}
	
	/**
	 * 登出失败回调
	 * 
	 * @param msg
	 */
	public void logoutFailed(String msg) {
		Log.e(tag, "logout failed "+"content："+msg);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			// A null message becomes an empty string, as in the other string-based failure
			// callbacks.
			QuickSDK.getInstance().getLogoutNotifier().onFailed(msg==null?"":msg,"");
		}
	}
}
