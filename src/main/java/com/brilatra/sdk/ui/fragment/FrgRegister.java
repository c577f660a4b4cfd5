/*
 * Builds the register form. The register button sends what FrgLogin.readForm returns to
 * accountLogin with the /register path, the same call FrgQuickRegister makes with /login.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResUtil;

/**
 * Makes a new account and logs it in.
 */
public class FrgRegister extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "ml_frg_register"), container, false);
        final EditText accountView = (EditText) root.findViewById(ResUtil.getViewId("et_account"));
        final EditText passwordView = (EditText) root.findViewById(ResUtil.getViewId("et_password"));
        root.findViewById(ResUtil.getViewId("btn_register")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] form = FrgLogin.readForm(accountView, passwordView);
                // When readForm returns null, no request is made. Otherwise index 0 goes as the
                // account and index 1 as the password.
                if (form != null) {
                    // As in the quick-register screen, the fragment must sit in an
                    // AtyLoginRegister for this cast to succeed.
                    SdkCore.getInstance().accountLogin((AtyLoginRegister) getActivity(), "/register", form[0], form[1]);
                }
            }
        });
        return root;
    }
}
