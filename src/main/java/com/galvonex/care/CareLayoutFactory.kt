/*
 * Intercepts layout inflation so that a fixed set of framework, AndroidX and third-party tags are
 * built as their Care view subclasses instead. Any other tag goes to the AppCompat delegate. A
 * view the delegate returns gets assistPadding from its attributes, and a TextView among them is
 * also resized by a text scale read from its CareModeView attributes. When both paths return null,
 * the inflater falls back to its own default creation.
 */
package com.galvonex.care

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import care.assistPadding
import care.revertFloatValue
import com.galvonex.care.view.CareCardView
import com.galvonex.care.view.CareCheckedTextView
import com.galvonex.care.view.CareConstraintLayout
import com.galvonex.care.view.CareCoordinatorLayout
import com.galvonex.care.view.CareFrameLayout
import com.galvonex.care.view.CareLinearLayout
import com.galvonex.care.view.CareListView
import com.galvonex.care.view.CareRadioGroup
import com.galvonex.care.view.CareRecyclerView
import com.galvonex.care.view.CareRelativeLayout
import com.galvonex.care.view.CareRoundFrameLayout
import com.galvonex.care.view.CareRoundLinearLayout
import com.galvonex.care.view.CareRoundRelateLayout
import com.galvonex.care.view.CareScrollView
import com.galvonex.care.view.CareSizeLinearLayout
import com.galvonex.care.view.CareTableLayout
import com.galvonex.care.view.CareTableRow
import com.galvonex.care.view.CareTextView
import com.galvonex.care.view.CareToolBar
import com.galvonex.care.view.CareYzjRoundLinearLayout
import log.Logger
import res.StyleableRes

/**
 * The delegate is nullable, and when it is null every tag not matched below yields null.
 */
class CareLayoutFactory(private val appCompatDelegate: AppCompatDelegate?) : LayoutInflater.Factory2 {
    /**
     * Only the four-argument overload does any work; this three-argument form always declines.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return null
    }

    override fun onCreateView(
        parent: View?, name: String, context: Context, attrs: AttributeSet
    ): View? {
        Logger.info(TAG, "onCreateView: name=$name")
        // Matching is on the exact tag string written in the layout XML, so a short name and a
        // fully qualified name are separate cases. TextView and AppCompatTextView both become
        // CareTextView. Each match returns at once, so the padding and text-scale steps below
        // never run for these views.
        when (name) {
            "TextView", "androidx.appcompat.widget.AppCompatTextView" ->
                return CareTextView(context, attrs)
            "TableRow" ->
                return CareTableRow(context, attrs)
            "TableLayout" ->
                return CareTableLayout(context, attrs)
            "ScrollView" ->
                return CareScrollView(context, attrs)
            "FrameLayout" ->
                return CareFrameLayout(context, attrs)
            "LinearLayout" ->
                return CareLinearLayout(context, attrs)
            "RadioGroup" ->
                return CareRadioGroup(context, attrs)
            "RelativeLayout" ->
                return CareRelativeLayout(context, attrs)
            "com.galvonex.widget.YzjRoundLinearLayout" ->
                return CareYzjRoundLinearLayout(context, attrs)
            "com.flyco.roundview.RoundLinearLayout" ->
                return CareRoundLinearLayout(context, attrs)
            "com.flyco.roundview.RoundFrameLayout" ->
                return CareRoundFrameLayout(context, attrs)
            "com.flyco.roundview.RoundRelativeLayout" ->
                return CareRoundRelateLayout(context, attrs)
            "ListView" ->
                return CareListView(context, attrs)
            "androidx.appcompat.widget.Toolbar" ->
                return CareToolBar(context, attrs)
            "CoordinatorLayout" ->
                return CareCoordinatorLayout(context, attrs)
            "androidx.cardview.widget.CardView" ->
                return CareCardView(context, attrs)
            "CheckedTextView" ->
                return CareCheckedTextView(context, attrs)
            "SizeLinearLayout" ->
                return CareSizeLinearLayout(context, attrs)
            "androidx.recyclerview.widget.RecyclerView" ->
                return CareRecyclerView(context, attrs)
            "androidx.constraintlayout.widget.ConstraintLayout" ->
                return CareConstraintLayout(context, attrs)
        }
        // Tags the delegate cannot build return null here, so the inflater creates them and they
        // skip the steps below.
        val view = appCompatDelegate?.createView(parent, name, context, attrs) ?: return null
        view.assistPadding(attrs)
        if (view !is TextView) return view
        // This is read only for TextView and its subclasses. The TypedArray is recycled after the
        // scale step, whether or not a scale was found.
        val a = context.obtainStyledAttributes(attrs, StyleableRes.CareModeView)
        // With no scale the view keeps its inflated size. Otherwise the current pixel size and the
        // scale go through revertFloatValue, and the result is set in pixels so no further density
        // or font-scale conversion applies.
        CareHelpProvider.getTextScale(a)?.toFloat()?.also {
            val size = revertFloatValue(view.textSize, it)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        a.recycle()
        return view
    }


    companion object {
        private val TAG = CareLayoutFactory::class.java.simpleName
    }

}
