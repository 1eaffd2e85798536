/*
 * A dismissible tips dialog listing three new features, with one of two content sets. The boolean
 * argument "extra_manager_mode" chooses between the manager set (duty, sort, market) and the
 * normal set (setting, search, data). Each set has its own header image, and a Chinese or
 * non-Chinese variant of that image is picked from the current locale. All content is chosen in
 * onCreateView, which also configures the dialog window. The dialog closes through the start
 * button or the back key, but not by touching outside it.
 */
package com.galvonex.newappcenter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import resources.ColorIds
import app.resource2.DrawableIds
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import locale.LocaleUtils

class AppCenterNewVersionTipsDialog : DialogFragment() {

    private var isManagerMode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(LayoutRes.m_appcenter_fag_new_version_tips_dialog, container)
        // Without arguments, or without the key, the normal set is shown.
        arguments?.apply {
            isManagerMode = getBoolean("extra_manager_mode", false)
        }
        val ivDialogHead = rootView.findViewById<ImageView>(IdRes2.iv_dialog_head)
        val tvDialogNormalHead = rootView.findViewById<TextView>(IdRes2.tv_dialog_head)
        val tvDialogManagerHead = rootView.findViewById<TextView>(IdRes2.tv_dialog_manager_head)

        val ivDialogOne = rootView.findViewById<ImageView>(IdRes2.iv_dialog_one)
        val tvDialogOne = rootView.findViewById<TextView>(IdRes2.tv_dialog_one)
        val ivDialogTwo = rootView.findViewById<ImageView>(IdRes2.iv_dialog_two)
        val tvDialogTwo = rootView.findViewById<TextView>(IdRes2.tv_dialog_two)
        val ivDialogThree = rootView.findViewById<ImageView>(IdRes2.iv_dialog_three)
        val tvDialogThree = rootView.findViewById<TextView>(IdRes2.tv_dialog_three)

        val tvDialogStart = rootView.findViewById<TextView>(IdRes2.tv_dialog_start)
        // Each branch sets all seven views: the header image, which of the two header texts is
        // visible, and the three icon and text pairs.
        if (isManagerMode) {
            // Only the header image depends on the locale; the three feature texts come from
            // string resources, which are localized the usual way.
            if (LocaleUtils.isChinese()) {
                ivDialogHead.setImageResource(DrawableIds.m_appcenter_new_version_manager_title)
            } else {
                ivDialogHead.setImageResource(DrawableIds.m_appcenter_new_version_manager_title_en)
            }
            tvDialogNormalHead.visibility = View.GONE
            tvDialogManagerHead.visibility = View.VISIBLE

            ivDialogOne.setImageResource(DrawableIds.m_appcenter_new_version_duty)
            tvDialogOne.setText(StringResourceIds.m_appcenter_new_version_dialog_duty)
            ivDialogTwo.setImageResource(DrawableIds.m_appcenter_new_version_sort)
            tvDialogTwo.setText(StringResourceIds.m_appcenter_new_version_dialog_sort)
            ivDialogThree.setImageResource(DrawableIds.m_appcenter_new_version_market)
            tvDialogThree.setText(StringResourceIds.m_appcenter_new_version_dialog_market)

        } else {
            if (LocaleUtils.isChinese()) {
                ivDialogHead.setImageResource(DrawableIds.m_appcenter_new_version_title)
            } else {
                ivDialogHead.setImageResource(DrawableIds.m_appcenter_new_version_title_en)
            }
            tvDialogNormalHead.visibility = View.VISIBLE
            tvDialogManagerHead.visibility = View.GONE

            ivDialogOne.setImageResource(DrawableIds.m_appcenter_new_version_setting)
            tvDialogOne.setText(StringResourceIds.m_appcenter_new_version_dialog_setting)
            ivDialogTwo.setImageResource(DrawableIds.m_appcenter_new_version_search)
            tvDialogTwo.setText(StringResourceIds.m_appcenter_new_version_dialog_search)
            ivDialogThree.setImageResource(DrawableIds.m_appcenter_new_version_data)
            tvDialogThree.setText(StringResourceIds.m_appcenter_new_version_dialog_data)
        }

        // Tapping the start button is the only in-dialog way to close it.
        tvDialogStart.setOnClickListener { dialog?.dismiss() }

        // DialogFragment has created its dialog before onCreateView runs, so these settings apply
        // here: back cancels the dialog, outside touches do not.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(ColorIds.transparent)
        return rootView
    }

    companion object {
        private val TAG = AppCenterNewVersionTipsDialog::class.java.simpleName
    }
}
