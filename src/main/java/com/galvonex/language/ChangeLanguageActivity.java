package com.galvonex.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import config.AppContextHolder;

/**
 * Restarts the app after its language changed (the system language, in automatic mode): the
 * screens are closed and the launcher starts again in the new language.
 */
public class ChangeLanguageActivity extends Activity {

    public static void restart() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, ChangeLanguageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launch);
        }
        finish();
    }
}
