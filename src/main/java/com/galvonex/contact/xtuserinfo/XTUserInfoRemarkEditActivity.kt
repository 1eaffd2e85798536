/*
 * Lets the user edit the remark for one contact and save it through a remote call. The starting
 * text and the contact id come from the launching intent's "remarks" and "id" extras, and the
 * title bar's right button starts the save. A confirmed save records an analytics value, passes
 * the remark to ContactRemarksManager, returns it to the caller under "remarks" with RESULT_OK and
 * closes the activity. Any other outcome shows a toast and leaves the screen open. A clear button
 * empties the field, and the text watcher hides it whenever the field becomes empty.
 */
package com.galvonex.contact.xtuserinfo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.lifecycle.lifecycleScope

import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.contact.services.model.ContactRemark
import com.galvonex.contact.status.ContactRemarksManager

import app.contact.api.ContactStatusApi
import result.ApiResult
import analytics.CountlyEvents
import network.service.RetrofitFactory

import app.util.LoadingDialogs
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.ToastUtils

import kotlinx.coroutines.launch

class XTUserInfoRemarkEditActivity : SwipeBackActivity() {
    /**
     * Built on first access, which is the first save.
     */
    val contactService: ContactStatusApi by lazy {
        RetrofitFactory.create(
            ContactStatusApi::class.java
        )
    }
    private lateinit var clearButton: View
    private lateinit var remarkText: EditText
    /**
     * Stays empty when the intent has no "id" extra, and the save still sends it as is.
     */
    private var userId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.dialog_user_info_remarks)
        initActionBar(this)
        initViews()
        setUpListeners()
    }


    private fun setUpListeners() {
        clearButton.setOnClickListener {
            clearRemarkText(it)
        }
        remarkText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // INVISIBLE rather than GONE keeps the clear button's space in the layout while it is
            // hidden.
            override fun afterTextChanged(s: Editable) {
                val isTextEmpty = s.toString().isEmpty()
                if (!isTextEmpty) {
                    clearButton.visibility = View.VISIBLE
                } else {
                    clearButton.visibility = View.INVISIBLE
                }
            }

        })
    }

    private fun clearRemarkText(view: View) {
        remarkText.setText("")
    }

    private fun saveRemark(view: View) {
        // The dialog is dismissed in every branch of the response handling below, including after
        // finish on success.
        LoadingDialogs.getInstance().show(this, ResourceUtils.getString(R.string.extfriend_remark_saving))
        // Trimming means whitespace-only input is saved, tracked and returned as an empty remark.
        val remarks = remarkText.text.toString().trim()
        lifecycleScope.launch {
            when (val response = contactService.saveRemark(userId, remarks)) {
                is ApiResult.Success -> {
                    // A Success whose body is null or whose success flag is not true falls through
                    // to the generic error toast.
                    if (response.data?.success == true) {
                        val isEmpty =
                            StringUtils3.isEmpty(remarks)
                        // Records "0" when the remark was cleared and "1" when a remark was set.
                        CountlyEvents.trackValue("org_person_remark", if (isEmpty) "0" else "1")
                        ContactRemarksManager
                            .updateContactRemarks(
                                listOf(ContactRemark(userId, remarks))
                            )
                        val resultIntent = Intent()
                        resultIntent.putExtra("remarks", remarks)
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    } else
                        ToastUtils.showRes(R.string.ext_128)
                    LoadingDialogs.getInstance().dismiss()
                }
                is ApiResult.Failure -> {
                    ToastUtils.showText(response.error.errorMessage)
                    LoadingDialogs.getInstance().dismiss()
                }
                else -> LoadingDialogs.getInstance().dismiss()
            }
        }

    }

    private fun initViews() {
        clearButton = findViewById(R.id.remarks_clear)
        remarkText = findViewById(R.id.remarks_text)
        // The text watcher is added only after this method runs, so this setText does not trigger
        // it; that is why the clear button's visibility is set directly below. The selection puts
        // the cursor at the end of the prefilled text.
        val remarks = intent.getStringExtra("remarks") ?: ""
        remarkText.setText(remarks)
        remarkText.setSelection(remarks.length)
        if (remarkText.text.isNotEmpty()) {
            clearButton.visibility = View.VISIBLE
        }
        userId = intent.getStringExtra("id") ?: ""
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // The right button is labelled as save, and tapping it starts saveRemark.
        titleBar.setRightBtnText(R.string.btn_save)
        titleBar.setTopTitle(R.string.user_info_modify_remarks)
        titleBar.setTopRightClickListener {
            saveRemark(it)
        }
    }

}
