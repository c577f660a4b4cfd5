package com.brilatra.sdk;

import android.app.Activity;

import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.core.InnerAddresses;
import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.util.LogUtil;
import com.brilatra.sdk.open.SDKParams;

import java.util.ArrayList;

/**
 * Facade for the game. Each call passes straight to SdkCore, so the behaviour and threading rules
 * come from there.
 */
public class MLWSdk {

    /**
     * Built eagerly when the class loads, so the constructor's log line appears once, at first
     * use.
     */
    private static final MLWSdk instance = new MLWSdk();

    public static MLWSdk defaultSdk() {
        return instance;
    }

    private MLWSdk() {
        LogUtil.info("BuildConfig flavor:mlw debug:false");
    }

    /**
     * 注册sdk事件接收器
     *
     * @param sdkEventReceiver 事件接收器
     */
    public void registerSDKEventReceiver(SDKEventReceiver sdkEventReceiver) {
        // Receivers get the SDK's event callbacks; pair each register with
        // unregisterSDKEventReceiver.
        SdkCore.getInstance().registerReceiver(sdkEventReceiver);
    }

    /**
     * 解绑sdk事件接收器
     *
     * @param sdkEventReceiver 事件接收器
     */
    public void unregisterSDKEventReceiver(SDKEventReceiver sdkEventReceiver) {
        SdkCore.getInstance().unregisterReceiver(sdkEventReceiver);
    }

    /**
     * 初始化SDK
     *
     * @param activity 界面上下文
     * @param params   初始化SDK所需参数
     */
    public void initSdk(Activity activity, SDKParams params) {
        // Call before login, pay or the other calls that go to SdkCore.
        SdkCore.getInstance().initSdk(activity, params);
    }

    /**
     * 打开登陆界面
     *
     * @param activity 界面上下文
     * @param params   登陆所需参数
     */
    public void login(Activity activity, SDKParams params) {
        SdkCore.getInstance().login(activity, params);
    }

    /**
     * 充值
     *
     * @param activity 界面上下文
     * @param params   充值所需参数
     */
    public void pay(Activity activity, SDKParams params) {
        SdkCore.getInstance().pay(activity, params);
    }

    /**
     * 提交游戏角色数据
     *
     * @param activity 界面上下文
     * @param params   角色数据
     */
    public void submitRoleData(Activity activity, SDKParams params) {
        SdkCore.getInstance().submitRoleData(activity, params);
    }

    /**
     * 退出登录
     *
     * @param activity 界面上下文
     * @param params   无
     */
    public void logout(Activity activity, SDKParams params) {
        SdkCore.getInstance().logout(activity, params);
    }

    /**
     * 退出游戏
     *
     * @param activity 界面上下文
     * @param params   无
     */
    public void exit(Activity activity, SDKParams params) {
        SdkCore.getInstance().exit(activity, params);
    }

    /**
     * 显示用户中心
     *
     * @param activity 界面上下文
     */
    public void showUserCenter(Activity activity) {
        SdkCore.getInstance().showUserCenter(activity);
    }

    /**
     * 发起SDK权限请求
     *
     * @param activity 界面上下文
     * @see Activity#requestPermissions(String[], int)
     */
    public void requestSDKPermission(Activity activity) {
        // Pair with onRequestPermissionResult, forwarded from the activity's own callback.
        SdkCore.getInstance().requestSDKPermission(activity);
    }

    /**
     * 处理权限申请请求结果
     *
     * @param activity     上下文
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 权限申请结果
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkCore.getInstance().onRequestPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Returns the shared list itself, not a copy, so changes made by callers are seen by the SDK.
     */
    public ArrayList<String> getInnerAddressList() {
        return InnerAddresses.addressList;
    }
}
