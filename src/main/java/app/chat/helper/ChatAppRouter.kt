package app.chat.helper

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.chat.message.ChatRecordItem
import app.chat.viewmodel.removeQueryParam
import app.util.SchemeRouter
import com.melvenix.android.dao.XTMessageDataHelper
import com.dornemex.eas.eclite.message.GroupInfoRequest
import com.dornemex.eas.eclite.message.GroupInfoResponse
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.RecMessageItem
import com.dornemex.eas.eclite.support.net.RequestSender
import com.galvonex.im.group.app.normal.GAppManagerActivity
import com.galvonex.room.chatapp.ChatAppBean
import com.galvonex.web.ui.LightAppUIHelper
import chatstate.HighlightState
import miniapp.navigation.MiniAppNavigator
import util.decodeUrl
import util.nullIfBlank
import util.nullToEmpty
import kotlin.jvm.JvmStatic

/**
 * 应用路由工具类
 * 处理应用的跳转
 */
object ChatAppRouter {

    @JvmStatic
    fun openChatApp(
        activity: Activity,
        chatAppBean: ChatAppBean,
        queryMap: Map<String, String>
    ): Boolean {
        val uri = Uri.parse(chatAppBean.appUrl) ?: return false
        if ("miniapp".equals(uri.host, true)) {
            //小程序直接跳转到小程序页面
            val queryParam = uri.getQueryParameter("path")
            // A missing or blank path defaults to "index.html".
            val path = queryParam?.nullIfBlank() ?: "index.html"
            val newUrl = StringBuilder(path)
            // Uses "&" when the path already has a query and "?" otherwise. Keys and values are
            // appended raw here; the Uri builder encodes the whole string later, as the path
            // parameter value.
            newUrl.append(if (newUrl.contains("?")) "&" else "?")
            queryMap.forEach { (k, v) ->
                newUrl.append(k)
                    .append("=")
                    .append(v)
                    .append("&")
            }
            // Drops the last character. With path "index.html" and map {a=1}, "index.html?a=1&"
            // becomes "index.html?a=1". With an empty map, "index.html?" becomes "index.html".
            newUrl.setLength(newUrl.length - 1)
            // Only the path parameter is replaced; every other query parameter of the original URI
            // is kept.
            SchemeRouter.routeWithCallback(
                activity,
                uri.removeQueryParam("path").buildUpon().appendQueryParameter(
                    "path",
                    newUrl.toString()
                ).build().toString(),
                null
            )
            return true
        } else {
            //轻应用跳转
            val appId = uri.getQueryParameter("appid").nullIfBlank() ?: return false
            // 10541 打开群应用管理
            if (TextUtils.equals(appId, "10541")) {
                GAppManagerActivity.launch(activity)
                return true
            }

            val newUrlParams = buildGardaVexUrl(uri, queryMap)
            val newUri = Uri.Builder()
                .scheme("miniapp")
                .authority(appId)
                .encodedQuery(newUrlParams)
                .toString()

            // LightAppUIHelper is used only when the navigator reports it could not open the URL.
            if (!MiniAppNavigator.openLightAppUrl(activity, appId, newUri)) {
                LightAppUIHelper.goToApp(activity, appId, chatAppBean.appName, newUrlParams)
            }
            return true
        }
    }

    @JvmStatic
    fun buildGardaVexUrl(
        gardaVexUri: Uri,
        queryMap: Map<String, String>
    ): String {
        // A missing urlparam becomes an empty string before it is decoded.
        val queryParam = gardaVexUri.getQueryParameter("urlparam")
        val appUrl = queryParam.nullToEmpty().decodeUrl()
        return appendQueryParams(appUrl, queryMap)
    }

    @JvmStatic
    fun appendQueryParams(appUrl: String?, queryMap: Map<String, String>): String {
        // Absolute http(s) URLs go through Uri.Builder, which encodes each key and value. Any
        // other text is joined as plain strings.
        if (appUrl != null && (appUrl.startsWith("http://") || appUrl.startsWith("https://"))) {
            val builder =
                Uri.parse(appUrl)
                    .buildUpon()
            queryMap.forEach { (k, v) ->
                builder.appendQueryParameter(k, v)
            }
            return builder.toString()
        } else {
            // Examples with map {b=2}: "a=1" gives "a=1&b=2", "page" gives "page?b=2", an empty
            // appUrl gives "b=2". With an empty map, "page" gives "page", because dropLast removes
            // the "?".
            return StringBuilder().apply {
                if (!appUrl.isNullOrEmpty()) {
                    append(appUrl)
                    when {
                        appUrl.contains("?") -> {
                            // 包含 ? 表示此时拼接参数
                            if (!appUrl.endsWith("?")) {
                                // ? 不是最后一位, 后面追加 & 拼接
                                append("&")
                            }
                        }
                        appUrl.contains("=") -> {
                            // 不包含 ? 但是包含 =, 后面追加 & 拼接
                            append("&")
                        }
                        else -> {
                            append("?")
                        }
                    }
                }

                queryMap.forEach { (k, v) ->
                    append(k)
                    append("=")
                    append(v)
                    append("&")
                }
            }.let { it.toString().dropLast(1) } // 去掉最后一个 &
        }
    }

    /**
     * Returns null for a null or blank id. Otherwise it uses the locally stored group. If none is
     * stored, it sends GroupInfoRequest, reads the response after send returns, and stores any
     * group it got before returning it.
     */
    fun getOrFetchGroup(context: Context, groupId: String?): Group? {
        val group = groupId.nullIfBlank()
        return group?.let {
            var groupDetail = XTMessageDataHelper.loadGroupById(groupId)
            if (groupDetail == null) {
                val groupDetailReq = GroupInfoRequest()
                groupDetailReq.setGroupId(groupId)
                val groupDetailRes = GroupInfoResponse()
                RequestSender.send(groupDetailReq, groupDetailRes)
                groupDetailRes.getGroup()?.let {
                    it.paticipantIds = groupDetailRes.getGroup().paticipantIds
                    // Stores the group and then writes its data through bulkUpsertByGroup with the
                    // flag true.
                    XTMessageDataHelper(context).apply {
                        upsertGroup(it)
                        bulkUpsertByGroup(arrayListOf(it), true)
                    }
                    groupDetail = it
                }
            }
            return groupDetail
        }
    }

    /**
     * Returns the last index whose bizMsgInfo equals the item, or -1 if there is none.
     */
    @JvmStatic
    fun indexOfMessage(recMessageItem: RecMessageItem, list: List<ChatRecordItem>) =
        list.indexOfLast { it.bizMsgInfo == recMessageItem }

    /**
     * 根据 groupRange 和 groupType 判断当前群组是否支持
     */
    @JvmStatic
    fun isGroupRangeMatch(
        imGroupType: Int,
        isExtGroup: Boolean,
        chatAppBean: ChatAppBean
    ): Boolean {
        val groupRanges = chatAppBean.groupRange
        val groupType = chatAppBean.groupType

        // groupRange 1 allows only internal groups, 2 only external ones, 3 both, and any other
        // value none. groupType 3 allows every type; any other value must equal imGroupType.
        return when (groupRanges) {
            1 -> !isExtGroup
            2 -> isExtGroup
            3 -> true
            else -> false
        } && when (groupType) {
            3 -> true
            else -> groupType == imGroupType
        }
    }

    @JvmStatic
    fun isGroupMatch(referenceData: HighlightState, chatAppBean: ChatAppBean): Boolean {
        val groupType = chatAppBean.groupType

        // Because imGroupType is the app's own groupType, the type clause always passes, and only
        // groupRange and the external flag decide the result.
        val imGroupType = groupType

        // A null group or person counts as not external.
        val isExtGroup =
            referenceData.group?.isExtGroup == true || referenceData.person?.isExtPerson == true

        return isGroupRangeMatch(imGroupType, isExtGroup, chatAppBean)
    }
}
