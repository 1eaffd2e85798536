package com.galvonex.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import app.prefs.TeamConfig;
import session.SessionState;

/**
 * Asks the user to agree to a changed user agreement (opened by the main screen with the
 * "userProtocolInfo" extra). Agreeing records it for this user, so the main screen stops asking;
 * the back key does not skip it.
 */
public class AgreementActivity extends KDBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.shell_agreement_title);
        TextView message = new TextView(this);
        message.setText(R.string.shell_agreement_message);
        Button agree = new Button(this);
        agree.setId(R.id.shell_agreement_agree);
        agree.setText(R.string.shell_agreement_agree);
        agree.setOnClickListener(v -> {
            TeamConfig.setAgreementCheckDate(SessionState.getUserKey());
            finish();
        });
        root.addView(title);
        root.addView(message);
        root.addView(agree);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
    }
}
