/*
 * Collects console entries per ConsoleType, trims them and publishes snapshots through LiveData.
 * It registers itself as the PortalConsoleHelper listener on creation and unregisters when
 * cleared. Every list change runs on one private single-thread dispatcher, so the per-type lists
 * are touched from that thread alone. getConsoleLiveData locks its map because callers on any
 * thread may ask for it.
 */
package com.galvonex.portal.console

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import console.ConsoleData
import console.ConsoleListener
import console.PortalConsoleHelper
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import log.Logger
import java.util.concurrent.Executors

class ConsoleViewModel(application: Application) : AndroidViewModel(application), ConsoleListener {
    private val liveDataByType = mutableMapOf<ConsoleType, MutableLiveData<List<ConsoleData>>>()
    private val dataByType = mutableMapOf<ConsoleType, MutableList<ConsoleData>>()
    /**
     * One thread serializes onConsole and clearData, which is why dataByType needs no lock.
     */
    private val dispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init {
        PortalConsoleHelper.setListener(this)
    }

    /**
     * Not synchronized, so call it only from the dispatcher.
     */
    private fun getDataList(type: ConsoleType): MutableList<ConsoleData> {
        return dataByType.getOrPut(type) {
            mutableListOf()
        }
    }
    fun getConsoleLiveData(consoleType: ConsoleType): MutableLiveData<List<ConsoleData>> {
        return synchronized(liveDataByType) {
            liveDataByType.getOrPut(consoleType) {
                MutableLiveData()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        PortalConsoleHelper.setListener(null)
        // Releases the executor thread behind the dispatcher.
        dispatcher.close()
    }

    override fun onConsole(consoleType: ConsoleType, consoleData: ConsoleData) {
        viewModelScope.launch(dispatcher) {
            Logger.log(
                "ConsoleViewModel",
                "onConsole: " + Thread.currentThread().name + " " + consoleType.toString()
            )
            val result = getDataList(consoleType)
            result.add(consoleData)
            val size = result.size
            // 超过 1000 条时丢弃最早的 500 条
            if (size > 1000) {
                result.subList(0, 500).clear()
            }
            // toList posts a copy, so later changes on the dispatcher do not alter a list that
            // observers already hold.
            getConsoleLiveData(consoleType).postValue(result.toList())
            Logger.log(
                "ConsoleViewModel",
                "onConsole: " + Thread.currentThread().name + " size=" + result.size
            )
        }
    }

    fun clearData(consoleType: ConsoleType) {
        viewModelScope.launch(dispatcher) {
            val result = getDataList(consoleType)
            result.clear()
            getConsoleLiveData(consoleType).postValue(result.toList())
        }

    }


    companion object {
        fun getInstance(fragment: FragmentActivity): ConsoleViewModel {
            // The instance is scoped to the activity, so fragments of the same activity share one
            // instance and one set of lists.
            return ViewModelProvider(fragment)[ConsoleViewModel::class.java]
        }


    }

}
