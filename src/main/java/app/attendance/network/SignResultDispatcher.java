/*
 * Reports a sign result to a callback, also passing the full result when the callback is an
 * AttendResultHandler.
 */
package app.attendance.network;

import com.galvonex.attendance.data.wrap.SAttendResult;

import attendance.AttendResultCallback;
import attendance.AttendResultHandler;

class SignResultDispatcher {

    public static void dispatch(AttendResultCallback callback, boolean success,
                                SAttendResult result) {
        if (callback == null) {
            return;
        }
        callback.onResult(success, result.getData(), result.getErrMsg());
        // onResult always runs first, and onAttendResult runs after it only for handlers.
        if (callback instanceof AttendResultHandler) {
            ((AttendResultHandler) callback).onAttendResult(result);
        }

    }
}
