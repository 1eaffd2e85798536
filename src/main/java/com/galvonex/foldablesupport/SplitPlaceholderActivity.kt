/*
 * Shows a static placeholder layout under a transparent status bar with dark icons.
 */
package com.galvonex.foldablesupport

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.HBIS.yzj.R
import com.galvonex.utils.StatusBarHelper

class SplitPlaceholderActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_placeholder)
       val statusBarHelper= StatusBarHelper()
        statusBarHelper.setMiuiStatusBarMode(1)
        statusBarHelper.setStatusBarColor(0x00000000)
        statusBarHelper.setDarkIcon(true)
        statusBarHelper.apply(this)

    }
    override fun onBackPressed() {
        // Back moves the whole task to the background instead of finishing this activity, so Back
        // never destroys the placeholder.
        moveTaskToBack(true)
    }


}
