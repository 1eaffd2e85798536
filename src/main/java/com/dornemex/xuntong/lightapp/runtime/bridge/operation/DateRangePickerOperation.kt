/*
 * Bridges a JS request for a date range to a calendar screen and returns the chosen range. handle
 * parses the request params into RangeParams with Gson. When both available bounds are present, it
 * launches RangeCalendarActivity on the UI thread under REQUEST_CODE; otherwise it fails with
 * "error params" straight away. The reply is given later in onActivityResult: on OK it sends the
 * selected start, end and time zone; on cancel it fails only when the calendar flagged an invalid
 * date.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import android.content.Intent
import app.util.ResourceUtils
import com.HBIS.yzj.R
import com.google.gson.reflect.TypeToken
import com.galvonex.func.calendar.RangeCalendarActivity
import com.galvonex.func.calendar.SelectCalendarParams
import com.galvonex.request.IProguardKeeper
import jsbridge.JsRequest
import jsbridge.JsResponse
import json.json
import ui.web.ActivityResultListener
import util.GsonHolder

class DateRangePickerOperation(activity: Activity?, vararg callbacks: Any) :
    BaseOperation(activity, *callbacks), ActivityResultListener {
    companion object {
        /**
         * Links the calendar's result back to onActivityResult, which returns false for any other
         * code.
         */
        private const val REQUEST_CODE = 110

        /**
         * The !! cannot fail here, because handle only passes on params whose two available bounds
         * are non-empty; the trailing true is passed through as-is.
         */
        private fun launchRangeCalendar(operation: DateRangePickerOperation, params: RangeParams) {
            RangeCalendarActivity.start(
                operation.mActivity,
                SelectCalendarParams(
                    params.availableDateStart!!,
                    params.availableDateEnd!!,
                    params.selectedMaxDateLimit,
                    params.selectedDateStart,
                    params.selectedDateEnd,
                    true
                ),
                REQUEST_CODE
            )
        }
    }

    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.isAsync = true
        // launched stays false when params are null, when Gson yields null, or when a bound is
        // missing or empty. Each of these cases ends in the single fail call below.
        var launched = false
        req.params?.let { json ->
            // Both bounds of the available range are required
            val params: RangeParams? = GsonHolder.getGson()
                .fromJson<RangeParams>(json.toString(), RangeParamsTypeToken().type)
                ?.takeIf {
                    // Example: availableDateStart set but availableDateEnd "" makes takeIf return
                    // null, so nothing is launched and the request fails.
                    !it.availableDateStart.isNullOrEmpty() && !it.availableDateEnd.isNullOrEmpty()
                }
            if (params != null) {
                runOnUi { launchRangeCalendar(this, params) }
                launched = true
            }
        }
        if (!launched) resp.fail("error params")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode != REQUEST_CODE) return false
        // A null intent is still claimed for this request code, but no reply is sent to the page.
        if (intent == null) return true
        when (resultCode) {
            Activity.RESULT_CANCELED -> {
                // A cancel without the invalid-date flag returns true and sends no reply.
                if (intent.getBooleanExtra(RangeCalendarActivity.invalidDateExtra, false)) {
                    jsResponse.fail(ResourceUtils.getString(R.string.calendar_select_range_default))
                }
                return true
            }
            Activity.RESULT_OK -> jsResponse.success(json {
                put(
                    "selectedDateStart",
                    intent.getStringExtra(RangeCalendarActivity.startDateFormatExtra)
                )
                put("selectedDateEnd", intent.getStringExtra(RangeCalendarActivity.endDateFormatExtra))
                // timeZone falls back to 0 when the calendar does not set the extra.
                put("timeZone", intent.getIntExtra(RangeCalendarActivity.timeZoneExtra, 0))
            })
        }
        return true
    }

    /**
     * Gson fills these fields by matching the JS param keys by name; handle validates only the two
     * available bounds.
     */
    data class RangeParams(
        val availableDateStart: String?,
        val availableDateEnd: String?,
        val selectedDateStart: String?,
        val selectedDateEnd: String?,
        val selectedMaxDateLimit: Int = 0
    ) : IProguardKeeper
    /**
     * The subclass captures RangeParams as the Gson target type.
     */
    private class RangeParamsTypeToken : TypeToken<RangeParams>()  }
