/*
 * Shows a file type icon, a type label and a size text for one OpenLocalFileType. The child views
 * are looked up in onFinishInflate, so the view must be inflated from a layout that holds those
 * ids before bindFileInfo is called. bindFileInfo picks the icon and label by comparing the type's
 * value with each constant's value, fills in the size text, and hides the whole view when that
 * size is null or blank.
 */
package com.galvonex.filemanager.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvonex.common.ui.widget.RoundImageView
import com.galvonex.filemanager.api.core.OpenLocalFileType
import app.strings.DrawableRes2
import app.strings.StringResources
import app.strings.ViewIds

class OpenFileDescView : RelativeLayout {

    /**
     * All four stay null until onFinishInflate runs; bindFileInfo dereferences three of them with
     * !!.
     */
    private var icon: RoundImageView? = null
    private var typeText: TextView? = null
    private var descText: TextView? = null
    private var divider: View? = null

    /**
     * Matching is by value, so if two constants shared a value, the first branch listed would win.
     * A value that matches no branch leaves the icon, texts and visibility as they were. Every
     * branch sets visibility the same way: "2.3 MB" shows the view, while null, "" or "  " make it
     * GONE, even though the icon and label are still filled in. OTHER uses the shared
     * comm_str_other string for its label.
     */
    fun bindFileInfo(openLocalFileType: OpenLocalFileType, fileSizeStr: String?) {
        when (openLocalFileType.value) {
            OpenLocalFileType.PDF.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_pdf)
                typeText!!.setText(StringResources.fm_local_file_type_pdf)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.EXCEL.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_xls)
                typeText!!.setText(StringResources.fm_local_file_type_xls)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.PPT.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_ppt)
                typeText!!.setText(StringResources.fm_local_file_type_ppt)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.ZIP.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_zip)
                typeText!!.setText(StringResources.fm_local_file_type_zip)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.VIDEO.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_video)
                typeText!!.setText(StringResources.fm_local_file_type_video)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.AUDIO.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_voice)
                typeText!!.setText(StringResources.fm_local_file_type_audio)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.WORD.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_doc)
                typeText!!.setText(StringResources.fm_local_file_type_word)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.TXT.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_text)
                typeText!!.setText(StringResources.fm_local_file_type_txt)
                descText!!.text = fileSizeStr
            }
            OpenLocalFileType.OTHER.value -> {
                visibility = if (fileSizeStr.isNullOrBlank()) GONE else VISIBLE
                icon!!.setImageResource(DrawableRes2.v10_file_icon_unknow)
                typeText!!.setText(StringResources.comm_str_other)
                descText!!.text = fileSizeStr
            }
        }
    }

    /**
     * Runs after the layout's children are inflated. A view built from its constructors alone has
     * no such children, so these lookups would return null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        icon = findViewById(ViewIds.ivIcon)
        typeText = findViewById(ViewIds.tvOpenFileType)
        descText = findViewById(ViewIds.tvOpenFileTypeDesc)
        divider = findViewById(ViewIds.divider)
    }

    /**
     * Each constructor passes its arguments straight to RelativeLayout; no custom attributes are
     * read.
     */
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
