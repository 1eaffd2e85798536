/*
 * Searches and lists the apps the user can manage. onCreate binds the views and builds the
 * debounced search pipeline and adapter. It then requests the unfiltered list and registers a bus
 * subscriber. Each text change goes into an Rx emitter, and once typing pauses onKeywordChanged
 * shows LOADING and asks AppManageViewModel. The view model's LiveData result picks SUCCESS or
 * EMPTY and fills AppListAdapter. An AppChangeEvent clears the search box, which runs through the
 * same pipeline and reloads the whole list. bindViews must run before setupList, because setupList
 * uses the bound views.
 */
package com.galvonex.newappcenter.ui.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.squareup.otto.Subscribe
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.ui.titlebar.CommonSearchLayout
import app.util.BusProvider
import event.AppChangeEvent
import helper.ActivityHelper
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import res.ColorRes
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import text.SimpleTextWatcher
import java.util.concurrent.TimeUnit

/**
 * 应用管理Activity
 *
 */
class AppManageActivity : SwipeBackActivity() {
    /**
     * Each state fixes the visibility of three views in showState: list, no-result view and
     * progress; NORMAL hides all three.
     */
    enum class State {
        NORMAL, LOADING, SUCCESS, EMPTY
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppManageActivity::class.java))
        }
    }


    /**
     * Clearing the text fires the text watcher, so an app change ends in a debounced search for an
     * empty keyword.
     */
    inner class AppChangeSubscriber {
        @Subscribe
        fun onAppChangeEvent(event: AppChangeEvent?) {
            commonSearchLayout.setText("")
        }
    }

    private lateinit var commonSearchLayout: CommonSearchLayout

    /**
     * Assigned inside Observable.create when ob2 is subscribed; because of the trampoline
     * scheduler this happens at once, before the text watcher is added.
     */
    private lateinit var mEmitter: Emitter<String>
    private var disposable: Disposable? = null

    private lateinit var flList: FrameLayout
    private lateinit var rvAppList: RecyclerView
    private lateinit var searchNoResultView: View
    private lateinit var tvNoResultTip: TextView
    private lateinit var searchProgressView: View
    private lateinit var appListAdapter: AppListAdapter

    private val appChangeSubscriber: AppChangeSubscriber = AppChangeSubscriber()

    /**
     * Last trimmed query; handed to the adapter with every result so it matches the list shown.
     */
    private var keyword: String = ""

    private val appSearchViewModel: AppManageViewModel by lazy {
        ViewModelProvider(this).get(AppManageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.m_appcenter_act_app_manage)
        initActionBar(this)
        setStatusBarBg(ColorRes.bg2)
        bindViews()
        setupList()
        // First load uses an empty keyword and does not show LOADING first.
        appSearchViewModel.search("")
        // Registered after the views are bound because the handler writes to commonSearchLayout;
        // unregistered in onDestroy.
        BusProvider.getBus().register(appChangeSubscriber)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityHelper.onActivityDestroyed(this)
        // Disposing stops a pending debounced keyword from reaching onKeywordChanged after the
        // views are gone.
        disposable?.dispose()
        BusProvider.getBus().unregister(appChangeSubscriber)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(StringResourceIds.m_appcenter_manage)
        titleBar.setTitleBgColorAndStyle(ColorRes.bg2, true, true)
    }

    fun setupList() {
        createDebounceEmitter()
        commonSearchLayout.addTextWatcher(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                mEmitter.onNext(s.toString())
            }
        })
        appListAdapter = AppListAdapter()
        rvAppList.adapter = appListAdapter
        appListAdapter.setItemClickListener(object : AppListAdapter.ItemActionListener {
            override fun onMoreClick(appEntity: AppEntity) {

            }

            override fun onItemClick(appEntity: AppEntity) {
                AppDetailActivity.launch(this@AppManageActivity, appEntity)
            }

        })
        // Observing with the activity as owner stops delivery once it is destroyed.
        appSearchViewModel.getAppsLiveData().observe(this) { list -> onAppListChanged(list) }
    }

    fun bindViews() {
        commonSearchLayout = findViewById(IdRes2.search_header)
        commonSearchLayout.setHint(StringResourceIds.colleage_search_header_searchBtn_text)
        flList = findViewById(IdRes2.fl_list)
        rvAppList = findViewById(IdRes2.rv_manage_app_list)
        searchNoResultView = findViewById(IdRes2.search_no_result)
        tvNoResultTip = findViewById(IdRes2.tv_no_result_tip)
        searchProgressView = findViewById(IdRes2.loading_progress)
    }

    // Search input is debounced by 400 ms before a query is sent.
    private fun createDebounceEmitter() {
        val ob: Observable<String> =
            Observable.create { emitter1 -> bindEmitter(emitter1) }
        // Debounce drops values followed by another within 400 ms: typing a, ab, abc 100 ms apart
        // emits only abc, 400 ms after the last key. observeOn brings it back to the main thread
        // for view updates.
        val ob2: Observable<String> =
            ob.debounce(400, TimeUnit.MILLISECONDS).subscribeOn(
                Schedulers.trampoline()
            )
                .observeOn(AndroidSchedulers.mainThread())
        disposable = ob2.subscribe { it -> onKeywordChanged(it) }
    }

    private fun bindEmitter(emitter: ObservableEmitter<String>) {
        this.mEmitter = emitter
    }

    private fun onKeywordChanged(t: String) {
        // NORMAL is set but the method does not return, so search then switches to LOADING and a
        // blank query is sent as an empty keyword.
        if (t.isBlank()) {
            showState(State.NORMAL)
        }
        keyword = t.trim()
        search(keyword)
    }

    private fun search(keyword: String) {
        showState(State.LOADING)
        appSearchViewModel.search(keyword)
    }

    private fun onAppListChanged(list: List<AppEntity>) {
        // The state is switched before the new data reaches the adapter.
        if (list.isEmpty()) showState(State.EMPTY) else showState(State.SUCCESS)
        appListAdapter.setKeyWord(keyword)
        appListAdapter.setData(list)
    }

    private fun showState(state: State) {
        when (state) {
            State.NORMAL -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }

            State.LOADING -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.VISIBLE
            }

            State.SUCCESS -> {
                flList.visibility = View.VISIBLE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }

            State.EMPTY -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.VISIBLE
                searchProgressView.visibility = View.GONE
            }
        }
    }
}
