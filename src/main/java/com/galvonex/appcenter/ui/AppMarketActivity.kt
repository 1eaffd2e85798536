package com.galvonex.appcenter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.appcenter.router.AppLinks
import com.HBIS.yzj.R
import com.melvenix.android.util.UrlUtils

/**
 * The app market, where an app admin gets apps for the company: the market's web page, opened
 * in the web container.
 */
class AppMarketActivity : Activity() {

    companion object {
        private const val MARKET_PATH = "/appmarket/index.html"

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppMarketActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLinks.openWebWithTitle(this, UrlUtils.buildNormalUrl(MARKET_PATH), getString(R.string.m_appcenter_market))
        finish()
    }
}
