/*
 * Settings screen for the web view, with debug and logging switches plus the choice of web core.
 * Each switch reads its stored value from ConfigManager, TeamConfig or the portal console helper,
 * and a small handler writes it back when toggled. The core radio group stores 0 for automatic, 1
 * for X5 and 2 for the system core. Choosing X5 when QbSdk cannot load it prompts the user to
 * install it from a debug page. onResume refreshes the core status line so it reflects any install
 * done while the screen was away.
 */
package com.galvonex.web.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.melvenix.android.ui.SwipeBackActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.galvonex.portal.console.PortalConsoleUIHelper;
import com.galvonex.ui.dialog.MeetingDialogFragment;

import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.prefs.TeamConfig;
import spannable.SpanBuilder;
import spanlistener.SpanClickListener;
import app.event.ConfigManager;

@Router(uri = "gardavex://web/setting")
public class WebSettingActivity extends SwipeBackActivity {
    /**
     * Status line showing whether the X5 core can load; refreshed in onResume.
     */
    private TextView coreStatusText;

    /**
     * The codes written here must match those read by the switch in onCreate: 0 automatic, 1 X5, 2
     * system. Choosing X5 stores 1 even when the core cannot load yet.
     */
    private void onCoreChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.act_web_setting_core_auto) {
            ConfigManager.getInstance().setCoreType(0);
        } else if (checkedId == R.id.act_web_setting_core_x5) {
            ConfigManager.getInstance().setCoreType(1);
            if (!QbSdk.canLoadX5(getApplicationContext())) {
                // 提示安装
                showInstallCoreDialog();
            }
        } else if (checkedId == R.id.act_web_setting_core_sys) {
            ConfigManager.getInstance().setCoreType(2);
        }
    }

    /**
     * Only the right button has an action; it opens the debug page and shows a toast.
     */
    private void showInstallCoreDialog() {
        MeetingDialogFragment.Builder builder = new MeetingDialogFragment.Builder();
        builder.setTitle(R.string.web_core_install_core_dialog)
                .setOnRightClickListener(new MeetingDialogFragment.Builder.OnRightClickListener() {
                    @Override
                    public void onRightClick(MeetingDialogFragment fragment) {
                        openDebugTbs();
                    }
                })
                .create()
                .show(getSupportFragmentManager(), MeetingDialogFragment.TAG);
    }

    /**
     * Starts the screen directly, without the router URI.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WebSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * When X5 can load, the line shows the SDK and core versions through nested string resources.
     * Otherwise ranges counted from the end of the formatted text are styled. For a 20-character
     * result, the red range runs from 14 to 15 and the clickable range from 16 to 20, so the tail
     * of that string resource must keep its length.
     */
    private void updateCoreInfo() {
        if (QbSdk.canLoadX5(getApplicationContext())) {
            String result = ResourceUtils.getString(
                    R.string.web_x5_core_enable,
                    ResourceUtils.getString(R.string.web_x5_enable_y,
                            QbSdk.getTbsSdkVersion(), QbSdk.getTbsVersion(this)));
            coreStatusText.setText(result);
        } else {
            String result = ResourceUtils.getStringWithRes(R.string.web_x5_core_enable, R.string.web_x5_enable_n_update);
            SpanBuilder.with(coreStatusText, result)
                    .setColor(R.color.red, result.length() - 6, result.length() - 5)
                    .setClick(new SpanClickListener() {
                        @Override
                        public void onSpanClick(View view, String param) {
                            openDebugTbs();
                        }
                    }, result.length() - 4, result.length(), true)
                    .build();
        }

    }

    /**
     * Shared by the dialog, the status line and the link text: opens the core debug page through
     * LightAppUIHelper and shows a hint toast.
     */
    private void openDebugTbs() {
        LightAppUIHelper.goToUrl(this, "http://debugtbs.qq.com");
        ToastUtils.show(R.string.web_core_install_core_toast);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.web_core);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_setting);
        initActionBar(this);
        // Each box is set from its stored value before its listener is attached, so restoring the
        // state does not write the setting back.
        CheckBox showCoreInfo = findViewById(R.id.act_web_setting_cb_show_core);
        showCoreInfo.setChecked(ConfigManager.getInstance().isShowCore());
        showCoreInfo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onShowCoreChanged(buttonView, isChecked);
        });
        CheckBox remoteDebugCb = findViewById(R.id.act_web_setting_cb_remote_debug);
        remoteDebugCb.setChecked(TeamConfig.isWebViewRemoteDebugOpen());
        remoteDebugCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onRemoteDebugChanged(buttonView, isChecked);
        });
        CheckBox localDebugCb = findViewById(R.id.act_web_setting_cb_local_debug);
        localDebugCb.setChecked(ConfigManager.getInstance().isLocalDebug());
        localDebugCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onLocalDebugChanged(buttonView, isChecked);
        });
        CheckBox workbenchDebugCb = findViewById(R.id.act_web_setting_cb_local_debug_workbench);
        workbenchDebugCb.setChecked(ConfigManager.getInstance().isWorkbenchLocalDebug());
        workbenchDebugCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onWorkbenchDebugChanged(buttonView, isChecked);
        });

        CheckBox portalLogCb = findViewById(R.id.act_web_setting_cb_portal_log);
        // The portal log switch is bound and persisted by the portal console helper instead of by
        // a handler here.
        PortalConsoleUIHelper.INSTANCE.bindSwitch(this, portalLogCb);

        CheckBox detailLogCb = findViewById(R.id.act_web_setting_cb_detail_log);
        detailLogCb.setChecked(ConfigManager.getInstance().isDetailLog());
        detailLogCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onDetailLogChanged(buttonView, isChecked);
        });


        coreStatusText = findViewById(R.id.act_web_setting_core_enable);
        RadioButton autoRb = findViewById(R.id.act_web_setting_core_auto);
        autoRb.setText(ConfigManager.getInstance().getAutoCoreName());
        RadioButton sysRb = findViewById(R.id.act_web_setting_core_sys);
        sysRb.setText(ResourceUtils.getString(R.string.web_sys_code_format, ConfigManager.getInstance().getSysCoreVersion()));
        RadioGroup radioGroup = findViewById(R.id.act_web_setting_core_rg);
        // An unknown code leaves every button unchecked.
        int coreType = ConfigManager.getInstance().getCoreType();
        switch (coreType) {
            case 0:
                autoRb.setChecked(true);
                break;
            case 1:
                RadioButton x5Rb = findViewById(R.id.act_web_setting_core_x5);
                x5Rb.setChecked(true);
                break;
            case 2:
                RadioButton sysRb2 = findViewById(R.id.act_web_setting_core_sys);
                sysRb2.setChecked(true);
                break;
            default:
                break;
        }
        // Attached after the stored core is checked, so restoring it neither stores the value
        // again nor opens the install dialog.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onCoreChecked(group, checkedId));

        TextView coreLinkTv = findViewById(R.id.act_web_core_link);
        // The link text contains the debug page address, and that address is made clickable.
        String link = ResourceUtils.getString(R.string.web_core_link, "http://debugtbs.qq.com");
        SpanBuilder.with(coreLinkTv, link)
                .setClickText(new SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, String param) {
                        openDebugTbs();
                    }
                }, true, "http://debugtbs.qq.com")
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCoreInfo();
    }

    /**
     * Each static handler only persists the new checkbox value; the button argument is unused.
     */
    private static void onShowCoreChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigManager.getInstance().setShowCore(isChecked);
    }

    private static void onRemoteDebugChanged(CompoundButton buttonView, boolean isChecked) {
        TeamConfig.setWebViewRemoteDebug(isChecked);
    }

    private static void onLocalDebugChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigManager.getInstance().setLocalDebug(isChecked);
    }

    private static void onWorkbenchDebugChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigManager.getInstance().setWorkbenchLocalDebug(isChecked);
    }

    private static void onDetailLogChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigManager.getInstance().setDetailLog(isChecked);
    }
}
