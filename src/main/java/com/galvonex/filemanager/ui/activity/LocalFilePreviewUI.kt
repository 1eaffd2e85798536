/*
 * Shows a local file inside a TbsReaderView placed in the root layout, with a bottom bar for
 * opening the file elsewhere, collecting it and more options. startPreview puts the path, name,
 * format, file info and a download flag into the intent. onCreate then registers with the event
 * bus and builds the gesture detector. Next it reads those extras, and finishes at once if no path
 * came through. Last, it sets up the bottom bar and then the reader; this order matters because
 * openFile uses bottomBar and rootLayout, which initBottomBar looks up. When the reader reports
 * callback 12, hookReaderTouch sends an inner view's touches to the gesture detector, whose
 * vertical scrolls hide or show the bottom bar.
 */
package com.galvonex.filemanager.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.melvenix.android.domain.KdFileInfo
import com.melvenix.android.ui.SwipeBackActivity
import com.tencent.smtt.sdk.TbsReaderView
import com.galvonex.filemanager.event.FMEvent
import com.galvonex.filemanager.helper.LocalFilePreviewHelper
import com.galvonex.utils.AppDirs as BaseDirs
import app.util.StringUtils3
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.filemanager.FileOpenUtils
import log.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.strings.DrawableRes2
import strings.LayoutIds
import app.strings.StringResources
import app.strings.ViewIds
import java.io.File

/*
* 本地文件预览页
* 本地完整文件打开页
* */
class LocalFilePreviewUI : SwipeBackActivity(), View.OnClickListener {

    /**
     * Looked up in initBottomBar before its null check on bottomBar; initReader adds the reader
     * view to it at full width and height.
     */
    private var rootLayout: RelativeLayout? = null
    private var filePath: String? = null
    private var fileName: String? = null
    private var fileFormat: String? = null
    private var fileInfo: KdFileInfo? = null
    private var gestureDetector: GestureDetector? = null
    private var bottomBar: View? = null
    private var readerView: TbsReaderView? = null
    /**
     * Set from the intent extra in parseIntent, falling back to false when the extra is absent.
     */
    private var disableDownload: Boolean? = false
    /**
     * Starts as false, because disableDownload is initialised first. openFile then sets it to
     * whether the resolved format equals "doc", and the gesture listener skips all bar toggling
     * while it is true.
     */
    private var isDoc: Boolean? = disableDownload

    companion object IntentLauncher {
        /**
         * The extra keys here must match those read in parseIntent; fileInfo is put in as a
         * Serializable and cast back to KdFileInfo there.
         */
        @JvmStatic
        fun startPreview(
            context: Context,
            filePath: String?,
            fileName: String?,
            fileFormat: String?,
            fileInfo: KdFileInfo?,
            disableDownload: Boolean
        ) {
            val intent = Intent(context, LocalFilePreviewUI::class.java)
            intent.putExtra("EXTRA_FILE_PATH", filePath)
            intent.putExtra("EXTRA_FILE_FORMAT", fileFormat)
            intent.putExtra("EXTRA_FILE_NAME", fileName)
            intent.putExtra("EXTRA_FILE_INFO", fileInfo)
            intent.putExtra("EXTRA_DISABLE_DOWNLOAD", disableDownload)
            context.startActivity(intent)
        }

        // 需要拦截触摸事件的 reader 视图类名
        private val readerClassNames = listOf(
            "com.hfdocument.r.a.s",
            "com.Reader.ak",
            "com.Reader.an",
            "com.DOCXReader.as",
            "com.hfdocument.t.a",
            "com.PPTReader.m",
            "com.tencent.mttreader.ReaderLinearView",
            "org.geometerplus.zlibrary.ui.android.view.y"
        )

    }

    /**
     * Receives events only through the touch listeners that hookReaderTouch installs, so it does
     * nothing until the reader has sent callback 12.
     */
    private val gestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (isDoc == true) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                // distanceY is the previous Y minus the current Y, so a finger moving up 60 px
                // between events gives 60 and hides the bar, and moving down 60 px gives -60 and
                // shows it. Values strictly between -50 and 50 change nothing.
                if (distanceY >= 50) {
                    // 底部javabar隐藏
                    LocalFilePreviewHelper.hideBottomBar(bottomBar)

                }
                if (distanceY <= -50) {
                    // 底部javabar显示
                    LocalFilePreviewHelper.showBottomBar(bottomBar)
                }
                // The default result is false, so the touch listener in hookReaderTouch returns
                // false and the reader view still handles the scroll itself.
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }

    /**
     * If the layout has no bottom bar, the method returns with no listeners set. Collect is shown
     * only when FileOpenUtils reports the file previewable and disableMoreFunc lacks 0.
     * Open-elsewhere is hidden when disableMoreFunc contains 5. Each button shows or hides
     * together with its divider line, and the more button gets a listener in every case where the
     * bar exists.
     */
    private fun initBottomBar() {
        rootLayout = findViewById(ViewIds.rl_root)
        bottomBar = findViewById(ViewIds.layoutFileBottomBar)
        if (bottomBar == null) {
            return
        }

        val openFileLayout = bottomBar!!.findViewById<View>(ViewIds.open_file_else)
        val openLine = bottomBar!!.findViewById<View>(ViewIds.open_else_line)
        val collect = bottomBar!!.findViewById<View>(ViewIds.collect_file)
        val collectLine = bottomBar!!.findViewById<View>(ViewIds.collect_line)
        val more = bottomBar!!.findViewById<View>(ViewIds.file_more)

        if (!FileOpenUtils.isPreviewable(fileInfo) || isCollectDisabled(fileInfo)) {
            collect.visibility = View.GONE
            collectLine.visibility = View.GONE
        } else {
            collect.visibility = View.VISIBLE
            collectLine.visibility = View.VISIBLE
            collect.setOnClickListener(this)
        }
        if (isOpenElseDisabled(fileInfo)) {
            openFileLayout.visibility = View.GONE
            openLine.visibility = View.GONE
        } else {
            openFileLayout.visibility = View.VISIBLE
            openLine.visibility = View.VISIBLE
            openFileLayout.setOnClickListener(this)
        }
        more.setOnClickListener(this)
    }

    /**
     * Shows a toast and stops if the path does not exist on disk. The format falls back to the
     * path's extension from FileOpenUtils when the given one is empty. The bar is visible only for
     * exactly "doc", so "docx" hides it. The bundle of path and temp directory is opened only if
     * preOpen accepts the format; otherwise nothing is shown.
     */
    private fun openFile(filePath: String, fileFormat: String?) {
        if (!File(filePath).exists()) {
            Toast.makeText(this, StringResources.fm_file_not_exist, Toast.LENGTH_LONG).show()
            return
        }
        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("tempPath", BaseDirs.getTempDirPath())
        val format = if (StringUtils3.isEmpty(fileFormat)) {
            getExtension(filePath)
        } else {
            fileFormat
        }
        isDoc = TextUtils.equals(format, "doc")
        bottomBar!!.visibility = if (isDoc as Boolean) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (readerView!!.preOpen(
                format,
                false
            )
        ) {
            readerView!!.openFile(bundle)
        }
    }

    /**
     * Both disable checks treat a null info or a null disableMoreFunc list as not disabled; this
     * one looks for 0, and isOpenElseDisabled looks for 5.
     */
    private fun isCollectDisabled(info: KdFileInfo?): Boolean {
        return info?.disableMoreFunc?.contains(0) ?: false
    }

    private fun isOpenElseDisabled(info: KdFileInfo?): Boolean {
        return info?.disableMoreFunc?.contains(5) ?: false
    }

    /**
     * Returns false when the path extra is missing or empty, which makes onCreate finish the
     * activity. The name, format and file info may stay null.
     */
    private fun parseIntent(): Boolean {
        if (intent != null) {
            filePath = intent.getStringExtra("EXTRA_FILE_PATH")
            fileFormat = intent.getStringExtra("EXTRA_FILE_FORMAT")
            fileName = intent.getStringExtra("EXTRA_FILE_NAME")
            fileInfo = intent.getSerializableExtra("EXTRA_FILE_INFO") as KdFileInfo?
            disableDownload = intent.getBooleanExtra("EXTRA_DISABLE_DOWNLOAD", false)
        }
        return !StringUtils3.isEmpty(filePath)
    }

    /**
     * The pop-up button is given the more icon but is kept hidden.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setPopUpBtnStatus(View.GONE)
        titleBar.setPopUpBtnIcon(DrawableRes2.selector_nav_btn_more)
    }

    // 初始化阅读器
    @SuppressLint("ClickableViewAccessibility")
    private fun initReader(path: String, fileName: String?, fileFormat: String?) {
        // The reader callback logs every code it receives, but only code 12 installs the touch
        // hook. The lambda reads the readerView field, which is already assigned by the time
        // callbacks arrive.
        titleBar.setTopTitle(fileName)
        readerView = TbsReaderView(
            this
        ) { callBack: Int?, any: Any?, any2: Any? ->
            Logger.debug("LocalFilePreviewTest", "callBack=$callBack,any=$any,any2=$any2")
            if (callBack == 12) {
                // 底部滑动事件回调
                hookReaderTouch(readerView!!)
            }
        }
        // With an empty path the reader is created but never attached or opened; onCreate only
        // reaches this with a non-empty path.
        if (!TextUtils.isEmpty(path)) {
            rootLayout!!.addView(readerView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            openFile(path, fileFormat)
        }
    }

    /**
     * Only views given this listener in initBottomBar reach here; each action works on the
     * filePath and fileInfo read from the intent.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.open_file_else -> {
                FileOpenUtils.openFileByPath(this, filePath)
            }
            ViewIds.collect_file -> {
                LocalFilePreviewHelper.collectFile(this, fileInfo)
            }
            ViewIds.file_more -> {
                LocalFilePreviewHelper.showMoreOptions(this, fileInfo)
            }
        }
    }

    /**
     * Registration with the event bus comes before parseIntent. A finish caused by a bad intent
     * still leads to onDestroy, which unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.act_local_file_preview)
        initActionBar(this)
        EventDispatcher.getDefault().register(this)
        initGestureDetector()
        if (!parseIntent()) {
            finish()
            return
        }
        initBottomBar()
        initReader(filePath!!, fileName, fileFormat)
    }

    /**
     * readerView stays null when onCreate finished early, hence the safe call.
     */
    override fun onDestroy() {
        readerView?.onStop()
        LocalFilePreviewHelper.release(this)
        EventDispatcher.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Searches the reader's first child, and one level below it, for a view whose exact class name
     * is in readerClassNames. The first match gets a touch listener that feeds the gesture
     * detector, and the method returns true. It returns false if nothing matches at those two
     * levels. The reader's first child must be a ViewGroup.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun hookReaderTouch(readerView: TbsReaderView): Boolean {
        val group = readerView.getChildAt(0) as ViewGroup
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (readerClassNames.contains(view.javaClass.name)) {
                view.setOnTouchListener { _, event ->
                    gestureDetector!!.onTouchEvent(event)
                }
                return true
            }
            if (view is ViewGroup) {
                for (i2 in 0 until view.childCount) {
                    val childRv = view.getChildAt(i2)
                    if (readerClassNames.contains(childRv.javaClass.name)) {
                        childRv.setOnTouchListener { _, event ->
                            gestureDetector!!.onTouchEvent(event)
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Must run before any hooked touch arrives, because those listeners dereference
     * gestureDetector with !!; onCreate calls it before the reader exists.
     */
    private fun initGestureDetector() {
        gestureDetector = GestureDetector(
            this,
            gestureListener
        )
    }

    private fun getExtension(path: String): String {
        return FileOpenUtils.getFileExtension(path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileManageFlagEvent(event: FMEvent) {
        when (event.actionType) {

        }
    }
}
