package com.melvenix.android.ui.homemain

/**
 * The main screen as its tabs see it.
 */
interface IHomeMain {
    /** Reloads the tabs and their state, e.g. after the app list changed. */
    fun refreshHomeMain()
}
