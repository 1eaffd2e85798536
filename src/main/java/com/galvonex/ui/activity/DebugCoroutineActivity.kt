/*
 * Shows the debug coroutine layout, with five test methods each taking a View, the signature that
 * the android:onClick layout attribute requires.
 */
package com.galvonex.ui.activity

import android.os.Bundle
import android.view.View

import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity

class DebugCoroutineActivity : SwipeBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_coroutine)
    }

    fun onClickTest1(view: View) {


    }

    fun onClickTest2(view: View) {
    }

    fun onClickTest3(view: View) {
    }


    fun onClickTest4(view: View) {
    }

    fun onClickTest5(view: View){

    }

}
