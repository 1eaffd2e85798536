/*
 * Chooses the server environment from a stored integer server type and derives everything tied to
 * it: service profile, endpoint, credentials, display name, user-id prefix and message sender.
 * Built-in environments come from a fixed table. Type 100 is a custom environment whose parameters
 * are parsed from JSON kept in AppPrefs under "oem_config" and cached in two fields. Parameter
 * lookups for a type missing from the table fall back to key 0. The selector dialog and
 * savePelraNia store a type and then call AppConstants.applyServerType.
 */
package pelrania

import android.app.AlertDialog
import android.content.Context
import app.im.ResultCallback
import app.prefs.AppPrefs
import app.prefs.TeamConfig
import util.GsonHolder
import com.galvonex.imsdk.entity.YunMessage
import com.galvonex.server.OemProperties
import com.galvonex.server.profile.OemMarsServiceProfile
import result.SendResult
import config.AppConstants
import option.OptionItem
import envprofile.DevServiceProfile
import envprofile.OfficialServiceProfile
import envprofile.PrivateServiceProfile
import envprofile.T6ServiceProfile
import sender.DefaultMessageSender
import sender.LongLinkMessageSender
import sender.MarsMessageSender
import sender.SocketMessageSender
import service.ServiceProfile
import linktask.LinkSendTask
import messaging.MessageSenderFactory
import messaging.SendMessageRequest
import profile.DefaultServiceProfile
import profile.TestServiceProfile

object PelraNiaManager : MessageSenderFactory {


    // 服务器类型 -> 环境参数
    private val serverParamsByEnv = mapOf(
        Pair(
            0,
            ServerParams("official", "正式环境")
        ),
        Pair(
            1,
            ServerParams("dev", "dev开发环境", "https://dev.vendor.example")
        ),
        Pair(
            4,
            ServerParams("test", "devTest测试环境", "https://devtest.vendor.example")
        ),
        Pair(
            2,
            ServerParams("kdtest", "kd验证环境", "https://verify.vendor.example")
        ),
        Pair(
            11,
            ServerParams(
                "private", "private测试环境",
                "https://private.vendor.example",
                "YOUR_CONSUMER_KEY",
                "YOUR_CONSUMER_SECRET",
                "YOUR_APP_CLIENT_ID"
            )
        ),
        Pair(
            12,
            ServerParams(
                "t6", "t6验证环境",
                "https://t6.vendor.example",
                "YOUR_CONSUMER_KEY",
                "YOUR_CONSUMER_SECRET",
                "YOUR_APP_CLIENT_ID"
            )
        ),

        )

    private val envNames = mapOf(
        Pair(0, "official"),
        Pair(1, "dev"),
        Pair(4, "test"),
        Pair(2, "kdtest"),
        Pair(11, "private"),
        Pair(12, "t6")
    )

    private val envNameList: Collection<String> = envNames.values

    init { //自定义环境缺少 OEM 配置时回退到正式环境
        // Runs on first access, before the properties declared below are initialised. Their
        // initialisers then set both caches back to null, so the next loadOemProperties call
        // parses the stored JSON again.
        if (isCustomEnv() && loadOemProperties() == null) {
            AppPrefs.setServerType(0)
        }
    }

    /**
     * Any type without a branch gets DefaultServiceProfile, the same as type 1. This mapping is
     * independent of serverParamsByEnv.
     */
    @JvmStatic
    fun createServiceProfile(): ServiceProfile {
        return when (AppPrefs.getServerType()) {
            0 -> OfficialServiceProfile()
            1 -> DefaultServiceProfile()
            2 -> DevServiceProfile()
            4 -> TestServiceProfile()
            100 -> OemMarsServiceProfile()
            11 -> PrivateServiceProfile()
            12 -> T6ServiceProfile()
            else -> DefaultServiceProfile()
        }
    }
    /**
     * Filled on the first read; a saved config clears it.
     */
    private var cachedOemProperties: OemProperties? = null
    private var customServerParams: ServerParams? = null

    /**
     * Parses only while the cache is empty. With nothing stored it returns null without caching,
     * so each call reads AppPrefs again until a config exists.
     */
    @JvmStatic
    fun loadOemProperties(): OemProperties? {
        if (cachedOemProperties == null) {
            readPelraNia()?.let {
                cachedOemProperties =
                    GsonHolder.getGson().fromJson(it, OemProperties::class.java)
            }
        }
        return cachedOemProperties
    }

    /**
     * Built once from the OEM properties and cached, with fallbacks for missing fields. In
     * serverName, a null oem or app_symbol_zh shows as the text "null" because it sits in a string
     * template. Returns null while no config is stored.
     */
    @JvmStatic
    fun buildServerParams(): ServerParams?{
        if (null == customServerParams) {
            loadOemProperties()?.let {
                customServerParams = ServerParams(
                    it.oem ?: "",
                    "${it.oem}${it.app_symbol_zh}",
                    it.open_endpoint ?: "https://online.customer.example",
                    it.consumerKey ?: "YOUR_CONSUMER_KEY",
                    it.consumerSecret
                        ?: "YOUR_CONSUMER_SECRET",
                    it.appClientId ?: "YOUR_APP_CLIENT_ID"
                )
            }
        }
        return customServerParams
    }

    /**
     * The TeamConfig overseas domain is used only when it is non-empty and overSeasType is 0.
     * Otherwise the active environment's open_endpoint is returned.
     */
    @JvmStatic
    fun getServerUrl(overSeasType: Int): String {
        return TeamConfig.getOverseasNodeDomain()?.takeIf {
            it.isNotEmpty() && overSeasType == 0
        } ?: getActiveServerParams().open_endpoint
    }

    /**
     * If the custom params are null (no config) or the type has no table entry (e.g. 8), the entry
     * at key 0 is used, so every getter below gets a value.
     */
    private fun getActiveServerParams(): ServerParams{
         return (if (PelraNiaManager.isCustomEnv()) {
            PelraNiaManager.buildServerParams()
        } else {
            serverParamsByEnv[AppPrefs.getServerType()]
        }) ?: serverParamsByEnv[0]!!
    }

    /**
     * Each option's value is the type to store, and the current one gets "(已选)". The trailing
     * custom option always carries 100, but shows a name and the selected mark only when a config
     * has been parsed.
     */
    @JvmStatic
    fun getServerOptions(): List<OptionItem> {

        val optionItemList = mutableListOf<OptionItem>()
        serverParamsByEnv.forEach {
            optionItemList.add(OptionItem(
                it.value.serverName + if (AppPrefs.getServerType() == it.key) "(已选)" else "").apply {
                value = it.key
            })
        }

        val customParams = PelraNiaManager.buildServerParams()
        optionItemList.add(OptionItem(
            "自定义" + if (customParams!=null) " ${customParams.serverName} ${if (PelraNiaManager.isCustomEnv()) "(已选)" else ""}" else "").apply {
            value = 100
        })

        return optionItemList
    }

    /**
     * Substring test: returns the first key, in table order, whose prefixName plus "/" occurs in
     * host, e.g. "dev/" gives 1. Returns -1 for null or no match, and never returns 100.
     */
    @JvmStatic
    fun findEnvByHost(host: String?): Int {
        if (host != null) {
            for ((key, value) in serverParamsByEnv) {
                if (host.contains("${value.prefixName}/")) {
                    return key
                }
            }
        }
        return -1
    }

    /**
     * groupId is passed as target and userId as extId. Types 100, 11 and 12 use MarsMessageSender
     * with a per-environment host; for 100 that is mars_link_host or a fallback. Types 1 and 4 get
     * DefaultMessageSender.
     */
    override fun createMessageSender(
        msg: YunMessage,
        callback: ResultCallback<SendResult>
    ): LinkSendTask {
        val target = msg.groupId
        val extId = msg.userId
        return when (AppPrefs.getServerType()) {
            0 -> {
                SendMessageRequest(target, extId, msg, callback)
            }
            2 -> {
                SocketMessageSender(target, extId, msg, callback)
            }
            8 -> {
                LongLinkMessageSender(target, extId, msg, callback)
            }
            100 -> {
                MarsMessageSender(
                    target,
                    extId,
                    msg,
                    callback,
                    loadOemProperties()?.mars_link_host ?: "mq.customer.example"
                )
            }
            11 -> {
                MarsMessageSender(
                    target,
                    extId,
                    msg,
                    callback,
                    "entry.vendor.example")
            }
            12 -> {
                MarsMessageSender(
                    target,
                    extId,
                    msg,
                    callback,
                    "t6.vendor.example")
            }
            else -> {
                DefaultMessageSender(target, extId, msg, callback)
            }
        }
    }

    @JvmStatic
    fun getInstance(): MessageSenderFactory {
        return this
    }

    /**
     * A non-null config replaces the stored JSON and empties both caches. A null config keeps what
     * is stored. Either way the type becomes 100; with no stored config, the getters then use the
     * key 0 params.
     */
    fun savePelraNia(context: Context, config: String? = null) {
        config?.let {
            AppPrefs.getInstance().putString("oem_config", it)
            cachedOemProperties = null
            customServerParams = null
        }
        AppPrefs.setServerType(100)
        AppConstants.applyServerType(context)
    }

    /**
     * The login name as the login screens store it (without an environment prefix).
     */
    @JvmStatic
    fun encode(userId: String?): String? = stripPrefix(userId)

    /**
     * The environment can't be left from the config screen while the custom one is in use.
     */
    @JvmStatic
    fun isLocked() = isCustomEnv()

    /**
     * Lists the environments; picking one stores its server type and applies it.
     */
    @JvmStatic
    fun openEnvSelector(context: Context) {
        val options = getServerOptions()
        AlertDialog.Builder(context)
            .setItems(options.map { it.text }.toTypedArray()) { _, which ->
                val type = options[which].value
                // The custom entry goes through savePelraNia without a config, so the stored OEM
                // JSON is reused.
                if (isCustomEnv(type)) {
                    savePelraNia(context)
                } else {
                    AppPrefs.setServerType(type)
                    AppConstants.applyServerType(context)
                }
            }
            .show()
    }

    /**
     * Removes every occurrence of the active prefix plus "/", e.g. "dev/u1" becomes "u1" under
     * type 1. A custom environment with no oem has an empty prefix, so every "/" is removed.
     */
    @JvmStatic
    fun stripPrefix(host: String?): String? {
        return host?.replace("${getPrefixName()}/", "")
    }

    // 100 为自定义（OEM）环境
    @JvmStatic
    fun isCustomEnv(env: Int = AppPrefs.getServerType()): Boolean {
        return env == 100
    }

    private fun readPelraNia(): String? {
        return AppPrefs.getInstance().getString("oem_config")
    }

    /**
     * These read getActiveServerParams on each call, so they follow the current type.
     */
    @JvmStatic
    fun getAppClientId() = getActiveServerParams().appClientId

    @JvmStatic
    fun getConsumerKey() = getActiveServerParams().consumerKey

    @JvmStatic
    fun getConsumerSecret() = getActiveServerParams().consumerSecret

    @JvmStatic
    fun getServerName() = getActiveServerParams().serverName

    private fun getPrefixName() = getActiveServerParams().prefixName
}
