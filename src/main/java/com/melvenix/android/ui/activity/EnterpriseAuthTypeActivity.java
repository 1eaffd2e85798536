package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 企业认证方式: the page the light app's enterpriseAuth call opens. Choosing the company
 * authentication opens it; the page then reports back to the light app that asked.
 */
public class EnterpriseAuthTypeActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_enterprise_auth_type);
        initActionBar(this);
        titleBar.setTopTitle(getString(R.string.enterprise_auth_type_title));
        findViewById(R.id.enterprise_auth_type_company).setOnClickListener(v -> {
            startActivity(new Intent(this, CompanyAuthenticationActivity.class));
            setResult(RESULT_OK);
            finish();
        });
    }
}
