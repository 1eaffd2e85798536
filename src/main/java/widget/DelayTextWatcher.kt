package widget

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that tells its listener the text only once typing has paused for [delayMillis], so
 * a search runs once per word rather than once per key.
 */
class DelayTextWatcher(
    private val delayMillis: Long = 300L,
    private val listener: OnTextChangedListener
) : TextWatcher {

    interface OnTextChangedListener {
        fun onTextChanged(s: CharSequence?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        val text = s?.toString()
        pending = Runnable { listener.onTextChanged(text) }.also { handler.postDelayed(it, delayMillis) }
    }
}
