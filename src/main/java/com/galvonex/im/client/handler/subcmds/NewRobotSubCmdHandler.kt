/*
 * Handles the "newRobot" extended command by comparing its time with a stored update time and,
 * when the command is newer, posting the command JSON to the introduce endpoint and separately
 * requesting details for the listed robot ids. The stored time advances only when the introduce
 * request succeeds. Robot details that arrive are saved through the chatbot DAO on a thread-pool
 * thread.
 */
package com.galvonex.im.client.handler.subcmds

import app.prefs.AppPrefs
import com.didi.drouter.annotation.Service
import com.melvenix.android.dao.PlatformChatbotDao
import com.galvonex.delegate.IExtCmdDelegate
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import com.galvonex.robot.request.RobotRequest
import com.galvonex.robot.request.bean.RobotCtoModel
import log.Logger
import org.json.JSONObject
import thread.ThreadPool

@Service(alias = "newRobot", function = [IExtCmdDelegate::class])
class NewRobotSubCmdHandler : IExtCmdDelegate {

    override fun parseExtCmd(cmd: String, time: Long, jsonObject: JSONObject): Boolean {
        // 获取本地保存的更新时间
        val lastUpdateTime = AppPrefs.getInstance().getLong("ExtSystemCmd_NewRobot_UpdateTime")
        // Equal or older times send nothing but still return true; e.g. stored 1000 and time 1000
        // skips all requests.
        if (lastUpdateTime >= time) {
            return true
        }

        // 请求服务端更新说明信息
        val requestIntroduce = JSONRequest(
            "/gateway/xt-robot/newRobot/introduce",
            jsonObject.toString(),
            IntroduceUpdateTimeCallback(time)
        )
        NetManager.getInstance().sendRequest(requestIntroduce)

        // 获取最新的机器人id列表
        val uidList = jsonObject.optJSONArray("robotIds")?.let { uids ->
            return@let (0 until uids.length()).mapNotNull { uids.opt(it) as? String }.toList()
        } ?: emptyList()

        // 根据id获取机器人详细信息
        if (uidList.isNotEmpty()) {
            // Runs whether or not the introduce request later succeeds; non-string array entries
            // were dropped above, and a missing robotIds array means no request.
            RobotRequest.requestRobots(uidList, RobotListCallback())
        }
        return true
    }

    /**
     * 更新说明信息的回调
     */
    private class IntroduceUpdateTimeCallback(
        private val updateTime: Long
    ) : Response.ResponseListener<String>() {

        override fun onFail(e: NetworkException?) {
            Logger.log("request /xt-robot/newRobot/introduce fail: ${e?.errorMessage}")
        }

        /**
         * A failed introduce request leaves the old time, so a later command with the same time is
         * processed again.
         */
        override fun onSuccess(s: String?) {
            // 服务器更新成功，再保存更新时间
            AppPrefs.getInstance().putLong(
                "ExtSystemCmd_NewRobot_UpdateTime",
                updateTime
            )
        }
    }

    /**
     * 获取机器人列表的回调
     */
    private class RobotListCallback : Response.ResponseListener<List<RobotCtoModel>>() {

        override fun onSuccess(list: List<RobotCtoModel>?) {
            list?.let {
                if (it.isNotEmpty()) {
                    // Null or empty lists skip saving and leave the stored chatbot data as it was.
                    ThreadPool.executor().execute { renew(it) }
                }
            }
        }

        /**
         * Failures are ignored, so nothing is saved or logged.
         */
        override fun onFail(e: NetworkException?) {
        }

        private fun renew(list: List<RobotCtoModel>) {
            PlatformChatbotDao.save("platformLlmChatbot", list)
        }
    }

}
