/*
 * Debug screen whose click handlers call DebugApiService endpoints and log or toast each outcome.
 * The service is built lazily with a Gson adapter that maps firstWatermark into CustomerObj.
 * Handlers 1, 3 and 5 run in lifecycleScope and handler 2 uses Retrofit's enqueue callback.
 * Handler 4 launches 100 coroutines in a separate Main-dispatcher scope, which onDestroy cancels.
 * Results are read either by branching on ApiResult Success and Failure or by calling unwrap.
 */
package com.galvonex.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.HBIS.yzj.R
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.Me
import com.galvonex.attendance.util.AttendUtil
import com.galvonex.attendance.util.AttendanceHelper
import com.galvonex.domain.WaterMarkInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import result.ApiResult
import result.unwrap
import network.service.RetrofitFactory as ServiceFactory
import nettag.RequestTag
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ToastUtils

class DebugRetrofitActivity : SwipeBackActivity() {

    /**
     * The deserializer stores the firstWatermark value in test.
     */
    data class CustomerObj(
            val test: String?
    )

    /**
     * The service is created on first access, so the first click pays the setup cost.
     * disableHtmlEscaping keeps characters such as < and = literal when Gson serializes request
     * bodies.
     */
    val service: DebugApiService by lazy {
        /**
         * The adapter reads firstWatermark from the JSON object and turns a missing or JSON-null
         * value into "". For example, {"firstWatermark":null} gives CustomerObj(""). asJsonObject
         * throws if the element is not a JSON object.
         */
        ServiceFactory.create(DebugApiService::class.java, GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(CustomerObj::class.java, JsonDeserializer<CustomerObj> { json, typeOfT, context ->
                    CustomerObj(json.asJsonObject["firstWatermark"]?.takeIf { !it.isJsonNull }?.asString ?: "")
                })
                .create()
        )
    }

    /**
     * This scope is not tied to the lifecycle, so onDestroy must cancel it. Only onClickTest4 uses
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_retrofit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any concurrent requests still pending from onClickTest4.
        scope.cancel()
        log("Concurrent CoroutineScope cancel!")
    }

    /**
     * Logs at error level and includes the thread name, so the dispatch thread of each step shows
     * in the output.
     */
    fun log(msg: String) {
        Log.e(DebugRetrofitActivity::class.simpleName, "[${Thread.currentThread().name}] : $msg")
    }

    fun onClickTest1(view: View) {
        lifecycleScope.launch {
            // The requests in this coroutine run one after another, each suspending until the
            // previous one finishes.
            val result = service.getWatermark(mapOf("eid" to Me.get().open_eid)).unwrap()
            log("getWatermark: ${result}")

            // On Failure the error message is shown as a toast instead of being logged.
            val appResult = service.searchUserApp("示例应用")
            if (appResult is ApiResult.Success) {
                log("searchUserApp onSuccess ${appResult.data}")
            } else if (appResult is ApiResult.Failure) {
                ToastUtils.showToast(appResult.error.errorMessage)
            }

            // Uses the default normal() tag; onClickTest3 repeats this call with clean().
            val apiResult = service.getUserDevices()
            if (apiResult is ApiResult.Success) {
                log("getUserDevices onSuccess ${apiResult.data}")
            }
            if (apiResult is ApiResult.Failure) {
                log("getUserDevices onFail ${apiResult.error}")
            }

            (service.switchJob().unwrap() ?: false).also {
                // A null from unwrap is logged as false.
                log("jobSwitch onSuccess $it")
            }

            (service.canChangeBindPhone() is ApiResult.Success).also {
                // true only for Success; any other result logs false.
                log("canChangeBindPhone $it")
            }
        }
    }

    /**
     * 测试普通Call<T>接口
     */
    fun onClickTest2(view: View) {
        // enqueue returns immediately. On Android, Retrofit delivers the callbacks on the main
        // thread.
        service.getWatermarkCall(mapOf("eid" to Me.get().open_eid)).enqueue(object : Callback<ApiResult<WaterMarkInfo>> {
            override fun onFailure(call: Call<ApiResult<WaterMarkInfo>>, t: Throwable) {
                log("getWatermarkCall onFailure $t")
            }

            override fun onResponse(call: Call<ApiResult<WaterMarkInfo>>, response: Response<ApiResult<WaterMarkInfo>>) {
                // body() is null for non-2xx responses, so the handler logs the HTTP code and
                // returns. This works because log returns Unit.
                val result = response.body() ?: return log("getWatermarkCall onFail ${response.code()}")
                if (result is ApiResult.Success) {
                    log("getWatermarkCall onSuccess ${result.data}")
                }
                if (result is ApiResult.Failure) {
                    log("getWatermarkCall onFail ${result.error}")
                }
            }
        })
    }

    /**
     * 请求异常情况
     */
    fun onClickTest3(view: View) {
        lifecycleScope.launch {
            // Only the failure branch is logged here, since these calls are expected to fail.
            val devicesResult = service.getUserDevices(RequestTag.clean())
            if (devicesResult is ApiResult.Failure) {
                log("getUserDevices clean onFail ${devicesResult.error}")
            }

            // 请求404
            val notFoundResult = service.error404()
            if (notFoundResult is ApiResult.Failure) {
                log("error404 onFail ${notFoundResult.error}")
            }

            // The photo id is fixed in the endpoint path; only failures are logged.
            val photoResult = service.loadPhoto()
            if (photoResult is ApiResult.Failure) {
                log("errorType onFail ${photoResult.error}")
            }
        }
    }

    /**
     * 并发压力测试：同时发起100个请求
     */
    fun onClickTest4(view: View) {
        // count is shared by all 100 coroutines. They all run on the single main thread, so the
        // increments never interleave, and the logged counts run from 0 to 99.
        var count = 0
        repeat(100) {
            scope.launch {
                log("Concurrent Coroutine count:${count++}")
                // Each coroutine suspends on its own request, so the 100 requests are in flight at
                // the same time.
                val result = service.getWatermark(mapOf("eid" to Me.get().open_eid))
                if (result is ApiResult.Success) {
                    log("Concurrent getWatermark onSuccess")
                }
                if (result is ApiResult.Failure) {
                    log("Concurrent getWatermark onFail ${result.error}")
                }
            }
        }
    }

    fun onClickTest5(view: View) {
        lifecycleScope.launch {
            val timeZoneRawOffset = AttendanceHelper.getTimeZoneRawOffset()
            val latitude = "22.534011"
            val longitude = "113.954744"
            val params = mapOf(
                "rawOffset" to timeZoneRawOffset.toString(),
                "latitude" to latitude,
                "longitude" to longitude
            )
            // The signature is computed over the same map that is then sent as form fields, so the
            // header and the body match.
            val smartSign = AttendUtil.buildSmartSign(params)
            val result = service.reportSmartSign(params, smartSign)
            if (result is ApiResult.Success) {
                ToastUtils.showToast("report success:${result.data}")
            }
            if (result is ApiResult.Failure) {
                ToastUtils.showToast("report fail:${result.error}")
            }
        }
    }
}
