package com.galvonex.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.galvonex.assistant.net.model.AssistantJump;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The voice assistant's screen; a jump from a link is handed over as extras.
 */
public class AssistantActivity extends SwipeBackActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AssistantActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithJump(Context context, AssistantJump jump) {
        Intent intent = new Intent(context, AssistantActivity.class);
        intent.putExtra("lightAppId", jump.getLightAppId());
        intent.putExtra("title", jump.getRecommendTitle());
        intent.putExtra("image", jump.getRecommendImage());
        intent.putExtra("url", jump.getRecommendUrl());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
