/*
 * Bottom action sheet that offers alternative login types and routes the one the user picks.
 * buildActions reads the dialog's action data as a list of LoginType values and turns each
 * recognized type into an ActionSheetItem whose actionId is that type's code. onActionSelected
 * matches the tapped item's actionId against the same codes. Depending on the match, it starts
 * WeChat authorization, opens WPS, or has the hosting LoginActivity switch to the phone, email or
 * CirrusCloud login fragment. The two methods must stay in step: a type added to one needs its
 * code handled in the other.
 */
package com.galvonex.account.login.fragment

import auth.WxAuthUtil
import com.HBIS.yzj.R
import com.galvonex.account.login.activity.LoginActivity
import com.galvonex.ui.action.AbsMW1ActionBottomDialog
import app.util.ResourceUtils
import app.util.WpsHelper
import menu.ActionSheetItem

class SwitchLoginDialogFragment : AbsMW1ActionBottomDialog() {
    companion object {
        val TAG: String = SwitchLoginDialogFragment::class.java.simpleName
        fun newInstance(): SwitchLoginDialogFragment {
            return SwitchLoginDialogFragment()
        }
    }

    override fun onActionSelected(position: Int, `helper`: ActionSheetItem?) {
        // The item is asserted non-null, so a null helper throws NullPointerException here.
        val actionId = `helper`!!.actionId
        // Ids are compared with the LoginType codes that buildActions stores in each item, and an
        // id matching no branch is ignored. The phone, email and CirrusCloud branches cast the
        // host to LoginActivity, so this dialog has to be hosted by a LoginActivity or those taps
        // throw ClassCastException.
        if (actionId == LoginBaseFragment.LoginType.WE_CHAT.code) {
            // The request is sent only when isAvailable returns true for the host activity;
            // otherwise the tap has no effect.
            WxAuthUtil.getInstance().createRequest(1).also { wxAuthRequestHelper ->
                if (wxAuthRequestHelper.isAvailable(getHostActivity())) {
                    wxAuthRequestHelper.request()
                }
            }
        } else if (actionId == LoginBaseFragment.LoginType.PHONE.code) {
            (getHostActivity() as LoginActivity).switchFragment(PhoneLoginFragment::class.java.simpleName)
        } else if (actionId == LoginBaseFragment.LoginType.EMAIL.code) {
            (getHostActivity() as LoginActivity).switchFragment(EmailLoginFragment::class.java.simpleName)
        } else if (actionId == LoginBaseFragment.LoginType.WPS.code) {
            // WPS login is handed to WpsHelper with the host activity instead of switching
            // fragments.
            WpsHelper.openWps(getHostActivity())
        } else if (actionId == LoginBaseFragment.LoginType.JIND_DOU_YUN.code) {
            (getHostActivity() as LoginActivity).switchFragment(CirrusCloudLoginFragment::class.java.simpleName)
        }
    }

    /**
     * The as? cast yields null when the action data is not a MutableList, which leaves the result
     * empty. Element types are not checked at runtime, so each entry is compared with == against
     * each LoginType.
     */
    override fun buildActions(): MutableList<ActionSheetItem> {
        val actions = mutableListOf<ActionSheetItem>()
        (getActionData() as? MutableList<LoginBaseFragment.LoginType>)?.forEach {
            // Actions keep the order of the input list, and a type matched by no branch adds
            // nothing.
            if (it == LoginBaseFragment.LoginType.WE_CHAT) {
                actions.add(
                    ActionSheetItem(
                        ResourceUtils.getString(R.string.login_type_we_chat),
                        R.color.fc1,
                        R.drawable.ic_login_wechat,
                        LoginBaseFragment.LoginType.WE_CHAT.code,
                        null
                    )
                )
            } else if (it == LoginBaseFragment.LoginType.PHONE) {
                actions.add(
                    ActionSheetItem(
                        ResourceUtils.getString(R.string.login_type_phone),
                        R.color.fc1,
                        R.drawable.ic_login_telephone,
                        LoginBaseFragment.LoginType.PHONE.code,
                        null
                    )
                )
            } else if (it == LoginBaseFragment.LoginType.EMAIL) {
                actions.add(
                    ActionSheetItem(
                        ResourceUtils.getString(R.string.login_type_email),
                        R.color.fc1,
                        R.drawable.ic_login_email,
                        LoginBaseFragment.LoginType.EMAIL.code,
                        null
                    )
                )
            } else if (it == LoginBaseFragment.LoginType.WPS) {
                actions.add(
                    ActionSheetItem(
                        ResourceUtils.getString(R.string.login_type_wps),
                        R.color.fc1,
                        R.drawable.login_btn_wps_normal,
                        LoginBaseFragment.LoginType.WPS.code,
                        null
                    )
                )
            } else if (it == LoginBaseFragment.LoginType.JIND_DOU_YUN) {
                // JIND_DOU_YUN is shown with the jing_dou_yun string, and onActionSelected maps
                // its code to CirrusCloudLoginFragment.
                actions.add(
                    ActionSheetItem(
                        ResourceUtils.getString(R.string.login_type_jing_dou_yun),
                        R.color.fc1,
                        R.drawable.login_btn_youshang_normal,
                        LoginBaseFragment.LoginType.JIND_DOU_YUN.code,
                        null
                    )
                )
            }
        }
        // Empty when the action data is missing or holds no recognized type.
        return actions
    }

}
