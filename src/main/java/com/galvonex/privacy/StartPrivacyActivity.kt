/*
 * Shows a consent screen that closes only through an answer. Agree stores consent and returns
 * RESULT_OK. Disagree opens a dialog that either shows the privacy policy or returns
 * RESULT_CANCELED. The tips text holds two tappable spans that open the policy and user agreement
 * pages in a web view.
 */
package com.galvonex.privacy

import util.StringUtils2

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.TextView

import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.ui.dialog.CommonDialog
import com.galvonex.web.ui.LightAppUIHelper
import com.galvonex.web.ui.WebParams

import agenda.PrivacyConsentStore

import span.LinkSpan

import statusbar.StatusBarUtils

/**
 * 描述：顾名思义，隐私政策Activity
 */
class StartPrivacyActivity : SwipeBackActivity() {
    /**
     * Left empty so the screen ends only through the agree or disagree paths, each of which sets a
     * result.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_act_privacy)
        StatusBarUtils.setTranslucentStatusBar(this)
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, true)
        // Swipe-back is disabled for the same reason as the back key.
        setSwipeBackEnable(false)
        val tvAgree = findViewById<TextView>(R.id.start_privacy_agree)

        tvAgree.setOnClickListener {
            PrivacyConsentStore.setPrivacyAgreed()
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Agree follows the checkbox state; until the first change, its enabled state comes from
        // the layout.
        findViewById<CheckBox>(R.id.ck_privacy).setOnCheckedChangeListener { _, isChecked ->
            tvAgree.setEnabled(isChecked)
        }
        findViewById<TextView>(R.id.start_privacy_disagree).setOnClickListener {
            CommonDialog.Builder(this@StartPrivacyActivity).setTitle(R.string.start_privacy_dialog_title)
                    .setMessage(R.string.start_privacy_dialog_message)
                    .setNegativeButton(R.string.start_privacy_dialog_negative_text) { _, _ -> openPrivacyPolicy()
                    }.setPositiveButton(R.string.start_privacy_dialog_positive_text) { _, _ -> setResult(Activity.RESULT_CANCELED)
                        finish()
                    }.show()
        }
        val tvTips = findViewById<TextView>(R.id.start_privacy_confirm_tips)
        val tip1 = getString(R.string.start_privacy_confirm_tips_privacy_policy)
        val tip2 = getString(R.string.start_privacy_confirm_tips_user_agreement)
        val text = getString(R.string.start_privacy_confirm_tips, tip1, tip2)
        val linkBuilder = SpannableStringBuilder(text)
        // Each span covers the first place its label occurs in the formatted text. For example, a
        // label 4 characters long starting at 10 gives the range 10 to 14. A missing label gives
        // -1 from indexOf.
        var index = text.indexOf(tip1)

        var length = tip1.length + index
        StringUtils2.safeSetSpan(linkBuilder, LinkSpan(text, resources.getColor(R.color.fc18),LinkSpan.LinkSpanListener {
            openPrivacyPolicy()
        },false), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        index = text.indexOf(tip2)
        length = tip2.length + index
        StringUtils2.safeSetSpan(linkBuilder, LinkSpan(text, resources.getColor(R.color.fc18),LinkSpan.LinkSpanListener {
            openUserAgreement()
        },false), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without this movement method, the spans receive no taps.
        tvTips.movementMethod = LinkMovementMethod.getInstance()
        tvTips.text = linkBuilder
    }

    /**
     * Both openers use the same web options and differ only in URL and title.
     */
    private fun openPrivacyPolicy() {
        LightAppUIHelper.goToWeb(this, WebParams.WebParamsBuilder().withUrlParams("https://online.company.example/agreement/secret.htm")
                .withTitle(getString(R.string.privacy_agreement_text))
                .withShowMenu(false)
                .withShowMore(false)
                .withForceX5(false)
                .withDisableYzjUserAgent(true))
    }

    private fun openUserAgreement(){
        LightAppUIHelper.goToWeb(this, WebParams.WebParamsBuilder().withUrlParams("https://online.company.example/agreement/agree.htm")
                .withTitle(getString(R.string.account_25))
                .withShowMenu(false)
                .withShowMore(false)
                .withForceX5(false)
                .withDisableYzjUserAgent(true))
    }
}
