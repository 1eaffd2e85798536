/*
 * Binds organization rows in a multi-type list. The left check icon reports onItemCheck and the
 * whole row reports onItemClick to an optional listener. Both click handlers read the item from
 * the clicked view's tag, which bindView sets on every bind, so recycled views report the item
 * they currently show. This row type is used only for items whose org has a non-empty id.
 */
package org.pelsaza

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate

/**
 * 组织代理item
 */
class OrgTileDelegate(private val listener: OrgTileListener?) : ItemViewDelegate<OrgTileItem> {

    private fun onIconClick(view: View) {
        // A view without an OrgTileItem tag is ignored, and so is a null listener.
        val orgTileItem = view.tag as? OrgTileItem ?: return
        listener?.onItemCheck(orgTileItem)
    }

    private fun onRowClick(view: View) {
        val orgTileItem = view.tag as? OrgTileItem ?: return
        listener?.onItemClick(orgTileItem)
    }

    override fun bindView(holder: ViewHolder, item: OrgTileItem, i: Int) {
        val orgNameTxt: TextView = holder.getView<TextView>(R.id.tv_orginfo_name)
        val countTxt: TextView = holder.getView<TextView>(R.id.tv_person_count)
        val containRootRl: RelativeLayout = holder.getView<RelativeLayout>(R.id.rl_contain_root)
        val divideLine: View = holder.getView<View>(R.id.divider_line)
        val iconImg: ImageView = holder.getView<ImageView>(R.id.left_check_icon)
        divideLine.setVisibility(if (item.showDivider) View.VISIBLE else View.GONE)
        // The check icon shows only in multi-select mode, and its image follows isCheck.
        iconImg.setVisibility(if (item.isMulti) View.VISIBLE else View.GONE)
        iconImg.setImageResource(
            if (item.isCheck) R.drawable.common_select_check else R.drawable.common_select_uncheck
        )
        iconImg.setOnClickListener(View.OnClickListener { view: View ->
            this@OrgTileDelegate.onIconClick(
                view
            )
        })
        // The person count is always hidden here but still takes up its space.
        countTxt.visibility = View.INVISIBLE
        val orgInfo = item.orgInfo
        orgNameTxt.text = orgInfo?.name
        containRootRl.setOnClickListener { view: View ->
            this@OrgTileDelegate.onRowClick(
                view
            )
        }

        // The tags are read at click time, so they must stay in step with the item bound here.
        iconImg.tag = item
        containRootRl.tag = item
    }

    override fun getLayoutId(): Int {
        return R.layout.act_organstruct_orgs
    }

    override fun isForViewType(item: OrgTileItem?, i: Int): Boolean {
        val orgId = item?.orgInfo?.id

        if (TextUtils.isEmpty(orgId)) {
            return false
        }
        return true
    }
}
