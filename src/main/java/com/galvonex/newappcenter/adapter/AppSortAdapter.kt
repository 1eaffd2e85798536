package com.galvonex.newappcenter.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galvonex.room.appcenter.AppEntity

import la.ImageLoader

import callback.IntPairPredicate

import app.resource2.ColorRes
import app.resource2.DrawableIds
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds

import app.AppContext

import common.DensityUtils
import app.util.StringUtils3
import app.util.ToastUtils

/**
 * Orders apps so visible ones stay ahead of a trailing block of hidden ones. Drag moves go through
 * test, and editMode adds hide/show toggles and support hints.
 */
class AppSortAdapter(
    apps: ArrayList<AppEntity> = arrayListOf(),
    private val editMode: Boolean = false
) : RecyclerView.Adapter<AppSortAdapter.AppSortViewHolder>(), IntPairPredicate {
    /**
     * A new list redraws all rows; in-place edits do not notify.
     */
    var apps: ArrayList<AppEntity> = apps
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: AppSortViewHolder, position: Int) {
        val app = apps[position]

        // With no logo URL the local settings icon is shown instead of loading a URL.
        if (TextUtils.isEmpty(app.appLogo)) {
            ImageLoader.loadResource(
                AppContext.getContext(),
                DrawableIds.common_app_setting,
                holder.appLogo,
                DrawableIds.app_img_app_normal,
                false
            )
        } else {
            ImageLoader.loadImageWithPlaceholder(
                AppContext.getContext(),
                app.appLogo,
                holder.appLogo,
                DrawableIds.app_img_app_normal
            )
        }
        bindAppName(holder.appNameText, app.appName)

        if (editMode) {
            val contentParams: ViewGroup.LayoutParams = holder.contentLayout.layoutParams
            // Edit mode pins the text block to 48dp high.
            contentParams.height = DensityUtils.dpToPx(AppContext.getContext(), 48f)
            holder.contentLayout.layoutParams = contentParams

            // supportType bits are 4 mobile, 2 desktop and 1 web. All three set (or -1) needs no
            // hint, and INVISIBLE keeps the hint's space.
            if (app.supportType == -1 || app.supportType and 7 == 7) {
                holder.supportText.visibility = View.INVISIBLE
            } else {
                holder.supportText.visibility = View.VISIBLE
                val supports = intArrayOf(4, 2, 1)
                val supportStrings = intArrayOf(
                    StringResourceIds.m_appcenter_edit_support_mobile,
                    StringResourceIds.m_appcenter_edit_support_desktop,
                    StringResourceIds.m_appcenter_edit_support_support_web
                )
                val true1 = ArrayList<String>()
                val false1 = ArrayList<String>()
                for (i in supports.indices) {
                    if (app.supportType and supports[i] == supports[i]) {
                        true1.add(AppContext.getContext().getString(supportStrings[i]))
                    } else {
                        false1.add(AppContext.getContext().getString(supportStrings[i]))
                    }
                }
                // The three flags split between the two lists, so at most one of these applies.
                // For example, 4 gives "only mobile" and 6 gives "not web".
                if (true1.size == 1) {
                    holder.supportText.text = AppContext.getContext().getString(
                        StringResourceIds.m_appcenter_edit_only_support, true1[0]
                    )
                }
                if (false1.size == 1) {
                    holder.supportText.text = AppContext.getContext().getString(
                        StringResourceIds.m_appcenter_edit_not_support, false1[0]
                    )
                }
            }

            holder.showControl.visibility = View.VISIBLE
            // Hidden rows are grayed with fc3 and masked; the payload bind repeats this styling.
            if (app.hidden) {
                holder.showControlIcon.setImageResource(DrawableIds.vector_app_hide)
                holder.appNameText.setTextColor(
                    ContextCompat.getColor(
                        holder.appNameText.context,
                        ColorRes.fc3
                    )
                )
                holder.supportText.setTextColor(
                    ContextCompat.getColor(
                        holder.appNameText.context,
                        ColorRes.fc3
                    )
                )
                holder.hideMask.visibility = View.VISIBLE
            } else {
                holder.showControlIcon.setImageResource(DrawableIds.vector_app_show)
                holder.appNameText.setTextColor(
                    ContextCompat.getColor(
                        holder.appNameText.context,
                        ColorRes.fc1
                    )
                )
                holder.supportText.setTextColor(
                    ContextCompat.getColor(
                        holder.appNameText.context,
                        ColorRes.fc2
                    )
                )
                holder.hideMask.visibility = View.GONE
            }

            // Toggling moves the row. Hiding sends it to the end, and showing puts it at the first
            // hidden slot, just after the last visible row. The slot is found before the flag
            // flips, so showing the first hidden row leaves it in place. Example: showing D in [A,
            // B, C(h), D(h)] gives [A, B, D, C(h)].
            holder.showControl.setOnClickListener {
                val currentApp = apps[holder.adapterPosition]
                var index = apps.size - 1
                if (currentApp.hidden) {
                    index = findFirstHiddenIndex()
                }
                currentApp.hidden = !currentApp.hidden
                // When hiding, index was taken as size-1 before removal, so inserting there
                // appends.
                val item = apps.removeAt(holder.adapterPosition)
                apps.add(index, item)
                notifyItemMoved(holder.adapterPosition, index)
                // The empty payload routes to the partial bind, which restyles the row and shows
                // the toast without a full rebind.
                notifyItemChanged(index, "")
            }
        } else {
            holder.supportText.visibility = View.GONE
            holder.showControl.visibility = View.INVISIBLE
        }
    }

    /**
     * Any payload means only the hidden state changed; no payload falls back to the full bind. The
     * toast is shown only here, so a full rebind shows none.
     */
    override fun onBindViewHolder(viewHolder: AppSortViewHolder, i: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, i)
        } else {
            val entity = apps[i]
            if (entity.hidden) {
                viewHolder.showControlIcon.setImageResource(DrawableIds.vector_app_hide)
                viewHolder.appNameText.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameText.context,
                        ColorRes.fc3
                    )
                )
                viewHolder.supportText.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameText.context,
                        ColorRes.fc3
                    )
                )
                viewHolder.hideMask.visibility = View.VISIBLE
                ToastUtils.showToast(
                    AppContext.getContext(), AppContext.getContext()
                        .getString(StringResourceIds.m_appcenter_custom_hide_hint)
                )
            } else {
                viewHolder.showControlIcon.setImageResource(DrawableIds.vector_app_show)
                viewHolder.appNameText.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameText.context,
                        ColorRes.fc1
                    )
                )
                viewHolder.supportText.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameText.context,
                        ColorRes.fc2
                    )
                )
                viewHolder.hideMask.visibility = View.GONE
                ToastUtils.showToast(
                    AppContext.getContext(), AppContext.getContext()
                        .getString(StringResourceIds.m_appcenter_custom_show_hint)
                )
            }
        }
    }

    /**
     * Index of the first hidden app. With none hidden it is the last index, which is -1 on an
     * empty list.
     */
    private fun findFirstHiddenIndex(): Int {
        for (i in apps.indices) {
            if (apps[i].hidden) {
                return i
            }
        }
        return apps.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppSortViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.m_appcenter_app_sort_item,
            parent,
            false
        )
        return AppSortViewHolder(view)
    }

    /**
     * A move succeeds only if toPosition lies before the first hidden app, keeping hidden apps at
     * the end. With none hidden the bound is size, so any target is allowed. Example: [A, B, C(h)]
     * rejects toPosition 2.
     */
    override fun test(fromPosition: Int, toPosition: Int): Boolean {
        var index = apps.size
        for (i in apps.indices) {
            if (apps[i].hidden) {
                index = i
                break
            }
        }
        if (toPosition >= index) {
            return false
        }
        val item = apps.removeAt(fromPosition)
        apps.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    class AppSortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hideMask: ImageView = itemView.findViewById(IdRes2.iv_hide_mask)
        val appLogo: ImageView = itemView.findViewById(IdRes2.iv_app_logo)
        val contentLayout: LinearLayout = itemView.findViewById(IdRes2.ll_app_tv_content)
        val appNameText: TextView = itemView.findViewById(IdRes2.tv_app_name)
        val supportText: TextView = itemView.findViewById(IdRes2.tv_app_support)
        val showControl: View = itemView.findViewById(IdRes2.fl_show_control)
        val showControlIcon: ImageView = itemView.findViewById(IdRes2.iv_show_control)
    }

    companion object {
        // Splits a long name over two lines; a long second line is cut and ends with "..."
        @JvmStatic
        fun bindAppName(textView: TextView, text: String?) {
            // TextUtils.isEmpty is true for null, so text is non-null below.
            if (TextUtils.isEmpty(text)) {
                textView.text = ""
                return
            }
            if (text!!.length <= 6) {
                textView.text = text
                return
            }
            val top = text.substring(0, 6)
            // Names whose first six chars fail shouldSplit are shown whole.
            if (!StringUtils3.shouldSplit(top)) {
                textView.text = text
                return
            }
            // Up to 12 chars the rest fills the second line. Beyond that only chars 6 to 10 are
            // kept, e.g. 14 chars give six, a newline, then five plus "...". If bottom fails
            // shouldSplit, the full remainder is used.
            if (text.length > 12) {
                val bottom = text.substring(6, 11)
                if (StringUtils3.shouldSplit(bottom)) {
                    val splitText = String.format("%1\$s\n%2\$s", top, "$bottom...")
                    textView.text = splitText
                    return
                }
            }
            val bottom = text.substring(6)
            val splitText = String.format("%1\$s\n%2\$s", top, bottom)
            textView.text = splitText
        }
    }
}
