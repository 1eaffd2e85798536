/*
 * Prefills the current company name, and on save sends the trimmed name with the company id as
 * JSON to the change-name endpoint. Both outcomes end the page with RESULT_OK, and the caller
 * tells them apart by the error code extra, which is either SUCCESS or the exception's code.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置企业名称: edits the current company's name on the server and hands the outcome back to
 * the caller as "result_change_name_errorcode" (14300 on success) and "result_change_name_newname".
 */
public class SetNavorgNameActivity extends SwipeBackActivity {

    private static final int SUCCESS = 14300;

    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_navorg_name);
        initActionBar(this);
        titleBar.setTopTitle(getString(R.string.set_navorg_name_title));
        nameView = findViewById(R.id.set_navorg_name_input);
        nameView.setText(Me.get().getCurrentCompanyName());
        findViewById(R.id.set_navorg_name_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Blank or whitespace-only input shows an error on the field and sends nothing.
        final String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameView.setError(getString(R.string.set_navorg_name_empty));
            return;
        }
        NetManager.getInstance().sendRequest(new PureJSONRequest<Void>(
                UrlUtils.buildDefaultUrl("openaccess/company/changeName"), new Response.ResponseListener<Void>() {
            @Override
            public void onSuccess(Object tag, Void result) {
                // The cached company name is updated before finishing, so screens that read Me
                // afterwards see the new name.
                Me.get().setCurrentCompanyName(name);
                finishWith(SUCCESS, name);
            }

            @Override
            public void onError(Object tag, NetworkException exception) {
                // On failure the new-name extra is null and the cached name is left unchanged.
                finishWith(exception.getErrorCode(), null);
            }
        }) {
            @Override
            public String getPureJSON() throws JSONException {
                // The request body is {"eid": current company id, "name": new name}.
                return new JSONObject().put("eid", Me.get().open_eid).put("name", name).toString();
            }

            // The response body is ignored; reaching onSuccess is itself the success signal.
            @Override
            protected Void parse(String result) {
                return null;
            }
        });
    }

    /**
     * RESULT_OK is set in both cases, so callers must check the error code, not the result code.
     */
    private void finishWith(int errorCode, String newName) {
        Intent data = new Intent();
        data.putExtra("result_change_name_errorcode", errorCode);
        data.putExtra("result_change_name_newname", newName);
        setResult(RESULT_OK, data);
        finish();
    }
}
