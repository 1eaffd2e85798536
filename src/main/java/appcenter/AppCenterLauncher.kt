/*
 * Opens an app-center entry by choosing one launch path from the entry's fields, and hands nearly
 * all real work to the app data service from AppCenterFacade. openAppWithOptions first lets that
 * service intercept the launch. It then tests, in order, the mini-app flag, an address with one of
 * two custom schemes, and appType 1, 2, 4, 5 and 3, showing a toast for anything left over. The
 * object also binds up to three tag labels into a list row and sends an admin-message request,
 * whose result SendAdminCallback shows as a toast.
 */
package appcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.appcenter.router.AppCenterFacade
import app.appcenter.router.AppLinks
import app.prefs.TeamConfig
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.ToastUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SendAdminMessageRequest
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.framework.router.Router2
import com.galvonex.utils.dialog.DialogUtils
import app.AppContext
import org.json.JSONException
import org.json.JSONObject

object AppCenterLauncher {

    /**
     * 打开应用（简化版）
     */
    @JvmStatic
    fun openApp(activity: Activity, entity: AppEntity) {
        // Passes only the required arguments, so openFrom and appName stay null and sceneSend
        // stays -1.
        openAppWithOptions(activity, entity)
    }

    /**
     * 打开应用（完整版）
     */
    @JvmStatic
    @JvmOverloads
    fun openAppWithOptions(
        activity: Activity,
        entity: AppEntity,
        openFrom: String? = null,
        appName: String? = null,
        sceneSend: Int = -1
    ) {
        // A true result means the service has handled the launch itself, so nothing below runs.
        val link = AppCenterFacade.getAppDataService().interceptOpenApp(activity, entity, openFrom, appName, sceneSend)
        if (link) return

        //小程序
        if (entity.miniApp) {
            AppCenterFacade.getAppDataService().openMiniApp(activity, entity.appId, entity.appName)
            return
        } else if (isValidUrl(entity.appAddress) && (entity.appAddress!!.startsWith("gardavex:")
                    || entity.appAddress!!.startsWith("xuntong:"))
        ) { // gardavex / xuntong 协议的地址
            val url = entity.appAddress
            val uri = Uri.parse(url)
            val schemep = uri.scheme
            // A host of nativeapp takes precedence over the scheme, so either prefix can open a
            // native app.
            if (TextUtils.equals("nativeapp", uri.host)) {
                AppCenterFacade.getAppDataService().openNativeApp(activity, entity.appId, entity.appName, uri)
            } else {
                if (schemep == null) {
                    Toast.makeText(AppContext.getContext(), "scheme is null！", Toast.LENGTH_SHORT).show()
                } else if (schemep == "gardavex") {
                    AppCenterFacade.getAppDataService().openRouterUrl(activity,url,null)
                } else if (schemep == "xuntong") {
                    val xuntongUri = Uri.parse(url!!.replaceFirst(":", "://"))
                    val names = xuntongUri.queryParameterNames
                    val params = JSONObject()
                    for (name in names) {
                        try {
                            params.put(name, xuntongUri.getQueryParameter(name))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    val function = xuntongUri.host
                    // Without a host there is no function name, so the call is skipped and nothing
                    // is shown.
                    if (function != null) {
                        AppCenterFacade.getAppDataService().openFunction(activity, function, params)
                    }
                }
            }
        } else if (entity.appType != null && entity.appType == 1 && handleSpecialApp(activity, entity)) {
            return  //特殊应用
        } else if (entity.appType != null && entity.appType == 2) {
            AppCenterFacade.getAppDataService().openWebApp(activity,entity.appId,if (TextUtils.isEmpty(appName)) entity.appName else appName,openFrom,sceneSend,entity.appAddress)
        } else if (entity.appType != null && entity.appType == 4) {
            AppCenterFacade.getAppDataService().openWebApp(activity,entity.appId,if (TextUtils.isEmpty(appName)) entity.appName else appName,openFrom,sceneSend,entity.appAddress)
        } else if (entity.appType != null && entity.appType == 5) {
            AppCenterFacade.getAppDataService().openAppByPid(activity,entity.pid,null)
        } else if (entity.appType != null && entity.appType == 3) {
            // Type 3 asks the user first; the address is opened only from the dialog's callback.
            showConfirmDialog(activity, entity)
        } else {
            ToastUtils.show(
                activity,
                activity.getString(StringResourceIds.m_app_center_toast_50)
            )
        }
    }

    /**
     * Returns true when the id matched one of four fixed ids and a screen was opened, and false
     * otherwise, so the caller keeps checking.
     */
    private fun handleSpecialApp(activity: Activity, entity: AppEntity): Boolean {
        if ("900001" == entity.appId) {
            Router2.navigate(activity, "gardavex://signin")
            return true
        } else if ("101091011" == entity.appId) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity and
            // closes the activities above it, instead of stacking a new one.
            Router2.build(activity, "gardavex://cloudATT").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate()
            return true
        } else if ("900003" == entity.appId) {
            // The guide flag is one-shot: it is cleared before the guide opens, so every later tap
            // goes to the web page instead.
            if (TeamConfig.isShowMyFileGuide()) {
                TeamConfig.setShowMyFileGuide(false)
                Router2.navigate(activity, "gardavex://fileold/myfileguide")
            } else {
                AppLinks.openAppWebByUrl(activity, "101091498", "to=yzj_file")
            }
            return true
        } else if ("800001" == entity.appId) {
            Router2.navigate(activity, "gardavex://scan")
            return true
        }
        return false
    }

    private fun showConfirmDialog(activity: Activity, entity: AppEntity) {
        // The message is built as the prefix string, then the app name, then the suffix string;
        // only the trailing lambda calls onConfirmClick, and the other listener argument is null.
        DialogUtils.showTwoButtonDialog(
            activity, ResourceUtils.getString(
                StringResourceIds.app_operation_1
            ),
            (ResourceUtils.getString(
                StringResourceIds.app_operation_7
            )
                    + entity.appName + ResourceUtils.getString(
                StringResourceIds.app_operation_8
            )), ResourceUtils.getString(StringResourceIds.app_operation_3), null, ResourceUtils.getString(
                StringResourceIds.app_operation_4
            )
        ) { v: View? ->
            onConfirmClick(
                entity, activity, v
            )
        }
    }

    private fun onConfirmClick(entity: AppEntity, activity: Activity, v: View?) {
        // An empty address does nothing, and any exception from opening it is swallowed, so a
        // failure gives the user no feedback.
        if (!StringUtils3.isEmpty(entity.appAddress)) {
            try {
                val url = entity.appAddress
                ResourceUtils.openUrl(activity, url!!)
            } catch (ignored: Exception) {
            }
        }
    }

    fun isValidUrl(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url) ?: return false
        return !StringUtils3.isEmpty(uri.getScheme())
    }

    /**
     * 给管理员发送消息
     */
    fun sendAdminMessage(activity: Activity?, type: String?) {
        // The callback receives the result and shows a toast; eid and userName come from the
        // current Me instance.
        val req = SendAdminMessageRequest(SendAdminCallback(activity))
        req.eid = Me.get().open_eid
        req.type = type
        req.userName = Me.get().name
        NetManager.getInstance().sendRequest(req)
    }


    @JvmStatic
    fun bindTags(
        mContext: Context?,
        holder: AppCenterNormalViewHolder,
        tags: ArrayList<String>,
        personId: String?
    ) {
        // Up to three tags are shown; existing children are reused by index and only missing ones
        // are inflated, so rebinding a recycled row does not keep growing the layout.
        if (tags.size > 0) {
            holder.tagLayout.visibility = View.VISIBLE
            var i = 0
            while (i < tags.size && i < 3) {
                var txtTag = holder.tagLayout.getChildAt(i) as TextView?
                if (txtTag == null) {
                    // Inflated with no parent, so the root's XML layout params are ignored and the
                    // params below, with a right margin of 10 pixels, are used instead.
                    txtTag =
                        LayoutInflater.from(mContext).inflate(
                            LayoutRes.app_center_common_tag,
                            null
                        ) as TextView
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.rightMargin = 10
                    holder.tagLayout.addView(txtTag, params)
                }
                txtTag!!.text = tags[i]
                i++
            }
            // Trims children beyond the tag count: with three children and one tag, the two views
            // from index 1 on are removed; with five tags, childCount 3 is not greater than 5, so
            // nothing is removed.
            val childCount = holder.tagLayout.childCount
            if (childCount > tags.size) {
                holder.tagLayout.removeViews(tags.size, childCount - tags.size)
            }
        } else {
            holder.tagLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the admin-message result as a toast on the given activity, which may be null, using
     * one string for failure and another for success.
     */
    class SendAdminCallback(activity: Activity?) : Response.ResponseListener<Void>() {
        private val activity: Activity?

        init {
            this.activity = activity
        }

        override fun onFail(exception: NetworkException) {
            ToastUtils.show(
                activity, ResourceUtils.getString(
                    StringResourceIds.app_operation_5
                )
            )
        }

        override fun onSuccess(result: Void?) {
            ToastUtils.show(
                activity, ResourceUtils.getString(
                    StringResourceIds.app_operation_6
                )
            )
        }
    }


}
