package com.galvonex.account.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.account.login.request.CreateEnterpriseRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;

/**
 * Creates a company for the account of "mPhone": the name may come filled in
 * ("BUNDLE_CREATE_COMPANY_NAME"); "INTENT_FROMWHERE" tells the server where the request came from.
 * The screen ends with RESULT_OK once the company exists.
 */
public class CreateEnterpriseActivity extends KDBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        final EditText nameInput = findViewById(R.id.login_step_input);
        nameInput.setHint(R.string.login_step_company_hint);
        nameInput.setText(getIntent().getStringExtra("BUNDLE_CREATE_COMPANY_NAME"));
        TextView create = findViewById(R.id.login_step_next);
        create.setText(R.string.confirm);
        create.setOnClickListener(v -> {
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            LoadingDialogs.getInstance().show(this, "");
            NetManager.getInstance().sendRequest(new CreateEnterpriseRequest(name, getIntent().getStringExtra("mPhone"),
                    getIntent().getStringExtra("INTENT_FROMWHERE"), new Response.ResponseListener<String>() {
                @Override
                protected void onSuccess(String eid) {
                    LoadingDialogs.getInstance().dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                protected void onError(NetworkException exception) {
                    LoadingDialogs.getInstance().dismiss();
                    ResourceUtils.showToast(exception.getErrorMessage());
                }
            }));
        });
    }
}
