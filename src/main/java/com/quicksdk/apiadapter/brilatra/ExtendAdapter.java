/*
 * Reports every extension function as unsupported, and callFunction only logs the code and returns
 * an empty string.
 */
package com.quicksdk.apiadapter.brilatra;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

/**
 * 渠道接口【扩展功能】接口适配
 * 
 */
public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied once when the instance is built, so it keeps whatever tag ActivityAdapter held at
	 * that moment.
	 */
	private String tag=ActivityAdapter.tag;

	@Override
	public String callFunction(Activity activity, int functionCode) {
		Log.d(tag, "callFunction:"+functionCode);
		return "";
	}

	@Override
	public boolean isFunctionSupported(int functionCode) {
		return false;
	}

	// 单例模式
	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

}
