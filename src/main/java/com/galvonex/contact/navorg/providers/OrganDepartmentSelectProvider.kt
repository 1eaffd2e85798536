/*
 * Binds organization rows in a selection list: each OrgInfoItem supplies an OrgInfo whose name is
 * shown with the current keyword coloured, plus a check icon and divider driven by the item's
 * flags. Callers set keyword and the two listeners on the provider. A tap on the check icon goes
 * to OnCheckListener and a tap on the row goes to OnItemClickListener, each receiving the OrgInfo
 * and its item. The holder finds its views once in act_organstruct_orgs, so binding only updates
 * their state.
 */
package com.galvonex.contact.navorg.providers

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.OrgInfo
import viewitems.OrgInfoItem
import yzj.multitype.ItemViewBinder

/**
 * 选择组织架构，组织列表适配器
 */
class OrganDepartmentSelectProvider(private val context:Context) :ItemViewBinder<OrgInfoItem,OrganDepartmentSelectProvider.OrganDepartmentViewHolder>(){

    /**
     * The listeners are read when a tap happens, not at bind time, so one set after rows are bound
     * still takes effect; with none set a tap does nothing.
     */
    private var itemClickListener:OnItemClickListener?=null
    private var checkListener:OnCheckListener?=null

    /**
     * Read only during binding, so a change affects only rows bound afterwards. The empty default
     * matches at index 0, giving a zero-length span that colours nothing.
     */
    var keyword:String=""

    fun setOnItemClickListener(listener:OnItemClickListener){
        itemClickListener=listener
    }

    fun setOnCheckListener(listener:OnCheckListener){
        checkListener=listener
    }

    override fun onBindViewHolder(holder: OrganDepartmentViewHolder, item: OrgInfoItem) {
        val orgInfo=item.getOrgInfo()

        // A recycled row may carry an earlier state, so the count is hidden and the check icon is
        // made visible before canCheck may hide it again.
        holder.countView.visibility=View.GONE
        holder.checkIcon.visibility=View.VISIBLE
        // Only the first case-sensitive match is coloured: for the name "Sales Dept" and keyword
        // "Dept", indexOf gives 6 and the span covers 6 to 10, end exclusive.
        if(orgInfo.name.indexOf(keyword)>=0){
            val name=SpannableString(orgInfo.name)
            name.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.fc32)),orgInfo.name.indexOf(keyword),orgInfo.name.indexOf(keyword)+keyword.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.nameView.text= name
        }else{
            holder.nameView.text=orgInfo.name
        }
        if(item.isDiverLine()){
            holder.dividerLine.visibility=View.VISIBLE
        }else{
            holder.dividerLine.visibility=View.GONE
        }
        if(item.hasCheck()){
            holder.checkIcon.setImageResource(R.drawable.common_select_check)
        }else{
            holder.checkIcon.setImageResource(R.drawable.common_select_uncheck)
        }
        // This runs after the icon image is chosen, so a row that cannot be checked shows no icon
        // whatever hasCheck returns.
        if(!item.canCheck()){
            holder.checkIcon.visibility=View.GONE
        }
        holder.checkIcon.setOnClickListener{
            checkListener?.onCheck(orgInfo,item)
        }
        holder.rootLayout.setOnClickListener{
            itemClickListener?.onItemClick(orgInfo,item)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): OrganDepartmentViewHolder {
        // Inflated without attaching to parent, since RecyclerView attaches item views itself.
        val view=inflater.inflate(R.layout.act_organstruct_orgs,parent,false)
        return OrganDepartmentViewHolder(view)
    }

    /**
     * Called for a tap on the check icon only. A tap on the row goes to OnItemClickListener
     * instead.
     */
    interface OnCheckListener {
        fun onCheck(orgInfo: OrgInfo?, item: OrgInfoItem?)
    }

    interface OnItemClickListener {
        fun onItemClick(orgInfo: OrgInfo?, item: OrgInfoItem?)
    }

    class OrganDepartmentViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val nameView=itemView.findViewById<View>(R.id.tv_orginfo_name) as TextView
        val countView=itemView.findViewById<View>(R.id.tv_person_count) as TextView
        val rootLayout=itemView.findViewById<View>(R.id.rl_contain_root) as RelativeLayout
        val dividerLine:View=itemView.findViewById(R.id.divider_line)
        val checkIcon:ImageView=itemView.findViewById(R.id.left_check_icon)
    }
}
