/*
 * Hosts the voice assistant's screen and builds its two helpers in onCreate: the controller first,
 * since the view is built around it, then the view, which also receives the main-thread handler.
 * Lifecycle, permission and network callbacks are handed to one of the two: resume and pause state
 * and activity results go to the controller, while permission outcomes and network changes make
 * the view refresh its state. The handler is the channel through which the view's idle, jump and
 * scroll updates arrive on the main thread, and onDestroy tears the pieces down in a fixed order.
 */
package com.galvonex.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.assistant.AssistantController;
import com.galvonex.assistant.NetworkBroadcast;
import com.galvonex.assistant.net.model.AssistantJump;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.List;

import click.ClickHandler;
import permission.PermissionCallback;

/**
 * The voice assistant's screen: AssistantView shows it and AssistantController talks to the
 * assistant; a jump from a link is handed over as extras.
 */
public class AssistantActivity extends SwipeBackActivity implements PermissionCallback, NetworkBroadcast.NetworkListener {
    private AssistantController controller;
    private AssistantView view;
    private boolean needScroll;

    /** 1: the assistant has been idle; 2: the jump of the intent (obj); 3: scroll to the last sent text. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                view.onAssistantIdle();
            } else if (msg.what == 2) {
                view.handleJump((AssistantJump) msg.obj);
            } else if (msg.what == 3) {
                view.scrollToLast();
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AssistantActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithJump(Context context, AssistantJump jump) {
        Intent intent = new Intent(context, AssistantActivity.class);
        // The jump is flattened into four string extras, keyed lightAppId, title, image and url,
        // rather than passed as one object.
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
        setContentView(R.layout.act_assistant);
        // The view attaches itself to the controller in init().
        controller = new AssistantController(this, null, this);
        view = new AssistantView(this, controller, handler);
        view.init();
        // The click handler is set only after view.init(), so it is in place once the view has
        // attached itself to the controller.
        controller.setClickHandler(new ClickHandler(controller));
        // When the intent carries a jump, the normal state refresh is skipped.
        if (!view.checkJumpIntent()) {
            view.refreshState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the resumed flag before marking keep-alive; onResume tells the controller it is
        // back.
        controller.clearResumed();
        controller.markKeepAlive();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first, so none can reach the view after reset() below.
        handler.removeCallbacksAndMessages(null);
        view.reset();
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the view after the base class has seen the result.
        view.onPermissionResult(requestCode, permissions, grantResults);
    }

    public void requestPermission(int requestCode, PermissionCallback callback, String... permissions) {
        // Passes straight through to the base class's requestPermissions, which reports back
        // through the callback given.
        requestPermissions(requestCode, callback, permissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted and denied both just refresh, leaving the view to decide what to show from the
        // current permission state.
        view.refreshState();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        view.refreshState();
    }

    @Override
    public void onNetworkState(boolean hasNetwork) {
        view.refreshState();
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public boolean isAlive() {
        // True only while the screen is neither finishing nor destroyed.
        return !isFinishing() && !isDestroyed();
    }

    public void exit() {
        finish();
    }

    public void closePage() {
        finish();
    }
}
