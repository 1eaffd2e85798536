package app.service.api

import androidx.fragment.app.FragmentActivity

/** An action offered on a user's profile (e.g. a call): its label, whether it applies, and what it does. */
interface ShareDelegate {
    fun showShare(fragmentActivity: FragmentActivity, userInfoActionParams: UserInfoActionParams)

    fun getShareText(userInfoActionParams: UserInfoActionParams): String

    fun isShareEnabled(userInfoActionParams: UserInfoActionParams): Boolean
}
