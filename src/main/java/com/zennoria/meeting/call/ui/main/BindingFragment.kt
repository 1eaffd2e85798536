package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * A fragment of the meeting room whose view is the view binding that createBinding (or inflateBinding) makes
 * (binding, while the view lives), in the room's activity (hostActivity).
 */
abstract class BindingFragment<B : ViewBinding> : Fragment() {

    private var _binding: B? = null

    val binding: B
        get() = _binding!!

    /** The fragment's binding; a fragment gives this or inflateBinding. */
    open fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): B = inflateBinding(inflater, parent)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B =
        throw UnsupportedOperationException("${javaClass.name} makes no binding")

    /** binding, under the name the room fragments read it. */
    fun rootBinding(): B = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** The room's activity, null once the fragment is detached. */
    fun hostActivity(): FragmentActivity? = activity

    /** hostActivity, under the name the live fragments call. */
    fun getHostActivity(): FragmentActivity? = activity
}
