/*
 * Shows a network check screen whose text lists the main host, an optional best IP, a fixed push
 * domain, two exit-IP pages and a probe label, and makes each of them a tappable link. onCreate
 * binds the views, then fillCheckInfo writes the plain text, then setupLinks finds each target
 * string in that text and attaches a span to it. This order matters because setupLinks reads back
 * the text that fillCheckInfo wrote. The host links open NetworkDiagnosisActivity, the exit-IP
 * links open web pages, and the probe sends an ads request and shows its outcome as JSON in the
 * console view. host and bestIp are read once when the activity is built, and both the text and
 * the link handlers use them.
 */
package com.melvenix.android.coloreggs

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.CommonAdList
import com.dornemex.emp.net.message.mcloud.AdsRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.ui.activity.NetworkDiagnosisActivity
import com.galvonex.web.ui.LightAppUIHelper
import com.yuyh.jsonviewer.library.JsonRecyclerView
import app.util.ResourceUtils
import config.AppConstants
import org.json.JSONObject
import span.LinkSpan

class AppNetworkCheckActivity : SwipeBackActivity() {
    private var host: String = AppConstants.host.replace("https://", "")
    /**
     * When this is null, the IP section is left out of the text and gets no link.
     */
    private var bestIp: String? = NetManager.getInstance().yzjBestIP
    private var checkListView: TextView? = null
    private var jsonView: JsonRecyclerView? = null
    private var resultImage: ImageView? = null

    // 为各诊断项添加可点击的链接
    private fun setupLinks() {
        // Reads the text that fillCheckInfo set, so this must run after that method.
        val plainText = checkListView!!.text.toString()
        val spannable: Spannable = SpannableStringBuilder(plainText)

        // indexOf takes the first match, and the span ends at startIndex plus the length. For
        // example, a 9-character host written after the 14 characters of its label spans from 14
        // to 23.
        var startIndex = plainText.indexOf(host)
        spannable.setSpan(LinkSpan(plainText, resources.getColor(R.color.fc5)) {
            openHostDiagnosis(activity = this@AppNetworkCheckActivity, body = it)
        }, startIndex, startIndex+ host.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if(bestIp != null){
            startIndex = plainText.indexOf(bestIp!!)
            spannable.setSpan(LinkSpan(plainText, resources.getColor(R.color.fc5)) {
                openIpDiagnosis(activity = this@AppNetworkCheckActivity, body = it)
            }, startIndex, startIndex+ bestIp!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        var target = "push.corp.example"
        startIndex = plainText.indexOf(target)
        spannable.setSpan(LinkSpan(plainText, resources.getColor(R.color.fc5)) {
            openLongConnDiagnosis(activity = this@AppNetworkCheckActivity, body = it)
        }, startIndex, startIndex + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        target = "www.vendor.example"
        startIndex = plainText.indexOf(target)
        spannable.setSpan(LinkSpan(plainText, resources.getColor(R.color.fc5)) {
            openIpPage(activity = this@AppNetworkCheckActivity, body = it)
        }, startIndex, startIndex + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        target = "static.vendor.example"
        startIndex = plainText.indexOf(target)
        spannable.setSpan(LinkSpan(plainText, resources.getColor(R.color.fc5)) {
            openStaticPage(activity = this@AppNetworkCheckActivity, body = it)
        }, startIndex, startIndex + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        target = "biu,biu,biu"
        startIndex = plainText.indexOf(target)
        spannable.setSpan(LinkSpan(plainText, resources.getColor(R.color.fc5)) {
            sendBiuProbe(activity = this@AppNetworkCheckActivity, body = it)
        }, startIndex, startIndex + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod lets the spans receive taps, and the spannable text then replaces the
        // plain text.
        checkListView!!.movementMethod = LinkMovementMethod.getInstance()
        checkListView!!.text = spannable
    }

    private fun openHostDiagnosis(activity: AppNetworkCheckActivity, body: String) {
        val intent = Intent(activity, NetworkDiagnosisActivity::class.java)
        // The diagnosis target goes in the "kickMyAss" extra. The IP and push-domain handlers use
        // the same key with their own values.
        intent.putExtra("kickMyAss", host)
        activity.startActivity(intent)
    }

    private fun openIpDiagnosis(activity: AppNetworkCheckActivity, body: String) {
        val intent = Intent(activity, NetworkDiagnosisActivity::class.java)
        intent.putExtra("kickMyAss", bestIp)
        activity.startActivity(intent)
    }

    private fun openLongConnDiagnosis(activity: AppNetworkCheckActivity, body: String) {
        val intent = Intent(activity, NetworkDiagnosisActivity::class.java)
        intent.putExtra("kickMyAss", "push.corp.example")
        activity.startActivity(intent)
    }

    private fun openIpPage(activity: AppNetworkCheckActivity, body: String) {
        LightAppUIHelper.goToUrl(activity, "https://www.vendor.example/showip")
    }

    private fun openStaticPage(activity: AppNetworkCheckActivity, body: String) {
        LightAppUIHelper.goToUrl(activity, "https://static.vendor.example/showip")
    }

    // 发起一次业务请求，并把结果展示在 JSON 控制台中
    private fun sendBiuProbe(activity: AppNetworkCheckActivity, body: String) {
        // Both callbacks build a JSON object with "signature" and "result" and bind it into
        // jsonView. A failure adds the exception's localized message, and a success ignores the
        // returned list.
        val request = AdsRequest(object : Response.ResponseListener<List<CommonAdList>>() {
            override fun onFailure(exception: NetworkException) {
                val message = JSONObject().apply{
                    put("signature", "星宿老仙，法力无边，神通广大，法驾中原。")
                    put("result", "道阻且艰 ∧＿∧ ${exception.localizedMessage}")
                }
                activity.jsonView!!.bindJson(message)
            }

            override fun onSuccess(result: List<CommonAdList>?) {
                val message = JSONObject().apply{
                    put("signature", "星宿老仙，法力无边，神通广大，法驾中原。")
                    put("result", "前路畅通 |•'-'•)\u0648✧")
                }
                activity.jsonView!!.bindJson(message)
            }
        })
        // Uses the same shared NetManager instance that supplied bestIp.
        NetManager.getInstance().sendRequest(request)
    }

    /**
     * Sections are separated by blank lines. Each target string here must match the one that
     * setupLinks searches for, because the spans are found only by text search.
     */
    private fun fillCheckInfo() {
        val builder = StringBuilder()
            .append("【主域名】")
            .append("点击域名发起诊断 ").append(host).append("\n")
            .append("\n")
        if (bestIp != null) {
            builder.append("【HttpDNS-IP】").append("点击IP发起诊断 ").append(bestIp)
                .append("\n").append("\n")
        }
        builder.append("【长连接域名】").append("push.corp.example").append("\n").append("\n")
            .append("【出口IP】").append("www.vendor.example").append(" ~~ ").append("static.vendor.example")
            .append("\n").append("\n")
            .append("【业务请求探针】").append("biu,biu,biu")
        checkListView!!.text = builder.toString()
        checkListView!!.append("\n")
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Hides the right title-bar button and sets the title from a string resource.
        titleBar.setRightBtnStatus(View.INVISIBLE)
        titleBar.setTopTitle(ResourceUtils.getString(R.string.about_findbugs_tv_network_check_text))
    }

    /**
     * These IDs must exist in act_app_env_check, because later code dereferences the fields with
     * !!.
     */
    private fun bindViews(){
        checkListView = findViewById(R.id.tv_private_check_list)
        jsonView = findViewById(R.id.rv_json_console)
        resultImage = findViewById(R.id.iv_img_result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_app_env_check)
        initActionBar(this)
        bindViews()
        fillCheckInfo()
        setupLinks()
    }
}
