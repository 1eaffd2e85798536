/*
 * Fetches the user's companies and lists their names as single-choice rows, ticking the row whose
 * network id equals the current company id. A tap on any other row hands that network id, together
 * with the "BUNDLE_COM_FROM_LOGIN" flag, to the company-switch launcher; a tap on the ticked row
 * does nothing. A failed fetch only shows the error message.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.request.GetMyNetworksRequestNew;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.IntentLauncher;
import app.util.ToastUtils;

/**
 * The companies the user belongs to (GetMyNetworksRequestNew), the current one ticked; a tap on
 * another one switches to it. Opened by the sign-in (BUNDLE_COM_FROM_LOGIN) whose company the
 * account is no longer in, the switch signs in into the picked one.
 */
public class MyCompanyActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_company);
        initActionBar(this);
        final boolean fromLogin = getIntent().getBooleanExtra("BUNDLE_COM_FROM_LOGIN", false);
        final ListView list = findViewById(R.id.my_company_list);
        NetManager.getInstance().sendRequest(new GetMyNetworksRequestNew(new Response.Listener<List<CompanyContact>>() {
            @Override
            protected void onSuccess(final List<CompanyContact> companies) {
                // Names are added in the same order as companies, so one list position indexes
                // both.
                List<String> names = new ArrayList<>();
                for (CompanyContact company : companies) {
                    names.add(company.networkName);
                }
                list.setAdapter(new ArrayAdapter<>(MyCompanyActivity.this, android.R.layout.simple_list_item_single_choice, names));
                // Each row's checked state is set explicitly, so one row is ticked when the
                // network ids are unique, and none when the current company is missing from the
                // list.
                for (int i = 0; i < companies.size(); i++) {
                    list.setItemChecked(i, companies.get(i).networkId.equals(Me.get().open_eid));
                }
                // The listener is attached only after the data arrives, so a tap always finds a
                // filled companies list.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    String networkId = companies.get(position).networkId;
                    if (!networkId.equals(Me.get().open_eid)) {
                        IntentLauncher.switchCompanyWithLogin(MyCompanyActivity.this, networkId, fromLogin);
                    }
                });
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(MyCompanyActivity.this, exception.getErrorMessage());
            }
        }));
    }
}
