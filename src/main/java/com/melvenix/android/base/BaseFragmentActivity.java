/*
 * Base activity that adds shared behaviour around the framework lifecycle. Each overridden
 * lifecycle callback writes a trace line built from pageName. onCreate runs the care service,
 * lifecycle and init hooks before the superclass, then applies the screenshot policy. onResume and
 * onPause register and unregister the activity with BusProvider while tracking is enabled. Every
 * start-activity override hands the intent to IntentHook before launching, permission requests
 * keep one pending callback until the result arrives, and the base context and every getResources
 * call pass through LocaleUtils and ICareService.
 */
package com.melvenix.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvonex.care.service.ICareService;
import com.galvonex.config.FeatureConfigsManager;

import app.prefs.TeamConfig;
import app.prefs.PrefsRegistry;

import care.CareStateProvider;

import app.util.BusProvider;
import common.DensityUtils;

import locale.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;

import log.Logger;

import hook.Initializer2;
import hook.IntentHook;
import hook.LifecycleHelper;

import permission.PermissionCallback;
import permission.PermissionUtils;

import statusbar.StatusBarUtils;

public class BaseFragmentActivity extends AppCompatActivity implements CareStateProvider {
    /**
     * Simple class name of the concrete subclass, set in onCreate; StringBuffer appends a null
     * value as the text "null", so a trace made before onCreate would print that.
     */
    protected String pageName;
    /**
     * Shared scratch buffer: each trace first deletes its whole content, so a message never
     * carries text left over from an earlier one.
     */
    protected StringBuffer logBuffer = new StringBuffer();
    /**
     * Holds at most one pending permission callback; a second request that has to ask the system
     * replaces the first before its result arrives.
     */
    private PermissionCallback permissionCallback;
    /**
     * Defaults to true and gates BusProvider registration in onResume and unregistration in
     * onPause.
     */
    private boolean trackingEnabled;

    public BaseFragmentActivity() {
        this.permissionCallback = null;
        this.trackingEnabled = true;
    }

    /**
     * When PermissionUtils reports the permissions as held, the callback runs at once on the
     * calling thread, with every requested permission listed as granted. Otherwise the callback is
     * kept and answered from onRequestPermissionsResult.
     */
    public void requestPermissions(int requestCode, @NonNull PermissionCallback callback, @NonNull String ... permissions) {
        if(PermissionUtils.hasPermissions(this, permissions)) {
            ArrayList granted = new ArrayList();
            Collections.addAll(granted, permissions);
            callback.onPermissionsGranted(requestCode, granted);
        } else {
            this.permissionCallback = callback;
            PermissionUtils.requestPermissions(this, requestCode, permissions);
        }
    }

    @Override
    public void finish() {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".finish()").toString());
        super.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onAttachedToWindow()").toString());
    }

    @Override
    public void onBackPressed() {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onBackPressed()").toString());
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The full Configuration text follows the method name with no separator.
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onConfigurationChanged()").append(newConfig.toString()).toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // In this class isCareActive returns false, so the care service sees every creation unless
        // a subclass overrides it. This call, LifecycleHelper and Initializer2 all run before
        // super.onCreate.
        if(!this.isCareActive()) {
            ICareService.Companion.getInstance().onActivityCreated(this);
        }

        LifecycleHelper.onCreate(this, savedInstanceState);
        Initializer2.init(this);
        super.onCreate(savedInstanceState);
        // Taken from the runtime class, so a subclass named MainActivity traces
        // "MainActivity.onCreate()".
        this.pageName = this.getClass().getSimpleName();
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onCreate()").toString());
        // toUri(0) turns the launch intent into one string for the log; a null intent is logged as
        // the word null.
        String intentString = this.getIntent() == null?"null":this.getIntent().toUri(0);
        Logger.info("yzj-base", this.pageName + " onCreate, screenWidth: " + DensityUtils.getScreenWidth(this) + ", intent: " + intentString);
        // Screenshot policy: a negative stored code (the default is -1) defers to the
        // screenshotEnable feature flag, 0 forces FLAG_SECURE, and any positive code leaves
        // screenshots allowed. For example, code -1 with the flag false sets FLAG_SECURE, while
        // code 2 sets nothing whatever the flag says.
        int code = PrefsRegistry.getPersonPrefs().getIntOrDefault("screenshotAllowCode", -1);
        if(code < 0) {
            boolean enable = FeatureConfigsManager.getInstance().getBoolean("screenshotEnable", true);
            if(!enable) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else if(code == 0) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        Log.d("Base", "onActivityCreated: " + this.getClass().getSimpleName());
        // Light status bar mode follows shouldTrackPage, so a subclass that overrides it changes
        // this too.
        StatusBarUtils.setLightMode(this, this.shouldTrackPage());
    }

    @Override
    protected void onDestroy() {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onDestroy()").toString());
        super.onDestroy();
        Logger.info("yzj-base", this.pageName + " onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("yzj-base", this.pageName + " onNewIntent");
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onNewIntent()").toString());
    }

    @Override
    protected void onPause() {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onPause()").toString());
        super.onPause();
        // Skipped after setTrackingEnabled(false), as is the matching register in onResume.
        if(this.trackingEnabled) {
            BusProvider.unregister(this);
        }

        Logger.info("yzj-base", this.pageName + " onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is cleared before it is handled, so it runs at most once; a result with no
        // pending callback goes only to super.
        if(this.permissionCallback != null) {
            PermissionCallback callback = this.permissionCallback;
            this.permissionCallback = null;
            PermissionUtils.handleRequestPermissionsResult(this, requestCode, permissions, grantResults, callback);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onRestart()").toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onRestoreInstanceState()").toString());
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(this.trackingEnabled) {
            BusProvider.register(this);
        }

        Logger.info("yzj-base", this.pageName + " onResume");
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onResume()").toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onSaveInstanceState()").toString());
    }

    @Override
    public boolean onSearchRequested() {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onSearchRequested()").toString());
        return super.onSearchRequested();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("yzj-base", this.pageName + " onStart");
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onStart()").toString());
    }

    @Override
    protected void onStop() {
        Logger.trace(this.logBuffer.delete(0, this.logBuffer.length()).append(this.pageName).append(".onStop()").toString());
        super.onStop();
        Logger.info("yzj-base", this.pageName + " onStop");
    }

    @Override
    public void startActivities(Intent[] intents, @Nullable Bundle options) {
        // IntentHook sees each intent before the superclass launches it; the three overrides below
        // keep the same order.
        IntentHook.hookStartActivities(this, intents, options);
        super.startActivities(intents, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        IntentHook.hookStartActivity(this, intent, requestCode, options);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        IntentHook.hookStartActivityFromFragment(this, intent, requestCode, options, fragment);
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        // Uses the same hookStartActivity as startActivityForResult, so both launch paths look the
        // same to the hook.
        IntentHook.hookStartActivity(this, intent, requestCode, options);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Searches only this activity's support fragment manager.
     */
    public Fragment findFragmentByTag2(String tag) {
        return this.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public boolean shouldTrackPage() {
        return TeamConfig.isMournGrayOpen();
    }

    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super makes the locale-adjusted context the activity's base, and later
        // resource lookups go through it.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    public Resources getResources() {
        // Each lookup returns whatever ICareService.assistResource gives for the superclass
        // Resources and this activity.
        return ICareService.Companion.getInstance().assistResource(super.getResources(), this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public boolean isCareActive() {
        // Subclasses override this to report care mode; returning true skips the care service call
        // at the start of onCreate.
        return false;
    }
}
