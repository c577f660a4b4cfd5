/*
 * Collects an account and password and, when the login button is pressed, posts them to /login
 * through SdkCore.accountLogin, which handles the reply. The other links switch the login screen
 * to the register, quick register, forgot password or history views through its navigator, or open
 * the protocol page. One click handler serves all six views and tells them apart by identity.
 * readForm is also used by the password reset screen, so both check their fields the same way.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.ToastUtil;

/**
 * Account and password login, with links to the other account screens.
 */
public class FrgLogin extends Fragment implements View.OnClickListener {
    private EditText accountView, passwordView;
    /**
     * Kept as fields so that onClick can compare the clicked view against each of them.
     */
    private View loginButton, registerView, quickRegisterView, forgetPasswordView, historyView, protocolView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "ml_frg_login"), container, false);
        accountView = (EditText) root.findViewById(ResUtil.getViewId("et_account"));
        passwordView = (EditText) root.findViewById(ResUtil.getViewId("et_password"));
        loginButton = root.findViewById(ResUtil.getViewId("btn_login"));
        registerView = root.findViewById(ResUtil.getViewId("tv_register"));
        quickRegisterView = root.findViewById(ResUtil.getViewId("tv_quick_register"));
        forgetPasswordView = root.findViewById(ResUtil.getViewId("tv_forget_password"));
        historyView = root.findViewById(ResUtil.getViewId("tv_history"));
        protocolView = root.findViewById(ResUtil.getViewId("tv_protocol"));
        // All six ids must exist in the layout; a missing one gives null here, and
        // setOnClickListener then throws.
        for (View view : new View[]{loginButton, registerView, quickRegisterView, forgetPasswordView, historyView, protocolView}) {
            view.setOnClickListener(this);
        }
        return root;
    }

    public void onClick(View v) {
        // Assumes the host activity is AtyLoginRegister; with any other host the cast throws
        // ClassCastException.
        AtyLoginRegister screen = (AtyLoginRegister) getActivity();
        if (v == loginButton) {
            String[] form = readForm(accountView, passwordView);
            // Null means readForm has already shown a toast, so nothing is sent.
            if (form != null) {
                SdkCore.getInstance().accountLogin(screen, "/login", form[0], form[1]);
            }
        } else if (v == registerView) {
            screen.getNavigator().showRegister();
        } else if (v == quickRegisterView) {
            screen.getNavigator().showQuickRegister();
        } else if (v == forgetPasswordView) {
            screen.getNavigator().showForgetPassword();
        } else if (v == historyView) {
            screen.getNavigator().showHistoryAccounts();
        } else if (v == protocolView) {
            // No URL is passed for the protocol page; only the type is given.
            AtyMLH5.start(screen, AtyMLH5.TYPE_PROTOCOL, null);
        }
    }

    /**
     * The account and password typed in, or null, with a toast, when either is empty.
     */
    static String[] readForm(EditText accountView, EditText passwordView) {
        // Both fields are trimmed, so spaces around the password are dropped before sending: " abc
        // " is sent as "abc".
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString().trim();
        // A field holding only spaces trims to empty and is rejected like an empty one.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入账号和密码");
            return null;
        }
        return new String[]{account, password};
    }
}
