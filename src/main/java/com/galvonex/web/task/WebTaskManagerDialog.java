/*
 * Dialog that reads every stored task once, when it is built, into a mutable list it shares with
 * WebTaskManagerAdapter, and shows the list horizontally. The adapter reports actions back through
 * OnActionListener. A removal deletes the task through WebTaskHelper and closes the dialog once
 * none remain. A snapshot tap closes it and opens the task again from the parameters stored with
 * it.
 */
package com.galvonex.web.task;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.room.webTask.WebTaskEntity;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebParams;

import java.util.ArrayList;
import java.util.List;

import miniapp.navigation.MiniAppNavigator;

/** The list of parked tasks: a tap on a snapshot opens the task again, the remove button drops it. */
public class WebTaskManagerDialog extends Dialog implements WebTaskManagerAdapter.OnActionListener {
    private final Activity activity;
    private final List<MutableWebTaskEntity> tasks = new ArrayList<>();
    private final WebTaskManagerAdapter adapter;

    public WebTaskManagerDialog(Activity activity) {
        super(activity, R.style.my_dialog);
        this.activity = activity;
        for (WebTaskEntity entity : WebTaskHelper.all()) {
            tasks.add(toItem(entity));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.web_task_manager_list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new WebTaskManagerAdapter(activity, tasks);
        adapter.onActionListener = this;
        list.setAdapter(adapter);
        setContentView(list);
    }

    /**
     * The name comes from the app center entry for the task's app id, then from the stored
     * WebParams title, else it is null. For example, a web task whose app id is not in the app
     * center shows its page title. Parameters that cannot be read leave both params unset, and a
     * tap on that item then opens nothing.
     */
    private static MutableWebTaskEntity toItem(WebTaskEntity entity) {
        Object params = WebTaskHelper.getTaskParams(entity);
        AppEntity app = entity.getAppId() == null ? null : AppCenterDatabase.appCenterDao().query(entity.getAppId());
        String name = app != null ? app.getAppName() : params instanceof WebParams ? ((WebParams) params).getTitle() : null;
        MutableWebTaskEntity item = new MutableWebTaskEntity(entity, app == null ? null : app.getAppLogo(), name, null, null);
        if (params instanceof WebParams) {
            item.setWebParams((WebParams) params);
        } else if (params instanceof MiniAppParams) {
            item.setMiniAppParams((MiniAppParams) params);
        }
        return item;
    }

    @Override
    public void onRemove(int position) {
        // The item leaves the shared list before notifyItemRemoved, so the adapter's count already
        // matches when it is told.
        MutableWebTaskEntity item = tasks.remove(position);
        WebTaskHelper.removeTask(item.getWebTaskEntity());
        adapter.notifyItemRemoved(position);
        if (tasks.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void onSnapshotClick(int position, View view, View removeView) {
        MutableWebTaskEntity item = tasks.get(position);
        dismiss();
        // Web tasks reopen through WebActivity with a builder from their stored params, and mini
        // apps through MiniAppNavigator.
        if (item.getWebParams() != null) {
            WebActivity.start(activity, item.getWebParams().buildUpon());
        } else if (item.getMiniAppParams() != null) {
            MiniAppNavigator.INSTANCE.openMiniAppFromParams(activity, item.getMiniAppParams());
        }
    }
}
