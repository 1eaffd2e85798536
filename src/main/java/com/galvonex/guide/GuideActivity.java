package com.galvonex.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.melvenix.android.ui.KDBaseFragmentActivity;

/**
 * The guide a new user sees before logging in; its button leads to the phone login. Opened from
 * the settings instead, the button just closes it.
 */
public class GuideActivity extends KDBaseFragmentActivity {
    private static final String EXTRA_FROM_SETTING = "extra_from_setting";

    /**
     * @param fromSetting  opened to be looked at again, not on the way to the login
     * @param finishCaller close the screen that opens the guide
     */
    public static void start(Context context, boolean fromSetting, boolean finishCaller) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_FROM_SETTING, fromSetting);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finishCaller && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the phone login in place of the given screen.
     */
    public static void openLoginPage(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        final boolean fromSetting = getIntent().getBooleanExtra(EXTRA_FROM_SETTING, false);
        findViewById(R.id.guide_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSetting) {
                    finish();
                } else {
                    openLoginPage(GuideActivity.this);
                }
            }
        });
    }
}
