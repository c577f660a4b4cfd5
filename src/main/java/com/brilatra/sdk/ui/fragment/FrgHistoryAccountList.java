/*
 * Lists the saved account names from LoginState in sorted order. A tap logs in again with that
 * account's stored password on the same /login path as the typed form, so accountLogin handles
 * both success and refusal.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilatra.sdk.core.SdkCore;
import com.brilatra.sdk.data.LoginState;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResUtil;

import java.util.List;

/**
 * The accounts that logged in on this device; tapping one logs in with it.
 */
public class FrgHistoryAccountList extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "ml_frg_history_account"), container, false);
        ListView listView = (ListView) root.findViewById(ResUtil.getViewId("lv_history"));
        // The list is read once, when the view is created; accounts saved later appear only after
        // the view is rebuilt.
        final List<String> accounts = LoginState.getAccounts(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, accounts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host must be an AtyLoginRegister, because accountLogin uses it to save the
                // account and to close the screen or show the tip.
                AtyLoginRegister screen = (AtyLoginRegister) getActivity();
                // position indexes the same list the adapter shows, so the tapped row gives the
                // account name.
                String account = accounts.get(position);
                SdkCore.getInstance().accountLogin(screen, "/login", account, LoginState.getPassword(screen, account));
            }
        });
        return root;
    }
}
