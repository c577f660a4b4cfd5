/*
 * Reads the account and new password with FrgLogin.readForm, so both screens apply the same
 * empty-field check, and posts them to /resetPassword. On success it shows a toast and calls
 * onBackPressed on its activity. On failure it shows the server's message, or the fixed text when
 * no address answered, and stays open. Because the reply arrives on the main thread, the toast and
 * back navigation run there.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.ToastUtil;

import org.json.JSONObject;

/**
 * Sets a new password for an account, then goes back to login.
 */
public class FrgForgetPassword extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "ml_frg_forget_password"), container, false);
        final EditText accountView = (EditText) root.findViewById(ResUtil.getViewId("et_account"));
        final EditText passwordView = (EditText) root.findViewById(ResUtil.getViewId("et_password"));
        root.findViewById(ResUtil.getViewId("btn_reset")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] form = FrgLogin.readForm(accountView, passwordView);
                // readForm has already shown a toast for the empty field, so returning is enough.
                if (form == null) {
                    return;
                }
                SdkCore.getInstance().post("/resetPassword", SdkCore.json("account", form[0], "password", form[1]),
                        new SdkCore.Callback() {
                            public void onResult(JSONObject reply) {
                                // isOk covers both a null reply and a non-zero code, so both show
                                // the failure message.
                                if (SdkCore.isOk(reply)) {
                                    ToastUtil.show("密码已重置，请重新登录");
                                    getActivity().onBackPressed();
                                } else {
                                    ToastUtil.show(SdkCore.message(reply));
                                }
                            }
                        });
            }
        });
        return root;
    }
}
