/*
 * Shows the public account from the intent at once, then replaces it with the server's copy and
 * redraws. show() derives every widget from the account field, so each change ends in show().
 * Follow and unfollow go through NetClient and reload on success. The message switch is sent with
 * NetManager, and its answer is not read. NetClient skips these callbacks once the page is
 * finishing.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.publicaccounts.requests.PublicAccountPushEnableRequest;
import com.galvonex.networksdk.network.NetManager;
import com.melvenix.android.ui.SwipeBackActivity;

import org.json.JSONArray;

import java.util.List;

import app.util.IntentLauncher;
import callback.ResponseCallback;
import publicaccount.EmptyBodyResponse;
import publicaccount.PersonDetailListResponse;
import publicaccount.PublicAccountInfoRequest;
import publicaccount.SubscribePublicAccountRequest;

/**
 * A public account's page (extras userId, header, isFromChat, groupId): its name, follow or unfollow
 * (subscribe 0 is followed; an account with canUnsubscribe 0 cannot be left), whether its messages come
 * (reject), and its chat: the chat of groupId when opened from one, else the account's own.
 */
public class PublicInfoActivity extends SwipeBackActivity {

    private PersonDetail account;
    private TextView name;
    private Button follow;
    private CompoundButton receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_public_info);
        initActionBar(this);
        // A header extra wins. With none, only the id from userId is known until load returns, so
        // the name starts out empty.
        account = (PersonDetail) getIntent().getSerializableExtra("header");
        if (account == null) {
            account = new PersonDetail();
            account.id = getIntent().getStringExtra("userId");
        }
        name = findViewById(R.id.public_info_name);
        follow = findViewById(R.id.public_info_follow);
        receive = findViewById(R.id.public_info_receive);
        // A tap on a followed account (subscribe 0) sends flag 0 to unfollow; any other subscribe
        // value sends flag 1 to follow.
        follow.setOnClickListener(v -> subscribe(account.subscribe == 0 ? 0 : 1));
        receive.setOnClickListener(v -> {
            // The local flag changes at once; the outcome of the push request is not checked.
            account.reject = !receive.isChecked();
            PublicAccountPushEnableRequest request = new PublicAccountPushEnableRequest();
            request.action = account.reject ? "reject" : "accept";
            request.pid = account.id;
            NetManager.getInstance().sendRequest(request);
        });
        findViewById(R.id.public_info_enter).setOnClickListener(v -> {
            // groupId is read at tap time. An empty or missing value opens the account's own
            // detail instead.
            String groupId = getIntent().getStringExtra("groupId");
            if (!TextUtils.isEmpty(groupId)) {
                IntentLauncher.openChatAtMessage(this, groupId, null, null);
            } else {
                IntentLauncher.openPersonDetailWithText(this, account, null);
            }
        });
        show();
        load();
    }

    private void show() {
        name.setText(account.name);
        follow.setText(account.subscribe == 0 ? R.string.public_info_unfollow : R.string.public_info_follow);
        // For example, subscribe 0 with canUnsubscribe 1 shows Unfollow, and subscribe 1 shows
        // Follow whatever canUnsubscribe is.
        follow.setVisibility(account.subscribe == 0 && account.canUnsubscribe == 0 ? View.GONE : View.VISIBLE);
        receive.setChecked(!account.reject);
    }

    /** The account as the server holds it for the user. */
    private void load() {
        PublicAccountInfoRequest request = new PublicAccountInfoRequest();
        // The ids go as a JSON array string holding this one id.
        request.publicAccountIds = new JSONArray().put(account.id).toString();
        NetClient.send(this, request, new PersonDetailListResponse(), new ResponseCallback<PersonDetailListResponse>() {
            @Override
            public void onResponse(PersonDetailListResponse response) {
                // On a failed or empty answer the page keeps what it shows. Otherwise the first
                // account found replaces the field, so later taps use the server's subscribe and
                // reject values.
                List<PersonDetail> found = response.isOk() ? response.persons : null;
                if (found != null && !found.isEmpty()) {
                    account = found.get(0);
                    show();
                }
            }
        });
    }

    /** flag 1 follows, 0 unfollows; the page then shows the new state. */
    private void subscribe(int flag) {
        SubscribePublicAccountRequest request = new SubscribePublicAccountRequest();
        request.setPublicAccountId(account.id);
        request.setFlag(flag);
        NetClient.send(this, request, new EmptyBodyResponse(), new ResponseCallback<EmptyBodyResponse>() {
            @Override
            public void onResponse(EmptyBodyResponse response) {
                // On success the page reloads instead of flipping subscribe locally, so the button
                // matches the server's state.
                if (response.isOk()) {
                    load();
                }
            }
        });
    }
}
