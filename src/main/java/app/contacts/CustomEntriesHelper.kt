/*
 * Builds a one-column grid of custom contact entries from a bundled JSON asset. bindView reads and
 * parses the asset. If the content is missing, blank, unparseable or an empty list, it returns
 * before the grid is shown or given an adapter. Otherwise the adapter inflates one row per entry,
 * loads its icon from assets and hides the divider on the last row. A tap either goes through the
 * scheme router or opens the entry as a light app. The adapter reads the helper's ctx, so bindView
 * must run before any row is built.
 */
package app.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import image.ImageLoader
import app.util.SchemeRouter
import com.HBIS.yzj.R
import com.google.gson.reflect.TypeToken
import com.dornemex.xuntong.lightapp.runtime.sa.common.io.AssetTool
import com.galvonex.contact.contactTab.ui.ContactCustomEntry
import com.galvonex.im.group.setting.ui.SimpleGridView
import com.galvonex.web.ui.LightAppUIHelper
import org.apache.commons.lang3.StringUtils
import util.GsonHolder

/**
 * 自定義條目幫助類
 */
class CustomEntriesHelper(private val fragment: Fragment) {
    private lateinit var ctx: Context
    private lateinit var sgvEntries: SimpleGridView

    /**
     * 自定義條目列表類型
     */
    internal class CustomEntryListType : TypeToken<List<ContactCustomEntry?>?>()

    /**
     * 條目列表適配器
     */
    internal class CustomEntryAdapter(
        private val entries: List<ContactCustomEntry>,
        private val helper: CustomEntriesHelper
    ) : SimpleGridView.Adapter {
        override fun getCount(): Int = entries.size

        override fun getView(position: Int, parent: ViewGroup?): View {
            val entry = entries[position]
            val context = helper.ctx
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_contact_custom_entry, parent, false)
            view.findViewById<TextView>(R.id.tv_name).setText(entry.name)
            view.setOnClickListener { v: View? -> onEntryClick(entry, helper, v) }
            // The icon path comes from iconNormal. For example, "scan" becomes
            // "contact_custom_entry/image/scan.png".
            ImageLoader.loadAssetImage(
                context,
                view.findViewById<ImageView>(R.id.iv_icon),
                "contact_custom_entry/image/" + entry.iconNormal + ".png"
            )
            val dividerView = view.findViewById<View>(R.id.ll_divider)
            // With 3 entries, rows 0 and 1 show the divider and row 2 hides it.
            dividerView.visibility = if (position == getCount() - 1) View.GONE else View.VISIBLE
            return view
        }

        /**
         * 條目項目被點按時的處理
         */
        private fun onEntryClick(entry: ContactCustomEntry, helper: CustomEntriesHelper, v: View?) {
            val urlParam = entry.urlParam
            val context = helper.ctx
            // URLs starting with the app's own scheme prefix are handled by SchemeRouter, and any
            // other URL opens as a light app under the entry's appId.
            if (urlParam.startsWith("gardavex://")) {
                SchemeRouter.route(context, entry.urlParam)
            } else {
                LightAppUIHelper.goToAppUrl(context, entry.appId, entry.urlParam)
            }
        }

    }

    /**
     * 綁定View對象
     */
    fun bindView(vv: View) {
        ctx = vv.context
        sgvEntries = vv.findViewById<SimpleGridView>(R.id.sgv_contact_custom_entries)

        //讀取字符串內容
        val content =
            AssetTool(ctx).readAsset("contact_custom_entry/contact_custom_entry.json")
        // A missing asset ends setup without making the grid visible or giving it an adapter.
        if (content == null) {
            return
        }

        //解析內容
        if (StringUtils.isBlank(content)) {
            return
        }
        var entries: List<ContactCustomEntry>? = null
        try {
            // The TypeToken subclass keeps the list's element type for Gson, and any parse
            // exception aborts setup.
            entries = GsonHolder.getGson()
                .fromJson<List<ContactCustomEntry>>(content, CustomEntryListType().type)
        } catch (ex: Exception) {
            return
        }

        //生成表格
        if (entries == null || entries.size == 0) {
            return
        }
        // The grid is shown only here, after at least one entry has parsed.
        sgvEntries.visibility = View.VISIBLE
        sgvEntries.setNumColumns(1)
        sgvEntries.setAdapter(CustomEntryAdapter(entries, this))
    }
}
