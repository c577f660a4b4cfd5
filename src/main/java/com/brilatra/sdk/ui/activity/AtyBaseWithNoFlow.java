/*
 * Base activity that hides the FlowManager overlay every time a subclass screen resumes, after
 * BaseActivity's own resume work.
 */
package com.brilatra.sdk.ui.activity;

import com.brilatra.sdk.context.SdkContext;
import com.brilatra.sdk.ui.manager.FlowManager;

public class AtyBaseWithNoFlow extends BaseActivity {

    protected void onResume() {
        super.onResume();
        FlowManager.getInstance().hide(SdkContext.getContext());
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
