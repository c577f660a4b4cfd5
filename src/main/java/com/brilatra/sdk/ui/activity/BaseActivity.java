package com.brilatra.sdk.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's screens.
 */
public class BaseActivity extends FragmentActivity {
}
