/*
 * Requests an account from the server with an empty JSON post to /quickRegister as soon as the
 * view is built. A successful reply fills the account and password fields and the info text view.
 * The enter button then logs in with those two fields through accountLogin on the /login path.
 * While the request is pending or after it fails, account stays null, so the button does nothing.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.ToastUtil;

import org.json.JSONObject;

/**
 * Has the server make an account and password, shows them, and logs in with them.
 */
public class FrgQuickRegister extends Fragment {
    /**
     * Both are null until a reply passes SdkCore.isOk. optString turns a missing key into an empty
     * string, so any successful reply makes them non-null, even one without these keys.
     */
    private String account, password;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "ml_frg_quick_register"), container, false);
        final TextView infoView = (TextView) root.findViewById(ResUtil.getViewId("tv_account_info"));
        SdkCore.getInstance().post("/quickRegister", new JSONObject(), new SdkCore.Callback() {
            public void onResult(JSONObject reply) {
                // On failure the server's message is toasted and the fields keep their earlier
                // values.
                if (!SdkCore.isOk(reply)) {
                    ToastUtil.show(SdkCore.message(reply));
                    return;
                }
                account = reply.optString("account");
                password = reply.optString("password");
                infoView.setText("账号：" + account + "\n密码：" + password + "\n请牢记您的账号和密码");
            }
        });
        root.findViewById(ResUtil.getViewId("btn_enter")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (account != null) {
                    // The host activity must be an AtyLoginRegister, or this cast throws
                    // ClassCastException.
                    SdkCore.getInstance().accountLogin((AtyLoginRegister) getActivity(), "/login", account, password);
                }
            }
        });
        return root;
    }
}
