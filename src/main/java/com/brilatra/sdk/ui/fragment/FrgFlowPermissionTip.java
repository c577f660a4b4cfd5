/*
 * A plain dialog that holds only a ProgressBar. requestWindowFeature has to come before
 * setContentView, because Android rejects window features once content is set.
 */
package com.brilatra.sdk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.util.ResUtil;

/**
 * Shown after login when the app may not draw over other apps: explains the floating button and
 * offers the overlay settings. Either button closes the login screen.
 */
public class FrgFlowPermissionTip extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "ml_frg_permission_tip"), container, false);
        final View openButton = root.findViewById(ResUtil.getViewId("btn_open_permission"));
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Both buttons reach closeLogin, so the login screen closes whether or not the
                // permission is then granted in settings.
                if (v == openButton) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName())));
                }
                // getActivity is the login screen hosting this fragment, and that screen is what
                // closeLogin finishes.
                SdkCore.getInstance().closeLogin(getActivity());
            }
        };
        openButton.setOnClickListener(listener);
        root.findViewById(ResUtil.getViewId("btn_skip")).setOnClickListener(listener);
        return root;
    }
}
