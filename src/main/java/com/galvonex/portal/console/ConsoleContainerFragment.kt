/*
 * Builds the console panel in code: a row of buttons, one per ConsoleType plus CLEAR, above a
 * scrolling text of lines. It observes every type's console live data for the view's lifetime but
 * draws only the lines of currentType. Switching type redraws at once from the chosen type's
 * present value. CLEAR clears the current type in the model obtained from the hosting activity.
 */
package com.galvonex.portal.console

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import console.ConsoleData

/**
 * The portal console's panel: one button per kind of line, the lines of the chosen kind, and
 * clearing them. The host shows and hides it; the visibility listener hears of each change.
 */
class ConsoleContainerFragment : Fragment() {

    companion object {
        fun newInstance(): ConsoleContainerFragment = ConsoleContainerFragment()
    }

    private var visibilityListener: ((Boolean) -> Unit)? = null
    private var currentType = ConsoleType.PORTAL
    private lateinit var linesView: TextView

    fun setVisibilityListener(listener: (Boolean) -> Unit) {
        visibilityListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Alpha 0xCC over black lets the screen below show through faintly.
            setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        }
        val tabs = LinearLayout(context)
        ConsoleType.values().forEach { type ->
            tabs.addView(Button(context).apply {
                text = type.name
                setOnClickListener { show(type) }
            })
        }
        tabs.addView(Button(context).apply {
            text = "CLEAR"
            setOnClickListener { ConsoleViewModel.getInstance(requireActivity()).clearData(currentType) }
        })
        root.addView(tabs)
        linesView = TextView(context).apply { setTextColor(Color.WHITE) }
        // A height of 0 with weight 1 gives the scroll view all the height the button row leaves.
        root.addView(ScrollView(context).apply { addView(linesView) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = ConsoleViewModel.getInstance(requireActivity())
        ConsoleType.values().forEach { type ->
            model.getConsoleLiveData(type).observe(viewLifecycleOwner) { lines ->
                if (type == currentType) {
                    showLines(lines)
                }
            }
        }
    }

    private fun show(type: ConsoleType) {
        currentType = type
        // That type's observer does not fire on a switch, so its current lines are read directly;
        // if it has no value yet, the panel shows empty.
        showLines(ConsoleViewModel.getInstance(requireActivity()).getConsoleLiveData(type).value.orEmpty())
    }

    private fun showLines(lines: List<ConsoleData>) {
        linesView.text = lines.joinToString("\n") { it.data }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // FragmentManager calls this on hide and show, not on first display; the listener gets
        // true when the panel becomes visible.
        visibilityListener?.invoke(!hidden)
    }
}
