/*
 * Loads the company's invite link asynchronously into a field that the share and copy buttons
 * read. Separately, it sends the typed phone numbers as invitations. The link request and the
 * invite send are independent network calls, and both carry the opener's "fromwhere" extra. Until
 * the link request succeeds, share and copy do nothing.
 */
package com.melvenix.android.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.openserver.SendInviteRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.InviteRequest;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.domain.InviteResult;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ToastUtils;
import callback.ResponseCallback;
import publicaccount.EmptyBodyResponse;

/**
 * Invites colleagues into the company (admins, or users the company lets invite; extras IsAdmin,
 * fromwhere): the company's invite link (InviteRequest), shared through the app's share ways or
 * copied, and invitations sent to the phone numbers typed (SendInviteRequest).
 */
public class InviteColleagueActivity extends SwipeBackActivity {

    /**
     * Null until InviteRequest succeeds; it is set in the response callback and read by the share
     * and copy handlers.
     */
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_colleague);
        initActionBar(this);
        TextView linkView = findViewById(R.id.invite_link);
        InviteRequest request = new InviteRequest(new Response.Listener<InviteResult>() {
            @Override
            protected void onSuccess(InviteResult result) {
                link = result.url;
                linkView.setText(link);
            }
        });
        // The request carries the user's open id, company id and name; the other slots are left
        // null.
        request.setParams(Me.get().openId, Me.get().open_eid, null, getIntent().getStringExtra("fromwhere"), null,
                Me.get().name, null);
        NetManager.getInstance().sendRequest(request);
        findViewById(R.id.invite_share).setOnClickListener(v -> {
            // Ignores a tap that comes before the link has arrived, or when the link came back
            // empty.
            if (!TextUtils.isEmpty(link)) {
                ShareParams params = new ShareParams();
                params.shareType = 1;
                params.shareContent = link;
                new ShareOtherDialog(this).share(params);
            }
        });
        findViewById(R.id.invite_copy).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(link)) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, link));
            }
        });
        EditText phones = findViewById(R.id.invite_phones);
        findViewById(R.id.invite_send).setOnClickListener(v -> {
            // Numbers are split on commas and whitespace and keyed by themselves in an
            // insertion-ordered map, which drops repeats but keeps order: "138, 139 138" gives
            // {138, 139}.
            Map<String, String> typed = new LinkedHashMap<>();
            for (String phone : phones.getText().toString().split("[,\\s]+")) {
                // Input that starts with a separator makes split return an empty first token,
                // which is skipped here.
                if (!phone.isEmpty()) {
                    typed.put(phone, phone);
                }
            }
            // Nothing is sent when no number was typed.
            if (typed.isEmpty()) {
                return;
            }
            SendInviteRequest invite = new SendInviteRequest();
            invite.phones = typed;
            invite.inviteFrom = getIntent().getStringExtra("fromwhere");
            NetClient.send(this, invite, new EmptyBodyResponse(), new ResponseCallback<EmptyBodyResponse>() {
                @Override
                public void onResponse(EmptyBodyResponse response) {
                    // Only an ok response clears the field and shows the confirmation; otherwise
                    // the typed numbers stay in the field.
                    if (response.isOk()) {
                        phones.setText("");
                        ToastUtils.showToast(R.string.invite_colleague_invite_havd_send);
                    }
                }
            });
        });
    }
}
