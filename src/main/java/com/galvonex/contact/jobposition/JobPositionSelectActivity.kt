/*
 * Runs a job-position picker that is started for a result. onCreate reads the SelJobPosJsOpParam
 * extra, seeds the view model's selection from its json, shows the top-level fragment and loads
 * positions from the gateway into the view model. Fragments pushed onto the back stack set the
 * view model's title through onBackStackChanged. Observers of title and selectedCount then redraw
 * the title bar and the bottom count. Confirm writes the selection, grouped by job, as JSON into
 * the "result" extra and finishes with RESULT_OK.
 */
package com.galvonex.contact.jobposition

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.HBIS.yzj.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.ui.SwipeBackActivity
import com.zaldalix.applyTopPadding
import com.galvonex.contact.jobposition.dataclass.JobPosition
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import com.galvonex.utils.StatusBarHelper
import app.util.ToastUtils
import log.Logger
import org.json.JSONArray
import org.json.JSONObject
import jsbridge.SelJobPosJsOpParam

class JobPositionSelectActivity : SwipeBackActivity(), FragmentManager.OnBackStackChangedListener {
    companion object {
        fun start(
            activity: Activity,
            requestCode: Int,
            params: SelJobPosJsOpParam
        ) {
            val intent = Intent(activity, JobPositionSelectActivity::class.java)
            // The "params" key must match the getParcelableExtra call in onCreate, or the picker
            // falls back to an empty default parameter.
            intent.putExtra("params", params)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var viewModel: JobPositionSelectViewModel
    private lateinit var titleBarContainer: View

    private lateinit var tvBottomSelCount: TextView

    private fun initViews() {
        titleBarContainer = findViewById(R.id.ll_title_bar)
        titleBarContainer.applyTopPadding()
        findViewById<TextView>(R.id.confirm_btn).apply {
            text = getString(R.string.confirm)
            setOnClickListener {
                // here, need sort positions?
                val intent = Intent().apply {
                    val gson = Gson()
                    // The caller receives a JSON string, not a parcelable: the output of
                    // groupByJob over the current selectedPositions value.
                    putExtra("result", gson.toJson(JobPositionSelectViewModel.groupByJob(viewModel.selectedPositions.value)))
                }
                setResult(RESULT_OK, intent)
                this@JobPositionSelectActivity.finish()
            }
        }
        tvBottomSelCount = findViewById(R.id.contact_bottom_selected_tv_count)
        findViewById<TextView>(R.id.contact_bottom_count_person).text = getString(R.string.job_position_select_ge)
        findViewById<View>(R.id.contact_bottom_selected_count_root).setOnClickListener {
            // This guard keeps a second copy of the selected list from opening while that list is
            // already on screen.
            if (viewModel.title.value != "selectedFragment") {
                viewModel.showSelected(this)
            }
        }
    }

    private fun bindLiveData() {
        // The search fragment hides the title bar and uses a white header. The selected fragment's
        // title includes the current count. Any other title, including null, shows the default
        // title.
        val bindTitle = {
            this.titleBar.visibility = if (viewModel.title.value == "searchFragment") View.GONE else View.VISIBLE
            titleBarContainer.setBackgroundColor(
                if (viewModel.title.value == "searchFragment")
                    Color.WHITE
                else
                    ResourcesCompat.getColor(resources, R.color.fc19, null)
            )
            val titleStr =  if (viewModel.title.value == "selectedFragment")
                getString(R.string.job_position_select_selected, viewModel.selectedCount.value)
            else
                getString(R.string.job_position_select)
            this.titleBar.setTopTitle(titleStr)
        }
        val bindBottomBar = {
            tvBottomSelCount.text = viewModel.selectedCount.value.toString()
        }
        // The title is redrawn here as well because the selected-list title embeds the count.
        viewModel.selectedCount.observe(this) {
            bindBottomBar()
            bindTitle()
        }
        viewModel.title.observe(this) {
            bindTitle()
        }
    }

    private fun initPositionTitleBar() {
        this.initActionBar(this)
        this.titleBar.let {
            it.setTopTitle(getString(R.string.job_position_select))
            it.topLeftBtn.setOnClickListener {
                onBackPressed()
            }
            it.setTitlebarBackground(Color.TRANSPARENT)
        }
    }

    override fun onBackStackChanged() {
        val bsCount = supportFragmentManager.backStackEntryCount
        Logger.debug("onBackStackChanged, bsCount is: $bsCount")
        // The title is the name of the topmost back-stack entry. The top-level fragment is added
        // with replace and has no entry, so an empty stack maps to null.
        if (bsCount > 0) {
            val entry = supportFragmentManager.getBackStackEntryAt(bsCount - 1)
            viewModel.title.value = entry.name
            Logger.debug("onBackStackChanged, set cFT to ${entry.name}")
        } else {
            Logger.debug("onBackStackChanged, set cFT to null")
            viewModel.title.value = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_position_select)
        StatusBarHelper().apply {
            setMiuiStatusBarMode(1)
            setDarkIcon(true)
            setStatusBarColor(Color.TRANSPARENT)
            apply(this@JobPositionSelectActivity)
        }
        viewModel = ViewModelProvider(this).get(JobPositionSelectViewModel::class.java)
        // A missing extra gives a default-constructed parameter, so opParams is never null.
        viewModel.opParams = intent.getParcelableExtra("params") ?: SelJobPosJsOpParam()
        // On recreation the view model may still hold the user's edited selection, so it is not
        // reset from the original json.
        if (savedInstanceState == null) {
            viewModel.selectedPositions.value = JobPositionSelectViewModel.parseJobPositions(viewModel.opParams.json)
        }
        initPositionTitleBar()
        initViews()
        // bindLiveData must run after initViews, because its lambdas use titleBarContainer and
        // tvBottomSelCount, which are lateinit.
        bindLiveData()

        // The listener is registered before the initial commit. The replace adds no back-stack
        // entry, so the title stays null at start.
        supportFragmentManager.addOnBackStackChangedListener(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                replace(R.id.fl_fragment_container, JobPositionTopLevelFragment.newInstance(), "allJobsFragment")
                commit()
            }
        }

        // The request is sent on every onCreate, including after recreation, and replaces
        // positions when it returns.
        NetManager.getInstance().sendRequest(JSONRequest(
            "/gateway/openorg/api/job/queryJobBridge",
            JSONObject().apply {
                // If building the array from nonEmptyStrings throws, an empty orgIdList is sent
                // instead of failing the request.
                put("orgIdList", try { JSONArray(viewModel.nonEmptyStrings) } catch (_: Exception) { JSONArray() })
            }.toString(),
            object : Response.ResponseListener<String>() {
                override fun onSuccess(t: String?) {
                    // sorted by the first letter of the upper-cased full pinyin, empty or missing first
                    viewModel.positions.value = Gson().fromJson<List<JobPosition>>(
                        t,
                        object : TypeToken<List<JobPosition>>() {}.type
                    )?.sortedBy { it.jobNameFullPinyin?.uppercase()?.firstOrNull() }
                }

                override fun onFailure(networkException: NetworkException?) {
                    // A null exception or message is passed straight to the toast call.
                    ToastUtils.show(networkException?.errorMessage)
                }
            }
        ))
    }
}
