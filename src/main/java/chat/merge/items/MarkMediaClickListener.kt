/*
 * A single callback type covers file taps, app-share taps and MarkMedia taps, so one object can be
 * passed to all three item kinds.
 */
package chat.merge.items

import chat.action.AppShareHandler
import chat.action.FileHandler
import com.melvenix.android.domain.MarkMedia

interface MarkMediaClickListener : FileHandler.FileListener, AppShareHandler.AppShareListener {

    fun onMarkMediaClick(markMedia: MarkMedia)

}
