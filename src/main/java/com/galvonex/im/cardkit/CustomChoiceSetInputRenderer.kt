/*
 * Renders single-select, compact-style Adaptive Card choice sets as a read-only text field that
 * opens a bottom-sheet list of choices when tapped, and leaves every other choice set to the stock
 * renderer. The field shows the current choice's title, while a per-input handler holds the
 * selected index and converts it back to the choice's value when the card reads its inputs. The
 * handler's index starts from the card's preset value and is replaced each time the user picks an
 * item in the dialog. Instances are shared through one lazily created singleton.
 */
package com.galvonex.im.cardkit

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.HBIS.yzj.R
import com.galvonex.ui.action.CommActionBottomDialog

import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.objectmodel.ChoiceSetInput
import io.adaptivecards.objectmodel.ChoiceSetStyle
import io.adaptivecards.objectmodel.ContainerStyle
import io.adaptivecards.objectmodel.ForegroundColor
import io.adaptivecards.objectmodel.HostConfig
import io.adaptivecards.renderer.BaseCardElementRenderer
import io.adaptivecards.renderer.RenderArgs
import io.adaptivecards.renderer.RenderedAdaptiveCard
import io.adaptivecards.renderer.TagContent
import io.adaptivecards.renderer.Util
import io.adaptivecards.renderer.actionhandler.ICardActionHandler
import io.adaptivecards.renderer.input.ChoiceSetInputRenderer
import io.adaptivecards.renderer.input.customcontrols.ValidatedSpinnerLayout
import io.adaptivecards.renderer.inputhandler.BaseInputHandler

import dialog.ChoiceItem

import log.Logger

import app.util.ResourceUtils

class CustomChoiceSetInputRenderer : ChoiceSetInputRenderer() {

    /**
     * Input handler for the compact choice box; reports the value of the selected choice.
     */
    class CompactBoxInputHandler(private val choiceSetInput: ChoiceSetInput) :
        BaseInputHandler(choiceSetInput) {

        /**
         * m_view is whatever setView received during rendering: the validation wrapper for
         * required inputs, or else the text field itself.
         */
        override fun setFocusToView() {
            Util.forceFocus(m_view)
            m_view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }

        /**
         * -1 means nothing is selected. getInput then returns an empty string, because
         * elementAtOrNull gives null for -1.
         */
        private var selectedIndex = -1

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        /**
         * This maps the stored index back into the choice list. For example, choices A("a") and
         * B("b") with index 1 give "b".
         */
        override fun getInput(): String {
            return choiceSetInput.GetChoices().elementAtOrNull(selectedIndex)?.GetValue() ?: ""
        }

        override fun setInput(newInput: String?) {
            Logger.info(TAG, "setInput : $newInput")
        }
    }

    private fun renderInternalCompactBox(
        renderedCard: RenderedAdaptiveCard?,
        context: Context,
        choiceSetInput: ChoiceSetInput,
        hostConfig: HostConfig,
        renderArgs: RenderArgs,
        fragmentManager: FragmentManager
    ): View {
        var inputLayoutView: View
        val editText = EditText(context)
        inputLayoutView = editText
        editText.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.fc3))
        // A null or blank placeholder falls back to the string resource.
        editText.hint = choiceSetInput.GetPlaceholder().takeIf { !it.isNullOrBlank() }
            ?: ResourceUtils.getString(R.string.interactive_card_def_date_time_picker_hint)
        editText.setSingleLine()
        // With focus and the cursor disabled, the field can't be typed into. A tap reaches only
        // the click listener set below.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        Logger.info(TAG, "renderInternalCompactBox : $choiceSetInput")
        val compactBoxInputHandler = CompactBoxInputHandler(choiceSetInput)
        editText.setBackgroundResource(R.drawable.interactive_card_input_date_time_bg_9p)

        var checkedIndex: Int = -1
        val choiceItems = ArrayList<ChoiceItem>()
        // choiceItems is built in the same order as GetChoices, so a dialog index can be used as a
        // choice index. If several choices share the preset value, the last match wins because
        // each match overwrites the index.
        choiceSetInput.GetChoices().forEachIndexed { index, choiceInput ->
            choiceItems.add(ChoiceItem(choiceInput.GetTitle()))
            if (TextUtils.equals(choiceSetInput.GetValue(), choiceInput.GetValue())) {
                compactBoxInputHandler.setSelectedIndex(index)
                checkedIndex = index
            }
        }
        // If the preset value is null or empty, the field keeps its hint and the handler's index
        // stays -1. A preset "b" with choices A("a") and B("b") shows "B". A preset "x" matches
        // nothing and shows "A".
        if (!choiceSetInput.GetValue().isNullOrEmpty()) {
            // A value that matches no choice falls back to the first choice
            if (checkedIndex < 0) {
                checkedIndex = 0
                compactBoxInputHandler.setSelectedIndex(0)
            }
            val title = choiceSetInput.GetChoices().elementAtOrNull(checkedIndex)?.GetTitle() ?: ""
            editText.setText(title)
        }

        // Registration under the container card id lets the card collect this handler's getInput.
        // A null renderedCard skips registration, but the view is still built.
        renderedCard?.registerInputHandler(compactBoxInputHandler, renderArgs.containerCardId)

        editText.setOnClickListener { v ->
            showChoiceDialog(
                choiceItems,
                choiceSetInput,
                fragmentManager,
                editText,
                compactBoxInputHandler,
                v
            )
        }

        // Required inputs get a wrapper with an attention color when custom inputs aren't in use.
        // The tag and the handler's view move to the wrapper, and the wrapper is the view that
        // gets returned.
        if (choiceSetInput.GetIsRequired() && !isUsingCustomInputs(context)) {
            val emphasisColor: Int =
                BaseCardElementRenderer.getColor(
                    hostConfig.GetForegroundColor(
                        ContainerStyle.Default, ForegroundColor.Attention, false
                    )
                )
            val spinnerLayout = ValidatedSpinnerLayout(context, emphasisColor)
            spinnerLayout.addView(inputLayoutView)
            spinnerLayout.tag = TagContent(choiceSetInput, compactBoxInputHandler)
            compactBoxInputHandler.setView(spinnerLayout)
            inputLayoutView = spinnerLayout
        } else {
            editText.tag = TagContent(choiceSetInput, compactBoxInputHandler)
            compactBoxInputHandler.setView(inputLayoutView)
        }

        return inputLayoutView
    }

    override fun render(
        renderedCard: RenderedAdaptiveCard,
        context: Context,
        fragmentManager: FragmentManager,
        viewGroup: ViewGroup,
        baseCardElement: BaseCardElement,
        baseActionElementRenderer: ICardActionHandler?,
        hostConfig: HostConfig,
        renderArgs: RenderArgs
    ): View {
        // The result is null when interactivity is off, when the element isn't a ChoiceSetInput,
        // or when it is multi-select or non-compact. Any of these null cases falls through to
        // super.render. Only the custom path adds its view to viewGroup here.
        return if (hostConfig.GetSupportsInteractivity()) {
            Util.castTo(baseCardElement, ChoiceSetInput::class.java)?.let {
                if (!it.GetIsMultiSelect() && it.GetChoiceSetStyle() == ChoiceSetStyle.Compact) {
                    it
                } else {
                    null
                }
            }?.let {
                val view = renderInternalCompactBox(
                    renderedCard, context, it, hostConfig, renderArgs, fragmentManager
                )
                viewGroup.addView(view)
                view
            }
        } else {
            null
        }
            ?: super.render(
                renderedCard,
                context,
                fragmentManager,
                viewGroup,
                baseCardElement,
                baseActionElementRenderer,
                hostConfig,
                renderArgs
            )
    }

    companion object {

        /**
         * The SYNCHRONIZED lazy mode builds the renderer once, even when several threads call
         * getInstance at the same time.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CustomChoiceSetInputRenderer()
        }

        private val TAG = CustomChoiceSetInputRenderer::class.java.simpleName

        @JvmStatic
        fun getInstance(): CustomChoiceSetInputRenderer {
            return instance.value
        }

        private fun showChoiceDialog(
            choiceItems: ArrayList<ChoiceItem>,
            choiceSetInput: ChoiceSetInput,
            fragmentManager: FragmentManager,
            editText: EditText,
            inputHandler: CompactBoxInputHandler,
            v: View
        ) {
            // The listener's index refers to positions in choiceItems. The cast assumes the dialog
            // passes back the same ChoiceItem objects it was given.
            CommActionBottomDialog.newInstance().setActions(choiceItems)
                .setOnActionListener { index: Int, choiceItem: Any? ->
                    onChoiceSelected(
                        editText,
                        choiceItems,
                        inputHandler,
                        index,
                        choiceItem as ChoiceItem
                    )
                }.setTitle(choiceSetInput.GetLabel())
                .setCornerRadius(8f)
                .setBottomSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                .show(fragmentManager, CommActionBottomDialog::class.java.simpleName)
        }

        private fun onChoiceSelected(
            editText: EditText,
            choiceItems: ArrayList<ChoiceItem>,
            inputHandler: CompactBoxInputHandler,
            index: Int,
            choiceItem: ChoiceItem
        ) {
            // The shown title and the handler's index are updated together, so a later getInput
            // returns the value of the choice that was picked.
            editText.setText(choiceItems[index].title)
            inputHandler.setSelectedIndex(index)
        }
    }
}
