/*
 * Fans each call out to every service registered for a given interface and combines their answers.
 * A single object implements each of these interfaces itself. For each interface it asks Router2
 * for the registered implementations the first time a method needs them, then reuses that
 * collection. Boolean parse and query methods stop at the first delegate that returns true, so
 * delegates later in the collection are not called once one claims the input. Lifecycle and
 * account events go to every delegate in turn, and getFeatureValue returns the first non-null
 * answer.
 */
package com.galvonex.delegate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.service.api.AccountUnRegisterListener
import app.service.api.ApplicationCreatedListener
import app.service.api.CastStateProvider
import app.service.api.ContextListener
import app.service.api.FeatureValueProvider
import app.service.api.HomeCreatedListener
import app.service.api.HomeResumedListener
import app.service.api.MediaStateProvider
import app.service.api.ShareDelegate
import app.service.api.UserInfoActionParams
import app.service.api.UserLoginListener
import app.service.api.UserLogoutListener
import com.didi.drouter.annotation.Service
import com.melvenix.android.domain.PushMessage
import com.galvonex.framework.router.Router2
import log.Logger
import org.json.JSONObject

/**
 * Callers reach this object through the same interfaces the delegates implement, so it can be used
 * wherever a single delegate of any of these types is expected.
 */
object DelegateHelper : INormalSchemeDelegate, IChatSchemeDelegate, ILocalSchemeDelegate,
    IExtCmdDelegate,
    IDirectPushCmdDelegate, IFullPushCmdDelegate, IPushDelegate,
    HomeCreatedListener, HomeResumedListener, FeatureValueProvider, SchemeCallbackDelegate,
    AccountUnRegisterListener, MediaStateProvider, CastStateProvider,
    ApplicationCreatedListener, UserLogoutListener, UserLoginListener {

    /**
     * Log tag taken from this object's simple class name.
     */
    private val tag = this.javaClass.simpleName

    /**
     * Each set is resolved by Router2 only once, on first access; every later call reuses that
     * result.
     */
    private val normalSchemeDelegateSet by lazy {
        Router2.getServices(INormalSchemeDelegate::class.java)
    }

    private val chatSchemeDelegateSet by lazy {
        Router2.getServices(IChatSchemeDelegate::class.java)
    }

    private val localSchemeDelegateSet by lazy {
        Router2.getServices(ILocalSchemeDelegate::class.java)
    }

    private val extCmdDelegateSet by lazy {
        Router2.getServices(IExtCmdDelegate::class.java)
    }
    private val directPushCmdDelegateSet by lazy {
        Router2.getServices(IDirectPushCmdDelegate::class.java)
    }

    private val fullPushCmdDelegateSet by lazy {
        Router2.getServices(IFullPushCmdDelegate::class.java)
    }

    private val pushDelegateSet by lazy {
        Router2.getServices(IPushDelegate::class.java)
    }

    private val homeCreatedDelegateSet by lazy {
        Router2.getServices(HomeCreatedListener::class.java)
    }

    private val homeResumedDelegateSet by lazy {
        Router2.getServices(HomeResumedListener::class.java)
    }

    private val applicationCreatedDelegateSet by lazy {
        Router2.getServices(ApplicationCreatedListener::class.java)
    }

    private val featureValueDelegateSet by lazy {
        Router2.getServices(FeatureValueProvider::class.java)
    }

    private val userInfoActionDelegateSet by lazy {
        Router2.getServices(ShareDelegate::class.java)
    }

    private val callbackNormalSchemeDelegateSet by lazy {
        Router2.getServices(SchemeCallbackDelegate::class.java)
    }

    private val accountUnRegisterDelegateSet by lazy {
        Router2.getServices(AccountUnRegisterListener::class.java)
    }

    private val usingMediaDelegateSet by lazy {
        Router2.getServices(MediaStateProvider::class.java)
    }

    private val usingCastDelegateSet by lazy {
        Router2.getServices(CastStateProvider::class.java)
    }

    private val userLogoutDelegateSet by lazy {
        Router2.getServices(UserLogoutListener::class.java)
    }

    private val userLoginDelegateSet by lazy {
        Router2.getServices(UserLoginListener::class.java)
    }

    private val appForegroundDelegates by lazy {
        Router2.getServices(ContextListener::class.java)
    }

    /**
     * actionPush and parsePush share pushDelegateSet. Each returns true as soon as one delegate
     * does, and false when the set is empty or no delegate accepts the message.
     */
    override fun actionPush(pushMessage: PushMessage): Boolean {
        return pushDelegateSet.any { it.actionPush(pushMessage) }
    }

    /**
     * Delegates are asked in iteration order. For example, if the first returns null and the
     * second returns 3, the result is 3 and the rest are not asked. Null means no delegate had a
     * value for the key.
     */
    override fun getFeatureValue(key: String): Any? {
        for (delegate in featureValueDelegateSet) {
            val featureValue = delegate.getFeatureValue(key)
            if (featureValue != null) {
                return featureValue
            }
        }
        return null
    }

    /**
     * Returns every ShareDelegate whose isShareEnabled is true for these params, kept in iteration
     * order. An empty list means none applies. This method belongs to none of the implemented
     * interfaces.
     */
    fun getSupportUserInfoActionDelegate(userInfoActionParams: UserInfoActionParams): List<ShareDelegate> {
        return userInfoActionDelegateSet.filter {
            return@filter it.isShareEnabled(userInfoActionParams)
        }.toList()
    }

    /**
     * Cast and media checks are true if any provider reports true, checked left to right and
     * stopping at the first true.
     */
    override fun isEnableCast(): Boolean {
        return usingCastDelegateSet.any { it.isEnableCast() }
    }

    override fun isUsingCast(): Boolean {
        return usingCastDelegateSet.any { it.isUsingCast() }
    }

    override fun isUsingMedia(): Boolean {
        return usingMediaDelegateSet.any { it.isUsingMedia() }
    }

    /**
     * Every listener is called with no early stop. An exception thrown by one listener ends the
     * loop and propagates to the caller.
     */
    override fun parseAccountUnRegister(context: Context) {
        accountUnRegisterDelegateSet.forEach { it.parseAccountUnRegister(context) }
    }

    /**
     * Not an override: forwards the context to each ContextListener through onContextAttached,
     * without logging.
     */
    fun parseAppForeground(context: Context) {
        appForegroundDelegates.forEach { it.onContextAttached(context) }
    }

    /**
     * Logs each listener's class name before calling it, so the log shows which listener was last
     * reached if one of them fails.
     */
    override fun parseApplicationCreated(application: Application, background: Boolean) {
        applicationCreatedDelegateSet.forEach {
            Logger.info(
                tag,
                "parseApplicationCreated : ${it::class.java.simpleName}"
            )
            it.parseApplicationCreated(application, background)
        }
    }

    /**
     * Tried in order until one delegate returns true. Only that delegate and those before it
     * receive the callback, and the result tells the caller whether any delegate handled the uri.
     */
    override fun parseCallbackNormalScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        iCallback: SchemeCallbackDelegate.SchemeResultListener
    ): Boolean {
        return callbackNormalSchemeDelegateSet.any {
            return@any it.parseCallbackNormalScheme(fragmentActivity, uri, iCallback)
        }
    }

    override fun parseChatScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        groupChatParams: IChatSchemeDelegate.GroupChatParams
    ): Boolean {
        return chatSchemeDelegateSet.any {
            return@any it.parseChatScheme(fragmentActivity, uri, groupChatParams)
        }
    }

    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean {
        return directPushCmdDelegateSet.any {
            return@any it.parseDirectPushCmd(type, jsonObject)
        }
    }

    override fun parseExtCmd(cmd: String, seq: Long, jsonObject: JSONObject): Boolean {
        return extCmdDelegateSet.any {
            // a delegate registered under an alias handles only the command of that name
            val alias = it.javaClass.getAnnotation(Service::class.java)?.alias
            // Because && short-circuits, a delegate whose alias differs from cmd is skipped
            // without its parseExtCmd being called. For example, alias "open" with cmd "close"
            // gives false for that delegate and the search moves to the next one.
            return@any (alias.isNullOrEmpty() || alias == cmd) && it.parseExtCmd(cmd, seq, jsonObject)
        }
    }

    /**
     * The payload arrives here as a raw string, unlike parseDirectPushCmd, which receives a parsed
     * JSONObject.
     */
    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean {
        return fullPushCmdDelegateSet.any {
            return@any it.parseFullPushCmd(type, jsonObjectStr)
        }
    }

    /**
     * Same broadcast-with-logging pattern as parseApplicationCreated, run for every
     * HomeCreatedListener.
     */
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        homeCreatedDelegateSet.forEach {
            Logger.info(tag, "parseHomeCreated : ${it::class.java.simpleName}")
            it.parseHomeCreated(fragmentActivity)
        }
    }

    override fun parseHomeResumed(fragmentActivity: FragmentActivity) {
        homeResumedDelegateSet.forEach {
            Logger.info(tag, "parseHomeResumed : ${it::class.java.simpleName}")
            it.parseHomeResumed(fragmentActivity)
        }

    }

    /**
     * jsonObject may be null and is passed unchanged to each delegate, which must handle that case
     * itself.
     */
    override fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject?): Boolean {
        return localSchemeDelegateSet.any {
            return@any it.parseLocalScheme(activity, host, jsonObject)
        }
    }

    /**
     * False when no normal-scheme delegate accepts the uri, including when none is registered.
     */
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        return normalSchemeDelegateSet.any { it.parseNormalScheme(fragmentActivity, uri) }
    }

    override fun parsePush(pushMessage: PushMessage): Boolean {
        return pushDelegateSet.any { it.parsePush(pushMessage) }
    }

    /**
     * Every login listener is notified and logged. Since the call returns Unit, no listener can
     * stop the others except by throwing.
     */
    override fun parseUserLogin(context: Context) {
        userLoginDelegateSet.forEach {
            Logger.info(tag, "parseUserLogin : ${it::class.java.simpleName}")
            it.parseUserLogin(context)
        }
    }

    /**
     * Mirrors parseUserLogin for logout: all listeners are called in order, each after its class
     * name is logged.
     */
    override fun parseUserLogout(context: Context) {
        userLogoutDelegateSet.forEach {
            Logger.info(tag, "parseUserLogout : ${it::class.java.simpleName}")
            it.parseUserLogout(context)
        }
    }

}
