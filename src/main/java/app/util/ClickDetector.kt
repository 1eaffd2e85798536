package app.util

import android.view.MotionEvent

/**
 * Reports a click when a touch ends within [touchSlop] pixels of where it started
 * and less than 200 ms after it started.
 */
class ClickDetector {

	private var listener: OnClickListener? = null

	private val touchSlop = 50
	private var downX = 0f
	private var downY = 0f
	private var downTime = System.currentTimeMillis()

	fun onTouchEvent(event: MotionEvent) {
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				downX = event.x
				downY = event.y
				downTime = System.currentTimeMillis()
			}
			// A cancelled touch is ignored; only a lift is judged.
			MotionEvent.ACTION_CANCEL -> {}
			MotionEvent.ACTION_UP -> {
				// Each axis is checked on its own, so the allowed area is a square, not a circle.
				val isClick = Math.abs(downX - event.x) < touchSlop
						&& Math.abs(downY - event.y) < touchSlop
						&& System.currentTimeMillis() - downTime < 200
				if (isClick) listener?.onClick()
			}
		}
	}

	fun setListener(listener: OnClickListener?) {
		this.listener = listener
	}

	interface OnClickListener {
		fun onClick()
	}

}
