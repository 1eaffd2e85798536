/*
 * Shows the group settings screen and hands its logic to a GroupSettingPresenter. Activity
 * results, chatbot membership changes and the light_app_share broadcast all reach either the
 * presenter or finish(). finish() itself only calls presenter.onFinish, and the screen actually
 * closes through finishWithResult. onDestroy undoes both registrations and releases the presenter.
 */
package com.galvonex.im.group.setting.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PlatformChatbotDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.utils.StatusBarHelper;

import org.apache.commons.lang3.ArrayUtils;

public class GroupSettingActivity extends SwipeBackActivity {
    private GroupSettingPresenter presenter;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.ext_501);
        titleBar.setRightBtnStatus(View.INVISIBLE);//右侧按钮隐藏
        titleBar.setTitlebarBackground(Color.WHITE);
    }

    /**
     * Sets RESULT_OK with the given intent and calls the superclass finish directly, which
     * bypasses the overridden finish(). It then plays the slide-out-to-right exit animation.
     */
    public void finishWithResult(Intent i) {
        setResult(Activity.RESULT_OK, i);
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_xtchat_setting);
        initActionBar(this);
        StatusBarHelper helper = new StatusBarHelper();
        helper.setMiuiStatusBarMode(1);
        helper.setStatusBarColor(Color.TRANSPARENT);
        helper.setDarkIcon(true);
        helper.apply(this);

        // The presenter is created before the receiver and the chatbot callback are registered,
        // because both of them call into it.
        presenter = new GroupSettingPresenter(this);
        presenter.init();
        registerShareReceiver();
        PlatformChatbotDao.getInstance().register(this, new PlatformChatbotDao.MembersCallback() {
            @Override
            public void onDataChanged(String[] chatBots, String[] names) {
                String groupId = getIntent().getStringExtra("groupId");
                // A null list refreshes every time. Otherwise members refresh only when this
                // chat's groupId extra is among the changed chatbots: chatBots {"a","b"} with
                // groupId "c" returns early.
                if (chatBots != null && !ArrayUtils.contains(chatBots, groupId)) {
                    return;
                }
                presenter.refreshMembers();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shareReceiver);
        PlatformChatbotDao.getInstance().unregister(this);
        presenter.release();
    }

    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("light_app_share");
        registerReceiver(shareReceiver, filter);
    }

    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the activity is already finishing, presenter.onFinish is not requested again.
            if (intent.getAction().equals("light_app_share")) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    @Override
    public void finish() {
        // This does not close the activity itself. super.finish is reached only through
        // finishWithResult.
        presenter.onFinish(null);
    }
}
