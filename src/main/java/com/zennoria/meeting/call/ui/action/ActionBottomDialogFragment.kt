/*
 * Builds a dialog from the actions a subclass supplies: onCreateDialog reads them, renders each as
 * coloured text in a plain item list, and maps a tapped row's position back to its action.
 */
package com.zennoria.meeting.call.ui.action

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import model.AttendeeActionModel

/**
 * A list of actions (getActionModels), each in its colour; a tap hands the action to onActionClick
 * and closes the list.
 */
abstract class ActionBottomDialogFragment : DialogFragment() {

    abstract fun getActionModels(): List<AttendeeActionModel>

    abstract fun onActionClick(actionModel: AttendeeActionModel)

    fun getHostActivity(): FragmentActivity? = activity

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read once, so the position a tap reports indexes the same list the texts were built
        // from.
        val models = getActionModels()
        val texts = models.map { model ->
            SpannableString(getString(model.textRes)).apply {
                // The colour span covers the whole text, from 0 to its length.
                setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), model.colorRes)), 0, length, 0)
            }
        }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setItems(texts) { _, which -> onActionClick(models[which]) }
            .create()
    }
}
