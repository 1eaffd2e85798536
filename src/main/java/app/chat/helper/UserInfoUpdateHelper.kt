/*
 * Compares incoming update times with stored person update times. It requests a person refresh, or
 * overwrites updateTime, only when the incoming time sorts later as a string. It also batches ids
 * into quoted, comma-joined groups for an ext-flag lookup in the person cache.
 */
package app.chat.helper

import com.melvenix.android.dao.PersonCacheDao
import com.dornemex.eas.eclite.model.PersonDetail
import com.dornemex.eas.eclite.model.PersonInfo
import com.dornemex.eas.eclite.model.RecMessageItem
import log.Logger
import person.PersonRefresher
import workstatus.WorkStatusInfo
import util.StringUtils2
import kotlin.jvm.JvmStatic

/**
 * 联系人相关的辅助类
 */
object UserInfoUpdateHelper {
    private val TAG = UserInfoUpdateHelper::class.java.simpleName

    /**
     * 检查消息发送者的信息是否有更新
     * 此方法只适用与外部人员
     */
    @JvmStatic
    fun checkUserInfoUpdate(recMessageItem: RecMessageItem, personDetail: PersonDetail) {
        // Messages from the current user, and senders who are not external, are skipped before any
        // logging.
        if (StringUtils2.isCurrentUser(recMessageItem.fromUserId)) {
            return
        }
        if (!personDetail.isExtPerson) {
            return
        }
        Logger.log(
            TAG,
            "checkUserInfoUpdate : fromUserXtUpTime=" + recMessageItem.fromUserXtUpTime?.let { StringUtils2.removeExtension(it) } + ",updateTime=" + personDetail.updateTime
        )
        var newTime: String? = null
        // A blank value counts as absent, in which case no refresh is requested.
        val fromUserXtUpTime = recMessageItem.fromUserXtUpTime?.let { StringUtils2.nullIfBlank(it) }
            ?.let { StringUtils2.removeExtension(it) }
        if (fromUserXtUpTime != null) {
            newTime = fromUserXtUpTime
            val sendTime = recMessageItem.sendTime?.let { StringUtils2.nullIfBlank(it) }
            if (sendTime != null) {
                // With a send time, the later of both values is taken. A null result falls back to
                // fromUserXtUpTime.
                newTime = maxOf(fromUserXtUpTime, StringUtils2.removeExtension(sendTime)) ?: fromUserXtUpTime
            }

            // Strings are compared lexicographically. An empty stored time, or one that sorts
            // before newTime, keeps newTime; an equal or later stored time cancels the refresh.
            if (personDetail.updateTime.isNullOrEmpty()
                || personDetail.updateTime.compareTo(newTime.orEmpty()) < 0
            ) {
            } else {
                newTime = null
            }
        }
        if (newTime != null) {
            Logger.log(
                TAG,
                "checkUserInfoUpdate : fromUserId=${recMessageItem.fromUserId},time=${newTime}"
            )
            // fromUserId is passed with the chosen time, which is never earlier than
            // fromUserXtUpTime.
            PersonRefresher.getInstance().requestPersonUpdate(recMessageItem.fromUserId, newTime)
        }
    }

    @JvmStatic
    fun formatPersonDetails(
        personInfos: List<PersonInfo>,
        maybeUpdate: Map<String, String>?
    ): List<PersonDetail> {
        return personInfos.map {
            val personDetail = it.parserToPerson(null)
            var newTime: String? = null
            val maybeUpdateTime = maybeUpdate?.get(personDetail.id)
            if (maybeUpdateTime != null) {
                Logger.log(
                    TAG,
                    "formatPersonDetails : updateTime=${personDetail.updateTime},maybeTime=${maybeUpdateTime}"
                )
                newTime = maybeUpdateTime
                // Here only the stored time goes through removeExtension; the map value is
                // compared and stored as given.
                if (personDetail.updateTime.isNullOrEmpty()
                    ||
                    StringUtils2.removeExtension(personDetail.updateTime).compareTo(newTime) < 0
                ) {
                } else {
                    newTime = null
                }
            }
            if (newTime != null) {
                Logger.log(TAG, "formatPersonDetails : reset updateTime to $newTime")
                // updateTime is replaced in place on each parsed person before it is returned in
                // the list.
                personDetail.updateTime = newTime
            }
            personDetail
        }
    }

    /**
     * 批量获取 ext 标记
     */
    @JvmStatic
    fun getExtFlagMap(ids: List<String>?): HashMap<String, WorkStatusInfo> {
        val sqlIds = mutableListOf<String>()
        val stringBuilder = StringBuilder()
        ids?.forEachIndexed { index, id ->
            // 每 50 个 id 拼成一组
            if (index != 0 && index.rem(50) == 0) {
                // Removes the trailing comma.
                val s = stringBuilder.substring(0, stringBuilder.length - 1)
                sqlIds.add(s)
                stringBuilder.delete(0, stringBuilder.length)
            }
            // Each id is wrapped in single quotes, and any quote inside it is doubled to form a
            // valid SQL string literal.
            stringBuilder.append("'").append(StringUtils2.removeOuterEnding(id).replace("'", "''")).append("'")
                .append(",")
        }
        // Null or empty ids return an empty map without calling the DAO.
        if (stringBuilder.isEmpty()) {
            if (sqlIds.isEmpty()) {
                return hashMapOf()
            }
        } else {
            val s = stringBuilder.substring(0, stringBuilder.length - 1)
            sqlIds.add(s)
        }

        return PersonCacheDao.getInstance().getExtFlagMapBySqlIds(sqlIds)
    }
}
