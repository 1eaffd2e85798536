/*
 * Runs the create and rename dialogs for group classifies and sends accepted names to the server.
 * Both public entry points open the same edit dialog. Confirming hides the keyboard, skips an
 * unchanged rename, validates the name and rejects a name already used by a non-constant classify
 * in entities. A valid name goes to createClassify or updateClassify, which call GroupClassifyApi
 * in the activity's lifecycleScope. On success they notify the callback, save the entity to
 * GroupClassifyStore on the IO dispatcher and post ClassifyChangedEvent; on failure they show a
 * toast.
 */
package com.galvonex.im.group.filter

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.HBIS.yzj.R
import com.galvonex.domain.GroupClassifyEntity
import com.galvonex.utils.dialog.DialogUtils
import com.galvonex.utils.dialog.MyDialogBtnEdit
import app.util.BusProvider
import app.util.DensityUtil
import app.util.LoadingDialogs
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.ToastUtils
import event.ClassifyChangedEvent
import keyboard.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult
import store.GroupClassifyStore

/**
 * 群分类编辑代理类
 */
class GroupClassifyEditDelegate(
    private val activity: FragmentActivity,
    private val entities: List<GroupClassifyEntity>,
    private val callback: (isAdd: Boolean, entity: GroupClassifyEntity) -> Unit
) {

    /**
     * 检查名称是否合法
     */
    private fun validateName(name: String, maxLength: Int = 10): String {
        // Returns the literal "ok" on success and a localized message otherwise; checks run in the
        // order empty, illegal characters, length, so an 11-character legal name under the default
        // limit of 10 gets the max-length message formatted with 10.
        return if (StringUtils3.isEmpty(name)) {
            String.format(
                    ResourceUtils.getString(R.string.string_can_not_empty),
                    ResourceUtils.getString(R.string.classify_name)
            )
        } else if (!DensityUtil.isLegalName(name)) {
            String.format(
                    ResourceUtils.getString(R.string.string_can_not_contain_illegal_string),
                    ResourceUtils.getString(R.string.classify_name)
            )
        } else if (name.length > maxLength) {
            String.format(
                    ResourceUtils.getString(R.string.max_length_string),
                    maxLength
            )
        } else {
            "ok"
        }
    }

    private fun showClassifyDialog(entity: GroupClassifyEntity? = null) {
        // A null entity means create; for a rename, the current name is prefilled in the input.
        val title =
                if (entity == null) ResourceUtils.getString(
                        R.string.create_classify
                ) else ResourceUtils.getString(
                        R.string.im_group_classify_rename
                )
        val msg = ResourceUtils.getString(R.string.im_group_classify_name_limit)
        val dialog = DialogUtils.showEditDialog(
                activity, title, msg, entity?.name,
                ResourceUtils.getString(R.string.cancel),
                { onCancelClicked(it) },
                ResourceUtils.getString(R.string.confirm),
                { onConfirmClicked(entity, it) }, false
        )

        if (dialog is MyDialogBtnEdit) {
            dialog.editInput?.run {
                // Caps input at 10 characters, the same default limit that validateName enforces.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                // Focus and the soft keyboard are requested 200 ms later through the input's own
                // message queue.
                postDelayed({ focusInput(this) }, 200)
            }
        }
    }

    private fun focusInput(editText: EditText) {
        editText.requestFocus()
        val manager = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun onConfirmClicked(entity: GroupClassifyEntity?, view: View) {
        // The entered name arrives in the clicked view's tag; a tag that is not a String throws
        // here.
        val name = view.tag as String
        KeyboardUtils.hide(activity)
        // 名称未修改时直接返回
        if (entity?.name != null && TextUtils.equals(entity.name, name)) {
            return
        }
        val error = validateName(name)
        if (!TextUtils.equals("ok", error)) {
            showErrorDialog(error)
            return
        }
        // Constant classifies are skipped, so a name equal to one of them is not treated as a
        // duplicate.
        if (entities.any { name == it.name && !it.isConstantClassify() }) {
            showErrorDialog(ResourceUtils.getString(R.string.name_has_exist))
            return
        }
        //add new
        if (entity == null) {
            createClassify(name)
        } else {
            //rename
            updateClassify(entity, name)
        }
    }

    private fun showErrorDialog(message: String) {

        DialogUtils.showDefaultNormalDialog(
                activity, null, message,
                ResourceUtils.getString(R.string.btn_dialog_ok),
                null
        )
    }

    private fun createClassify(name: String) {
        activity.lifecycleScope.launch {
            // The loading dialog is dismissed in both result branches.
            LoadingDialogs.get().show(activity)
            val result = GroupClassifyApi.create()
                    .addClassify(mapOf("classifyName" to name))
            when (result) {
                is ApiResult.Success -> {
                    val newOne = result.data
                    // The callback sees the new entity before it is saved locally and before the
                    // change event is posted.
                    callback(true, newOne)
                    withContext(Dispatchers.IO) {
                        GroupClassifyStore.instance().save(newOne)
                    }
                    BusProvider.getBus().post(ClassifyChangedEvent())
                    LoadingDialogs.get().dismiss()
                }
                is ApiResult.Failure -> {
                    ToastUtils.show(result.error.errorMessage)
                    LoadingDialogs.get().dismiss()
                }
            }
        }
    }

    private fun onCancelClicked(view: View) {
        // Cancel only hides the keyboard; no request is made.
        KeyboardUtils.hide(activity)
    }

    private fun updateClassify(entity: GroupClassifyEntity, name: String) {
        activity.lifecycleScope.launch {
            LoadingDialogs.get().show(activity)
            val result = GroupClassifyApi.create().updateClassify(
                    mapOf("classifyName" to name, "classifyId" to entity.id)
            )
            when (result) {
                is ApiResult.Success -> {
                    val newOne = result.data
                    // The passed entity is updated in place with the new name, and that same
                    // object goes to the callback and to the store.
                    entity.name = name
                    callback(false, entity)
                    withContext(Dispatchers.IO) {
                        GroupClassifyStore.instance().save(entity)
                    }
                    BusProvider.getBus().post(ClassifyChangedEvent())
                    LoadingDialogs.get().dismiss()
                }
                is ApiResult.Failure -> {
                    ToastUtils.show(result.error.errorMessage)
                    LoadingDialogs.get().dismiss()
                }
            }
        }
    }

    fun showCreateDialog() {
        showClassifyDialog()
    }

    fun showEditDialog(entity: GroupClassifyEntity) {
        showClassifyDialog(entity)
    }
}
