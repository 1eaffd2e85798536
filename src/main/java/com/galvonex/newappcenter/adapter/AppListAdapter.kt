/*
 * Lists apps with a logo, a name whose matches of keyWord are coloured, and a detail line.
 * openMode is fixed at construction and picks the row style. In open mode the row shows the
 * fProfile text and an open button, and in the other mode it shows the appAuth text and a more
 * icon. Row taps go to ItemActionListener.onItemClick and open-button taps go to onMoreClick.
 * setKeyWord only stores the word, so the new highlight appears when rows are next bound.
 */
package com.galvonex.newappcenter.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.galvonex.room.appcenter.AppEntity
import app.AppContext
import image.ImageLoader
import java.util.regex.Pattern

class AppListAdapter(private val openMode: Boolean = false) : BaseRecyclerAdapter<AppEntity>() {
    private var itemClickListener: ItemActionListener? = null
    private var keyWord: String = ""

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.m_appcenter_item_app_list, null)
        return AppItemViewHolder(itemView)
    }

    /**
     * Returns null when either input is null. Pattern.quote makes the keyword literal and the
     * match ignores case, so "mail" in "Mail mailbox" colours both 0–4 and 5–9. An exception
     * leaves the spans already set and still returns the string.
     */
    fun highlightKeyword(textStr: String?, keyWord: String?, highlightColor: Int): SpannableString? {
        if (textStr == null || keyWord == null) return null
        val spannableString = SpannableString(textStr)
        try {
            // 使用正则表达式匹配关键词
            val pattern = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(spannableString)
            while (matcher.find()) {
                // 设置字体颜色
                spannableString.setSpan(
                    ForegroundColorSpan(highlightColor), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: java.lang.Exception) {
        }
        return spannableString
    }

    override fun onBindData(viewHolder: RecyclerView.ViewHolder, position: Int, appEntity: AppEntity) {
        if (viewHolder is AppItemViewHolder) {
            ImageLoader.loadImage(
                AppContext.getApplication(), appEntity.appLogo,
                viewHolder.logoView, R.drawable.app_img_app_normal
            )
            // ResourcesCompat resolves the colour on every API level, using no theme.
            val textColor = ResourcesCompat.getColor(viewHolder.nameView.resources, R.color.theme_fc18, null)
            viewHolder.nameView.text = highlightKeyword(appEntity.appName, keyWord, textColor)
            // Listeners are reset on every bind so a recycled holder reports the entity it now
            // shows.
            viewHolder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(appEntity)
            }
            // Each branch sets the visibility of detailView, openView and moreView, so no state
            // from a row's earlier mode carries over when a holder is recycled.
            if (openMode) {
                if (TextUtils.isEmpty(appEntity.fProfile)) {
                    viewHolder.detailView.visibility = View.GONE
                } else {
                    viewHolder.detailView.visibility = View.VISIBLE
                    viewHolder.detailView.text = appEntity.fProfile
                }
                viewHolder.openView.visibility = View.VISIBLE
                viewHolder.moreView.visibility = View.GONE
                // 开启按钮
                viewHolder.openView.setOnClickListener {
                    // The open button reports through onMoreClick, since the listener has no
                    // separate callback for it.
                    itemClickListener?.onMoreClick(appEntity)
                }
            } else {
                viewHolder.openView.visibility = View.GONE
                viewHolder.moreView.visibility = View.VISIBLE
                if (TextUtils.isEmpty(appEntity.appAuth)) {
                    viewHolder.detailView.visibility = View.GONE
                } else {
                    viewHolder.detailView.visibility = View.VISIBLE
                    viewHolder.detailView.text = appEntity.appAuth
                }
            }
        }
    }

    /**
     * Rows already on screen keep their old highlight until they are bound again.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    fun setItemClickListener(mItemClickListener: ItemActionListener) {
        this.itemClickListener = mItemClickListener
    }

    interface ItemActionListener {
        /**
         * 信息item点击
         */
        fun onItemClick(app: AppEntity)

        /**
         * 更多信息点击
         */
        fun onMoreClick(app: AppEntity)
    }

    /**
     * Looks up the five views once per holder, so binding does no view lookups.
     */
    class AppItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView
        val nameView: TextView
        val detailView: TextView
        val openView: TextView
        val moreView: ImageView

        init {
            logoView = itemView.findViewById<View>(R.id.app_center_list_item_logo) as ImageView
            nameView = itemView.findViewById<View>(R.id.app_center_list_item_tv_name) as TextView
            detailView = itemView.findViewById<View>(R.id.app_center_list_item_tv_detail) as TextView
            openView = itemView.findViewById<View>(R.id.app_center_list_item_tv_open) as TextView
            moreView = itemView.findViewById<View>(R.id.app_center_list_item_iv_more) as ImageView
        }
    }
}
