/*
 * Sets up a page opened from the meeting room. It lays a title bar over a content frame, inflates
 * the subclass's layout into that frame and binds it, then gets the page's view model. It hides
 * the right-hand button and only then calls the subclass's initViews, so binding and viewModel are
 * ready and the button stays hidden unless the subclass shows it.
 */
package com.zennoria.meeting.call.ui.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.HBIS.yzj.R
import com.melvenix.android.ui.MelveNixFragmentActivity

/**
 * A page opened from the meeting room (host transfer, ...): a title bar with a right-hand text
 * button over the page's own layout, bound to its binding, and its view model.
 */
abstract class ChildMeetingActivity<VM : AndroidViewModel, B : ViewBinding> : MelveNixFragmentActivity() {

    lateinit var binding: B
        private set

    lateinit var viewModel: VM
        private set

    val rightTextView: TextView
        get() = titleBar.topRightBtn

    abstract fun getLayoutId(): Int

    abstract fun getViewModelClass(): Class<VM>

    abstract fun getTitleRes(): Int

    abstract fun createBinding(inflatedView: View): B

    open fun getContentBackgroundColor(): Int = android.R.color.white

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_act_child)
        initActionBar(this)
        titleBar.setTopTitle(getTitleRes())
        val content = findViewById<FrameLayout>(R.id.meeting_child_content)
        content.setBackgroundColor(ContextCompat.getColor(this, getContentBackgroundColor()))
        // With attachToRoot set, inflate returns the content frame itself, so getChildAt(0) picks
        // the inflated layout's root for the binding. This assumes the frame starts empty.
        binding = createBinding(LayoutInflater.from(this).inflate(getLayoutId(), content, true).let { content.getChildAt(0) })
        // Scoped to this activity with the same factory that ChildMeetingViewModel.getViewModel
        // uses, so fragments of the page get this same instance.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(getViewModelClass())
        setRightVisibility(View.GONE)
        // Runs last because binding and viewModel are lateinit and would throw if read earlier.
        initViews()
    }

    fun setRightVisibility(visibility: Int) {
        rightTextView.visibility = visibility
    }

    fun setRightText(textRes: Int) {
        rightTextView.setText(textRes)
    }
}
