package com.melvenix.android.ui.homemain

/**
 * The unread count the workbench reports, shown as a badge on the other tabs' titles; posted
 * sticky so a tab shown later still gets the last count.
 */
class WorkBenchUnReadEvent(@JvmField val mUnReadCount: Int)
