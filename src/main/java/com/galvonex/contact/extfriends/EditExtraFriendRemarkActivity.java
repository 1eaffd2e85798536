/*
 * Builds one EditText per remark object from the intent's JSON array, with name as the hint and
 * value as the text. On save the trimmed texts are written back into that same array by index, and
 * the array goes out in one request. Success closes the screen, while failure shows a toast and
 * leaves it open for another try.
 */
package com.galvonex.contact.extfriends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.HBIS.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.UpdateExtUserRequest;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.ToastUtils;

/**
 * The editor of an outside friend's remarks (extra_friends_personid): each remark field the caller
 * passes (extra_friends_remark_json, [{name, type, value}]) is a line to edit; saved with
 * UpdateExtUserRequest together with the customer type and card picture handed in, it ends with
 * RESULT_OK, so the profile reloads.
 */
public class EditExtraFriendRemarkActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_ext_friend_remark);
        initActionBar(this);
        // Bad or empty JSON gives an empty array, and the screen then shows no lines.
        final JSONArray remarks = remarks(getIntent().getStringExtra("extra_friends_remark_json"));
        // lines and remarks share indexes: line i edits remark i, which the save loop relies on.
        final List<EditText> lines = new ArrayList<>();
        LinearLayout fields = findViewById(R.id.ext_friend_remark_fields);
        for (int i = 0; i < remarks.length(); i++) {
            EditText line = new EditText(this);
            line.setHint(remarks.optJSONObject(i).optString("name"));
            line.setText(remarks.optJSONObject(i).optString("value"));
            fields.addView(line);
            lines.add(line);
        }
        findViewById(R.id.ext_friend_remark_save).setOnClickListener(v -> {
            try {
                for (int i = 0; i < lines.size(); i++) {
                    // E.g. a remark whose value is edited to " 2 " is stored as "2"; the name is
                    // left untouched.
                    remarks.getJSONObject(i).put("value", lines.get(i).getText().toString().trim());
                }
            } catch (JSONException e) {
                // If an entry is not a JSON object, the save stops here with no request and no
                // message; values already written in this loop stay in the array.
                return;
            }
            UpdateExtUserRequest request = new UpdateExtUserRequest(new Response.Listener<Void>() {
                @Override
                protected void onSuccess(Void result) {
                    // The result Intent is empty, so the caller learns only that the save
                    // succeeded.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                @Override
                protected void onFail(NetworkException exception) {
                    ToastUtils.showToast(R.string.save_failed);
                }
            });
            // Every request value comes from the intent extras except the remarks, which are the
            // edited array.
            request.setContactExtId(getIntent().getStringExtra("extra_friends_personid"));
            request.setCustomRemark(remarks);
            request.setCrmType(getIntent().getStringExtra("extra_friends_customer_type"));
            request.setPicId(getIntent().getStringExtra("extra_friends_card_pic_id"));
            NetManager.getInstance().sendRequest(request);
        });
    }

    private static JSONArray remarks(String json) {
        try {
            // null, empty and malformed text all give an empty array.
            return TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
