/*
 * Hooks the activity lifecycle for the channel: onApplicationInit stores the application context
 * and builds the shared log tag, each other callback only logs, and onDestroy clears the stored
 * context. The other adapters copy the tag and getResId reads the context, so onApplicationInit
 * has to run before either is used. A single instance is handed out through a holder class.
 */
package com.quicksdk.apiadapter.brilatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Static so that getResId can reach it without an instance; it is null until onApplicationInit
     * and again after onDestroy.
     */
    private static  Context mContext;
	//日志打印TAG
	public static String tag="";

    /**
     * 获取对应资源的id
     */
    public static int getResId(String name, String defType) {
        // Looks the resource up by name and type in the app's own package; getIdentifier returns 0
        // when nothing matches.
        return mContext.getResources().getIdentifier(name, defType,
                mContext.getPackageName());
    }

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
		// Every adapter's log tag is built from the channel name in AppConfig, prefixed with
		// "channel.".
		tag="channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");
    }

    //单例模式
    public static ActivityAdapter getInstance() {
        // The holder class loads on the first call, so the JVM creates the one instance lazily and
        // only once.
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }
}
