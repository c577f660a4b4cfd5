/*
 * Starts the channel SDK and routes its asynchronous events to the QuickSDK notifiers. init
 * registers one event receiver whose annotated handlers forward init, login, logout, pay and exit
 * events to this class, UserAdapter and PayAdapter, and then passes the app ID and key from
 * AppConfig to the channel's init. exit asks the channel to run its exit flow, and the
 * exit-success event unregisters the receiver. Exceptions thrown synchronously go to ExCollector
 * and become failure notifications, and each notifying helper checks for a null notifier first.
 */
package com.quicksdk.apiadapter.brilatra;

import android.app.Activity;
import android.util.Log;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.event.Subscribe;
import com.brilatra.sdk.open.GameParamInfo;
import com.brilatra.sdk.open.SDKParams;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 渠道初始化，退出接口适配
 * 
 */
public class SdkAdapter implements ISdkAdapter {
	//日志打印TAG
	private static String tag=ActivityAdapter.tag;

	// 标记：渠道是否有退出框
	private boolean channelHasExitDialog = true;

	/**
	 * Kept so that the exit handler can unregister the same receiver that init registered; a
	 * second init call replaces the reference.
	 */
	private SDKEventReceiver eventReceiver;

	/**
	 * 调用渠道方初始化方法
	 */
	@Override
	public void init(final Activity activity) {
		Log.d(tag, "init");

		try {
			// Handlers are bound by the event key in @Subscribe. Changing a key moves a handler to
			// a different SDK event.
			eventReceiver=new SDKEventReceiver(){
				// 监听初始化成功回调
				@Subscribe(event = SDKEventKey.ON_INIT_SUCC)
				private void onInitSucc() {
					// Both the init success and the init failure arrive through these events, not
					// from the initSdk call itself.
					initSuccessed();
				}

				@Subscribe(event = SDKEventKey.ON_INIT_FAILED)
				private void onInitFailed(String msg) {
					initFailed(msg);
				}

				// 监听登录成功回调
				@Subscribe(event = SDKEventKey.ON_LOGIN_SUCC)
				private void onLoginSucc(String sid, boolean isAuthenticated, String birthday) {
					// 渠道SDK登陆成功回调
					Log.d(tag, "login success");
					// Only the channel's session ID is passed on: the user ID and name are empty,
					// and the authentication flag and birthday are not used.
					UserAdapter.getInstance().loginSuccessed(activity,"","",sid);
				}

				@Subscribe(event = SDKEventKey.ON_LOGIN_FAILED)
				private void onLoginFailed(String msg){
					UserAdapter.getInstance().loginFailed("登录失败:" + msg);
				}

				@Subscribe(event = SDKEventKey.ON_PAY_CANCEL)
				private void onPayCancel(){
					PayAdapter.getInstance().payCanceled();
				}

				@Subscribe(event = SDKEventKey.ON_PAY_SUCC)
				private void onPaySuccess() {
					PayAdapter.getInstance().paySuccessed();
				}

				@Subscribe(event = SDKEventKey.ON_PAY_FAILURE)
				private void onPayFailure() {
					// The failure event and the unknown-result event both become a pay failure,
					// with the event name given as the reason.
					PayAdapter.getInstance().payFailed("SDKEventKey.ON_PAY_FAILURE");
				}

				@Subscribe(event = SDKEventKey.ON_PAY_UNKNOWN)
				private void onPayUnknown() {
					PayAdapter.getInstance().payFailed("SDKEventKey.ON_PAY_UNKNOWN");
				}

				// 用户账户成功退出
				@Subscribe(event = SDKEventKey.ON_LOGOUT_SUCC)
				private void onLogoutSucc() {
					UserAdapter.getInstance().logoutSuccessed();
					// Cleared after the logout has been reported; the flag belongs to UserAdapter.
					UserAdapter.getInstance().isOut = false;
				}

				// 监听退出回调
				@Subscribe(event = SDKEventKey.ON_EXIT_SUCC)
				private void onExit(String msg) {
					exitSuccessed();
					// Unregistering after a successful exit stops any later channel events from
					// reaching these handlers.
					MLWSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);

				}

				@Subscribe(event = SDKEventKey.ON_EXIT_CANCELED)
				private void onExitCanceled(String msg) {
					// 退出取消
					exitFailed("退出取消");
				}
			};
			//注册事件监听
			MLWSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

			GameParamInfo gameParamInfo = new GameParamInfo();
			gameParamInfo.setAppId(AppConfig.getInstance().getConfigValue("app_id"));
			gameParamInfo.setAppKey(AppConfig.getInstance().getConfigValue("app_key"));
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gameParamInfo);
			// The receiver is registered before this call, so it is already in place when the init
			// result event is sent.
			MLWSdk.defaultSdk().initSdk(activity, sdkParams);
		}catch (Exception e) {
			// A synchronous failure is reported under the init node and sent to the init notifier
			// as an init failure.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	/**
	 * 调用渠道方退出接口
	 */
	@Override
	public void exit(final Activity activity) {
		Log.d(tag, "exit");
		try {
			// The outcome comes back only through the exit events, ON_EXIT_SUCC and ON_EXIT_CANCELED,
			// not through a return value.
			MLWSdk.defaultSdk().exit(activity, null);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		// Always true, because the field is never reassigned, so callers are told that the channel
		// shows its own exit dialog.
		return channelHasExitDialog;
	}

	@Override
	public void checkUpdate(Activity activity) {
		//不需要检查更新，可以忽略
	}

	@Override
	public String getSdkSubVersion() {
		return "1";
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.2.6";
	}

	/**
	 * 初始化成功
	 */
	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**
	 * 初始化失败
	 */
	public void initFailed(Throwable e) {
		Log.e(tag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// The exception message may be null and is passed as it is, while the string overload
			// turns a null into an empty string.
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
		}
	}

	/**
	 * 初始化失败
	 */
	public void initFailed(String desc) {
		Log.e(tag, "init failed:" + desc);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed((desc == null ? "" : desc), "");
		}
	}

	/**
	 * 退出成功
	 */
	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	/**
	 * 退出失败
	 */
	public void exitFailed(Throwable e) {
		Log.e(tag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	/**
	 * 退出失败
	 */
	public void exitFailed(String desc) {
		Log.e(tag, "exit failed :" + desc);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			// A null description is sent as an empty string.
			QuickSDK.getInstance().getExitNotifier().onFailed((desc == null ? "" : desc), "");
		}
	}

	/**
	 * 打印异常信息
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(tag, "====printThrowableInfo begin====");
		// Writes the full stack trace into a string so that it reaches the log as a single entry
		// between the begin and end markers.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Log.e(tag, sw.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

	// 单例模式
	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}

}
