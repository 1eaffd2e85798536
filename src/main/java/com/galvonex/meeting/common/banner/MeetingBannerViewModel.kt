/*
 * Publishes the latest meeting banner received on the Otto bus as LiveData, and asks
 * MeetingBannerManager to refresh banners when the app returns to the foreground or the network
 * comes back. Those two events only set the one-shot readyToRefresh flag. The refresh itself runs
 * when that flag is set, the observed lifecycle is resumed, the screen is not hidden and the
 * network is connected, and running it clears the flag. Bus, foreground and connectivity
 * registrations are made in init and removed in onCleared.
 */
package com.galvonex.meeting.common.banner

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.util.BusProvider
import app.util.ResourceUtils.DeviceInfo as NetworkHelper
import com.squareup.otto.Subscribe
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.utils.ForegroundTracker
import com.galvonex.vm.AndroidLifecycleViewModel
import log.Logger
import meetingbanner.IMeetingBanner
import meetingcore.MeetingBannerManager

class MeetingBannerViewModel(application: Application) : AndroidLifecycleViewModel(application) {

    companion object {
        fun get(fragment: Fragment): MeetingBannerViewModel {
            return AndroidLifecycleViewModel.getViewModelForFragment(fragment, MeetingBannerViewModel::class.java)
        }
    }

    /**
     * Set by a foreground switch or a regained connection, and cleared by each gated refresh, so
     * one such event causes at most one refresh.
     */
    private var readyToRefresh = false
    private var isHidden = false

    private val activityLifecycleCallback = object : ForegroundTracker.ForegroundListener {

        override fun onForeground(activity: Activity) {
            readyToRefresh = true
            refreshBannerIfReady()
        }

        override fun onBackground(activity: Activity) {
        }
    }

    private val connectivityReceiver = ConnectivityReceiver()

    /**
     * Changed only by ON_PAUSE and ON_RESUME; going to the background through ForegroundTracker
     * leaves it as it is.
     */
    private var visible = true
    private val bannerLiveData = ThreadMutableLiveData<IMeetingBanner>()
    private val TAG: String = "MeetingBannerViewModel"

    init {
        BusProvider.register(this)

        ForegroundTracker.getInstance()
            .addListener(activityLifecycleCallback)
        // Registration failures are printed and ignored; isConnected then keeps the value read
        // when the receiver was created.
        try {
            application.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onMeetingBannerEvent(iMeetingBanner: IMeetingBanner) {
        Logger.d(TAG, "onMeetingBannerEvent : " + iMeetingBanner.describe())
        bannerLiveData.value = iMeetingBanner
    }


    /**
     * Example: the app returns to the foreground while this screen is paused, so readyToRefresh
     * becomes true but visible is false and nothing refreshes. At ON_RESUME visible turns true,
     * the refresh runs and the flag is cleared.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_PAUSE) {
            visible = false
        } else if (event == Lifecycle.Event.ON_RESUME) {
            visible = true
            refreshBannerIfReady()
        }
    }

    private fun refreshBannerIfReady() {
        if (readyToRefresh && visible && !isHidden && connectivityReceiver.isConnected) {
            readyToRefresh = false
            Logger.d(TAG, "checkAndRefreshBanner : ")
            MeetingBannerManager.getInstance().refresh()
        } else {
            Logger.i(
                "meeting",
                "banner no refresh. readyToRefresh=$readyToRefresh|visible=$visible|isHidden=$isHidden|lastNetworkAvailable=${connectivityReceiver.isConnected}"
            )
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        Logger.d(TAG, "onHiddenChanged : $hidden")
        isHidden = hidden
        refreshBannerIfReady()
    }

    /**
     * Refreshes at once, bypassing every gate and leaving readyToRefresh untouched.
     */
    fun startBannerRefresh() {
        Logger.d(TAG, "start : ")
        MeetingBannerManager.getInstance().refresh()
    }


    /**
     * Inner so it can set the view model's readyToRefresh and call refreshBannerIfReady.
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {

        var isConnected = NetworkHelper.isNetworkAvailable()
            private set

        override fun onReceive(context: Context, intent: Intent) {
            val currentNetworkAvailable = NetworkHelper.isNetworkAvailable()
            Logger.d(TAG, "onReceive: $currentNetworkAvailable")
            // Only a change from disconnected to connected triggers a refresh. isConnected is set
            // to true first because refreshBannerIfReady checks it.
            if (currentNetworkAvailable && !isConnected) {
                Logger.d(TAG, "onReceive : not to available")
                readyToRefresh = true
                isConnected = true
                refreshBannerIfReady()
            }
            isConnected = currentNetworkAvailable
        }
    }

    override fun onCleared() {
        super.onCleared()
        BusProvider.unregister(this)
        ForegroundTracker.getInstance()
            .removeListener(activityLifecycleCallback)
        try {
            // unregisterReceiver throws if the receiver was never registered, and the catch
            // absorbs that.
            getApplication<Application>().unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBannerLiveData(): ThreadMutableLiveData<IMeetingBanner> {
        return bannerLiveData
    }

}
