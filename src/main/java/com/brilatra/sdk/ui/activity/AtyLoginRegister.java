/*
 * Hosts the login and registration screens as fragments swapped into one container view, with an
 * inner navigator that owns each fragment instance and tracks which one is showing. onCreate
 * starts on the login fragment, which is committed without a back-stack entry, while the other
 * screens are pushed onto the back stack so the back key can pop them. Back presses and activity
 * results both go through the navigator. Back on the login screen never closes the activity, and
 * activity results reach the login fragment only while it is current.
 */
package com.brilatra.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.brilatra.sdk.data.LoginState;
import com.brilatra.sdk.util.IntentUtil;
import com.brilatra.sdk.util.KeyboardUtil;
import com.brilatra.sdk.util.LogUtil;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.ToastUtil;
import com.brilatra.sdk.ui.fragment.FrgFlowPermissionTip;
import com.brilatra.sdk.ui.fragment.FrgForgetPassword;
import com.brilatra.sdk.ui.fragment.FrgHistoryAccountList;
import com.brilatra.sdk.ui.fragment.FrgLogin;
import com.brilatra.sdk.ui.fragment.FrgQuickRegister;
import com.brilatra.sdk.ui.fragment.FrgRegister;

public class AtyLoginRegister extends BaseActivity {

    /**
     * Built with the activity itself. Callers reach it through getNavigator to switch screens.
     */
    private FragmentNavigator navigator = new FragmentNavigator();

    public class FragmentNavigator {
        /**
         * Kept in step with the container by each show method and by handleBackPress. It is
         * compared by identity against loginFragment to decide back handling and result
         * forwarding.
         */
        private Fragment currentFragment = null;
        private FrgLogin loginFragment = null;
        private FrgRegister registerFragment = null;
        private FrgForgetPassword forgetPasswordFragment = null;
        private FrgQuickRegister quickRegisterFragment = null;
        private FrgHistoryAccountList historyFragment = null;
        private FrgFlowPermissionTip permissionTipFragment = null;
        /**
         * Resolved once when the navigator is constructed. Every transaction below replaces
         * whatever this container currently holds.
         */
        private int containerId = ResUtil.getViewId("fly_container");

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Each show method creates its fragment on first use and reuses that instance afterwards,
         * so revisiting a screen shows the same fragment object.
         */
        public void showHistoryAccounts() {
            if (historyFragment == null) {
                historyFragment = new FrgHistoryAccountList();
            }
            // addToBackStack lets a back press pop this screen. commitAllowingStateLoss lets the
            // switch go through even after the activity's state has been saved, but the change may
            // not survive a state restore.
            getSupportFragmentManager().beginTransaction().replace(containerId, historyFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            currentFragment = historyFragment;
        }

        public void showLogin() {
            if (loginFragment == null) {
                loginFragment = new FrgLogin();
            }
            // Login is replaced in without a back-stack entry, so popping the back stack never
            // removes it.
            getSupportFragmentManager().beginTransaction().replace(containerId, loginFragment)
                    .commitAllowingStateLoss();
            currentFragment = loginFragment;
        }

        public void showRegister() {
            if (registerFragment == null) {
                registerFragment = new FrgRegister();
            }
            getSupportFragmentManager().beginTransaction().replace(containerId, registerFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            currentFragment = registerFragment;
        }

        public void showQuickRegister() {
            if (quickRegisterFragment == null) {
                quickRegisterFragment = new FrgQuickRegister();
            }
            getSupportFragmentManager().beginTransaction().replace(containerId, quickRegisterFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            currentFragment = quickRegisterFragment;
        }

        public void showForgetPassword() {
            if (forgetPasswordFragment == null) {
                forgetPasswordFragment = new FrgForgetPassword();
            }
            getSupportFragmentManager().beginTransaction().replace(containerId, forgetPasswordFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            currentFragment = forgetPasswordFragment;
        }

        public void showPermissionTip() {
            if (permissionTipFragment == null) {
                permissionTipFragment = new FrgFlowPermissionTip();
            }
            getSupportFragmentManager().beginTransaction().replace(containerId, permissionTipFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            currentFragment = permissionTipFragment;
        }

        public void handleBackPress() {
            LogUtil.debug("onBackPressed frgCurrent--> " + currentFragment);
            if (currentFragment == loginFragment) {
                if (!LoginState.isLoggedIn()) {
                    ToastUtil.show("请先登录账号!");
                }
            } else {
                // The immediate pop runs synchronously, so the lookup below already sees the
                // fragment that was uncovered.
                getSupportFragmentManager().popBackStackImmediate();
                // The pop reveals the screen below, login or another one (the tip opens from
                // register), so the field follows what the container now holds.
                currentFragment = getSupportFragmentManager().findFragmentById(containerId);
            }
        }

        public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
            // Results that arrive while another screen is showing are not passed to any fragment.
            if (currentFragment == loginFragment) {
                loginFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (navigator == null) {
            navigator = new FragmentNavigator();
        }
        setContentView(ResUtil.getLayoutId(this, "ml_aty_login_register"));
        // Login is always the first screen and the root that back presses return to.
        navigator.showLogin();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN hides the keyboard, so each gesture hides it once. The event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击 activity 任意区域时关闭键盘
            KeyboardUtil.hideSoftInput(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("onActivityResult");
        // super runs first, then the navigator decides whether the login fragment also receives
        // the result.
        navigator.forwardActivityResult(requestCode, resultCode, data);
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    public static void start(Context context) {
        IntentUtil.startActivity(context, AtyLoginRegister.class);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so the back key only navigates between
        // fragments and cannot finish this activity.
        navigator.handleBackPress();
    }
}
