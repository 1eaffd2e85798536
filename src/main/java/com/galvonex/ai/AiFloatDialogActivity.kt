/*
 * A floating dialog that takes a question, either typed or passed in as an extra, streams an AI
 * answer over server-sent events and types it into the reply view. submitQuestion builds and opens
 * the stream through sendQuestion and stores the request's hash in curReqHashCode, which marks an
 * active request; 0 means idle. SseListener passes callbacks through a weak reference to the
 * handleSse* methods, which ignore any hash that is no longer current. A single-thread executor
 * spaces characters 25 ms apart and also orders the end-of-stream reset after them.
 * updateViewState builds all visibility from that hash, the input, the reply and curReqUrl, and
 * returnResult hands the reply back as "content".
 */
package com.galvonex.ai

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import app.util.ResourceUtils
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.melvenix.android.base.BaseFragmentActivity
import com.melvenix.android.util.UrlUtils
import com.galvonex.im.group.setting.ui.SimpleGridView
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.request.JSONRequest
import com.galvonex.utils.StatusBarHelper
import com.galvonex.utils.dpToPx
import com.galvonex.utils.focusAndShowKeyboard
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import log.Logger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.json.JSONObject
import settings.SettingsStore

class AiFloatDialogActivity : BaseFragmentActivity() {
    
    /**
     * Runs the fade_out exit animation with no enter animation, so the backdrop tap and
     * returnResult both close with a fade, matching the fade_in in launch.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(0, R.anim.fade_out)
    }
    private lateinit var etInput: EditText
    private lateinit var ivAiIcon: ImageView
    private lateinit var ivClear: ImageView
    private lateinit var vgFloatRoot: ViewGroup

    private lateinit var ivRegen: ImageView
    private lateinit var ivStop: ImageView
    private lateinit var tvAiReply: TextView
    private lateinit var tvCopy: TextView
    private lateinit var tvSend: TextView
    private lateinit var scrollView: ScrollView
    private lateinit var vgCopySend: ViewGroup
    private lateinit var lvAiActions: SimpleGridView
    private lateinit var ivLike: ImageView
    private lateinit var ivDislike: ImageView
    private lateinit var ivAiIconAnim: ObjectAnimator
    /**
     * Set when focusAndShowKeyboard runs its callback; the insets listener then fills the passed
     * text and fades the card in once the keyboard has height, and clears the flag so this happens
     * only once.
     */
    private var pendingTextFill = false

    @Volatile
    private var curReqHashCode: Int = 0
    /**
     * At most one live stream: sendQuestion cancels this before replacing it, and stopStreaming
     * and onDestroy cancel it.
     */
    private var curEventSource: EventSource? = null
    /**
     * Relative endpoint path for the next question; an empty string means action-picking mode,
     * where the action list shows instead of the reply.
     */
    private lateinit var curReqUrl: String
    /**
     * Single-threaded so that character batches from successive events append in arrival order,
     * and a close task queued later runs only after all earlier typing.
     */
    private lateinit var exe: ExecutorService

    /**
     * Overwritten by every stream event with its "id" field; an event that is not JSON sets it to
     * empty. Sent with like/dislike feedback.
     */
    @Volatile
    private var aigcId = ""

    companion object Launcher {

        @JvmStatic
        fun launch(activity: FragmentActivity, textContent: String = "", dialogMode: Int = 0, requestCode: Int? = null) {
            val intent = Intent(activity, AiFloatDialogActivity::class.java).apply {
                putExtra("textContent", textContent)
                putExtra("dialogMode", dialogMode)
            }
            if (requestCode == null) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
            activity.overridePendingTransition(R.anim.fade_in, 0)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_float_dialog)

        val statusBarHelper = StatusBarHelper().apply {
            setMiuiStatusBarMode(1)
            setStatusBarColor(android.graphics.Color.TRANSPARENT)
            setDarkIcon(true)
            apply(this@AiFloatDialogActivity)
        }

        // Tapping the backdrop closes the dialog only while no request is in flight
        // (curReqHashCode is 0).
        val floatRoot = findViewById<ViewGroup>(R.id.fl_root).apply {
            setOnClickListener {
                if (curReqHashCode == 0) {
                    finish()
                }
            }

        }
        // Starts fully transparent; the insets listener fades it in once the keyboard is up.
        vgFloatRoot = findViewById<ViewGroup>(R.id.vg_float_root).apply {
            alpha = 0f
        }

        ivAiIcon = findViewById(R.id.iv_ai_icon)
        ivClear = findViewById<ImageView>(R.id.iv_clear).apply {
            setOnClickListener {
                clearInput()
            }
        }
        // Resubmits the current input to the current endpoint; submitQuestion clears the previous
        // reply first.
        ivRegen = findViewById<ImageView>(R.id.iv_regen).apply {
            setOnClickListener {
                submitQuestion()
            }
        }
        ivStop = findViewById<ImageView>(R.id.iv_stop).apply {
            setOnClickListener {
                stopStreaming()
            }
        }
        tvAiReply = findViewById(R.id.tv_ai_reply)
        tvCopy = findViewById<TextView>(R.id.tv_copy).apply {
            setOnClickListener {
                copyReply()
            }
        }
        tvSend = findViewById<TextView>(R.id.tv_send).apply {
            setOnClickListener {
                returnResult()
            }
        }
        scrollView = findViewById(R.id.scroll_view)
        vgCopySend = findViewById(R.id.vg_copy_send)
        ivLike = findViewById<ImageView>(R.id.iv_like).apply {
            setOnClickListener {
                sendFeedback(it, "like")
            }
        }
        ivDislike = findViewById<ImageView>(R.id.iv_dislike).apply {
            setOnClickListener {
                sendFeedback(it, "dislike")
            }
        }

        lvAiActions = findViewById<SimpleGridView>(R.id.lv_ai_actions).apply {
            setNumColumns(1)
            adapter = object : SimpleGridView.Adapter {
                // Pairs of label resource and relative endpoint path; the first path is also the
                // default ask endpoint used elsewhere.
                private val actions = listOf(
                    R.string.ai_action_ask_ai to "gateway/xt-robot/llm/api/v1/askWithVectorSearch",
                    R.string.longclick_menu_translate to "gateway/xt-robot/llm/api/v1/translate",
                    R.string.ai_action_summarize to "gateway/xt-robot/llm/api/v1/generateSummarizationFromText"
                )

                override fun getCount() = actions.size

                override fun getView(position: Int, parent: ViewGroup?): View {
                    val itemView = LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.ai_float_dialog_action_item, parent, false)
                    itemView.findViewById<TextView>(R.id.tv_action).apply {
                        setText(actions[position].first)
                    }
                    // Only the first row shows the enter indicator.
                    itemView.findViewById<View?>(R.id.iv_enter)?.apply {
                        visibility = if (position == 0) View.VISIBLE else View.GONE
                    }
                    // Sets the endpoint before submitting, so the chosen action decides where the
                    // current input is sent.
                    itemView.setOnClickListener {
                        curReqUrl = actions[position].second
                        submitQuestion()
                    }
                    return itemView
                }
            }
        }
        etInput = findViewById<EditText>(R.id.et_input).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitQuestion()
                }
                // Consumes only the Done action; other editor actions keep their default handling.
                actionId == EditorInfo.IME_ACTION_DONE
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Emptying the input while in action-picking mode switches to the ask
                    // endpoint, which hides the action list on the following updateViewState.
                    if (s.isNullOrEmpty()) {
                        if (curReqUrl == "") {
                            curReqUrl = "gateway/xt-robot/llm/api/v1/askWithVectorSearch"
                        }
                    }
                    updateViewState()
                }
            })
            focusAndShowKeyboard {
                pendingTextFill = true
            }
        }
        // Must be set before the updateViewState call at the end of onCreate, which reads it.
        curReqUrl = if (intent.getIntExtra("dialogMode", 0) == 0) {
            "gateway/xt-robot/llm/api/v1/askWithVectorSearch"
        } else {
            ""
        }
        exe = Executors.newSingleThreadExecutor()
        // Spins the icon one full turn every 1.2 s for as long as a request is generating;
        // updateViewState starts and ends it.
        ivAiIconAnim = ObjectAnimator.ofFloat(ivAiIcon, "rotation", 0f, -360f).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 1200 // 1.2秒旋转一周
            interpolator = LinearInterpolator() // 匀速
        }

        ViewCompat.setOnApplyWindowInsetsListener(floatRoot) { _, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            Logger.d(
                "AiFloatDialogActivity", "onApplyWindowInsets" +
                        ", ime insets ltrb: (${imeInsets.left}, ${imeInsets.top}, ${imeInsets.right}, ${imeInsets.bottom})"
            )
            if (isFinishing || isDestroyed) {
                // do nothing
            } else {
                // With no keyboard the card is centered; otherwise it sits at the bottom with a
                // margin of keyboard height minus 36dp. Example: an 800px keyboard at density 3
                // gives 800 − 108 = 692px, so the card dips 36dp into the keyboard area.
                vgFloatRoot.layoutParams = (vgFloatRoot.layoutParams as FrameLayout.LayoutParams).apply {
                    // 当键盘隐藏时居中，否则底部水平居中
                    gravity = if (imeInsets.bottom == 0) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

                    bottomMargin = if (imeInsets.bottom == 0) 0 else imeInsets.bottom + (-36).dpToPx()
                }

                // Waits until the keyboard really has height before filling. Appending fires the
                // TextWatcher, so the view state refreshes.
                if (pendingTextFill && imeInsets.bottom > 0) {
                    vgFloatRoot.animate().alpha(1f).setDuration(200).start()
                    etInput.text.append(intent.getStringExtra("textContent") ?: "")
                    pendingTextFill = false
                }
            }

            // 不消费，其他子视图依然可以处理
            insets
        }

        updateViewState()
    }

    /**
     * Cancelling the stream stops further callbacks; SseListener also drops any that arrive once
     * the activity is finishing or destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        exe.shutdown()
        curEventSource?.cancel()
    }

    // SSE listeners
    class SseListener(private val activity: WeakReference<AiFloatDialogActivity>) : EventSourceListener() {

        override fun onOpen(eventSource: EventSource, response: Response) {
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            Logger.d(
                "AiFloatDialogActivity", "EventSourceListener onEvent" +
                        ", req hash = ${eventSource.request().hashCode()}" +
                        ", id=${id}, type=${type}, data=${data}"
            )
            activity.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.handleSseEvent(eventSource.request().hashCode(), data)
        }

        override fun onClosed(eventSource: EventSource) {
            Logger.d("AiFloatDialogActivity", "EventSourceListener onClosed")
            activity.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.handleSseClosed(eventSource.request().hashCode())
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            Logger.d("AiFloatDialogActivity", "EventSourceListener onFailure")
            activity.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.handleSseFailure(eventSource.request().hashCode(), t, response)
        }
    }

    /**
     * Called on the network thread. Routing the reset through exe queues it behind typing tasks
     * already submitted, so the stop icon and spinner stay until the last character is shown, then
     * focus returns to the input.
     */
    private fun handleSseClosed(method: Int) {
        Logger.d("AiFloatDialogActivity", "onSseClosed")
        if (method != curReqHashCode) return
        // SSE 消息处理完成
        exe.execute {
            runOnUiThread {
                // 这里 UI 会在上面 executor 处理完后再更新
                curReqHashCode = 0
                updateViewState()
                etInput.requestFocus()
            }
        }
    }

    /**
     * Runs on the network thread. A non-empty "result" is typed on exe one character at a time
     * with a 25 ms pause, so "Hello" takes about 125 ms. Before each pause and again before each
     * append it checks the hash, so stopStreaming or a new question halts output mid-chunk.
     */
    private fun handleSseEvent(method: Int, data: String) {
        if (method != curReqHashCode) return
        val sseObj = try {
            JSONObject(data)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        // Data that is not JSON gives an empty result and an empty error, so such an event shows
        // nothing.
        val result = sseObj?.optString("result") ?: ""
        aigcId = sseObj?.optString("id") ?: ""

        if (result != "") {
            exe.execute {
                result.forEach { ch ->
                    if (method == curReqHashCode) {
                        Thread.sleep(25)
                        runOnUiThread {
                            if (method == curReqHashCode) {
                                tvAiReply.append("$ch")
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                            }
                        }
                    }
                }
            }
        } else {
            // With no result, a non-empty error_msg is shown as "msg(code)", with code 0 if
            // error_code is missing.
            val errorMsg = sseObj?.optString("error_msg") ?: ""
            val errorCode = sseObj?.optInt("error_code") ?: 0
            if (errorMsg != "") {
                ToastUtils.showToast("$errorMsg($errorCode)")
            }
        }
    }

    /**
     * The body is read on the listener thread before posting to the UI. A JSON body with success
     * false and a non-empty error shows that error; anything else shows a generic message with the
     * throwable's message and the HTTP code, which is null when there was no response.
     */
    private fun handleSseFailure(method: Int, t: Throwable?, response: Response?) {
        if (method != curReqHashCode) return

        val body = response?.body()?.string()
        runOnUiThread {
            curReqHashCode = 0
            updateViewState()

            var errorMsg: String? = null
            if (body != null) {
                val json = try {
                    JSONObject(body)
                } catch (ex: Exception) {
                    // Body isn't valid JSON
                    JSONObject()
                }
                // 当返回{success:false, error:"xx"}时, toast error
                if (json.has("success") && !json.optBoolean("success") && json.optString("error") != "") {
                    errorMsg = json.optString("error")
                }
            } 
            if (errorMsg != null) {
                ToastUtils.showToast(errorMsg)
                Logger.e("AiFloatDialogActivity", errorMsg ?: "")
                return@runOnUiThread
            }
            
            errorMsg = "An error occurred: throwable = ${t?.message}, response code = ${response?.code()}"
            ToastUtils.showToast(errorMsg)
            Logger.e("AiFloatDialogActivity", errorMsg ?: "")   
        }
    }

    /**
     * The one place that turns state into UI. While generating it shows the spinning icon and the
     * stop button, greys the input and hides clear, regenerate and copy/send. Regenerate needs
     * both a reply and input, and curReqUrl being empty swaps the reply scroll for the action
     * list.
     */
    private fun updateViewState() {
        val switchToGenerating = curReqHashCode != 0
        val emptyInput = etInput.text.isNullOrEmpty()
        val emptyAiReply = tvAiReply.text.isNullOrEmpty()
        ivAiIcon.setImageResource(
            if (switchToGenerating) {
                R.drawable.ai_float_generating
            } else {
                R.drawable.ai_icon_round
            }
        )
        // The rotation goes back to zero when idle so the static icon is not left tilted.
        if (!switchToGenerating) {
            ivAiIcon.rotation = 0f
        }
        if (switchToGenerating && !ivAiIconAnim.isRunning) {
            ivAiIconAnim.start()
        }
        if (!switchToGenerating && ivAiIconAnim.isRunning) {
            ivAiIconAnim.end()
        }
        ivClear.visibility = if (!emptyInput && !switchToGenerating) View.VISIBLE else View.GONE
        ivRegen.visibility =
            if (!emptyAiReply && !emptyInput && !switchToGenerating) View.VISIBLE else View.GONE
        ivStop.visibility = if (switchToGenerating) View.VISIBLE else View.GONE
        etInput.setTextColor(resources.getColor(if (switchToGenerating) R.color.fc3 else R.color.fc1))
        vgCopySend.visibility = if (switchToGenerating || emptyAiReply) View.GONE else View.VISIBLE

        lvAiActions.visibility = if (curReqUrl == "") View.VISIBLE else View.GONE
        scrollView.visibility = if (curReqUrl == "") View.GONE else View.VISIBLE
    }

    /**
     * Posts {"content": question, "stream": true} to curReqUrl with the openToken header. The
     * returned hash is the token that handleSse* compare against the hash of
     * eventSource.request().
     */
    private fun sendQuestion(question: String): Int {
        val json = JSONObject().apply {
            put("content", question)
            put("stream", true)
        }
        val request = Request.Builder()
            .url(UrlUtils.buildDefaultUrl(curReqUrl))
            .post(RequestBody.create(MediaType.parse("application/json"), json.toString()))
            .header("openToken", SettingsStore.getInstance().openToken)
            .build()
        curEventSource?.cancel()
        curEventSource = eventSourceFactory.newEventSource(request, listener)
        return request.hashCode()
    }

    /**
     * Setting empty text fires the TextWatcher, which can switch to the ask endpoint and refreshes
     * the view state.
     */
    private fun clearInput() {
        etInput.setText("")
        etInput.focusAndShowKeyboard()
    }

    private fun copyReply() {
        ResourceUtils.copyToClipboard(this, tvAiReply.text.toString())
        ToastUtils.showToast(R.string.toast_copy_text_success)
    }

    /**
     * Re-enables the button in both outcomes. On success it clears both thumbs and then flips this
     * one, so like and dislike are never both selected: a "del" leaves it unselected and an "add"
     * leaves it selected.
     */
    private class RateCallback(val view: View, val activity: AiFloatDialogActivity) : com.galvonex.networksdk.network.Response.ResponseListener<String>() {
        override fun onSuccess(t: String?) {
            view.isEnabled = true

            val isAdd = view.isSelected
            activity.ivLike.isSelected = false
            activity.ivDislike.isSelected = false
            view.isSelected = !isAdd
        }

        override fun onError(e: NetworkException?) {
            view.isEnabled = true
            ToastUtils.showToast(e?.errorMessage ?: "Request failed")
        }
    }

    /**
     * The action depends on the current selection: unselected sends "add", selected sends "del".
     * The button stays disabled until RateCallback answers, which blocks repeat taps.
     */
    private fun sendFeedback(view: View, feedback: String) {
        val action = if (!view.isSelected) "add" else "del"
        val json = JSONObject().apply {
            put("action", action)
            put("feedback", feedback)
            put("aigcId", aigcId)
        }
        view.isEnabled = false
        NetManager.getInstance().sendRequest(
            JSONRequest(
                "gateway/xt-robot/llm/api/v1/rateAigc",
                json.toString(),
                RateCallback(view, this),
            )
        )
    }

    /**
     * Ignored while generating or when the input is empty. It falls back to the ask endpoint from
     * action mode, and it clears the reply and both thumbs because the answer will be a new one.
     */
    private fun submitQuestion() {
        if (curReqHashCode != 0) return
        if (etInput.text.isNullOrEmpty()) return
        if (curReqUrl == "") {
            curReqUrl = "gateway/xt-robot/llm/api/v1/askWithVectorSearch"
        }
        tvAiReply.text = ""
        ivLike.isSelected = false
        ivDislike.isSelected = false
        curReqHashCode = sendQuestion(etInput.text.toString())
        updateViewState()
    }

    /**
     * The reply text goes back as "content" with RESULT_OK; only a caller that launched with a
     * requestCode receives it.
     */
    private fun returnResult() {
        val intent = Intent().apply {
            putExtra("content", tvAiReply.text.toString())
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Zeroing the hash first makes queued typing and any late stream callbacks no-ops; cancelling
     * then closes the connection.
     */
    private fun stopStreaming() {
        // 停止后请求断开，界面停止更新
        curReqHashCode = 0
        curEventSource?.cancel()
        updateViewState()
        etInput.requestFocus()
    }

    /**
     * OkHttp & SSE 库
     */
    private val httpClient: OkHttpClient = NetManager.getInstance().getDefaultHttpClient().newBuilder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Built at construction time from a copy of the shared default client with 60 s timeouts.
     * OkHttp applies the read timeout to each read, so a stream silent for 60 s ends in
     * handleSseFailure.
     */
    private val eventSourceFactory = EventSources.createFactory(httpClient)

    /**
     * One listener shared by every stream; the hash passed with each callback is what separates
     * the streams.
     */
    private val listener = SseListener(WeakReference(this))
}
