/*
 * Holds the photo list whose local files SignResultHandler processes after a successful result.
 */
package attendance2

import com.galvonex.attendance.data.external.PhotoUrl

data class SignParams(
    val photoList: List<PhotoUrl>? = null
)
