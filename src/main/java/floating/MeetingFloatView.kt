/*
 * Keeps one process-wide float window for the meeting. show builds a TextView, adds it to the
 * window manager as an overlay pinned to the top end corner and remembers it in view; hide removes
 * it and forgets it. On a tap, the window is hidden before the meeting is resumed through a new
 * lifecycle object.
 */
package floating

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.AppContext
import com.HBIS.yzj.R
import com.galvonex.service.IMeetingFloatService
import com.zennoria.meeting.call.unify.CallMeetingLifecycleImpl

/**
 * The meeting's float window: a small window over the app while the meeting's screen is away;
 * a tap returns to the meeting (through its lifecycle) and takes the window away.
 */
class MeetingFloatView private constructor() : IMeetingFloatService {

    private var view: View? = null

    override fun show(context: Context) {
        // A second show while a window is up does nothing, so the single instance never adds two
        // windows.
        if (view != null) {
            return
        }
        val app = context.applicationContext
        val floatView = TextView(app).apply {
            setText(R.string.meeting_float_back)
            setBackgroundResource(R.color.fcu4_95)
            setOnClickListener {
                // With no current activity the tap is ignored and the window stays.
                AppContext.getCurrentActivity()?.let { activity ->
                    hide()
                    CallMeetingLifecycleImpl().resume(activity)
                }
            }
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.END or Gravity.TOP }
        (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(floatView, params)
        view = floatView
    }

    override fun hide() {
        val floatView = view ?: return
        // view is cleared before removeView, so a repeated hide returns early instead of removing
        // the same view twice.
        view = null
        (floatView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(floatView)
    }

    companion object {
        private val INSTANCE = MeetingFloatView()

        @JvmStatic
        fun getInstance(): MeetingFloatView = INSTANCE
    }
}
