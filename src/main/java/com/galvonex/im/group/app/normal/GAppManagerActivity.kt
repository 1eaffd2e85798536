/*
 * Shows the group app settings screen. A RecyclerView is backed by a local item list that mirrors
 * the view model's items LiveData, and an ItemTouchHelper lets rows be dragged. Each emission is
 * diffed against the current list with DiffCallback, so only changed rows update. Close and back
 * defer to the view model's publishChangedIds, and save defers to saveChangedOrder. A changedIds
 * emission shows a one-button dialog, saving shows a loading dialog, and saveDone finishes the
 * screen. finish always returns RESULT_OK and plays the slide-down animation.
 */
package com.galvonex.im.group.app.normal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zaldalix.setOnShakeClickListener
import com.galvonex.im.group.app.normal.adapter.GAppAdapter
import com.galvonex.im.group.app.normal.adapter.GAppAdapterTouchCallback
import com.galvonex.im.group.app.normal.adapter.GAppAddedTitleDelegate
import com.galvonex.ui.dialog.CommonDialog
import com.galvonex.widget.ListDiffCallback
import app.chatapp.GroupAppItem
import app.util.LoadingDialogs
import app.util.ResourceUtils
import groupapp.AddedGuideDelegate
import groupapp.MarketTitleDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 群应用设置界面
 */
class GAppManagerActivity : MelveNixFragmentActivity() {

    companion object {
        /**
         * Gives Java callers a launch(activity) overload in which requestCode is null.
         */
        @JvmOverloads
        @JvmStatic
        fun launch(activity: Activity, requestCode: Int? = null) {
            val intent = Intent(activity, GAppManagerActivity::class.java)
            // Only with a request code does the caller get an onActivityResult callback carrying
            // the RESULT_OK that finish sets.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
            // The screen slides up while the caller holds still; finish plays the reverse.
            activity.overridePendingTransition(R.anim.anim_bottom_top_in, R.anim.hold)
        }
    }

    private val viewModel by lazy {
        GAppManagerViewModel.getInstance(this)
    }

    /**
     * Backing list shared by the adapter and the touch callback. Updates replace its contents in
     * place, so both keep the same reference.
     */
    private val items by lazy { mutableListOf<GroupAppItem>() }
    private val managerAdapter by lazy {
        GAppAdapter(this, items, viewModel)
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.im_gapp_act_manager_rv)
    }

    /**
     * setResult runs before super.finish so the result is recorded before the activity finishes.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.anim_top_to_bottom_out)
    }

    override fun onBackPressed() {
        // A true return keeps the screen open and swallows the back press.
        if (viewModel.publishChangedIds()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_gapp_act_manager)
        initActionBar(this)
        titleBar.run {
            setTopTitle(R.string.im_gapp_title)
            setLeftBtnText(R.string.im_gapp_close)
            topLeftBtn.setOnShakeClickListener {
                if (viewModel.publishChangedIds()) {
                    return@setOnShakeClickListener
                }
                finish()
            }
            setRightBtnText(R.string.btn_save)
            topRightBtn.setOnShakeClickListener {
                // A true return keeps the screen open; otherwise the screen closes at once.
                if (viewModel.saveChangedOrder()) {
                    return@setOnShakeClickListener
                }
                finish()
            }
        }

        viewModel.run {
            // load runs before the observers below attach; LiveData still delivers its latest
            // value once they are observed.
            load()
            recyclerView.adapter = managerAdapter
            // Inside viewModel.run, a bare items would resolve to the view model's LiveData, so
            // the label selects the activity's list.
            val itemTouchHelper = ItemTouchHelper(GAppAdapterTouchCallback(this@GAppManagerActivity.items, managerAdapter))
            itemTouchHelper.attachToRecyclerView(recyclerView)
            items.observe(this@GAppManagerActivity) { childIds ->
                // the diff is computed and the list is changed on the main thread, one update at a time
                lifecycleScope.launch(Dispatchers.Main) {
                    // The diff compares the list still shown with the new one before the swap, so
                    // the dispatched moves match the adapter's old positions.
                    val diffCallback = DiffCallback(this@GAppManagerActivity.items, childIds)
                    val diffResult = DiffUtil.calculateDiff(diffCallback)
                    // clear and addAll keep the same list object that the adapter and the touch
                    // callback hold.
                    this@GAppManagerActivity.items.clear()
                    this@GAppManagerActivity.items.addAll(childIds)
                    diffResult.dispatchUpdatesTo(managerAdapter)
                }
            }
            // true shows the loading dialog with the save message; false dismisses it.
            getSavingLiveData().observe(this@GAppManagerActivity) {
                if (it) {
                    LoadingDialogs.getInstance().showLoading(this@GAppManagerActivity, ResourceUtils.getString(R.string.im_gapp_save_loading), false, false)
                } else {
                    LoadingDialogs.getInstance().dismissLoading()
                }
            }

            saveDone.observe(this@GAppManagerActivity) {
                finish()
            }

            changedIds.observe(this@GAppManagerActivity) {
                // Single-button notice; confirming it closes the screen.
                CommonDialog.Builder(this@GAppManagerActivity)
                    .setTitleRes(R.string.im_gapp_save_dialog_title)
                    .setMessageRes(R.string.im_gapp_save_dialog_message)
                    .singleButton()
                    .setPositiveListener({
                        finish()
                    }).show()
            }
        }
    }


    /**
     * Applies its own identity and content rules to title, guide and market-title rows; every
     * other item falls back to ListDiffCallback.
     */
    class DiffCallback(
        oldList: List<GroupAppItem>,
        newList: List<GroupAppItem>
    ): ListDiffCallback<GroupAppItem>(oldList, newList) {
        override fun areItemsTheSame(oldItem: GroupAppItem, newItem: GroupAppItem): Boolean {
            if (oldItem is GAppAddedTitleDelegate.TitleItem && newItem is GAppAddedTitleDelegate.TitleItem) {
                // Two title rows are the same item when isSameItem says so.
                return oldItem.isSameItem(newItem)
            }

            if (oldItem is AddedGuideDelegate.ItemData && newItem is AddedGuideDelegate.ItemData) {
                // Guide rows are the same item when their compact values are equal.
                return oldItem.compact == newItem.compact
            }
            return super.areItemsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: GroupAppItem?, newItem: GroupAppItem?): Boolean {
            if (oldItem is GAppAddedTitleDelegate.TitleItem && newItem is GAppAddedTitleDelegate.TitleItem) {
                // Header-type rows never count as changed once matched, so a match does not rebind
                // them.
                return true
            }

            if (oldItem is AddedGuideDelegate.ItemData && newItem is AddedGuideDelegate.ItemData) {
                return true
            }

            // MarketTitleItem gets no identity rule here, so identity comes from the base class
            // while its content always matches.
            if (oldItem is MarketTitleDelegate.MarketTitleItem && newItem is MarketTitleDelegate.MarketTitleItem) {
                return true
            }
            return super.areContentsTheSame(oldItem, newItem)
        }

        override fun getChangePayload(oldItem: GroupAppItem?, newItem: GroupAppItem?): Any? {
            if (oldItem is GAppAddedTitleDelegate.TitleItem && newItem is GAppAddedTitleDelegate.TitleItem) {
                return 1
            }

            if (oldItem is AddedGuideDelegate.ItemData && newItem is AddedGuideDelegate.ItemData) {
                return 1
            }
            return super.getChangePayload(oldItem, newItem)
        }

    }

}
