package com.quicksdk.brilatra;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
