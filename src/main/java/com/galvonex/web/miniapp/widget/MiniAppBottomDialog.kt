/*
 * Builds the mini-app more-menu as a bottom sheet, all in code. A vertical root holds an
 * icon-and-title header, an optional list of entries from the page and a four-column grid of the
 * menu's own options. FACTORY puts params and listener straight into fields, not into fragment
 * arguments, so a fragment the system recreates has neither, and onCreate then closes it. Every
 * click closes the sheet first and then reports to the listener: page entries through onCallback,
 * options through onEvent with the option's key.
 */
package com.galvonex.web.miniapp.widget

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.SafeBottomSheetDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import common.DensityUtils
import entity.ItemEntity
import entity.OptionEntity
import miniappmenu.MiniAppEventListener
import org.json.JSONObject

/**
 * The more-menu of a mini app page: a header with the app's name and icon, the entries the page
 * sent in its page data ("menuList": [{text, callbackId}]) and the menu's own actions (float,
 * reload, and help when the app has help). The page may attach a callback id to an action
 * ("callbackIds": {action: id}). A pick goes to the listener and closes the menu.
 */
class MiniAppBottomDialog : SafeBottomSheetDialogFragment() {

    class Params(
        val shareTitle: String?,
        val shareIcon: Bitmap?,
        val pageData: JSONObject?,
        val hasHelp: Boolean,
        val customNavBar: Boolean
    )

    /**
     * Callers create the sheet through FACTORY and get from it the fixed tag string
     * "MiniAppBottomDialog".
     */
    interface Factory {
        fun newInstance(params: Params, listener: MiniAppEventListener): MiniAppBottomDialog

        fun getFragmentTag(): String
    }

    private var params: Params? = null
    private var listener: MiniAppEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values live only in fields, so a recreated instance has them null and closes itself
        // before it can show an empty menu.
        if (params == null || listener == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val padding = DensityUtils.dip2px(12f)
        root.setPadding(padding, padding, padding, padding)
        // With no params only the padded empty root is returned, and onCreate has already asked
        // for the dismissal.
        val p = params ?: return root

        val header = LinearLayout(context)
        header.gravity = Gravity.CENTER_VERTICAL
        val icon = ImageView(context)
        icon.setImageBitmap(p.shareIcon)
        header.addView(icon, LinearLayout.LayoutParams(DensityUtils.dip2px(24f), DensityUtils.dip2px(24f)))
        val title = TextView(context)
        title.text = p.shareTitle
        title.setPadding(padding, 0, 0, 0)
        header.addView(title)
        root.addView(header)

        val items = pageItems(p.pageData)
        // The entry list is added only when the page sent at least one object entry, but the
        // option grid below is always added.
        if (items.isNotEmpty()) {
            val itemList = RecyclerView(context)
            val layoutManager = MaxCountLayoutManager(context)
            layoutManager.setMaxCount(5)
            itemList.layoutManager = layoutManager
            val itemAdapter = MiniAppBottomItemdapter(context, items)
            itemAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    dismissAllowingStateLoss()
                    // items is the same list the adapter was built from, so position picks the
                    // entry that was tapped.
                    listener?.onCallback(items[position].callbackId)
                }
            })
            itemList.adapter = itemAdapter
            root.addView(itemList)
        }

        val options = options(p)
        val optionList = RecyclerView(context)
        optionList.layoutManager = GridLayoutManager(context, 4)
        val optionAdapter = MiniAppBottomOptionAdapter(context, options)
        optionAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                dismissAllowingStateLoss()
                listener?.onEvent(options[position].key, options[position].callbackId)
            }
        })
        optionList.adapter = optionAdapter
        root.addView(optionList)
        return root
    }

    /**
     * A missing pageData or menuList gives an empty list, and elements that are not objects are
     * skipped. Missing text or callbackId fields come back from optString as empty strings, not
     * null.
     */
    private fun pageItems(pageData: JSONObject?): MutableList<ItemEntity> {
        val items = mutableListOf<ItemEntity>()
        val menuList = pageData?.optJSONArray("menuList") ?: return items
        for (i in 0 until menuList.length()) {
            val entry = menuList.optJSONObject(i) ?: continue
            items.add(ItemEntity(entry.optString("text"), entry.optString("callbackId")))
        }
        return items
    }

    /**
     * Float comes first, then reload, and help third only when hasHelp, so the grid shows two or
     * three cells in one row. optString never returns null, so the empty fallback applies only
     * when pageData has no callbackIds object.
     */
    private fun options(p: Params): MutableList<OptionEntity> {
        val callbackIds = p.pageData?.optJSONObject("callbackIds")
        val options = mutableListOf(
            OptionEntity("float", callbackIds?.optString("float") ?: "", R.string.miniapp_menu_float, R.drawable.inconme_floating_window_full),
            OptionEntity("reload", callbackIds?.optString("reload") ?: "", R.string.miniapp_menu_reload, R.drawable.login_tip_refresh)
        )
        if (p.hasHelp) {
            options.add(OptionEntity("help", callbackIds?.optString("help") ?: "", R.string.help, R.drawable.ic_help_blue))
        }
        return options
    }

    companion object {
        @JvmField
        val FACTORY: Factory = object : Factory {
            override fun newInstance(params: Params, listener: MiniAppEventListener): MiniAppBottomDialog {
                val dialog = MiniAppBottomDialog()
                dialog.params = params
                dialog.listener = listener
                return dialog
            }

            override fun getFragmentTag(): String = "MiniAppBottomDialog"
        }
    }
}
