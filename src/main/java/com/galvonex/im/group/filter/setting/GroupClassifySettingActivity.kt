package com.galvonex.im.group.filter.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.domain.GroupClassifyEntity
import com.galvonex.im.group.filter.GroupClassifyApi
import com.galvonex.im.group.filter.GroupClassifyEditDelegate
import com.galvonex.im.group.filter.GroupClassifyHelper
import com.melvenix.android.ui.SwipeBackActivity
import kotlinx.coroutines.launch
import result.ApiResult
import store.GroupClassifyStore

/**
 * Puts a group into one of the user's group classifications. The list is "no classification", the
 * user's classifications (GroupClassifyStore) and the one handed in (a recommended one from a
 * groupclassify link) when the list lacks it. A tap selects a row, create adds a classification
 * (GroupClassifyEditDelegate), save puts the group into the selected one on the server and returns
 * it as "classify" (null for none) to a caller waiting for a result.
 */
class GroupClassifySettingActivity : SwipeBackActivity() {

    private val entities = mutableListOf<GroupClassifyEntity>()
    private var selected: GroupClassifyEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_group_classify_setting)
        val classify = intent.getSerializableExtra("classify") as GroupClassifyEntity?
        entities.add(GroupClassifyEntity().apply { id = ""; name = getString(R.string.no_classify) })
        entities.addAll(GroupClassifyStore.instance().list())
        if (classify != null && entities.none { it.id == classify.id }) entities.add(classify)
        selected = entities.firstOrNull { it.id == classify?.id } ?: entities[0]

        val adapter = GroupClassifySettingAdapter(this, selected?.id, entities)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                selected = entities[position]
                adapter.setSelectedId(selected?.id)
            }
        })
        val list = findViewById<RecyclerView>(R.id.group_classify_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        GroupClassifyHelper(this).countAsync(entities) { counts ->
            entities.forEach { entity -> counts[entity.id]?.let { entity.count = it } }
            adapter.notifyDataSetChanged()
        }

        val editDelegate = GroupClassifyEditDelegate(this, entities) { isAdd, entity ->
            if (isAdd) entities.add(entity)
            adapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.group_classify_create).setOnClickListener { editDelegate.showCreateDialog() }
        findViewById<View>(R.id.group_classify_save).setOnClickListener { save() }
    }

    private fun save() {
        val chosen = selected ?: return
        lifecycleScope.launch {
            val result = GroupClassifyApi.create().updateClassify(
                mapOf("classifyId" to chosen.id, "classifyName" to chosen.name,
                    "groupId" to intent.getStringExtra("groupId"))
            )
            when (result) {
                is ApiResult.Success -> {
                    setResult(RESULT_OK, Intent().putExtra("classify", if (chosen.id.isNullOrEmpty()) null else chosen))
                    finish()
                }
                is ApiResult.Failure -> ToastUtils.show(result.error.errorMessage)
            }
        }
    }

    companion object {
        /** A negative requestCode starts the page without waiting for a result. */
        @JvmStatic
        fun start(activity: Activity, classify: GroupClassifyEntity?, groupId: String?, requestCode: Int) {
            val intent = Intent(activity, GroupClassifySettingActivity::class.java)
                .putExtra("classify", classify)
                .putExtra("groupId", groupId)
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
