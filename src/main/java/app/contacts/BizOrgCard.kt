package app.contacts

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.image.ImageLoader
import common.DensityUtils
import com.HBIS.yzj.R
import com.melvenix.android.domain.CompanyContact
import com.galvonex.contact.navorg.OrganStructureActivity
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.GetPersonBusOrgInfoList

/**
 * 業務組織顯示卡片
 */
class BizOrgCard(val fragment: Fragment) {
    private lateinit var ctx: Context
    private lateinit var llBo: LinearLayout
    private lateinit var ivBoAvatar: ImageView
    private lateinit var tvBoName: TextView

    /**
     * 打開業務組織頁面
     */
    private fun openOrgStructure(boId: String, boName: String) {
        val intent = Intent(ctx, OrganStructureActivity::class.java)
        intent.putExtra("isBizOrg", true)
        intent.putExtra("boid", boId)
        intent.putExtra("OrganStructureActivity_title", boName)
        ctx.startActivity(intent)
    }

    /**
     * 綁定View對象
     */
    private fun bindViews(vv: View) {
        ctx = vv.context
        llBo = vv.findViewById(R.id.ll_bo)
        // Hidden until a usable response arrives; it stays hidden on error or a null result.
        llBo.visibility = View.GONE
        ivBoAvatar = vv.findViewById(R.id.iv_bo_avatar)
        tvBoName = vv.findViewById(R.id.tv_bo_name)
    }

    /**
     * 加載並顯示業務組織
     */
    fun loadBizOrg(vv: View) {
        // Views must be bound before the request, because the callback writes to these lateinit
        // fields.
        bindViews(vv)
        NetManager.getInstance().sendRequest(
            GetPersonBusOrgInfoList(object : Response.ResponseListener<CompanyContact>() {
                override fun onResponse(bo: CompanyContact?) {
                    // The response can arrive after the activity is gone; views are then left
                    // untouched.
                    if (fragment.getActivity() != null && !fragment.getActivity()!!.isDestroyed && bo != null) {
                        llBo.visibility = View.VISIBLE
                        tvBoName.setText(bo.networkName)
                        // 40dp is converted to pixels for the current screen density.
                        ImageLoader.loadImage(
                            ctx, bo.networkPhotoUrl, ivBoAvatar, 0,
                            DensityUtils.dip2px(ctx, 40f)
                        )
                        // The listener captures this response, so a click opens the organization
                        // shown.
                        llBo.setOnClickListener { v: View? ->
                            openOrgStructure(
                                bo.networkId,
                                bo.networkName
                            )
                        }
                    }
                }

                // Errors are ignored, and the card stays hidden.
                override fun onError(error: NetworkException?) {}
            })
        )
    }
}
