/*
 * Loads the followed accounts once in onCreate and shows them in a RecyclerView. The adapter holds
 * the same accounts list that the callback refills, so clearing it, adding to it and calling
 * notifyDataSetChanged is enough to redraw.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.ui.common.PersonRowsAdapter;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.util.IntentLauncher;
import callback.ResponseCallback;
import person.ImPersonMapper;
import publicaccount.PublicAccountListRequest;
import publicaccount.PublicAccountListResponse;

/**
 * The public accounts entry of the contacts tab: the accounts the user follows (PublicAccountListRequest);
 * a tap opens the account's page.
 */
public class PublicSubscriptionActivity extends SwipeBackActivity {

    private final List<PersonDetail> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        RecyclerView list = findViewById(R.id.rv_contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PersonRowsAdapter(accounts,
                account -> IntentLauncher.openPublicInfo(this, account.id, account)));
        NetClient.send(this, new PublicAccountListRequest(), new PublicAccountListResponse(),
                new ResponseCallback<PublicAccountListResponse>() {
                    @Override
                    public void onResponse(PublicAccountListResponse response) {
                        JSONArray followed = response.getAccounts();
                        // The list is cleared even when the request fails, so a failed load shows
                        // the empty text.
                        accounts.clear();
                        // isOk is tested first, so the accounts array is read only on success.
                        for (int i = 0; response.isOk() && i < followed.length(); i++) {
                            // optJSONObject yields null for an item that is not a JSON object;
                            // whatever ImPersonMapper returns is added as it is.
                            accounts.add(ImPersonMapper.json2PersonDetail(followed.optJSONObject(i)));
                        }
                        list.getAdapter().notifyDataSetChanged();
                        findViewById(R.id.tv_contact_list_empty).setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
