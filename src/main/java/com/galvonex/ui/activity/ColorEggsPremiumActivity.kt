/*
 * Shows a screen of advanced feature switches, each a checkbox backed by a stored preference.
 * bindCheckBoxes runs from onCreate after the layout is set. For each box it loads the stored
 * value and then attaches a listener that writes any change back and shows a toast. Five switches
 * go through dedicated AppPrefs setters and getters. The message-dev switch uses a raw key through
 * AppPrefs.getInstance().
 */
package com.galvonex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.CompoundButton

import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity

import app.prefs.AppPrefs
import app.util.ResourceUtils
import app.util.ToastUtils

/**
 * 高级特性开关
 */
class ColorEggsPremiumActivity : SwipeBackActivity() {


    companion object {
        /**
         * JvmStatic lets Java callers use ColorEggsPremiumActivity.launch(activity) without going
         * through Companion.
         */
        @JvmStatic
        fun launch(activity: Activity) {
            val intent = Intent(activity, ColorEggsPremiumActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle("高级设置")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_color_eggs_premium)
        initActionBar(this)
        bindCheckBoxes()
    }


    /**
     * Each box is given its stored state before its listener is attached. Setting the state after
     * that would fire the listener on load, rewriting the preference and showing a toast.
     */
    fun bindCheckBoxes() {
        val checkBoxLoginDeviceCheck = findViewById<CheckBox>(R.id.cb_egg_login_device_check)
        checkBoxLoginDeviceCheck.setChecked(AppPrefs.isLoginSkipAuthDevice())
        checkBoxLoginDeviceCheck.setOnCheckedChangeListener { v, isChecked ->
            onLoginDeviceCheckChanged(
                this,
                v,
                isChecked
            )
        }

        val checkBoxHttpProxy = findViewById<CheckBox>(R.id.cb_egg_http_proxy)
        checkBoxHttpProxy.setChecked(AppPrefs.isEnableHttpProxy())
        checkBoxHttpProxy.setOnCheckedChangeListener { v, isChecked ->
            onHttpProxyChanged(
                this,
                v,
                isChecked
            )
        }

        val checkBoxIMSource = findViewById<CheckBox>(R.id.cb_egg_im_source)
        checkBoxIMSource.setChecked(AppPrefs.isEnableIMViewSource())
        checkBoxIMSource.setOnCheckedChangeListener { v, isChecked ->
            onImSourceChanged(
                this,
                v,
                isChecked
            )
        }

        val checkBoxH5DrawerGlobally = findViewById<CheckBox>(R.id.cb_egg_enable_h5_drawer_globally)
        checkBoxH5DrawerGlobally.setChecked(AppPrefs.isEnableLightAppDrawerMode())
        checkBoxH5DrawerGlobally.setOnCheckedChangeListener { v, isChecked ->
            onH5DrawerChanged(
                this,
                v,
                isChecked
            )
        }

        val checkBoxH5QuickSwitchGlobally =
            findViewById<CheckBox>(R.id.cb_egg_enable_h5_quick_switch_globally)
        checkBoxH5QuickSwitchGlobally.setChecked(AppPrefs.isEnableLightAppQuickSwitch())
        checkBoxH5QuickSwitchGlobally.setOnCheckedChangeListener { v, isChecked ->
            onH5QuickSwitchChanged(
                this,
                v,
                isChecked
            )
        }

        val checkBoxMsgDev = findViewById<CheckBox>(R.id.cb_egg_enable_msg_dev)
        // This key must match the one written in onMsgDevChanged, since no AppPrefs helper ties
        // the two together.
        val isMsgDevEnable = AppPrefs.getInstance().getBool("PremiumColorEgg_MsgDev")
        checkBoxMsgDev.setChecked(isMsgDevEnable)
        checkBoxMsgDev.setOnCheckedChangeListener { v, isChecked ->
            onMsgDevChanged(
                this,
                v,
                isChecked
            )
        }

    }

    /**
     * Every handler here gets the activity and the toggled button, uses only the activity and the
     * new state, and writes the preference before it shows a toast.
     */
    private fun onMsgDevChanged(
        activity: ColorEggsPremiumActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The value is stored under the same raw key that bindCheckBoxes reads.
        AppPrefs.getInstance().putBoolean("PremiumColorEgg_MsgDev", isChecked)
        if (isChecked) {
            activity.showToast("开启成功")
        } else {
            activity.showToast("关闭成功")
        }
    }

    private fun onH5QuickSwitchChanged(
        activity: ColorEggsPremiumActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        AppPrefs.setEnableLightAppQuickSwitch(isChecked);
        if (isChecked) {
            activity.showToast("开启成功")
        } else {
            activity.showToast("关闭成功")
        }
    }


    private fun onH5DrawerChanged(
        activity: ColorEggsPremiumActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        AppPrefs.setEnableLightAppDrawerMode(isChecked)
        if (isChecked) {
            activity.showToast("开启成功")
        } else {
            activity.showToast("关闭成功")
        }
    }

    private fun onImSourceChanged(
        activity: ColorEggsPremiumActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        AppPrefs.setEnableIMViewSource(isChecked)
        if (isChecked){
            activity.showToast("开启成功")
        }else{
            activity.showToast("关闭成功")
        }
    }

    private fun onHttpProxyChanged(
        activity: ColorEggsPremiumActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The toast says that packet capture takes effect only after the app restarts, so it only
        // records the choice.
        AppPrefs.setEnableHttpProxy(isChecked)
        if (isChecked) {
            activity.showToast("开启抓包 重启app生效")
        }else{
            activity.showToast("关闭抓包 重启app生效")
        }

    }

    private fun onLoginDeviceCheckChanged(
        activity: ColorEggsPremiumActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Checked means the device check is skipped. That is why a checked box shows the "close"
        // string and an unchecked box shows the "open" string.
        AppPrefs.setLoginSkipAuthDevice(isChecked)

        if (isChecked) {
            activity.showToast(ResourceUtils.getString(R.string.close_login_device_check))
        } else {
            activity.showToast(ResourceUtils.getString(R.string.open_login_device_check))
        }
    }


    /**
     * Shows the given text as a toast with this activity as the context.
     */
    private fun showToast(str: String?){
        ToastUtils.showToast(this, str)
    }

}
