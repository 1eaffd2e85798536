/*
 * Searches apps by name while the user types and lists what the server finds. Each text change
 * trims the text and calls search, which sends one SearchAppRequest per keyword. latestKeyword
 * records the newest keyword, and an answer is shown only if it belongs to that keyword. An
 * emptied field clears the list without sending a request. Tapping a found app, or its more
 * button, opens the app through AppCenterLauncher.
 */
package com.galvonex.newappcenter.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import appcenter.AppCenterLauncher
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.request.SearchAppRequest
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.ui.titlebar.CommonSearchLayout
import com.melvenix.android.ui.SwipeBackActivity
import text.SimpleTextWatcher

/**
 * Searches the user's apps by name on the server; a found app opens as the app center opens it.
 */
class AppSearchActivity : SwipeBackActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppSearchActivity::class.java))
        }
    }

    private lateinit var searchLayout: CommonSearchLayout
    private lateinit var resultList: RecyclerView
    private lateinit var noResultView: View
    private lateinit var progressView: View
    private val adapter = AppListAdapter(openMode = true)
    /**
     * Holds the keyword of the newest search; an answer for any other keyword is stale and is
     * dropped.
     */
    private var latestKeyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.m_appcenter_act_app_manage)
        initActionBar(this)
        searchLayout = findViewById(IdRes2.search_header)
        searchLayout.setHint(StringResourceIds.colleage_search_header_searchBtn_text)
        resultList = findViewById(IdRes2.rv_manage_app_list)
        noResultView = findViewById(IdRes2.search_no_result)
        progressView = findViewById(IdRes2.loading_progress)
        resultList.layoutManager = LinearLayoutManager(this)
        resultList.adapter = adapter
        // Both actions open the app, so the more button offers no further choice here.
        adapter.setItemClickListener(object : AppListAdapter.ItemActionListener {
            override fun onItemClick(app: AppEntity) {
                AppCenterLauncher.openApp(this@AppSearchActivity, app)
            }

            override fun onMoreClick(app: AppEntity) {
                AppCenterLauncher.openApp(this@AppSearchActivity, app)
            }
        })
        searchLayout.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                search(s.toString().trim())
            }
        })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(StringResourceIds.app_center)
    }

    private fun search(keyword: String) {
        // Setting this first also turns away any answer still on its way. For example, after
        // typing "ab" and clearing the field, latestKeyword is empty, so the "ab" answer no longer
        // matches.
        latestKeyword = keyword
        if (keyword.isEmpty()) {
            progressView.visibility = View.GONE
            adapter.setData(emptyList())
            noResultView.visibility = View.GONE
            return
        }
        progressView.visibility = View.VISIBLE
        val request = SearchAppRequest(object : Response.ResponseListener<List<AppEntity>>() {
            override fun onSuccess(result: List<AppEntity>) {
                // Answers may arrive out of order. If the user types "ma" then "mai" and the "ma"
                // answer comes last, "ma" differs from latestKeyword "mai" and the answer is
                // ignored. isFinishing keeps the views of a closing screen untouched.
                if (isFinishing || keyword != latestKeyword) {
                    return
                }
                progressView.visibility = View.GONE
                adapter.setKeyWord(keyword)
                adapter.setData(result)
                // An empty result hides the list and shows the no-result view instead.
                resultList.visibility = if (result.isEmpty()) View.GONE else View.VISIBLE
                noResultView.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFail(exception: NetworkException) {
                // A failure for the current keyword is shown as no result; a stale failure is
                // dropped like a stale answer.
                if (!isFinishing && keyword == latestKeyword) {
                    progressView.visibility = View.GONE
                    noResultView.visibility = View.VISIBLE
                }
            }
        })
        request.keyword = keyword
        NetManager.getInstance().sendRequest(request)
    }
}
