package com.galvonex.newappcenter.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import appcenter.AppEntityLoader
import com.melvenix.android.ui.SwipeBackActivity
import resource.Ids
import resource.Layouts

/**
 * Screen that hosts one app center fragment in its container, opened via start with no intent
 * extras.
 */
class AppCenterActivity : SwipeBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout has to be set before the transaction runs, so that the container view exists
        // when the fragment is attached.
        setContentView(Layouts.m_appcenter_act_appcenter)
        val fm: FragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment
        // Picks the new or the legacy app center page
        if (AppEntityLoader.isNewAppCenterEnabled()) {
            fragment = AppCenterNewFragment()
            val bundle = Bundle()
            // Both branches pass the same isWorkTabMode flag of true, so only the fragment class
            // differs.
            bundle.putBoolean("isWorkTabMode", true)
            fragment.arguments = bundle
        } else {
            fragment = AppCenterFragment()
            val bundle = Bundle()
            bundle.putBoolean("isWorkTabMode", true)
            fragment.arguments = bundle
        }
        // Replace, not add, so a fragment restored after recreation is swapped out instead of
        // stacked under the new one.
        fm.replace(Ids.fragment_container, fragment)
        // This is not added to the back stack, so Back closes the activity.
        fm.commit()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppCenterActivity::class.java))
        }
    }
}
