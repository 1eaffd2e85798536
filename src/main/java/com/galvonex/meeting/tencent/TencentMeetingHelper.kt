/*
 * Checks whether the current user has the meeting service enabled, stores the answer in per-person
 * preferences and derives a status of 0, 1 or 2 from that cache. refreshStatus makes a blocking
 * request, so it must run off the main thread; create and the chat delegate call it on the IO
 * dispatcher. Only status 2 leads to fast-creating a meeting and opening the returned value as a
 * light app. Any other status opens the meeting app or its download page.
 */
package com.galvonex.meeting.tencent

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.galvonex.meeting.common.request.ObjectJsonRequest
import com.galvonex.networksdk.request.Request
import com.galvonex.request.IProguardKeeper
import com.galvonex.service.INavigationService
import app.util.LoadingDialogs
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult
import app.prefs.PrefsRegistry
import com.galvonex.utils.AppUtils
import util.StringUtils2

object TencentMeetingHelper {
    data class UserStatus constructor(
        val open: Boolean = false,
        val status: Int = 0
    ) : IProguardKeeper

    private fun buildCheckUserRequest(): ObjectJsonRequest<UserStatus> {
        val request = ObjectJsonRequest.newRequest(StringUtils2.toDefaultUrl("/gateway/livestream/api/tencentmeeting/checkUser"), null, UserStatus::class.java)
        request.setMethod(0)
        request.setTimeMaster(Request.TimeMaster.MINIMAL)
        return request
    }

    /**
     * 获取本地状态（有缓存用缓存）
     * @return 0. 未开通。1. 待审核。2. 成功。
     */
    private fun getLocalStatus(): Int {
        val open = PrefsRegistry.getPersonPrefs().getBoolean("meeting_tencent_open")
        if (open) {
            // 开通了
            val status = PrefsRegistry.getPersonPrefs().getInt("meeting_tencent_status", 0)
            // Example: open true with stored status 0 gives 1; open true with any nonzero status,
            // say 3, gives 2.
            return if (status == 0) {
                1
            } else {
                2
            }
        }
        // When the service is not open the result is 0, whatever status is stored.
        return 0
    }

    /**
     * 打开腾讯会议 App
     */
    fun openMeetingApp(fragmentActivity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Falls back to the download web page when the app package is not installed.
        if (AppUtils.isAppInstalled("com.tencent.wemeet.app")) {
            intent.setData(Uri.parse("wemeet://launch"))
        } else {
            intent.setData(Uri.parse("https://meeting.tencent.com/download/"))
        }
        fragmentActivity.startActivity(intent)
    }

    /**
     * 获取云端最新状态（并更新到本地缓存）
     * @return 0. 未开通。1. 待审核。2. 成功。
     */
    fun refreshStatus(): Int {
        val request = buildCheckUserRequest().post()
        // A null response, or one not marked successful, leaves the cache untouched, so the last
        // cached status is returned instead.
        val result = request?.takeIf { it.isSuccess }?.result
        if (result != null) {
            // 更新本地缓存
            PrefsRegistry.getPersonPrefs().putBoolean("meeting_tencent_open", result.open)
            PrefsRegistry.getPersonPrefs().putInt("meeting_tencent_status", result.status)
            // 已更新缓存
            return getLocalStatus()
        }
        return getLocalStatus()
    }

    fun create(fragmentActivity: FragmentActivity) {
        fragmentActivity.lifecycleScope.launch {
            LoadingDialogs.getInstance().show(fragmentActivity)
            val status = withContext(Dispatchers.IO) {
                refreshStatus()
            }

            if (status != 2) {
                // The loading dialog is dismissed here because the early return skips the dismiss
                // at the end.
                LoadingDialogs.getInstance().dismiss()
                openMeetingApp(fragmentActivity)
                return@launch
            }

            // Runs on the lifecycle scope's dispatcher and relies on the suspend Retrofit call to
            // move the network work off the main thread.
            val result = TencentMeetingApi.getApi().fastCreate()
            when (result) {

                is ApiResult.Success -> {
                    val data = result.data
                    INavigationService.getInstance().goToLightApp(fragmentActivity, data, null, null)
                }

                is ApiResult.Failure -> {
                    ToastUtils.show(result.error.getErrorMessage())
                }
            }
            LoadingDialogs.getInstance().dismiss()
        }
    }
}
